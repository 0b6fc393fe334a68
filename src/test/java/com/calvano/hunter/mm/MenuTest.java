/*
 * Tests the main menu's help pages and start panel through the image commands each frame leaves in
 * Tools.lastFrame, then Tools itself: draw order by level, anchors and trans codes, clipped
 * images, digit strips, hit boxes and random bounds. Images are keyed by (group, id), and drawn()
 * filters the last frame by that key. The Tools tests queue commands directly and flush them with
 * drawAll.
 */
package com.calvano.hunter.mm;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashSet;

import org.junit.Test;

public class MenuTest extends GameHarness {
	@Test
	public void helpHasFivePagesWithArrowsStoppingAtTheEnds() {
		launch();
		press(2);
		// Frames let the panel come up before its draws are checked.
		frames(35);
		// Help pages are images 10 to 14 of group 5, one per page.
		assertEquals(1, drawn(5, 10).size());
		// On page 0 only the right arrow shows, drawn mirrored (trans 1).
		assertTrue(drawn(5, 2).size() == 1 && drawn(5, 2).get(0).trans == 1);
		// Five presses of 24 from page 0 stop at page 4; the index does not run past the end.
		for (int i = 0; i < 5; i++) {
			press(24);
		}
		assertEquals(4, GameCanvas.helpIndex);
		frame();
		assertEquals(1, drawn(5, 14).size());
		// On the last page only the left arrow remains, drawn unmirrored.
		assertTrue("only the left arrow", drawn(5, 2).size() == 1 && drawn(5, 2).get(0).trans == 0);
		for (int i = 0; i < 5; i++) {
			press(23);
		}
		assertEquals(0, GameCanvas.helpIndex);
		// 25 closes help and brings the main buttons back.
		press(25);
		until(() -> hasButton(1), 40);
		assertEquals(GameCanvas.MST_SHOW, GameCanvas.menuStatus);
	}

	@Test
	public void startPanelSwitchesModesAndShowsTheFrenzyState() {
		launch();
		press(1);
		frames(35);
		assertEquals(1, drawn(2, 9).size());
		assertEquals(1, drawn(2, 18).size());
		// 10 switches to mode 1, whose panel offers 9 and 47.
		press(10);
		frames(2);
		assertEquals(1, GameCanvas.gameMode);
		assertTrue(hasButton(9) && hasButton(47));
		assertEquals("locked notice", 1, drawn(2, 25).size());
		// While the mode is locked, 47 leaves the panel where it is.
		press(47);
		frames(2);
		assertEquals(GameCanvas.MST_STARTGAME, GameCanvas.menuStatus);
		// Once opened, the panel draws image 24 and the best score with one digit image per digit.
		Rank.openNewMode = true;
		Rank.limitedScore = 321;
		frame();
		assertEquals(1, drawn(2, 24).size());
		assertEquals("three digits of the best score", 3, drawn(2, 14).size());
		// 9 goes back to mode 0, and 8 closes the panel.
		press(9);
		assertEquals(0, GameCanvas.gameMode);
		press(8);
		until(() -> hasButton(1), 40);
	}

	@Test
	public void drawAllKeepsLevelOrderAndCallOrderWithinALevel() {
		launch();
		// The last two arguments are the colour and the level.
		Tools.addRect(0, 0, 1, 1, true, (byte) 0, 1, 10);
		Tools.addRect(0, 0, 1, 1, true, (byte) 0, 2, 5);
		Tools.addRect(0, 0, 1, 1, true, (byte) 0, 3, 10);
		Tools.drawAll(new Canvas(frame), new Paint());
		assertEquals(3, Tools.lastFrame.size());
		for (int i = 0; i < 3; i++) {
			// Level 5 is drawn before both level-10 rects, which keep their call order, giving
			// colours 2, 1, 3.
			assertEquals(new int[] { 2, 1, 3 }[i], Tools.lastFrame.get(i).color);
		}
		// drawAll empties the queue, so nothing is drawn twice.
		assertTrue(Tools.queue.isEmpty());
	}

	/** A 20x10 image, red on the left half and blue on the right. */
	static void testImage() {
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		Canvas c = new Canvas(b);
		// The clip limits the blue fill to the right half.
		c.clipRect(10, 0, 20, 10);
		c.drawColor(Color.BLUE);
		Tools.images.put(Tools.key(9, 1), b);
	}

	int drawAt(byte anchor, int trans, int px, int py) {
		// Black first, so any pixel the image misses reads as black.
		frame.eraseColor(Color.BLACK);
		Tools.addImage(9, 1, 100, 100, anchor, trans, 0);
		Tools.drawAll(new Canvas(frame), new Paint());
		return frame.getPixel(px, py);
	}

	@Test
	public void anchorsAndTransPlaceTheImage() {
		launch();
		testImage();
		// Anchor 0 puts the top-left corner at (100, 100), so the pixel just inside is the red
		// left half.
		assertEquals(Color.RED, drawAt((byte) 0, 0, 101, 101));
		assertEquals(Color.RED, drawAt((byte) 13, 0, 101, 101));
		// Anchor 2 draws the image above y: red at y 95, black at y 101.
		assertEquals(Color.RED, drawAt((byte) 2, 0, 101, 95));
		assertEquals(Color.BLACK, drawAt((byte) 2, 0, 101, 101));
		// Anchor 12 centres the image on (100, 100), covering 90 to 110 across and 95 to 105 down.
		assertEquals(Color.RED, drawAt((byte) 12, 0, 92, 97));
		assertEquals(Color.BLUE, drawAt((byte) 12, 0, 108, 102));
		assertEquals(Color.RED, drawAt((byte) 1, 0, 101, 96));
		// Trans 1 mirrors the image, so the blue half lands on the left.
		assertEquals("mirrored", Color.BLUE, drawAt((byte) 0, 1, 101, 101));
		assertEquals(Color.RED, drawAt((byte) 0, 2, 101, 101));
		frame.eraseColor(Color.BLACK);
		// Both calls pass a clip that cuts the 10-pixel blue right half, so only blue is drawn and
		// x 112 stays black.
		Tools.addImage(9, 1, 100, 100, new byte[] { 0, 10, 0, 0, 0, 10, 0, 10 }, (byte) 0, (byte) 0, 0);
		Tools.addImage(9, 1, 100, 50, new byte[] { 10, 0, 10, 10 }, (byte) 0, (byte) 0, 0);
		Tools.drawAll(new Canvas(frame), new Paint());
		assertEquals(Color.BLUE, frame.getPixel(101, 101));
		assertEquals("clip of 10 only", Color.BLACK, frame.getPixel(112, 101));
		assertEquals(Color.BLUE, frame.getPixel(101, 51));
	}

	@Test
	public void numbersAreCutFromTheDigitStripByCellCount() {
		launch();
		// 305 is drawn as three digit cells, each 16 wide with a gap of 2, under anchor 12.
		Tools.addNum(305, 5, 8, 100, 50, 11, 2, (byte) 12, 0);
		Tools.drawAll(new Canvas(frame), new Paint());
		assertEquals(3, Tools.lastFrame.size());
		int[] digits = { 3, 0, 5 };
		// Centred on x 100: the width is 3*16 + 2*2 = 52, so the digits start at 74 and fall at
		// 74, 92 and 110.
		int left = 100 - (3 * 16 + 2 * 2) / 2;
		for (int i = 0; i < 3; i++) {
			Tools.Cmd c = Tools.lastFrame.get(i);
			// Each digit is cut from the strip at digit * 16.
			assertEquals(digits[i] * 16, c.clipX);
			assertEquals(16, c.clipW);
			assertEquals(left + i * 18, c.x);
			// The strip is 23 high, so centring puts y at 50 - 11 = 39.
			assertEquals(50 - 23 / 2, c.y);
		}
	}

	@Test
	public void inAreaAndNextIntIncludeTheirEdgesAsSaid() {
		// The box is x, y, w, h. It covers x 10 to 39 and y 20 to 59: the left and top edges are
		// in, the right and bottom edges are out.
		int[] box = { 10, 20, 30, 40 };
		assertTrue(Tools.inArea(box, new int[] { 10, 20 }));
		assertTrue(Tools.inArea(box, new int[] { 39, 59 }));
		assertFalse(Tools.inArea(box, new int[] { 40, 30 }));
		assertFalse(Tools.inArea(box, new int[] { 20, 60 }));
		assertFalse(Tools.inArea(box, new int[] { 9, 30 }));
		HashSet<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 300; i++) {
			// nextInt(5, 6) includes both ends, and nextInt(2) gives 0 to 2.
			int v = Tools.nextInt(5, 6);
			assertTrue(v == 5 || v == 6);
			seen.add(v);
			int w = Tools.nextInt(2);
			assertTrue(w >= 0 && w <= 2);
			seen.add(10 + w);
		}
		// Over 300 draws, all five values (5, 6, 10, 11, 12) must appear.
		assertEquals(5, seen.size());
	}
}
