package com.calvano.hunter.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;

public class SoundTest extends GameHarness {
	boolean played(int resId) {
		return shadowOf(GameCanvas.sound.pool).wasResourcePlayed(resId);
	}

	@Test
	public void musicAndEffectsSwitchOffAndOnWithTheirIcons() {
		launch();
		frames(20);
		assertEquals(40, drawn(5, 0).get(0).clipX);
		press(5);
		frame();
		assertFalse(Sound.player.isPlaying());
		assertEquals(120, drawn(5, 0).get(0).clipX);
		press(5);
		frame();
		assertTrue(Sound.player.isPlaying());
		assertEquals(40, drawn(5, 0).get(0).clipX);
		press(39);
		frame();
		assertFalse(Sound.isPlayEffect);
		assertEquals(80, drawn(5, 0).get(1).clipX);
		shadowOf(GameCanvas.sound.pool).clearPlayed();
		press(2);
		assertFalse("no click with effects off", played(R.raw.se_sure));
	}

	@Test
	public void volumeKeysStepByTwoWithinTheRange() {
		launch();
		AudioManager am = GMIDlet.audiomanage;
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int[] down = { 3, 1, 0, 0 };
		for (int v : down) {
			app.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			assertEquals(v, am.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(v, GameCanvas.CurVol);
		}
		for (int i = 0; i < max; i++) {
			app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		}
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void leavingTheAppPausesAndATapComesBack() {
		launch();
		controller.pause().stop();
		frame();
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
		assertFalse(Sound.player.isPlaying());
		assertEquals(1, drawn(5, 5).size());
		tap(10, 10);
		frame();
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		assertTrue(Sound.player.isPlaying());
		press(5);
		controller.resume().pause();
		tap(10, 10);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		assertFalse("music off stays off", Sound.player.isPlaying());
	}

	@Test
	public void musicSwitchedOffStaysSilentOnANewScreen() {
		launch();
		press(5);
		Sound.playmusic(R.raw.bgm_senlin, true);
		assertFalse(Sound.player.isPlaying());
		Sound.playCurMusic();
		assertTrue(Sound.player.isPlaying());
		Sound.isPlayEffect = false;
		GameCanvas.sound.playMusicFromSoundPool(3);
		assertFalse(played(R.raw.se_dajiang));
		Sound.isPlayEffect = true;
		GameCanvas.sound.playMusicFromSoundPool(3);
		assertTrue(played(R.raw.se_dajiang));
	}
}
