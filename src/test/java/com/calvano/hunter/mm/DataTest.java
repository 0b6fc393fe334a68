/*
 * Checks the data the game loads and the readers behind it, then the Sprite and Effect code that
 * plays that data. The first test launches the app through GameHarness and inspects the static
 * tables in GameData and Message. The second builds small packs by hand with DataOutputStream and
 * feeds them to openPack, searchFile, readFrameData and readMotionData. The last two step a Sprite
 * and the Effect list frame by frame, then read the draw commands that frame() leaves in
 * Tools.lastFrame.
 */
package com.calvano.hunter.mm;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class DataTest extends GameHarness {
	@Test
	public void theStartLoadsEveryPackWithItsContent() throws IOException {
		launch();
		assertEquals("兔子", GameData.animalName[0]);
		// Index 6 of an animal's row, 40 here, is the value the loop below adds up against each
		// rank's target.
		assertArrayEquals(new short[] { 2, 24, 48, 64, 2, 3, 40, 3 }, GameData.animalData[2]);
		assertEquals(12, GameData.animalData.length);
		SceneData s = GameData.sceneData[29];
		assertEquals(3, s.type);
		// Targets rise and stay within two thirds of what the three lanes bring in a rank's time
		// (an animal a lane every 90 frames on average).
		for (int i = 0; i < GameData.sceneData.length; i++) {
			SceneData c = GameData.sceneData[i];
			int brought = 0;
			for (byte[] row : new byte[][] { c.row0, c.row1, c.row2 }) {
				for (byte id : row) {
					// Each id adds its value times the animals a lane brings in RANK_TIME at one
					// per 90 frames, divided by the row's length, so a lane counts the average of
					// its row. With row1 of scene 29 holding three ids, each id adds a third of
					// its value. Integer division truncates at every step, which keeps the sum on
					// the low side.
					brought += GameData.animalData[id][6] * Rank.RANK_TIME / 90 / row.length;
				}
			}
			// Targets must rise strictly; rank 0 has no earlier rank to compare with.
			assertTrue(i == 0 || c.score > GameData.sceneData[i - 1].score);
			// This is score <= two thirds of brought, kept in integers by multiplying both sides
			// by 3. The message names the rank that fails.
			assertTrue("rank " + i, c.score * 3 <= brought * 2);
		}
		assertArrayEquals(new byte[] { 10, 9, 11 }, s.row1);
		// The first eight items have a type equal to their index.
		for (int i = 0; i < 8; i++) {
			assertEquals(i, GameData.item[i].type);
		}
		assertEquals("绳索", GameData.item[7].name);
		assertEquals(100, GameData.item[4].vaule);
		assertEquals(4, GameData.bow.length);
		assertEquals(11, GameData.bow[3].imagePak);
		assertEquals(18, GameData.bow[3].hp);
		assertEquals(6, Message.PPData.length);
		assertEquals(0, Message.reBuy[Message.PP_RANK]);
		assertEquals("宝石X10", Message.PPName[Message.PP_LOTTERY]);
		// Effects 0 to 8 each need a motion in state 0.
		for (int e = 0; e <= 8; e++) {
			assertNotNull(GameData.effectMotionData[e][0]);
		}
		assertEquals(2, GameData.effectFrameData[2].length);
		// The sprite tables are loaded here, before the spriteMotionData checks below read them.
		GameData.loadSpriteData();
		for (int m = 0; m < 12; m++) {
			// States 0, 1, 2 and 6 must exist for all twelve animals.
			for (int st : new int[] { 0, 1, 2, 6 }) {
				assertNotNull(GameData.spriteMotionData[m][st]);
			}
		}
		assertEquals(4, GameData.spriteMotionData[0][1].length);
	}

	/** A pack of entries "a" (3 bytes) and "b" (2 bytes). */
	static DataInputStream pack(int header) throws IOException {
		// Layout: a short header, a short entry count, then for each entry a length byte and its
		// name, then one int per entry holding where its data ends (a at 3, b at 5), then the data
		// itself (a is 1,2,3 and b is 7,8).
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(header);
		d.writeShort(2);
		d.write(1);
		d.write('a');
		d.write(1);
		d.write('b');
		d.writeInt(3);
		d.writeInt(5);
		d.write(new byte[] { 1, 2, 3, 7, 8 });
		return new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
	}

	@Test
	public void packHeadersOffsetsAndBlocksAreReadAsWritten() throws Exception {
		// A header other than 'A' is rejected with -1.
		assertEquals(-1, GameData.openPack(pack('B')));
		DataInputStream in = pack('A');
		// b's size is its end minus a's end, 5 - 3 = 2, and the stream is left at b's first data
		// byte, 7.
		assertEquals(2, GameData.searchFile(in, "b"));
		assertEquals(7, in.readByte());
		assertEquals(-1, GameData.searchFile(pack('A'), "c"));
		// A frame's byte n gives (n-4)*5+4 bytes; motions fill 20 state slots.
		byte[] f = { 1, 6, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 99 };
		byte[][] frames = GameData.readFrameData(new DataInputStream(new ByteArrayInputStream(f)));
		assertEquals(14, frames[0].length);
		assertEquals(14, frames[0][13]);
		// One motion, in state slot 6, with one step; the seven bytes after it form that step.
		byte[] m = { 1, 6, 1, 1, 2, 3, 4, 5, 6, 7 };
		byte[][][] motion = GameData.readMotionData(new DataInputStream(new ByteArrayInputStream(m)));
		assertEquals(20, motion.length);
		// Slots no motion names stay null.
		assertNull(motion[0]);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7 }, motion[6][0]);
	}

	@Test
	public void spriteStepsByTicksLoopsGoesOnAndMirrors() throws IOException {
		launch();
		GameData.loadSpriteData();
		Sprite s = new Sprite(1);
		s.visible = true;
		s.setStatus(1);
		// Byte 2 of a step is how many run() calls it is shown for.
		int ticks = GameData.spriteMotionData[1][1][0][2];
		// After one call fewer than that, the sprite is still on step 0. The next call moves it to
		// step 1.
		for (int i = 0; i < ticks - 1; i++) {
			s.run();
		}
		assertEquals(0, s.index);
		s.run();
		assertEquals(1, s.index);
		// Three more steps' worth of calls, with the state still 1, bring the index back to 0, so
		// this motion loops.
		for (int i = 0; i < ticks * 3; i++) {
			s.run();
		}
		assertEquals("looped", 0, s.index);
		assertEquals(1, s.curStatus);
		s.setStatus(6);
		// State 6 does not loop: once its step has run, the sprite switches to nextStatus.
		s.nextStatus = 0;
		for (int i = 0; i < GameData.spriteMotionData[1][6][0][2]; i++) {
			s.run();
		}
		assertEquals(0, s.curStatus);
		s.x = 200;
		s.y = 100;
		s.dir = 1;
		s.paint(5);
		// Direction 1 draws plainly (trans 0) and direction 3 draws mirrored (trans 1).
		s.dir = 3;
		s.paint(5);
		// frame() draws the queued commands and records them in Tools.lastFrame, which drawn()
		// then reads.
		frame();
		java.util.List<Tools.Cmd> c = drawn(0, 1);
		assertEquals(2, c.size());
		assertEquals(0, c.get(0).trans);
		assertEquals(1, c.get(1).trans);
		// 24 is half the 48-pixel width of animal 1. Anchor 2 places the image above y, so y stays
		// at 100.
		assertEquals(200 - 24, c.get(0).x);
		assertEquals(100, c.get(0).y);
		assertEquals(2, c.get(0).anchor);
	}

	@Test
	public void effectsRunTheirPassesAndAreRemoved() {
		launch();
		Effect.EffectV.clear();
		// The first effect runs two passes. The second has -1 there and tag 7, and keeps running
		// until removeEff(7) takes it out.
		Effect.addEffect(100, 100, 5, 0, 10, 2, -1, 0, 0);
		Effect.addEffect(100, 100, 5, 0, 10, -1, 7, 0, 0);
		int pass = 0;
		// One pass lasts the sum of the tick counts of its steps.
		for (byte[] step : GameData.effectMotionData[5][0]) {
			pass += step[2];
		}
		for (int i = 0; i < pass * 2; i++) {
			Effect.drawEffect();
		}
		assertEquals("two passes done", 1, Effect.EffectV.size());
		Effect.removeEff(7);
		assertTrue(Effect.EffectV.isEmpty());
		// Effect 2 has two frame parts, so it draws image (1, 2) twice.
		Effect.addEffect(100, 100, 2, 1, 10);
		frame();
		assertEquals("a framed effect draws its parts", 2, drawn(1, 2).size());
		// Once its image group is gone, the next drawEffect drops the effect.
		Tools.removeImageGroup(1);
		Effect.drawEffect();
		assertTrue(Effect.EffectV.isEmpty());
	}
}
