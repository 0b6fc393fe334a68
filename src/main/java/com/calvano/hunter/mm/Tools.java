package com.calvano.hunter.mm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The draw queue, the images and the small helpers every screen uses. Each add* call queues one
 * command with a level; drawAll draws them by ascending level, in call order within a level.
 * Anchor codes: 0 and 13 top-left, 1 left and vertically centred, 2 left-bottom, 12 centre.
 * trans: bit 0 mirrors left-right, bit 1 flips up-down, each within the image's own box.
 */
public final class Tools {

	static final byte K_IMAGE = 0;
	static final byte K_RECT = 1;
	static final byte K_ARC = 2;
	static final byte K_TEXT = 3;

	/**
	 * One queued command. Images keep their key (group*800+id) and clip; a clip width of -1
	 * means the whole image. zoom scales about (zx, zy), angle turns about (px, py).
	 */
	static final class Cmd {
		byte kind, anchor;
		int level, key, x, y, clipX, clipY, clipW, clipH, trans, angle, px, py,
				alpha = -1, color, edgeColor, size, start, sweep, zx, zy;
		double zoom = 1;
		boolean fill;
		String text;
	}

	/** First image group of Map's tile layers: layer k is group mapGroup+k. */
	static int mapGroup = 20;

	static Vector<Cmd> queue = new Vector<Cmd>();
	/** The commands drawn by the last drawAll, in drawing order. */
	static Vector<Cmd> lastFrame = new Vector<Cmd>();
	static Hashtable<Integer, Bitmap> images = new Hashtable<Integer, Bitmap>();
	static Random random = new Random();
	private static Paint imgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	static int key(int group, int id) {
		return group * 800 + id;
	}

	private static Cmd image(int group, int id, int x, int y, int clipX,
			int clipY, int clipW, int clipH, byte anchor, int trans, int level) {
		Cmd c = new Cmd();
		c.kind = K_IMAGE;
		c.key = key(group, id);
		c.x = c.zx = x;
		c.y = c.zy = y;
		c.clipX = clipX;
		c.clipY = clipY;
		c.clipW = clipW;
		c.clipH = clipH;
		c.anchor = anchor;
		c.trans = trans;
		c.level = level;
		queue.addElement(c);
		return c;
	}

	public static void addImage(int group, int id, int x, int y, byte anchor,
			int trans, int level) {
		image(group, id, x, y, 0, 0, -1, -1, anchor, trans, level);
	}

	public static void addImage(int group, int id, int x, int y, int clipX,
			int clipY, int clipW, int clipH, byte anchor, byte trans, int level) {
		image(group, id, x, y, clipX, clipY, clipW, clipH, anchor, trans, level);
	}

	public static void addImage(int group, int id, int x, int y, int[] clip,
			byte anchor, byte trans, int level) {
		image(group, id, x, y, clip[0], clip[1], clip[2], clip[3], anchor,
				trans, level);
	}

	/**
	 * A clip from an animation pack: 4 unsigned bytes x, y, w, h, or 8 bytes holding four shorts.
	 */
	public static void addImage(int group, int id, int x, int y, byte[] clip,
			byte anchor, byte trans, int level) {
		image(group, id, x, y, clipValue(clip, 0), clipValue(clip, 1),
				clipValue(clip, 2), clipValue(clip, 3), anchor, trans, level);
	}

	static int clipValue(byte[] clip, int k) {
		if (clip.length == 8) {
			return (short) ((clip[k * 2] << 8) | (clip[k * 2 + 1] & 0xff));
		}
		return clip[k] & 0xff;
	}

	public static void addZoomImage(int group, int id, int x, int y,
			double zoom, byte anchor, byte trans, int level) {
		image(group, id, x, y, 0, 0, -1, -1, anchor, trans, level).zoom = zoom;
	}

	/**
	 * Scales by scale about (x, y), then turns angle degrees about (px, py); alpha -1 is opaque,
	 * else 0..255.
	 */
	public static void addSImage(int group, int id, int x, int y, byte anchor,
			int trans, int level, double scale, int angle, int px, int py,
			int alpha) {
		Cmd c = image(group, id, x, y, 0, 0, -1, -1, anchor, trans, level);
		c.zoom = scale;
		c.angle = angle;
		c.px = px;
		c.py = py;
		c.alpha = alpha;
	}

	private static Cmd shape(byte kind, int x, int y, int w, int h,
			boolean fill, byte anchor, int color, int level) {
		Cmd c = new Cmd();
		c.kind = kind;
		c.x = x;
		c.y = y;
		c.clipW = w;
		c.clipH = h;
		c.fill = fill;
		c.anchor = anchor;
		c.color = color;
		c.level = level;
		queue.addElement(c);
		return c;
	}

	public static void addRect(int x, int y, int w, int h, boolean fill,
			byte anchor, int color, int level) {
		shape(K_RECT, x, y, w, h, fill, anchor, color, level);
	}

	public static void addMask(int x, int y, int w, int h, int color, int level) {
		shape(K_RECT, x, y, w, h, true, (byte) 0, color, level);
	}

	public static void addARC(int x, int y, int w, int h, int startAngle,
			int sweep, boolean fill, byte anchor, int color, int level) {
		Cmd c = shape(K_ARC, x, y, w, h, fill, anchor, color, level);
		c.start = startAngle;
		c.sweep = sweep;
	}

	public static void addNum(int num, int group, int id, int x, int y,
			int cells, int gap, byte anchor, int level) {
		addZoomNum(num, group, id, x, y, cells, gap, anchor, level, 1.0);
	}

	/**
	 * The image is a strip of cells equal glyph cells, digits 0-9 first; gap is the extra space
	 * between digits. The anchor places the whole number, the zoom scales it about (x, y).
	 */
	public static void addZoomNum(int num, int group, int id, int x, int y,
			int cells, int gap, byte anchor, int level, double zoom) {
		Bitmap b = getImage((byte) group, (short) id);
		if (b == null) {
			return;
		}
		String s = String.valueOf(Math.abs(num));
		int cw = b.getWidth() / cells, ch = b.getHeight();
		int w = s.length() * (cw + gap) - gap;
		int left = x - anchorDx(anchor, w), top = y - anchorDy(anchor, ch);
		for (int i = 0; i < s.length(); i++) {
			Cmd c = image(group, id, left + i * (cw + gap), top,
					(s.charAt(i) - '0') * cw, 0, cw, ch, (byte) 0, 0, level);
			c.zoom = zoom;
			c.zx = x;
			c.zy = y;
		}
	}

	private static Cmd text(String s, int x, int y, byte anchor, int color,
			int edgeColor, int level, int size) {
		Cmd c = shape(K_TEXT, x, y, 0, 0, true, anchor, color, level);
		c.text = s;
		c.edgeColor = edgeColor;
		c.size = size;
		return c;
	}

	public static void addString(String s, int x, int y, byte anchor,
			int color, int level, int size) {
		text(s, x, y, anchor, color, 0, level, size);
	}

	public static void addColorString(String s, int x, int y, byte anchor,
			int color, int edgeColor, int level, int size) {
		text(s, x, y, anchor, color, edgeColor, level, size);
	}

	/**
	 * One composed frame of a pack: 4 header bytes (frame width, height, 2 spare), then per part
	 * clip index, dx, dy, trans, spare. Mirrored, each part is flipped within the frame box.
	 */
	public static void addFrame(byte group, short id, byte[][] frames,
			byte[][] clips, int x, int y, int frameIndex, boolean mirror,
			byte anchor, int level) {
		byte[] f = frames[frameIndex];
		int fw = f[0] & 0xff, fh = f[1] & 0xff;
		x -= anchorDx(anchor, fw);
		y -= anchorDy(anchor, fh);
		for (int p = 4; p + 4 < f.length; p += 5) {
			byte[] clip = clips[f[p]];
			int cw = clipValue(clip, 2);
			int dx = mirror ? fw - f[p + 1] - cw : f[p + 1];
			addImage(group, id, x + dx, y + f[p + 2], clip, (byte) 0,
					(byte) (f[p + 3] ^ (mirror ? 1 : 0)), level);
		}
	}

	/**
	 * Draws the queue by ascending level (stable, so call order holds within a level), then
	 * keeps it as lastFrame and starts an empty queue.
	 */
	public static void drawAll(Canvas g, Paint p) {
		Vector<Cmd> q = queue;
		queue = new Vector<Cmd>();
		Collections.sort(q, new Comparator<Cmd>() {
			@Override
			public int compare(Cmd a, Cmd b) {
				return a.level - b.level;
			}
		});
		for (int i = 0; i < q.size(); i++) {
			Cmd c = q.elementAt(i);
			switch (c.kind) {
			case K_IMAGE:
				g.save();
				g.rotate(c.angle, c.px, c.py);
				g.scale((float) c.zoom, (float) c.zoom, c.zx, c.zy);
				drawClipImage(g, c.key, c.x, c.y, c.clipX, c.clipY, c.clipW,
						c.clipH, c.anchor, c.trans, 0, c.alpha, 0, 0);
				g.restore();
				break;
			case K_RECT:
			case K_ARC:
				p.setColor(c.color);
				p.setStyle(c.fill ? Paint.Style.FILL : Paint.Style.STROKE);
				RectF r = new RectF(c.x, c.y, c.x + c.clipW, c.y + c.clipH);
				if (c.kind == K_RECT) {
					g.drawRect(r, p);
				} else {
					g.drawArc(r, c.start, c.sweep, true, p);
				}
				break;
			case K_TEXT:
				drawText(g, p, c);
				break;
			}
		}
		p.setStyle(Paint.Style.FILL);
		lastFrame = q;
	}

	private static void drawText(Canvas g, Paint p, Cmd c) {
		p.setTextSize(c.size);
		p.setTextAlign(c.anchor == 12 ? Paint.Align.CENTER : Paint.Align.LEFT);
		int y = c.y;
		if (c.anchor == 12 || c.anchor == 1) {
			y += c.size / 3;
		} else if (c.anchor != 2) {
			y += c.size;
		}
		if (c.edgeColor != 0) {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(2);
			p.setColor(c.edgeColor);
			g.drawText(c.text, c.x, y, p);
			p.setStrokeWidth(0);
		}
		p.setStyle(Paint.Style.FILL);
		p.setColor(c.color);
		g.drawText(c.text, c.x, y, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Draws the clip of image key (group*800+id) straight onto g; a clip width below 0 takes the
	 * whole image. The anchor places the clip's box, trans flips it within that box, angle turns
	 * it about (px, py), alpha -1 is opaque. A missing image draws nothing.
	 */
	public static void drawClipImage(Canvas g, int key, int x, int y,
			int clipX, int clipY, int clipW, int clipH, byte anchor,
			int trans, int angle, int alpha, int px, int py) {
		Bitmap b = images.get(key);
		if (b == null) {
			return;
		}
		if (clipW < 0) {
			clipW = b.getWidth();
			clipH = b.getHeight();
		}
		x -= anchorDx(anchor, clipW);
		y -= anchorDy(anchor, clipH);
		g.save();
		g.rotate(angle, px, py);
		g.scale((trans & 1) != 0 ? -1 : 1, (trans & 2) != 0 ? -1 : 1, x + clipW
				/ 2f, y + clipH / 2f);
		imgPaint.setAlpha(alpha < 0 ? 255 : alpha);
		g.drawBitmap(b, new Rect(clipX, clipY, clipX + clipW, clipY + clipH),
				new Rect(x, y, x + clipW, y + clipH), imgPaint);
		g.restore();
	}

	/** How far the anchor moves a box of width w left of x: centred (12) by half. */
	static int anchorDx(byte anchor, int w) {
		return anchor == 12 ? w / 2 : 0;
	}

	/** How far the anchor moves a box of height h above y: by half (12, 1) or whole (2). */
	static int anchorDy(byte anchor, int h) {
		return anchor == 12 || anchor == 1 ? h / 2 : anchor == 2 ? h : 0;
	}

	public static Bitmap getImage(byte group, short id) {
		return images.get(key(group, id));
	}

	/** Loads every img/group/id.png of the assets as image (group, id). */
	public static void loadImages(int group) throws IOException {
		String dir = "img/" + group;
		String[] names = GMIDlet.context.getAssets().list(dir);
		for (int i = 0; i < names.length; i++) {
			int id = Integer.parseInt(names[i].substring(0,
					names[i].indexOf('.')));
			images.put(key(group, id), loadImage(dir + "/" + names[i]));
		}
	}

	private static Bitmap loadImage(String path) throws IOException {
		InputStream in = GMIDlet.context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static void removeImageGroup(int group) {
		for (Enumeration<Integer> e = images.keys(); e.hasMoreElements();) {
			Integer k = e.nextElement();
			if (k / 800 == group) {
				images.remove(k);
			}
		}
	}

	/** Map's tiles: names[layer][k] (a file under img/) becomes image (mapGroup+layer, k). */
	public static void createImage(String[][] names) throws IOException {
		for (int i = 0; i < names.length; i++) {
			for (int k = 0; k < names[i].length; k++) {
				images.put(key(mapGroup + i, k), loadImage("img/" + names[i][k]));
			}
		}
	}

	public static DataInputStream openFile(String path) throws IOException {
		return new DataInputStream(GMIDlet.context.getAssets().open(path));
	}

	/** 0..max, both ends included. */
	public static int nextInt(int max) {
		return random.nextInt(max + 1);
	}

	/** min..max, both ends included. */
	public static int nextInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/** True when point {px, py} lies in [x, x+w) x [y, y+h) of area {x, y, w, h}. */
	public static boolean inArea(int[] area, int[] point) {
		return point[0] >= area[0] && point[0] < area[0] + area[2]
				&& point[1] >= area[1] && point[1] < area[1] + area[3];
	}

	/**
	 * Value k of a 7-byte motion step: 0 frame, 1 trans, 2 ticks, 3 x offset, 4 mirrored x
	 * offset, 5 y offset, 6 free.
	 */
	public static int getMotionValue(byte[] step, int k) {
		return step[k];
	}
}
