package com.calvano.hunter.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameHarness {
	@Test
	public void startLoadsEverythingThenShowsTheMenuWithMusic() {
		app = Robolectric.buildActivity(GMIDlet.class).setup().get();
		frame();
		assertTrue(drawnText("加载中"));
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_MENU && hasButton(1), 400);
		for (int id : new int[] { 1, 2, 3, 4, 5, 39 }) {
			assertTrue(hasButton(id));
		}
		for (int g : new int[] { 1, 2, 5 }) {
			assertNotNull(Tools.getImage((byte) g, (short) 1));
		}
		assertNotNull(GameData.effectMotionData[1][0]);
		assertEquals(30, GameData.sceneData.length);
		assertEquals(R.raw.bgm_open, Sound.curMusic);
		assertTrue(Sound.player.isPlaying());
		frames(20);
		assertEquals(1, drawn(2, 2).size());
	}

	@Test
	public void aboutShowsItsTextAndClosesWithBack() {
		launch();
		press(3);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("关于", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).getMessage().toString().contains("客服电话"));
		assertEquals("返回", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void quitAsksFirstAndCancelKeepsPlaying() {
		launch();
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				press(4);
			} else {
				app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals("确定要退出游戏吗?", shadowOf(d).getMessage().toString());
			assertEquals("确认", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertFalse(d.isShowing());
			frames(2);
			assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		}
		press(4);
		SecurityManager sm = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			fail("确认 ends the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(sm);
		}
	}
}
