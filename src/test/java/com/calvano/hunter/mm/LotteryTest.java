/*
 * Drives the lottery that follows a won rank: spinning with gems, paying with score or a purchase
 * when gems run out, the paid gate before the first locked rank, and which payment goes first.
 * Purchase.setTestAnswer decides whether a purchase succeeds. Calling newProcess and then launch
 * checks what the save kept. The helpers reach the lottery through real taps, using GameHarness's
 * waits.
 */
package com.calvano.hunter.mm;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import mm.purchasesdk.Purchase;

import org.junit.Test;

public class LotteryTest extends GameHarness {
	/** Wins rank 0 with one catch and goes on (13) to the lottery. */
	void toLottery() {
		newGame();
		startRank();
		// One point short of the target, so a single catch wins the rank.
		Rank.rankScore = Rank.scene.score - 1;
		hookOne();
		pullIn();
		// When the win grants an item, its card has to be closed with 43 before 13 appears.
		if (Rank.isGetItem != -1) {
			pressWhenUp(43);
		}
		pressWhenUp(13);
		// Waits for the loader as well as the status, so the presses that follow find the
		// lottery's buttons up.
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_LOTTERY && Engine.loadCompleted, 400);
	}

	/** Spins (29 already pressed), stops, closes the prize card; returns the prize's item. */
	int spin() {
		pressWhenUp(30);
		// Infocard step 7 is the prize card fully shown.
		until(() -> Lottery.infoType == Lottery.IT_ITEM && Lottery.infoIndex == 7, 200);
		// w is the arrow's angle and each slot covers BASEW. Java's % can be negative, so 360 is
		// added before the second %; a difference of -90 gives 270, not -90. Zero means the arrow
		// sits exactly on slot itemIndex.
		assertEquals("the arrow stops on the chosen slot", 0,
				((Lottery.w - Lottery.itemIndex * Lottery.BASEW) % 360 + 360) % 360);
		int prize = Lottery.lotteryData[Lottery.itemIndex];
		// A tap in the card's middle closes it.
		tap(242, 160);
		until(() -> Lottery.lotteryStatus == Lottery.LST_READY, 100);
		// A won slot is set to -1 so that the same prize cannot come up again.
		assertEquals(-1, Lottery.lotteryData[Lottery.itemIndex]);
		return prize;
	}

	@Test
	public void aWonRankSpinsForPrizesThenGoesOn() {
		toLottery();
		assertEquals(1, Rank.rankID);
		// A win grants one gem per rating point, and there is at least one.
		assertTrue(Lottery.gemNum == Rank.pingjia && Lottery.gemNum > 0);
		// The next-rank button 31 stays hidden while gems remain.
		assertFalse("rank 1 waits for the gems", hasButton(31));
		while (Lottery.gemNum > 0) {
			int gems = Lottery.gemNum;
			int score = Rank.score;
			byte rope = Rank.ropeType;
			int count = Rank.vItem.size() == 0 ? 0 : -1;
			press(29);
			assertEquals(gems - 1, Lottery.gemNum);
			int prize = spin();
			if (Lottery.gemNum == 0) {
				// The last gem always lands on the rope.
				assertEquals("with no gems left the rope", Lottery.LT_ROPE, prize);
			}
			if (prize == Lottery.LT_ROPE) {
				assertEquals(rope + 1, Rank.ropeType);
			} else if (prize >= Lottery.LT_SCORE1) {
				assertEquals(score + GameData.item[prize].vaule, Rank.score);
			} else {
				assertTrue(Rank.itemCount(prize) > 0);
			}
		}
		pressWhenUp(31);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		// Going on loads rank 1's scene and bow.
		assertSame(GameData.sceneData[1], Rank.scene);
		assertSame(GameData.bow[1], Rank.bow);
	}

	@Test
	public void withoutGemsScorePaysRisingPricesAndUnpaidGemsGrantNothing() throws Exception {
		toLottery();
		Rank.rankID = 2;
		Lottery.gemNum = Rank.pingjia = 0;
		Rank.score = 150;
		// Re-initialising after the state is set makes the price follow rank 2 and the zero gems.
		Lottery.init();
		frame();
		int price = Lottery.payScore;
		assertEquals(120, price);
		press(29);
		// Spinning with no gems asks for score (LST_PAY1), and 33 pays that price.
		assertEquals(Lottery.LST_PAY1, Lottery.lotteryStatus);
		press(33);
		assertEquals(150 - price, Rank.score);
		spin();
		frame();
		// Each paid spin raises the next price.
		assertTrue(Lottery.payScore > price);
		Rank.score = 0;
		pressWhenUp(29);
		// With too little score only the purchase (32) is offered; the pay-with-score button 33
		// stays hidden.
		assertEquals(Lottery.LST_PAY2, Lottery.lotteryStatus);
		assertFalse(hasButton(33));
		press(32);
		// A declined purchase grants nothing and leaves the offer open.
		assertEquals("unpaid", 0, Lottery.gemNum);
		assertEquals(Lottery.LST_PAY2, Lottery.lotteryStatus);
		Purchase.setTestAnswer(true);
		press(32);
		assertEquals(10, Lottery.gemNum);
		assertTrue(hasButton(29));
		newProcess();
		launch();
		assertEquals("saved", 10, Lottery.gemNum);
	}

	@Test
	public void theGateStopsTheFirstLockedRankUntilTheUnlockIsPaid() {
		launch();
		// The save points at FREE_RANKS, the first rank behind the gate.
		Rank.rankID = Rank.FREE_RANKS;
		Record.writeDB();
		for (int paid = 0; paid < 2; paid++) {
			press(1);
			pressWhenUp(7);
			until(() -> GameCanvas.gameStatus == GameCanvas.ST_PAY2 && hasButton(49), 600);
			// The first round declines the purchase and the second accepts it.
			Purchase.setTestAnswer(paid == 1);
			press(49);
			if (paid == 0) {
				assertEquals(0, Message.PPData[Message.PP_RANK]);
				assertFalse(hasButton(50));
				// With the gate still shut, back returns to the menu, and 0 brings the main
				// buttons back for the next round.
				app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				until(() -> GameCanvas.gameStatus == GameCanvas.ST_MENU && Engine.loadCompleted && hasButton(0), 400);
				press(0);
			}
		}
		assertEquals(1, Message.PPData[Message.PP_RANK]);
		// The unlock also grants 20 gems.
		assertEquals(20, Lottery.gemNum);
		press(50);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
		assertEquals(Rank.FREE_RANKS, Rank.rankID);
		newProcess();
		launch();
		assertEquals("the unlock survives a restart", 1, Message.PPData[Message.PP_RANK]);
		// After a restart, continue goes straight to the rank, with no gate.
		press(1);
		pressWhenUp(7);
		until(() -> GameCanvas.gameStatus == GameCanvas.ST_RANK && hasButton(11), 400);
	}

	@Test
	public void gemsGoBeforeScoreAndTheRopeWaitsForTheFifthSpin() throws Exception {
		launch();
		Rank.rankID = 3;
		Rank.score = 10000;
		Lottery.gemNum = 1;
		Lottery.init();
		// With both a gem and enough score, checkCanRun spends the gem and keeps the score.
		Lottery.payScore = Lottery.getLotteryMoney();
		Lottery.checkCanRun();
		assertEquals(0, Lottery.gemNum);
		assertEquals(10000, Rank.score);
		assertEquals(Lottery.LST_RUNREADY, Lottery.lotteryStatus);
		for (int spin = 1; spin <= 5; spin++) {
			boolean rope = false;
			for (int i = 0; i < 200; i++) {
				// 200 draws of getAim per spin; the rope must appear on the fifth spin only.
				rope |= Lottery.lotteryData[Lottery.getAim()] == Lottery.LT_ROPE;
			}
			assertEquals(spin == 5, rope);
			// Counts the spin without playing it through the screen.
			Lottery.toRunLottery();
		}
	}
}
