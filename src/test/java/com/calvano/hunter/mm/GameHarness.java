package com.calvano.hunter.mm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the game as a person does: starts GMIDlet, draws frames through GameCanvas.paint the way
 * DrawThread does, and taps with MotionEvents. Static game state is set back as a new process
 * would have it before each test, since Robolectric keeps classes loaded between tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHarness {
	GMIDlet app;
	org.robolectric.android.controller.ActivityController<GMIDlet> controller;
	Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

	static boolean launched;

	/**
	 * Waits for the last launch's loader to end, so that none runs on into the next test or
	 * process (it would finish into their state).
	 */
	@After
	public void endLoad() {
		for (long end = System.currentTimeMillis() + 30000; launched && !Engine.loadCompleted
				&& System.currentTimeMillis() < end;) {
			java.util.concurrent.locks.LockSupport.parkNanos(2000000);
		}
		launched = false;
	}

	@Before
	public void newProcess() {
		endLoad();
		GameCanvas.gameStatus = GameCanvas.lastStatus = GameCanvas.nextStatus = GameCanvas.ST_SP;
		GameCanvas.index = GameCanvas.menuBarIndex = GameCanvas.menuIndex = GameCanvas.iconIndex = 0;
		GameCanvas.helpIndex = GameCanvas.alfIndex = GameCanvas.gameMode = 0;
		GameCanvas.isSkip = GameCanvas.isNew = false;
		GameCanvas.currentVol = 5;
		Engine.bn = null;
		Engine.loadCompleted = false;
		Engine.shakeTime = 0;
		Rank.rankID = Rank.score = Rank.totalScore = Rank.limitedScore = 0;
		Rank.curLimitedScore = Rank.tempRankID = Rank.tempScore = 0;
		Rank.openNewMode = false;
		Rank.ropeType = 0;
		Rank.pingjia = Rank.teachStatus = 0;
		Rank.isInfo = Rank.showMidMenu = Rank.pause = false;
		Rank.vItem = new Vector();
		Rank.teachData = new int[6];
		Lottery.gemNum = 0;
		Lottery.infoType = -1;
		Effect.EffectV.clear();
		Sound.player = null;
		Purchase.setTestAnswer(false);
	}

	/** Starts the app and plays until the main menu's buttons are up. */
	void launch() {
		launched = true;
		controller = Robolectric.buildActivity(GMIDlet.class).setup();
		app = controller.get();
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_MENU && hasButton(1), 400);
	}

	void frame() {
		GMIDlet.gameIndex++;
		GameCanvas.me.paint(new Canvas(frame));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/**
	 * Draws frames until c holds. Loaders run on their own thread in real time: frames drawn while
	 * one runs are not counted against max, but all must end within 30 seconds.
	 */
	void until(BooleanSupplier c, int max) {
		long end = System.currentTimeMillis() + 30000;
		for (int i = 0; !c.getAsBoolean(); i++) {
			if (i >= max || System.currentTimeMillis() > end) {
				throw new AssertionError("not reached in " + max + " frames");
			}
			frame();
			if (!Engine.loadCompleted) {
				i--;
				java.util.concurrent.locks.LockSupport.parkNanos(2000000);
			}
		}
	}

	/** Main menu → start panel → new game (46) → the rank's start screen. */
	void newGame() {
		launch();
		press(1);
		pressWhenUp(46);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
	}

	/** Taps the start screen below the teaching offer (button 11) and waits for the bow. */
	void startRank() {
		tap(240, 300);
		until(() -> hasButton(17), 50);
	}

	/**
	 * Aims where the best-paying running animal will be when the rope reaches it, lets go, and
	 * waits until one is hooked.
	 */
	void hookOne() {
		for (int tries = 0; Rank.rankStatus != Rank.RS_PULL; tries++) {
			if (tries > 40) {
				throw new AssertionError("nothing hooked");
			}
			until(() -> Rank.rankStatus == Rank.RS_PLAY && target() != null, 400);
			int x = aim(target());
			touch(MotionEvent.ACTION_DOWN, x, 280);
			touch(MotionEvent.ACTION_UP, x, 280);
			until(() -> Rank.rankStatus != Rank.RS_FLY, 60);
		}
	}

	static Animal target() {
		Animal best = null;
		for (Animal a : Rank.animals) {
			int x = aim(a);
			if (a.s.curStatus == 1 && !a.isCatched && !a.isExcape && x > 110 && x < 370
					&& (best == null || a.score > best.score)) {
				best = a;
			}
		}
		return best;
	}

	/** Where a's centre is when the rope, climbing as Rank.runRope does, first reaches its lane. */
	static int aim(Animal a) {
		int ticks = 0;
		for (int y = Rank.ROPE_Y, v = Rank.bow.baseSpeed; y > a.s.y; ticks++, v += Rank.bow.upSpeed) {
			y -= v;
		}
		return a.s.x + (a.s.dir == 1 ? 1 : -1) * a.speed * ticks;
	}

	/** Pulls the hooked animal in with taps (button 18). */
	void pullIn() {
		while (Rank.rankStatus == Rank.RS_PULL) {
			tap(240, 200);
			frame();
		}
	}

	/** Leaves one standing animal (id 1, 48 wide) at x in lane 2 and stops the spawning. */
	static Animal stillAnimal(int x) {
		Rank.animals.clear();
		Rank.laneTime = new int[] { 9999, 9999, 9999 };
		Animal a = new Animal(1, (byte) 2);
		a.setSpriteDirection(x, Rank.LANE_Y[2], 1);
		Rank.animals.add(a);
		return a;
	}

	/** The image commands of the last frame drawn from image (group, id). */
	static java.util.List<Tools.Cmd> drawn(int group, int id) {
		java.util.List<Tools.Cmd> l = new java.util.ArrayList<Tools.Cmd>();
		for (Tools.Cmd c : Tools.lastFrame) {
			if (c.kind == Tools.K_IMAGE && c.key == group * 800 + id) {
				l.add(c);
			}
		}
		return l;
	}

	static boolean drawnText(String s) {
		for (Tools.Cmd c : Tools.lastFrame) {
			if (c.kind == Tools.K_TEXT && c.text.contains(s)) {
				return true;
			}
		}
		return false;
	}

	static boolean hasButton(int id) {
		return Engine.getButtonIndex(id) != -1;
	}

	void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		GameCanvas.me.onTouchEvent(e);
		e.recycle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of button id, which must be up. */
	void press(int id) {
		if (!hasButton(id)) {
			throw new AssertionError("button " + id + " is not up");
		}
		short[] b = GameData.buttonData[id];
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	/** Waits for button id, then taps it. */
	void pressWhenUp(int id) {
		until(() -> hasButton(id), 400);
		press(id);
	}
}
