/*
 * Touch buttons, each identified by a numeric id, are drawn and given behaviour by switching on
 * that id. drawButton queues one or two images per id through Tools.addImage. Which image depends
 * on the button's status and on shared game state: Rank offsets, Sound flags, GameCanvas.gameTime,
 * gameMode and helpIndex. pressedEvent marks the button pressed and acts at once for ids 11, 17
 * and 18. draggedEvent only moves the bow for id 17. releasedEvent performs most actions, moving
 * the game between menus, ranks and the lottery through GameCanvas, Engine, Rank and Lottery, then
 * marks the button normal again.
 */
package com.calvano.hunter.mm;

import android.media.AudioManager;

public final class Button {
	/**
	 * Values held in status. The draw switches branch only on NORMAL and PRESSED, so any other
	 * status, such as FREEZE, falls to default and draws nothing for ids that switch on status.
	 */
	public static final byte BST_NORMAL = 0;
	public static final byte BST_PRESSED = 1;
	public static final byte BST_FREEZE = 2;

	/**
	 * Shared by every button. Each drawButton call on any button lowers it by one until it reaches
	 * zero, so from 4 it is zero after four draws in total.
	 */
	static byte delay = 4;

	/**
	 * When false, the button draws nothing, ignores press, drag and release, and getButtonId
	 * returns -1 for it.
	 */
	boolean visible = true;
	/**
	 * When true, press, drag and release are ignored, but the button is still drawn and still
	 * reported by getButtonId.
	 */
	boolean isHold = false;
	short id;
	/**
	 * Stored as short, so constructor arguments outside the short range wrap when cast.
	 */
	short x, y, w, h;
	/**
	 * Set to PRESSED by pressedEvent and back to NORMAL by releasedEvent; drawButton picks its
	 * images from it.
	 */
	byte status;

	/**
	 * Every argument is narrowed to short, and the button starts visible, not held and NORMAL.
	 * getButtonId later narrows id again, to byte.
	 */
	public Button(int id, int x, int y, int w, int h) {
		this.id = (short) id;
		this.x = (short) x;
		this.y = (short) y;
		this.w = (short) w;
		this.h = (short) h;
		visible = true;
		isHold = false;
		status = BST_NORMAL;
	}

	/**
	 * The index argument is passed unchanged to every Tools.addImage call. Ids 1–4, 8, 16, 19–22,
	 * 25 and 26 draw only their PRESSED case and so add nothing while in NORMAL status.
	 */
	void drawButton(int index) {
		// The shared countdown ticks before the visibility check, so hidden buttons still consume
		// it.
		if (delay > 0) {
			delay--;
		}
		if (visible) {
			switch (id) {
			case 1:// 游戏模式选择
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(2, 3, x, y, (byte) 0, 0, index);
					break;
				default:
					break;
				}
				break;
			case 2:// 游戏帮助
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(2, 4, x, y, (byte) 0, 0, index);
					break;
				default:
					break;
				}
				break;
			case 3:// 游戏关于
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(2, 5, x, y, (byte) 0, 0, index);
					break;
				default:
					break;
				}
				break;
			case 4:// 游戏退出
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(2, 6, x, y, (byte) 0, 0, index);
					break;
				default:
					break;
				}
				break;
			case 5:// 主菜单环境音乐开
			case 6:// 主菜单环境音乐关
				// Ids 5 and 6 ignore status and pass 40 when background music is on and 120 when
				// it is off, so the icon always follows Sound.isPlayBG.
				Tools.addImage(5, 0, x, y, Sound.isPlayBG ? 40 : 120, 0, 40,
						40, (byte) 0, (byte) 0, index);
				break;
			case 7:// 武功
				switch (status) {
				case BST_NORMAL:
					// Rank.offX and Rank.offY are added to the position, so this button moves with
					// the rank screen. The second image is centred at x + w / 2, y + h / 2 and is
					// passed 12 where the plate is passed 0.
					Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(2, 16, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(2, 17, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				default:
					break;
				}
				break;
			case 8:// 赏银
			case 16:// 保存
			case 22:// 关闭
			case 25:// 内功
			case 26:// 装备
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(5, 1, x, y, 35, 0, 35, 35, (byte) 0,
							(byte) 0, index);
					break;
				default:
					break;
				}
				break;
			case 9:// 游戏模式左按钮
				// Hidden while gameMode is 0. It is drawn at the fixed position 130, 126 rather
				// than at the button's own x and y, and the frame argument is 28 when pressed and
				// 0 otherwise.
				if (GameCanvas.gameMode != 0) {
					// gameTime % 8 picks a sway between -2 and +2. For example, gameTime 10 gives
					// index 2, offset -2 and an x of 128.
					byte[] offset = new byte[] { 0, -1, -2, -1, 0, 1, 2, 1 };
					Tools.addImage(5, 2, offset[GameCanvas.gameTime
							% offset.length]
							+ 130, 126, status == BST_PRESSED ? 28 : 0, 0, 28,
							41, (byte) 0, (byte) 0, index);
				}
				break;
			case 10:// 游戏模式右按钮
				// Hidden while gameMode is 1. It uses the mirrored sway table around x 321 and
				// passes 1 instead of 0 as the last byte argument. For example, gameTime 10 gives
				// +2 and x 323.
				if (GameCanvas.gameMode != 1) {
					byte[] offset = new byte[] { 0, 1, 2, 1, 0, -1, -2, -1 };
					Tools.addImage(5, 2, offset[GameCanvas.gameTime
							% offset.length]
							+ 321, 126, status == BST_PRESSED ? 28 : 0, 0, 28,
							41, (byte) 0, (byte) 1, index);
				}
				break;
			case 12:// 武功升级
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
							(byte) 0, 1, index);
					Tools.addImage(3, 44, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, Rank.offX + x, Rank.offY + y,
							(byte) 0, 1, index);
					Tools.addImage(3, 45, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				default:
					break;
				}
				break;
			case 13:// 武功取消
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(3, 36, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(3, 37, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				default:
					break;
				}
				break;
			case 14:// 主菜单环境声音开
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 1, index);// 开
					Tools.addImage(2, 1, x + w / 2, y + h / 2, 0, 0, 65,
							35, (byte) 12, (byte) 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 1, index);// 开
					Tools.addImage(2, 1, x + w / 2, y + h / 2, 0, 35, 65,
							35, (byte) 12, (byte) 0, index);
					break;
				default:
					break;
				}
				break;
			case 15:// 主菜单环境声音关
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 0, index);
					Tools.addImage(2, 1, x + w / 2, y + h / 2, 65, 0, 65,
							35, (byte) 12, (byte) 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 0, index);
					Tools.addImage(2, 1, x + w / 2, y + h / 2, 65, 35,
							65, 35, (byte) 12, (byte) 0, index);
					break;
				default:
					break;
				}
				break;
			case 19:// 暂停
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(3, 3, x, y, 42, 0, 42, 50, (byte) 0,
							(byte) 0, index);
					break;
				default:
					break;
				}
				break;
			case 20:// 帮助
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 0, index);
					Tools.addImage(3, 43, x + 30, y + 8, (byte) 0,
							0, index);
					break;
				default:
					break;
				}
				break;
			case 21:// 游戏准备
				switch (status) {
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 0, index);
					Tools.addImage(3, 45, x + 30, y + 8, (byte) 0,
							0, index);
					break;
				default:
					break;
				}
				break;
			case 23:// 左
				// Hidden on help page 0, matching the lower clamp on helpIndex in releasedEvent.
				if (GameCanvas.helpIndex > 0) {
					byte[] offset = new byte[] { 0, -1, -2, -1, 0, 1, 2, 1 };
					Tools.addImage(5, 2, offset[GameCanvas.gameTime
							% offset.length]
							+ 166, 66, status == BST_PRESSED ? 28 : 0, 0, 28,
							41, (byte) 0, (byte) 0, index);
				}
				break;
			case 24:// 右
				// Hidden on help page 4, the upper clamp on helpIndex used in releasedEvent.
				if (GameCanvas.helpIndex < 4) {
					byte[] offset = new byte[] { 0, 1, 2, 1, 0, -1, -2, -1 };
					Tools.addImage(5, 2, offset[GameCanvas.gameTime
							% offset.length]
							+ 287, 66, status == BST_PRESSED ? 28 : 0, 0, 28,
							41, (byte) 0, (byte) 1, index);
				}
				break;
			case 28:// 女武功升级
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(3, 49, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(3, 38, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				default:
					break;
				}
				break;
			case 29:// 抽奖
				// Drawn at Lottery.cx, cy rather than the button position. It pulses on a
				// four-tick cycle: ticks 0 and 1 draw at zoom 1.3, and ticks 2 and 3 draw at
				// normal size.
				if (GameCanvas.gameTime % 4 < 2) {
					Tools.addZoomImage(6, 5, Lottery.cx, Lottery.cy, 1.3,
							(byte) 12, (byte) 0, index);
				} else {
					Tools.addImage(6, 5, Lottery.cx, Lottery.cy, (byte) 12, 0,
							index);
				}
				break;
			case 30:// 停
				if (GameCanvas.gameTime % 4 < 2) {
					Tools.addZoomImage(6, 6, Lottery.cx, Lottery.cy, 1.3,
							(byte) 12, (byte) 0, index);
				} else {
					Tools.addImage(6, 6, Lottery.cx, Lottery.cy, (byte) 12, 0,
							index);
				}
				break;
			case 31:// 服药
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 0, index);
					Tools.addImage(6, 19, x + w / 2, y + h / 2, (byte) 12,
							0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 0, index);
					Tools.addImage(6, 20, x + w / 2, y + h / 2, (byte) 12,
							0, index);
					break;
				default:
					break;
				}
				break;
			case 32:// 服药取消
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 1, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 1, index);
					break;
				default:
					break;
				}
				// The label is added whatever the status, even when the switch above drew no
				// plate.
				Tools.addImage(6, 17, x + w / 2, y + h / 2, (byte) 12, 0,
						index);
				break;
			case 33:// 灌顶
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 0, index);
					Tools.addImage(6, 15, x + w / 2, y + h / 2, (byte) 12,
							0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 0, index);
					Tools.addImage(6, 16, x + w / 2, y + h / 2, (byte) 12,
							0, index);
					break;
				default:
					break;
				}
				break;
			case 34:// 抽奖页面关闭
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 1, x, y, 0, 0, 35, 35, (byte) 0,
							(byte) 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 1, x, y, 35, 0, 35, 35, (byte) 0,
							(byte) 0, index);
					break;
				default:
					break;
				}
				break;
			case 39:// 主菜单音效开
			case 40:// 游戏菜单音效开
				// Ids 39 and 40 ignore status and pass 0 when effects are on and 80 when they are
				// off.
				Tools.addImage(5, 0, x, y, Sound.isPlayEffect ? 0 : 80, 0, 40,
						40, (byte) 0, (byte) 0, index);
				break;
			case 42:// 离开游戏
				// Id 42 draws the same plate and label in every status.
				Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
						(byte) 0, 0, index);
				Tools.addImage(3, 54, Rank.offX + x + w / 2, Rank.offY + y
						+ h / 2, (byte) 12, 0, index);
				break;
			case 43:// 领取成功进入下一关
			case 45:// 进入下一关
				// This switch has no default, so any status other than NORMAL or PRESSED draws
				// nothing, as in the other cases.
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 1, index);
					Tools.addImage(3, 51, x + w / 2, y + h / 2, 65, 0,
							65, 35, (byte) 12, (byte) 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 1, index);
					Tools.addImage(3, 51, x + w / 2, y + h / 2, 65, 35,
							65, 35, (byte) 12, (byte) 0, index);
					break;
				}
				break;
			case 44:// 重玩
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, x, y, (byte) 0, 0, index);
					Tools.addImage(3, 51, x + w / 2, y + h / 2, 0, 0, 65,
							35, (byte) 12, (byte) 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, x, y, (byte) 0, 0, index);
					Tools.addImage(3, 51, x + w / 2, y + h / 2, 0, 35,
							65, 35, (byte) 12, (byte) 0, index);
					break;
				}
				break;
			case 46:// 无双模式
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
							(byte) 0, 1, index);
					Tools.addImage(2, 18, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, Rank.offX + x, Rank.offY + y,
							(byte) 0, 1, index);
					Tools.addImage(2, 19, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				default:
					break;
				}
				break;
			case 47:// 狂暴模式
				switch (status) {
				case BST_NORMAL:
					Tools.addImage(5, 6, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(2, 20, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				case BST_PRESSED:
					Tools.addImage(5, 7, Rank.offX + x, Rank.offY + y,
							(byte) 0, 0, index);
					Tools.addImage(2, 21, Rank.offX + x + w / 2, Rank.offY
							+ y + h / 2, (byte) 12, 0, index);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The x and y arguments are the touch point and are read only by id 17. After the id switch,
	 * status becomes PRESSED for every id, including ids with no press action, so drawButton shows
	 * the pressed look until release. Callers must handle the declared checked exceptions.
	 */
	void pressedEvent(int x, int y) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		if (visible && (!isHold)) {
			switch (id) {
			case 11:// 开始
				// Id 11 acts on press rather than release. Its status is still set to PRESSED
				// after Engine.clearButton returns.
				Rank.setRankStatus(Rank.RS_PLAY);
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 17:// 拉弓搓
				Rank.pressed = true;
				Rank.bowX = x;
				// The bow position is clamped to 100–380. For example, a touch at 50 gives 100,
				// one at 400 gives 380, and one at 250 is kept.
				Rank.bowX = Math.max(100, Rank.bowX);
				Rank.bowX = Math.min(380, Rank.bowX);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 18:// 真气值
				// Id 18 plays its sound before Rank.runPowerUp runs.
				GameCanvas.sound.playMusicFromSoundPool(20);
				Rank.runPowerUp();
				break;
			default:
				break;
			}
			status = BST_PRESSED;
		}
	}

	/**
	 * Only id 17 responds, and it moves the bow with the same 100–380 clamp as on press. Status is
	 * not changed and no sound plays.
	 */
	void draggedEvent(int x, int y) {
		if (visible && (!isHold)) {
			switch (id) {
			case 17:// 拉弓搓
				Rank.bowX = x;
				Rank.bowX = Math.max(100, Rank.bowX);
				Rank.bowX = Math.min(380, Rank.bowX);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs the action for this id and then resets status to NORMAL. The px and py arguments are
	 * not read by any case.
	 */
	void releasedEvent(int px, int py) throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		if (visible && (!isHold)) {
			switch (id) {
			case 0:// 主菜单开始游戏
				// Id 0 builds the main menu buttons 1–5, 39 and 48, then switches the menu to
				// MST_SHOW.
				Engine.initButton(new short[] { 1, 2, 3, 4, 5, 39, 48 });
				GameCanvas.setMenuStatus(GameCanvas.MST_SHOW);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 1:// 主菜单模式选择
				// Id 1 resets gameMode to 0, so the mode screen opens on the first mode. It gets
				// the same button set as id 9, which drawButton hides in mode 0.
				Engine.initButton(new short[] { 7, 8, 10, 46 });
				GameCanvas.gameMode = 0;
				GameCanvas.setMenuStatus(GameCanvas.MST_STARTGAME);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 2:// 主菜单帮助
				Engine.initButton(new short[] { 23, 24, 25 });
				GameCanvas.setMenuStatus(GameCanvas.MST_HELP);
				GameCanvas.sound.playMusicFromSoundPool(16);
				GameCanvas.helpIndex = 0;
				break;
			case 3:// 主菜单关于
				GMIDlet.me.drawAbout();
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 4:// 主菜单游戏退出
				GameCanvas.sound.playMusicFromSoundPool(10);
				GMIDlet.me.dialog();
				break;
			case 5:// 主菜单环境音乐开
			case 6:// 主菜单环境音乐关
				// The flag is flipped first, then the new value decides: on resumes the music and
				// plays a click, and off pauses the music silently.
				Sound.isPlayBG = !Sound.isPlayBG;
				if (Sound.isPlayBG) {
					Sound.playCurMusic();
					GameCanvas.sound.playMusicFromSoundPool(16);
				} else {
					Sound.pauseCurMusic();
				}
				break;
			case 7:// 武功
				GameCanvas.gameMode = 0;
				GameCanvas.setMenuStatus(GameCanvas.MST_RANK);
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(16);
				GameCanvas.isNew = false;
				break;
			case 8:// 赏银
				Engine.clearButton();
				GameCanvas.setMenuStatus(GameCanvas.MST_STARTGAMEBACK);
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 9:// 游戏模式左按钮
				GameCanvas.gameMode = 0;
				Engine.initButton(new short[] { 7, 8, 10, 46 });
				GameCanvas.sound.playMusicFromSoundPool(20);
				break;
			case 10:// 游戏模式右按钮
				GameCanvas.gameMode = 1;
				// Mode 1 drops right arrow 10, adds left arrow 9, and uses 47 in place of 46.
				Engine.initButton(new short[] { 8, 9, 47 });
				GameCanvas.sound.playMusicFromSoundPool(20);
				break;
			case 12:// 武功升级
				Engine.toNextStatus(Engine.SM_RANK_MENU);
				GameCanvas.sound.playMusicFromSoundPool(16);
				// The second mode unlocks once totalScore reaches 5000. At 5000 it opens; at 4999
				// it does not. Nothing here ever clears the flag again.
				if (!Rank.openNewMode) {
					if (Rank.totalScore >= 5000) {
						Rank.openNewMode = true;
					}
				}
				break;
			case 13:// 武功取消
				Rank.rankID++;
				// rankID is raised before the check, so leaving rank 29 (now 30) goes to the menu
				// instead of clearing buttons and going to the lottery.
				if (Rank.rankID >= 30) {
					Engine.toNextStatus(Engine.SM_RANK_MENU);
				} else {
					Engine.clearButton();
					Engine.toNextStatus(Engine.SM_RANK_LOTTERY);
				}
				// The same unlock check as id 12, so either way out of the rank result can open
				// the second mode.
				if (!Rank.openNewMode) {
					if (Rank.totalScore >= 5000) {
						Rank.openNewMode = true;
					}
				}
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 14:// 主菜单环境声音开
				// Id 14 turns on both music and effects before the click, so the click itself is
				// subject to the effects flag being on. The volume stored in GameCanvas.currentVol
				// is applied to the music stream.
				Sound.isPlayBG = true;
				Sound.isPlayEffect = true;
				GameCanvas.sound.playMusicFromSoundPool(16);
				Sound.playmusic(R.raw.bgm_open, true);
				// CurVol is then read back from the stream rather than copied from currentVol.
				GMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						GameCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
				GameCanvas.CurVol = GMIDlet.audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				GameCanvas.setMenuStatus(GameCanvas.MST_SOUNDEND);
				break;
			case 15:// 主菜单环境声音关
				// Id 15 clears only the music flag; isPlayEffect keeps its value and no click is
				// played.
				Sound.isPlayBG = false;
				Sound.playmusic(R.raw.bgm_open, true);
				GMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						GameCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
				GameCanvas.CurVol = GMIDlet.audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				GameCanvas.setMenuStatus(GameCanvas.MST_SOUNDEND);
				break;
			case 16:// 赏银保存
				Engine.clearButton();
				GameCanvas.setMenuStatus(GameCanvas.MST_ABOUTBACK);
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 17:// 拉弓搓
				Rank.pressed = false;
				// The rope starts from the last clamped bow position, at the fixed height ROPE_Y.
				Rank.ropeX = Rank.bowX;
				Rank.ropeY = Rank.ROPE_Y;
				Rank.setRankStatus(Rank.RS_FLY);
				GameCanvas.sound.playMusicFromSoundPool(18);
				Engine.clearButton();
				break;
			case 19:// 暂停
				Rank.toPauseStatus();
				GameCanvas.sound.playMusicFromSoundPool(6);
				break;
			case 20:// 帮助
				Rank.setMidMenuStatus(Rank.MID_HELP);
				Engine.initButton(new short[] { 23, 24, 26 });
				GameCanvas.sound.playMusicFromSoundPool(16);
				GameCanvas.helpIndex = 0;
				break;
			case 21:// 游戏准备
				Rank.setMidMenuStatus(Rank.MID_LEAVE);
				Engine.initButton(new short[] { 44, 45 });
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 22:// 关闭
				Rank.setMidMenuStatus(Rank.MID_CLOSE);
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 23:// 左
				// helpIndex is clamped to 0. The click plays only if the new page is not 0, so
				// moving from page 1 to 0 is silent while 2 to 1 clicks.
				GameCanvas.helpIndex = GameCanvas.helpIndex == 0 ? 0
						: GameCanvas.helpIndex - 1;
				if (GameCanvas.helpIndex != 0) {
					GameCanvas.sound.playMusicFromSoundPool(20);
				}
				break;
			case 24:// 右
				// helpIndex is clamped to 4, and the click is skipped when the new page is 4, so
				// moving from page 3 to 4 is silent.
				GameCanvas.helpIndex = GameCanvas.helpIndex == 4 ? 4
						: GameCanvas.helpIndex + 1;
				if (GameCanvas.helpIndex != 4) {
					GameCanvas.sound.playMusicFromSoundPool(20);
				}
				break;
			case 25:// 内功
				Engine.clearButton();
				GameCanvas.setMenuStatus(GameCanvas.MST_HELPBACK);
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 26:// 装备
				Engine.clearButton();
				Rank.setMidMenuStatus(Rank.MID_MENU);
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 27:// 进入练习模式
				Rank.teachStatus = 1;
				GameCanvas.menuIndex = 0;
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 28:// 女武功升级
				Engine.toNextStatus(Engine.SM_NEXT_RANK);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 29:// 抽奖
				Lottery.checkCanRun();
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 30:// 停
				Lottery.toRunStop();
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 31:// 服药
				Engine.toNextStatus(Engine.SM_LOTTERY_RANK);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 32:// 服药取消
				Message.send(5);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 33:// 灌顶
				Lottery.lossScore();
				Lottery.toRunLottery();
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 34:// 抽奖页面关闭
				Lottery.setLotteryStatus(Lottery.LST_READY);
				// Id 34 puts the lottery back in its ready state and restores buttons 29 and 31.
				Engine.initButton(new short[] { 29, 31 });
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			// Ids 35–38 use item slots 0–3, that is id minus 35, and play no sound.
			case 35:
				Rank.toUseItem(0);
				break;
			case 36:
				Rank.toUseItem(1);
				break;
			case 37:
				Rank.toUseItem(2);
				break;
			case 38:
				Rank.toUseItem(3);
				break;
			case 39:// 主菜单音效开
			case 40:// 游戏菜单音效开
				// The click plays only when effects have just been turned on, not when they are
				// turned off.
				Sound.isPlayEffect = !Sound.isPlayEffect;
				if (Sound.isPlayEffect) {
					GameCanvas.sound.playMusicFromSoundPool(16);
				}
				break;
			case 43:// 领取成功进入下一关
				// Id 43 clears the got-item marker to -1 before the mid-menu status changes and
				// the buttons are cleared.
				Rank.isGetItem = -1;
				Rank.setMidMenuStatus((byte) 5);
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 44:// 重玩
				Engine.toNextStatus(Engine.SM_RANK_MENU);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 45:// 进入下一关
				Rank.setMidMenuStatus(Rank.MID_STAY);
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(9);
				break;
			case 46:// 无双模式
				GameCanvas.gameMode = 0;
				GameCanvas.setMenuStatus(GameCanvas.MST_RANK);
				Engine.clearButton();
				GameCanvas.sound.playMusicFromSoundPool(16);
				GameCanvas.isNew = true;
				break;
			case 47:// 狂暴模式
				// Id 47 does nothing until openNewMode is set by ids 12 or 13, apart from the
				// status reset below.
				if (Rank.openNewMode) {
					GameCanvas.gameMode = 1;
					GameCanvas.setMenuStatus(GameCanvas.MST_RANK);
					Engine.clearButton();
					GameCanvas.sound.playMusicFromSoundPool(16);
					GameCanvas.isNew = false;
				}
				break;
			case 49:// 到主菜单
				Message.send(0);
				GameCanvas.sound.playMusicFromSoundPool(16);
				break;
			case 50:// 死了,主菜单
				GameCanvas.sound.playMusicFromSoundPool(16);
				Engine.toNextStatus(Engine.SM_LOTTERY_RANK);
				break;
			default:
				break;
			}
			// Runs for every id, including those that cleared or rebuilt the buttons above.
			status = BST_NORMAL;
		}
	}

	/**
	 * Hit-tests the stored rectangle x, y, w, h with Tools.inArea and returns the id narrowed to
	 * byte, or -1 when the button is hidden or missed. The area leaves out Rank.offX and
	 * Rank.offY, which drawButton adds for ids 7, 12, 13, 28, 42, 46 and 47. isHold is not checked
	 * here.
	 */
	byte getButtonId(int x, int y) {
		if (visible && (Tools.inArea(new int[] { this.x, this.y, w, h },
				new int[] { x, y }))) {
			return (byte) id;
		}
		return -1;
	}

}
