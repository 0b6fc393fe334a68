package com.calvano.hunter.mm;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameHarness {
	@Test
	public void startLoadsEverythingAndShowsTheMenu() {
		launch();
		assertNotNull(Tools.getImage((byte) 5, (short) 30));
		assertEquals(12, GameData.animalName.length);
		assertTrue(Sound.player.isPlaying());
	}
}
