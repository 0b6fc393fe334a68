/*
 * Plays the in-rank menus: the pause menu with its sound, help, leave and resume choices; the
 * frenzy mode, locked until 5000 total score; and the teaching tips on the info card. Each test
 * reaches its screen through real taps from GameHarness. Progress is checked again after
 * newProcess and launch, which reload the save.
 */
package com.calvano.hunter.mm;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;

public class RankMenuTest extends GameHarness {
	@Test
	public void thePauseMenuStopsPlayAndOffersHelpLeaveAndResume() {
		newGame();
		startRank();
		// 19 pauses the rank and opens the menu of MENU_BUTTONS.
		press(19);
		assertTrue(Rank.pause && Rank.showMidMenu);
		for (int id : Rank.MENU_BUTTONS) {
			assertTrue(hasButton(id));
		}
		// The time and the first animal's x are noted so the checks below can show that paused
		// frames change neither.
		int time = Rank.time;
		int x = Rank.animals.get(0).s.x;
		Effect.addEffect(1, 1, 5, 0, 1);
		frames(10);
		assertEquals(time, Rank.time);
		assertEquals(x, Rank.animals.get(0).s.x);
		assertTrue("no effects while paused", Effect.EffectV.isEmpty());
		// 6 switches the sound off; the second press switches it back on.
		press(6);
		assertFalse(Sound.player.isPlaying());
		press(6);
		press(20);
		frames(15);
		assertEquals(1, drawn(5, 10).size());
		press(24);
		assertEquals(1, GameCanvas.helpIndex);
		// 26 leaves help and returns to the pause menu.
		press(26);
		frame();
		assertTrue(hasButton(21));
		// 21 asks about leaving: 44 leaves and 45 stays.
		press(21);
		assertTrue(hasButton(44) && hasButton(45));
		press(45);
		frame();
		assertTrue("stay: the pause menu again", hasButton(22));
		press(22);
		frame();
		assertFalse(Rank.pause || Rank.showMidMenu);
		assertTrue(hasButton(17));
		frame();
		assertTrue(Rank.time < time);
		// The back key pauses the game, and the tap lets play go on so that 19 can be pressed
		// again.
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
		tap(10, 10);
		press(19);
		press(21);
		press(44);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_MENU && Engine.loadCompleted && hasButton(0), 400);
		press(0);
		assertTrue(hasButton(1));
		// Leaving the rank frees the rank's image (3, 3).
		assertNull(Tools.getImage((byte) 3, (short) 3));
	}

	@Test
	public void theFrenzyModeRunsAgainstTheClockAndKeepsTheBest() {
		launch();
		Rank.rankID = 2;
		Rank.score = 100;
		Rank.limitedScore = 5;
		// Just below the 5000 total that opens the mode.
		Rank.totalScore = 4990;
		Rank.openNewMode = false;
		Record.writeDB();
		newProcess();
		launch();
		press(1);
		pressWhenUp(10);
		press(47);
		// Below 5000 the press adds one button beyond the panel's two and does not start the rank.
		assertEquals("locked below 5000", 1, Engine.bn.length - 2);
		Rank.totalScore = 5000;
		Rank.openNewMode = true;
		press(47);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		assertEquals(1, GameCanvas.gameMode);
		// The campaign's rank and score are put aside in tempRankID and tempScore, and frenzy
		// plays a rank no higher than rank 2.
		assertEquals(2, Rank.tempRankID);
		assertEquals(100, Rank.tempScore);
		assertTrue(Rank.rankID <= 2);
		startRank();
		hookOne();
		pullIn();
		// Catches in this mode count towards curLimitedScore, not the campaign score.
		assertTrue(Rank.curLimitedScore > 0);
		assertEquals(100, Rank.score);
		// With one frame left, the next frame ends the round as lost.
		Rank.time = 1;
		frame();
		assertEquals(Rank.RS_LOSE, Rank.rankStatus);
		int best = Rank.curLimitedScore;
		pressWhenUp(12);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_MENU && Engine.loadCompleted && hasButton(0), 400);
		// Leaving restores the campaign and keeps this round's score as the best.
		assertEquals(2, Rank.rankID);
		assertEquals(100, Rank.score);
		assertEquals(best, Rank.limitedScore);
		newProcess();
		launch();
		assertEquals("kept in the save", best, Rank.limitedScore);
	}

	@Test
	public void eachTipIsShownOnceOnTheInfoCard() {
		newGame();
		assertTrue(hasButton(27));
		press(27);
		// Six tips come in order, one card each.
		for (int i = 0; i < 6; i++) {
			until(() -> Rank.isInfo && Rank.infoIndex == 7, 40);
			assertEquals(i, Rank.infoTip);
			tap(20, 20);
			frames(3);
			assertTrue("a tap outside keeps it", Rank.isInfoShow);
			// A tap in the middle closes the card.
			tap(242, 160);
			until(() -> !Rank.isInfo, 20);
		}
		until(() -> hasButton(11), 10);
		// Once every tip has been seen, the teaching offer 27 is gone.
		assertFalse(hasButton(27));
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1 }, Rank.teachData);
		newProcess();
		launch();
		assertArrayEquals("saved", new int[] { 1, 1, 1, 1, 1, 1 }, Rank.teachData);
		press(1);
		pressWhenUp(7);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		assertFalse(hasButton(27));
		Rank.teachData[4] = 0;
		// Clearing one tip and turning teaching back on shows only that unseen tip.
		Rank.teachStatus = 1;
		until(() -> Rank.isInfo, 10);
		assertEquals("only the tip not seen", 4, Rank.infoTip);
	}
}
