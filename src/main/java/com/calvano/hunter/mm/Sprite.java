package com.calvano.hunter.mm;

/**
 * The animation of sprite mode (pack res_0.d, image group 0, id = mode). Images face right; a
 * sprite running left (dir 3) is drawn mirrored with the mirrored x offset.
 */
public class Sprite {
	short x, y;
	byte dir;
	byte curStatus, nextStatus, index;
	boolean visible;
	byte mode;
	/** Ticks the current step has been shown. */
	int tick;

	public Sprite(int mode) {
		this.mode = (byte) mode;
	}

	byte[][] motion() {
		return GameData.spriteMotionData[mode][curStatus];
	}

	/**
	 * Shows each step for its tick count; after the last step it starts again with nextStatus,
	 * which loops when nextStatus is the current status.
	 */
	void run() {
		if (++tick < Tools.getMotionValue(motion()[index], 2)) {
			return;
		}
		tick = 0;
		if (++index >= motion().length) {
			index = 0;
			curStatus = nextStatus;
		}
	}

	void setStatus(int status) {
		curStatus = nextStatus = (byte) status;
		index = 0;
		tick = 0;
	}

	void paint(int level) {
		if (!visible) {
			return;
		}
		byte[] step = motion()[index];
		boolean mirror = dir == 3;
		int trans = Tools.getMotionValue(step, 1) ^ (mirror ? 1 : 0);
		int dx = x - Tools.getMotionValue(step, mirror ? 4 : 3);
		int dy = y - Tools.getMotionValue(step, 5);
		int frame = Tools.getMotionValue(step, 0);
		if (GameData.spriteClipData[mode] == null) {
			Tools.addImage(0, mode, dx, dy, (byte) 2, trans, level);
		} else if (GameData.spriteFrameData[mode] == null) {
			Tools.addImage(0, mode, dx, dy, GameData.spriteClipData[mode][frame],
					(byte) 2, (byte) trans, level);
		} else {
			Tools.addFrame((byte) 0, mode, GameData.spriteFrameData[mode],
					GameData.spriteClipData[mode], dx, dy, frame, trans != 0,
					(byte) 2, level);
		}
	}
}
