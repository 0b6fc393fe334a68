package com.calvano.hunter.mm;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: the host's part only. Robolectric creates GMIDlet as Android would, frames are
 * drawn at the game's pace (DrawThread's 50 ms), each tap "frames,x,y" of -Dtaps becomes a touch
 * down and up at (x, y) after that many frames, and the last frame is saved as target/start.png.
 * mvn -B test -Dtest=Launcher -Dtaps="60,390,57;40,240,160" -Dframes=40
 */
public class Launcher extends GameHarness {
	@Test
	public void start() throws Exception {
		app = org.robolectric.Robolectric.buildActivity(GMIDlet.class).setup().get();
		String taps = System.getProperty("taps", "");
		for (String t : taps.isEmpty() ? new String[0] : taps.split(";")) {
			String[] v = t.trim().split(",");
			paced(Integer.parseInt(v[0]));
			tap(Integer.parseInt(v[1]), Integer.parseInt(v[2]));
		}
		paced(Integer.getInteger("frames", 60));
		String out = System.getProperty("png", "target/start.png");
		try (FileOutputStream f = new FileOutputStream(out)) {
			frame.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("frame saved: " + out + " (status " + GameCanvas.gameStatus + ")");
	}

	void paced(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			frame();
			Thread.sleep(50);
		}
	}
}
