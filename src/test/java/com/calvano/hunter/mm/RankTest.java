/*
 * Plays ranks through GameHarness: starting and continuing a game, catching animals and losing
 * them when the rope breaks, using items from the bar, winning with a rating, the last rank and a
 * lost rank. It also calls the hooking, pulling and rating steps of Rank directly with state set
 * by hand. stillAnimal puts a single standing animal in place and stops new ones from spawning, so
 * positions and outcomes are fixed.
 */
package com.calvano.hunter.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RankTest extends GameHarness {
	@Test
	public void newGameResetsProgressAndOpensRankZero() {
		// Set beforehand so the test shows that a new game clears them.
		Rank.rankID = 7;
		Rank.score = 300;
		newGame();
		assertEquals(0, Rank.rankID);
		assertEquals(0, Rank.score);
		assertEquals(Rank.RS_READY, Rank.rankStatus);
		assertSame(GameData.sceneData[0], Rank.scene);
		assertEquals(R.raw.bgm_caoyuan, Sound.curMusic);
	}

	@Test
	public void continueResumesTheRankSavedBeforeARestart() {
		launch();
		Rank.rankID = 3;
		Rank.score = 120;
		Rank.addItem(2);
		Record.writeDB();
		app.showToast();
		// The toast text the save shows.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		newProcess();
		launch();
		assertEquals(3, Rank.rankID);
		press(1);
		pressWhenUp(7);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		assertSame(GameData.sceneData[3], Rank.scene);
		assertEquals(120, Rank.score);
		assertEquals(1, Rank.itemCount(2));
	}

	@Test
	public void aRankIsPlayedCatchingAndLosingAnimals() {
		newGame();
		startRank();
		int time = Rank.time;
		hookOne();
		pullIn();
		assertEquals(Rank.RS_PLAY, Rank.rankStatus);
		assertTrue(Rank.rankScore > 0);
		// Every counter started at 0, so after one catch all three equal that catch's score.
		assertEquals(Rank.rankScore, Rank.score);
		assertEquals(Rank.rankScore, Rank.totalScore);
		assertTrue(Rank.time < time);
		int caught = Rank.rankScore;
		hookOne();
		Animal a = Rank.hooked;
		GMIDlet.cancel();
		// Held just above the safe line, the rope wears through and the animal escapes, shaking
		// the phone again after a cancel.
		while (Rank.rankStatus == Rank.RS_PULL) {
			// Tapping only at or below saveLine keeps the power just above that line until the
			// rope wears through.
			if (Rank.power <= Rank.bow.saveLine) {
				tap(240, 200);
			}
			frame();
		}
		assertTrue(a.isExcape);
		assertFalse(a.isCatched);
		// The escape adds nothing to the rank score.
		assertEquals(caught, Rank.rankScore);
		assertTrue(shadowOf(GameCanvas.sound.pool).wasResourcePlayed(R.raw.se_ropebreak));
	}

	@Test
	public void itemsAreUsedFromTheBarAndCounted() {
		newGame();
		startRank();
		for (int i = 0; i < 4; i++) {
			Rank.addItem(i);
		}
		// A second item 0, so that one is left after it is used.
		Rank.addItem(0);
		int time = Rank.time;
		press(35);
		// Item 0 adds its value times 20 frames to the clock.
		assertEquals(time + GameData.item[0].vaule * 20, Rank.time);
		assertEquals(1, Rank.itemCount(0));
		press(36);
		assertEquals(GameData.item[1].vaule * 20, Rank.snowTime);
		Animal a = stillAnimal(240);
		a.s.setStatus(1);
		frame();
		// While snow lasts a running animal moves speed - speed/2 per frame; speed 3 gives 2.
		assertEquals(240 + a.speed - a.speed / 2, a.s.x);
		press(38);
		assertTrue(a.stunTime > 0);
		press(37);
		assertTrue(a.isCatched);
		for (int i = 0; i < 4; i++) {
			// Only the extra item 0 is left; each of the others was used once.
			assertEquals(i == 0 ? 1 : 0, Rank.itemCount(i));
		}
		// None left: nothing happens.
		Animal b = stillAnimal(200);
		press(37);
		assertFalse(b.isCatched);
	}

	@Test
	public void aWonRankIsRatedThenGoesToTheLottery() {
		newGame();
		startRank();
		while (Rank.rankStatus != Rank.RS_WIN) {
			hookOne();
			pullIn();
		}
		// A win needs the target score and rates the rank from 1 to 3.
		assertTrue(Rank.rankScore >= Rank.scene.score);
		assertTrue(Rank.pingjia >= 1 && Rank.pingjia <= 3);
		if (Rank.isGetItem != -1) {
			pressWhenUp(43);
		}
		pressWhenUp(13);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_LOTTERY, 400);
		assertEquals(1, Rank.rankID);
	}

	@Test
	public void theLastRankIsWonByPlayThenTheMenu() {
		launch();
		// Rank 29 lies behind the gate, so the unlock is bought before it can be played.
		Rank.rankID = 29;
		Record.writeDB();
		newProcess();
		launch();
		press(1);
		pressWhenUp(7);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_PAY2 && hasButton(49), 600);
		Purchase.setTestAnswer(true);
		press(49);
		press(50);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		assertEquals(29, Rank.rankID);
		startRank();
		while (Rank.rankStatus != Rank.RS_WIN) {
			hookOne();
			pullIn();
			assertNotEquals(Rank.RS_LOSE, Rank.rankStatus);
		}
		if (Rank.isGetItem != -1) {
			pressWhenUp(43);
		}
		pressWhenUp(13);
		// After the last rank the game returns to the menu instead of the lottery.
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_MENU && hasButton(0), 400);
	}

	@Test
	public void aLostRankIsPlayedAgainFromTheSave() {
		newGame();
		startRank();
		Rank.animals.clear();
		// No animals and no spawning, so the clock runs out with nothing caught.
		Rank.laneTime = new int[] { 9999, 9999, 9999 };
		frames(Rank.RANK_TIME);
		assertEquals(Rank.RS_LOSE, Rank.rankStatus);
		assertTrue(shadowOf(GameCanvas.sound.pool).wasResourcePlayed(R.raw.se_timeout));
		// Set only to show that the retry loads the saved score of 0.
		Rank.score = 999;
		pressWhenUp(28);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		assertEquals(0, Rank.score);
		assertEquals(Rank.RANK_TIME, Rank.time);
	}

	@Test
	public void theRopeHooksOnlyInsideTheAnimalsBox() {
		newGame();
		startRank();
		Animal a = stillAnimal(240);
		// x + w/2 is the box's right edge, which does not count, so the rope misses and climbs to
		// the top; one pixel inside, it hooks.
		Rank.ropeX = 240 + a.w / 2;
		Rank.ropeY = Rank.ROPE_Y;
		Rank.setRankStatus(Rank.RS_FLY);
		until(() -> Rank.rankStatus != Rank.RS_FLY, 60);
		assertEquals("missed at the top", Rank.RS_PLAY, Rank.rankStatus);
		assertTrue(shadowOf(GameCanvas.sound.pool).wasResourcePlayed(R.raw.se_throwmiss));
		Rank.ropeX = 240 + a.w / 2 - 1;
		Rank.ropeY = Rank.ROPE_Y;
		Rank.setRankStatus(Rank.RS_FLY);
		until(() -> Rank.rankStatus != Rank.RS_FLY, 60);
		assertSame(a, Rank.hooked);
		// State 2 is the hooked animal's state.
		assertEquals(2, a.s.curStatus);
	}

	@Test
	public void pullingCatchesAtThePowerLineAndBreaksBelowZeroRope() {
		newGame();
		startRank();
		Animal a = stillAnimal(240);
		Rank.hooked = a;
		Rank.setRankStatus(Rank.RS_PULL);
		// The catch comes when power reaches powerLine - hp: one short leaves the animal, and
		// exactly that catches it.
		Rank.power = Rank.bow.powerLine - Rank.bow.hp - 1;
		Rank.runPowerUp();
		assertFalse(a.isCatched);
		Rank.power = Rank.bow.powerLine - Rank.bow.hp;
		Rank.runPowerUp();
		assertTrue(a.isCatched);
		assertEquals(a.score, Rank.rankScore);

		Animal b = stillAnimal(240);
		Rank.hooked = b;
		Rank.setRankStatus(Rank.RS_PULL);
		// Above saveLine each runPull wears loss off ropeHp. Starting at loss, the first call
		// leaves 0, which still holds; the second takes it below 0, the rope breaks and the animal
		// escapes.
		Rank.power = Rank.bow.saveLine + 50;
		Rank.ropeHp = Rank.bow.loss;
		Rank.runPull();
		assertEquals("zero rope still holds", Rank.RS_PULL, Rank.rankStatus);
		Rank.runPull();
		assertTrue(b.isExcape);
		assertNull(Rank.hooked);
		Rank.power = 0;
	}

	@Test
	public void theRatingFollowsTheTimeLeftAndThreeEarnAnItem() {
		newGame();
		startRank();
		// Pairs of time left and expected rating: RANK_TIME or more gives 3, half of it gives 2,
		// and 10 frames give 1.
		int[][] cases = { { Rank.RANK_TIME + 200, 3 }, { Rank.RANK_TIME, 3 }, { Rank.RANK_TIME / 2, 2 }, { 10, 1 } };
		for (int[] c : cases) {
			Rank.rankStatus = Rank.RS_PLAY;
			Rank.vItem.clear();
			Rank.isGetItem = -1;
			// Each case starts just short of the target, so the single catch wins.
			Rank.rankScore = Rank.scene.score - 1;
			Rank.time = c[0];
			Rank.catchAnimal(stillAnimal(240));
			assertEquals(Rank.RS_WIN, Rank.rankStatus);
			assertEquals(c[1], Rank.pingjia);
			assertEquals(c[1] == 3, Rank.isGetItem != -1);
			// Only a rating of 3 grants an item, added to vItem.
			assertEquals(c[1] == 3 ? 1 : 0, Rank.vItem.size());
		}
	}
}
