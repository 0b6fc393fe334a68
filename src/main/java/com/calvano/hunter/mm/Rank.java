/*
 * Runs one hunting level as shared static state: init resets every field and picks the scene, then
 * each frame run advances animals, rope, pull and timer while draw queues the scene, HUD and
 * overlays for that same state. init must run before run or draw, since scene and bow are only set
 * there. Status changes go through setRankStatus, which drops the buttons so that run installs
 * buttons() for the new status once Engine.bn is null. runPowerUp and toUseItem act on the same
 * fields and can end the rank through catchAnimal.
 */
package com.calvano.hunter.mm;

import java.io.IOException;
import java.util.Vector;

/**
 * One hunting level. Animals from the scene's three rows run across three lanes; the player drags
 * the bow along the bottom and lets go, the rope climbs and hooks the first animal it meets, and
 * taps pull a hooked animal in against its strength. The scene's score is the target; the time
 * limit ends the rank. Buttons are rebuilt from the status whenever a handler has cleared them.
 */
public class Rank {
	/**
	 * The values have gaps, but their order matters: draw treats every status at or above RS_WIN
	 * as a result screen.
	 */
	static final byte RS_READY = 0; // 开始画面
	static final byte RS_PLAY = 1; // 瞄准
	static final byte RS_FLY = 4; // 绳索飞出
	static final byte RS_PULL = 5; // 拉回猎物
	static final byte RS_WIN = 7; // 过关
	static final byte RS_LOSE = 8; // 时间到(狂暴模式结束也在此)

	/**
	 * MID_STAY is never kept as a status; setMidMenuStatus turns it back into MID_MENU.
	 */
	static final byte MID_CLOSE = 1; // 继续游戏
	static final byte MID_HELP = 2; // 帮助
	static final byte MID_MENU = 3; // 暂停菜单
	static final byte MID_LEAVE = 6; // 离开确认
	static final byte MID_STAY = 7; // 留下

	/** Ranks below this one are free; later ranks need the unlock Message.PPData[PP_RANK]. */
	static final byte FREE_RANKS = 5;
	/** Frames of a rank (20 frames a second). */
	static final int RANK_TIME = 60 * 20;
	/**
	 * ROPE_Y is the bow's baseline and the line past which animals are removed; a throw misses
	 * once the rope tip is above ROPE_TOP; ROPE_HP is full rope durability and the scale of the
	 * HUD durability bar.
	 */
	static final int ROPE_Y = 264, ROPE_TOP = 40, ROPE_HP = 100;
	/**
	 * The lane index also chooses the scene row: lane 0 row0, lane 1 row1, lane 2 row2.
	 */
	static final int[] LANE_Y = { 120, 170, 220 };
	/**
	 * Indexed by scene.type, so the scene type must be 0 to 3.
	 */
	static final int[] BGM = { R.raw.bgm_caoyuan, R.raw.bgm_senlin,
			R.raw.bgm_shamo, R.raw.bgm_xuedi };
	/**
	 * Ids 35 to 38 are the four item buttons; drawHud places the item icons at
	 * GameData.buttonData[35 + i].
	 */
	static final short[] PLAY_BUTTONS = { 17, 19, 35, 36, 37, 38 };
	static final short[] MENU_BUTTONS = { 6, 40, 20, 21, 22 };

	static final String[] TEACH = { "在限定时间内捕获猎物，得分达到目标即可过关。",
			"按住屏幕下方左右拖动，瞄准奔跑的猎物。", "松开手指抛出绳索，绳索会套住经过的猎物。",
			"套住猎物后连续点击屏幕，把猎物拉回来。", "拉力超过安全线绳索会磨损，磨断后猎物就逃走了。",
			"下方两侧是道具：时钟、暴风雪、闪电、爆竹。左上角可暂停。" };

	// 存档进度
	static int rankID, score, totalScore, limitedScore;
	static boolean openNewMode;
	static byte ropeType;
	/** int[]{item index, count} */
	static Vector vItem = new Vector();
	static int[] teachData = new int[6];
	// 狂暴模式
	static int curLimitedScore, tempRankID, tempScore;

	static int rankScore, bowX = 240, ropeX, ropeY, snowTime, offX, offY,
			pingjia, isGetItem = -1, infoIndex, teachStatus, ropeDir;
	static boolean pressed, pause, isInfo, isInfoShow, showMidMenu;
	static byte rankStatus, midStatus;
	static int time, power, ropeHp, ropeSpeed, infoTip;
	static SceneData scene;
	static Bow bow;
	static Vector<Animal> animals = new Vector<Animal>();
	static Animal hooked;
	/**
	 * laneTime counts down the frames until a lane's next spawn; laneNext is the position in that
	 * lane's row.
	 */
	static int[] laneTime = new int[3], laneNext = new int[3];

	/**
	 * Loads the rank's images and sprites and builds rank rankID. In the normal mode the progress
	 * is saved here, so continue and retry start this rank again; the frenzy mode puts the
	 * progress aside and plays a scene already reached.
	 */
	void init() throws IOException {
		Tools.loadImages(3);
		Tools.loadImages(0);
		Tools.loadImages(4);
		Tools.loadImages(7);
		GameData.loadSpriteData();
		// Frenzy mode keeps the real rankID and score aside and plays a random scene from 0 to
		// min(rankID, last); for example rankID 7 without the unlock gives last 4 and a scene from
		// 0 to 4.
		if (GameCanvas.gameMode == 1) {
			tempRankID = rankID;
			tempScore = score;
			curLimitedScore = 0;
			int last = Message.PPData[Message.PP_RANK] == 0 ? FREE_RANKS - 1
					: GameData.sceneData.length - 1;
			rankID = Tools.nextInt(Math.min(rankID, last));
		} else {
			Record.writeDB();
		}
		scene = GameData.sceneData[rankID];
		// ropeType is clamped, so a type beyond the bow table uses the last bow.
		bow = GameData.bow[Math.min(ropeType, GameData.bow.length - 1)];
		ropeDir = bow.imagePak;
		// The bow's image pack is loaded as group ropeDir, which draw uses for both the rope tip
		// and the bow.
		Tools.loadImages(ropeDir);

		rankScore = 0;
		time = RANK_TIME;
		snowTime = 0;
		offX = offY = 0;
		pingjia = 0;
		isGetItem = -1;
		pressed = pause = isInfo = isInfoShow = showMidMenu = false;
		teachStatus = 0;
		bowX = 240;
		hooked = null;
		animals.removeAllElements();
		// Staggered first spawns: lane 0 spawns on the first frame (1 counts down to 0), lane 1
		// after 40 frames, lane 2 after 80.
		laneTime = new int[] { 1, 40, 80 };
		laneNext = new int[3];
		Effect.EffectV.removeAllElements();
		setRankStatus(RS_READY);
		Sound.playmusic(BGM[scene.type], true);
		GameCanvas.sound.playMusicFromSoundPool(8);
	}

	static boolean isLocked() {
		// Locked only past the free ranks while the unlock flag is 0, in either mode.
		return rankID >= FREE_RANKS && Message.PPData[Message.PP_RANK] == 0;
	}

	static void setRankStatus(byte st) {
		rankStatus = st;
		Engine.clearButton();
		if (st == RS_FLY) {
			// Each throw starts from the bow's base speed; runRope adds upSpeed every tick.
			ropeSpeed = bow.baseSpeed;
		}
	}

	static void setMidMenuStatus(byte st) {
		midStatus = st;
		GameCanvas.menuIndex = 0;
		if (st == MID_CLOSE) {
			showMidMenu = false;
			pause = false;
		} else if (st == MID_STAY) {
			midStatus = MID_MENU;
		}
	}

	static void toPauseStatus() {
		pause = true;
		showMidMenu = true;
		setMidMenuStatus(MID_MENU);
		// Installed directly because run only rebuilds buttons while Engine.bn is null.
		Engine.initButton(MENU_BUTTONS);
	}

	/** The buttons of the current status, or null while none may be pressed. */
	static short[] buttons() {
		if (showMidMenu) {
			return midStatus == MID_HELP ? new short[] { 23, 24, 26 }
					: midStatus == MID_LEAVE ? new short[] { 44, 45 }
							: MENU_BUTTONS;
		}
		// Null leaves Engine.bn empty, so run asks again every frame until the card or the
		// tutorial ends.
		if (isInfo || teachStatus > 0) {
			return null;
		}
		switch (rankStatus) {
		case RS_READY:
			// The tutorial button appears only while at least one tip is still unseen.
			return canTeach() ? new short[] { 27, 11 } : new short[] { 11 };
		case RS_PLAY:
			return PLAY_BUTTONS;
		case RS_FLY:
			return new short[] { 19, 35, 36, 37, 38 };
		case RS_PULL:
			return new short[] { 18, 19, 35, 36, 37, 38 };
		case RS_WIN:
			// A won rank with a reward item shows only the reward's button.
			return isGetItem != -1 ? new short[] { 43 } : new short[] { 12, 13 };
		default:
			return new short[] { 12, 28 };
		}
	}

	static boolean canTeach() {
		for (int i = 0; i < teachData.length; i++) {
			if (teachData[i] == 0) {
				return true;
			}
		}
		return false;
	}

	void run() {
		// 试玩结束:未开启完整版时不能进入后面的关卡
		if (isLocked()) {
			Engine.toNextStatus(Engine.SM_PAY);
			return;
		}
		Engine.screenShake();
		if (Engine.bn == null) {
			short[] b = buttons();
			if (b != null) {
				Engine.initButton(b);
			}
		}
		// The pause menu or an info card freezes everything, the timer included.
		if (showMidMenu || isInfo) {
			return;
		}
		if (teachStatus > 0) {
			runTeach();
			return;
		}
		// Animals keep running in the start and result screens; only snow, rope, pull and time
		// wait for a play status.
		runAnimals();
		if (rankStatus == RS_PLAY || rankStatus == RS_FLY
				|| rankStatus == RS_PULL) {
			if (snowTime > 0) {
				snowTime--;
			}
			if (rankStatus == RS_FLY) {
				runRope();
			} else if (rankStatus == RS_PULL) {
				runPull();
			}
			runTime();
		}
	}

	/** Shows each tip not shown yet, one after another; saves once all are seen. */
	static void runTeach() {
		// teachStatus counts from 1: value n shows tip n - 1, so after the sixth tip the value 7
		// ends the tutorial; normal mode saves the seen tips then.
		if (teachStatus > TEACH.length) {
			teachStatus = 0;
			if (GameCanvas.gameMode == 0) {
				Record.writeDB();
			}
			return;
		}
		int i = teachStatus++ - 1;
		// Tips already seen are skipped one per frame without a card.
		if (teachData[i] == 0) {
			teachData[i] = 1;
			infoTip = i;
			// isInfo stops run until drawInfo has closed the card.
			isInfo = isInfoShow = true;
			infoIndex = 0;
			GameCanvas.sound.playMusicFromSoundPool(15);
		}
	}

	static void runAnimals() {
		// Walks backwards so removing an element does not skip the next one.
		for (int i = animals.size() - 1; i >= 0; i--) {
			Animal a = animals.elementAt(i);
			a.run();
			if (a.isCatched) {
				// 被捕获的猎物被拉向弓
				a.s.y += 12;
			}
			// Animals spawn at x -40 or 520, so these margins remove them only after they have run
			// fully out; caught ones go once they fall past ROPE_Y.
			if (a.s.y > ROPE_Y || a.s.x < -80 || a.s.x > 560) {
				animals.removeElementAt(i);
			}
		}
		for (int l = 0; l < LANE_Y.length; l++) {
			if (--laneTime[l] > 0) {
				continue;
			}
			byte[] row = l == 0 ? scene.row0 : l == 1 ? scene.row1 : scene.row2;
			// The row repeats: with a row of 4 animals the lane spawns entries 0, 1, 2, 3, 0, and
			// so on.
			Animal a = new Animal(row[laneNext[l]++ % row.length], (byte) l);
			// 第0、2行向右跑,第1行向左跑
			boolean right = l != 1;
			// Direction 3 makes Sprite draw the animal mirrored, since the images face right.
			a.setSpriteDirection(right ? -40 : 520, LANE_Y[l], right ? 1 : 3);
			a.s.setStatus(1);
			animals.addElement(a);
			// The next spawn in this lane comes 60 to 120 frames later, 3 to 6 seconds.
			laneTime[l] = Tools.nextInt(60, 120);
		}
	}

	/** The rope climbs, faster each tick; it hooks the first animal whose box it passes. */
	static void runRope() {
		// The previous tip height lets the hit test cover the whole stretch climbed this tick, so
		// a fast rope cannot jump over an animal.
		int prevY = ropeY;
		ropeY -= ropeSpeed;
		// With baseSpeed 10 and upSpeed 2 the tip climbs 10, 12, 14 pixels on successive ticks.
		ropeSpeed += bow.upSpeed;
		for (int i = 0; i < animals.size(); i++) {
			Animal a = animals.elementAt(i);
			// A hit needs ropeX inside the animal's width and the climbed stretch from prevY to
			// ropeY to overlap the box from s.y - h to s.y; caught or escaped animals are ignored.
			if (!a.isCatched && !a.isExcape && ropeX >= a.s.x - a.w / 2
					&& ropeX < a.s.x + a.w / 2 && ropeY <= a.s.y
					&& prevY >= a.s.y - a.h) {
				hooked = a;
				// The rope tip snaps to the animal's centre for the pull.
				ropeY = a.s.y - a.centerY;
				a.s.setStatus(2);
				power = 0;
				ropeHp = ROPE_HP;
				setRankStatus(RS_PULL);
				Effect.addEffect(ropeX, ropeY, 0, 0, 2000);
				GameCanvas.sound.playMusicFromSoundPool(23);
				return;
			}
		}
		// No hit before passing ROPE_TOP counts as a miss and returns to aiming.
		if (ropeY < ROPE_TOP) {
			GameCanvas.sound.playMusicFromSoundPool(7);
			setRankStatus(RS_PLAY);
		}
	}

	/**
	 * The hooked animal pulls against the taps; above the safe line the rope wears, and below zero
	 * it breaks and the animal escapes.
	 */
	static void runPull() {
		// A stunned animal does not drain power.
		if (hooked.stunTime == 0) {
			power = Math.max(0, power - hooked.str);
		}
		// The rope wears only above the safe line, and breaks only below zero: with ROPE_HP 100
		// and loss 10 the eleventh worn tick breaks it.
		if (power > bow.saveLine) {
			ropeHp -= bow.loss;
		}
		if (ropeHp < 0) {
			Effect.addEffect(ropeX, ropeY, 3, 0, 2000);
			Engine.shakeTime = 6;
			GMIDlet.vibrate();
			// The escaped animal runs on with status 1, and isExcape keeps it from being hooked
			// again.
			hooked.isExcape = true;
			hooked.s.setStatus(1);
			hooked = null;
			GameCanvas.sound.playMusicFromSoundPool(5);
			GameCanvas.sound.playMusicFromSoundPool(4);
			setRankStatus(RS_PLAY);
		}
	}

	/** A tap while pulling: the bow's power against the animal; at the power line it is caught. */
	static void runPowerUp() {
		if (rankStatus != RS_PULL) {
			return;
		}
		power += bow.hp;
		if (power >= bow.powerLine) {
			catchAnimal(hooked);
		}
	}

	/**
	 * Used by both the pull and the lightning item; the lightning target need not be the hooked
	 * animal, so hooked is cleared only when it is the one caught.
	 */
	static void catchAnimal(Animal a) {
		a.isCatched = true;
		a.s.setStatus(6);
		rankScore += a.score;
		// Frenzy catches count only toward curLimitedScore, never the saved scores.
		if (GameCanvas.gameMode == 1) {
			curLimitedScore += a.score;
		} else {
			score += a.score;
			totalScore += a.score;
		}
		Effect.addEffect(a.s.x, a.s.y - a.centerY, 2, 0, 2000);
		// Sound effects 0 to 2 are the catch sounds by animal size 1 to 3.
		GameCanvas.sound.playMusicFromSoundPool(a.size - 1);
		if (a == hooked) {
			hooked = null;
			setRankStatus(RS_PLAY);
		}
		if (GameCanvas.gameMode == 0 && rankScore >= scene.score) {
			// 评价:剩余时间超过2/3为3,超过1/3为2,否则为1;评价3奖励一个道具
			pingjia = 1 + Math.min(time, RANK_TIME) * 3 / (RANK_TIME + 1);
			if (pingjia == 3) {
				// Any of the four items, 0 to 3 inclusive.
				isGetItem = Tools.nextInt(0, 3);
				addItem(isGetItem);
			}
			// A lightning catch that reaches the target also drops any animal still on the rope.
			hooked = null;
			setRankStatus(RS_WIN);
			GameCanvas.sound.playMusicFromSoundPool(11);
		}
	}

	static void runTime() {
		time--;
		// In the last 10 seconds a tick sounds once per second.
		if (time <= 200 && time % 20 == 0) {
			GameCanvas.sound.playMusicFromSoundPool(13);
		}
		if (time <= 0) {
			time = 0;
			hooked = null;
			setRankStatus(RS_LOSE);
			GameCanvas.sound.playMusicFromSoundPool(14);
		}
	}

	/**
	 * Entries are {item, count}; returns the live array, so callers change the count in place, or
	 * null when the item is absent.
	 */
	static int[] findItem(int item) {
		for (int i = 0; i < vItem.size(); i++) {
			int[] temp = (int[]) vItem.elementAt(i);
			if (temp[0] == item) {
				return temp;
			}
		}
		return null;
	}

	static void addItem(int item) {
		int[] temp = findItem(item);
		if (temp != null) {
			temp[1]++;
		} else {
			vItem.addElement(new int[] { item, 1 });
		}
	}

	static int itemCount(int item) {
		int[] temp = findItem(item);
		return temp == null ? 0 : temp[1];
	}

	/** Items 0 clock, 1 blizzard, 2 lightning, 3 firecracker; nothing happens without one. */
	static void toUseItem(int item) {
		int[] temp = findItem(item);
		Animal target = null;
		// The lightning target is the first animal on screen that is neither caught nor escaped.
		for (int i = 0; i < animals.size() && target == null; i++) {
			Animal a = animals.elementAt(i);
			if (!a.isCatched && !a.isExcape && a.s.x >= 0 && a.s.x < 480) {
				target = a;
			}
		}
		// Checked before the count is spent, so lightning with no target keeps its item.
		if (temp == null || (item == 2 && target == null)) {
			return;
		}
		// An item is removed at zero, so findItem then returns null and the HUD shows 0.
		if (--temp[1] <= 0) {
			vItem.removeElement(temp);
		}
		int vaule = GameData.item[item].vaule;
		switch (item) {
		case 0:
			// The item value is in seconds and becomes frames at 20 a second.
			time += vaule * 20;
			break;
		case 1:
			snowTime = vaule * 20;
			break;
		case 2:
			Effect.addEffect(target.s.x, target.s.y, 7, 0, 2000);
			Engine.setScreenFlash(2, 0);
			catchAnimal(target);
			break;
		case 3:
			for (int i = 0; i < animals.size(); i++) {
				Animal a = animals.elementAt(i);
				// Every animal is stunned, caught ones included.
				a.stunTime = vaule * 20;
				Effect.addEffect(a.s.x, a.s.y, 8, 0, 2000);
			}
			Engine.shakeTime = 10;
			break;
		}
		GameCanvas.sound.playMusicFromSoundPool(15);
	}

	void draw() {
		Tools.addImage(4, scene.type, offX, offY, (byte) 0, 0, 0);
		for (int i = 0; i < animals.size(); i++) {
			Animal a = animals.elementAt(i);
			if (!a.isCatched) {
				Engine.drawShandow(a.s.x, a.s.y, a.w, a.h / 4, 0x55000000, 999);
			}
			a.paint();
		}
		if (rankStatus == RS_FLY || rankStatus == RS_PULL) {
			// The rope runs from the baseline up to the tip and turns red while pulling once
			// durability drops below a third.
			Tools.addRect(ropeX - 1, ropeY, 3, ROPE_Y - ropeY, true, (byte) 0,
					ropeHp < ROPE_HP / 3 && rankStatus == RS_PULL ? 0xffff3030
							: 0xff8b5a2b, 1500);
			Tools.addImage(ropeDir, 1, ropeX, ropeY, (byte) 12, 0, 1500);
		}
		// While pulling, the bow is drawn under the rope instead of at bowX.
		Tools.addImage(ropeDir, 0, rankStatus == RS_PULL ? ropeX : bowX,
				ROPE_Y + 20 + offY, (byte) 12, 0, 1600);
		if (snowTime > 0) {
			Tools.addMask(0, 0, 480, 320, 0x44ffffff, 4000);
		}
		if (!pause) {
			Effect.drawEffect();
		}
		drawHud(5000);
		if (showMidMenu) {
			drawMidMenu(6000);
		} else if (rankStatus == RS_READY) {
			drawStart(6000);
		} else if (rankStatus >= RS_WIN) {
			drawResult(6000);
		}
		Engine.drawButton(6001);
		drawInfo(7000);
	}

	static void drawHud(int lev) {
		Tools.addImage(3, 3, 0, 0, 0, 0, 42, 50, (byte) 0, (byte) 0, lev);
		Tools.addRect(200, 6, 80, 28, true, (byte) 0, 0xccffffff, lev);
		// Frames shown as whole seconds.
		Tools.addNum(time / 20, 5, 8, 240, 20, 11, 0, (byte) 12, lev);
		Tools.addRect(340, 6, 136, 28, true, (byte) 0, 0xccffffff, lev);
		if (GameCanvas.gameMode == 1) {
			Tools.addNum(curLimitedScore, 5, 8, 408, 20, 11, 0, (byte) 12, lev);
		} else {
			Tools.addNum(rankScore, 5, 8, 372, 20, 11, 0, (byte) 12, lev);
			Tools.addImage(5, 8, 408, 20, 160, 0, 16, 23, (byte) 12, (byte) 0, lev);
			Tools.addNum(scene.score, 5, 8, 444, 20, 11, 0, (byte) 12, lev);
		}
		for (int i = 0; i < 4; i++) {
			short[] b = GameData.buttonData[35 + i];
			Tools.addImage(7, GameData.item[i].icon, b[0], b[1], 0, 0, 40, 40,
					(byte) 0, (byte) 0, lev);
			int count = itemCount(i);
			// Items with a count of 0 are greyed out.
			if (count == 0) {
				Tools.addMask(b[0], b[1], 40, 40, 0x99000000, lev);
			}
			Tools.addColorString("" + count, b[0] + 28, b[1] + 40, (byte) 2,
					0xffffffff, 0xff000000, lev, 14);
		}
		if (rankStatus == RS_PULL) {
			// 拉力条:红线为安全线,满格为升级线;左侧为绳索耐久
			int h = Math.min(power, bow.powerLine) * 180 / bow.powerLine;
			Tools.addRect(450, 60, 16, 180, false, (byte) 0, 0xffffffff, lev);
			Tools.addRect(450, 240 - h, 16, h, true, (byte) 0, 0xff30c030, lev);
			Tools.addRect(446, 240 - bow.saveLine * 180 / bow.powerLine, 24, 2,
					true, (byte) 0, 0xffff0000, lev);
			Tools.addRect(430, 240 - ropeHp * 180 / ROPE_HP, 10, ropeHp * 180
					/ ROPE_HP, true, (byte) 0, 0xffd0a060, lev);
		}
	}

	static void drawStart(int lev) {
		Tools.addMask(0, 0, 480, 320, 0x88000000, lev);
		if (canTeach()) {
			Tools.addRect(150, 60, 180, 120, true, (byte) 0, 0xff2a5d8f, lev);
			Tools.addString("新手教学", 240, 100, (byte) 12, 0xffffffff, lev, 24);
			Tools.addString("点这里学习玩法", 240, 140, (byte) 12, 0xffffffff, lev, 16);
		}
		Tools.addString(GameCanvas.gameMode == 1 ? "狂暴模式" : "第" + (rankID + 1)
				+ "关", 240, 235, (byte) 12, 0xffffff00, lev, 22);
		Tools.addString(GameCanvas.gameMode == 1 ? "限时捕猎,得分越高越好" : "目标分数:"
				+ scene.score, 240, 262, (byte) 12, 0xffffffff, lev, 18);
		// The start prompt blinks, visible 7 of every 10 game ticks.
		if (GameCanvas.gameTime % 10 > 2) {
			Tools.addString("点击屏幕开始", 240, 292, (byte) 12, 0xffffffff, lev, 18);
		}
	}

	static void drawResult(int lev) {
		Tools.addMask(0, 0, 480, 320, 0xaa000000, lev);
		if (GameCanvas.gameMode == 1) {
			Tools.addString("狂暴模式结束", 240, 80, (byte) 12, 0xffffff00, lev, 28);
			Tools.addString("本次得分:" + curLimitedScore, 240, 140, (byte) 12,
					0xffffffff, lev, 20);
			// The best shown includes this run, since limitedScore may not hold it yet.
			Tools.addString("最高分:" + Math.max(limitedScore, curLimitedScore),
					240, 180, (byte) 12, 0xffffffff, lev, 20);
		} else if (rankStatus == RS_WIN) {
			Tools.addString("过关成功!", 240, 70, (byte) 12, 0xffffff00, lev, 28);
			Tools.addString("评价", 150, 125, (byte) 12, 0xffffffff, lev, 20);
			for (int i = 0; i < 3; i++) {
				Tools.addARC(190 + i * 40, 110, 30, 30, 0, 360, true, (byte) 0,
						i < pingjia ? 0xffffcc00 : 0xff606060, lev);
			}
			if (isGetItem != -1) {
				Tools.addString("获得奖励:" + GameData.item[isGetItem].name, 240,
						175, (byte) 12, 0xffffffff, lev, 20);
				Tools.addImage(7, GameData.item[isGetItem].icon, 240, 215, 0, 0,
						40, 40, (byte) 12, (byte) 0, lev);
			}
		} else {
			Tools.addString("时间到,挑战失败", 240, 100, (byte) 12, 0xffff6060, lev, 28);
			Tools.addString("得分:" + rankScore + "/" + scene.score, 240, 160,
					(byte) 12, 0xffffffff, lev, 20);
		}
	}

	static void drawMidMenu(int lev) {
		Tools.addMask(0, 0, 480, 320, 0xaa000000, lev);
		switch (midStatus) {
		case MID_HELP:
			GameCanvas.drawHelpACT(lev, true);
			break;
		case MID_LEAVE:
			Tools.addImage(5, 17, 242, 160, (byte) 12, 0, lev);
			Tools.addString("确定离开本关吗?", 242, 150, (byte) 12, 0xff663300,
					lev, 22);
			break;
		default:
			Tools.addImage(5, 3, 119, 254, (byte) 2, 0, lev);
			Tools.addString("暂停", 238, 50, (byte) 12, 0xff663300, lev, 24);
			Tools.addImage(5, 6, 153, 81, (byte) 0, 0, lev);
			Tools.addImage(3, 42, 238, 105, (byte) 12, 0, lev);
			Tools.addImage(5, 6, 153, 139, (byte) 0, 0, lev);
			Tools.addImage(3, 44, 238, 163, (byte) 12, 0, lev);
			Tools.addImage(5, 1, 328, 50, 0, 0, 35, 35, (byte) 0, (byte) 0, lev);
			break;
		}
	}

	/** The info card pops in, and after the closing tap plays backwards and ends isInfo. */
	static void drawInfo(int lev) {
		if (!isInfo) {
			return;
		}
		final double[] per = { 0.2, 0.3, 0.4, 0.6, 0.8, 1.1, 0.85, 1 };
		Tools.addMask(0, 0, 480, 320, 0xaa000000, lev);
		// Forward through per while showing; once isInfoShow is false the same index reads per
		// backwards so the card shrinks.
		Tools.addZoomImage(5, 17, 242, 160, per[isInfoShow ? infoIndex
				: per.length - infoIndex - 1], (byte) 12, (byte) 0, lev);
		if (isInfoShow && infoIndex == per.length - 1) {
			// Text appears only at full size, wrapped by changeString with the value 12.
			String[] lines = GameCanvas.changeString(TEACH[infoTip], 12);
			for (int i = 0; i < lines.length; i++) {
				Tools.addString(lines[i], 134, 110 + i * 26, (byte) 0,
						0xff663300, lev, 18);
			}
			Tools.addString("点击关闭", 242, 215, (byte) 12, 0xff996633, lev, 14);
		}
		// While showing, the index stays on the last step; closing clears isInfo once the reverse
		// steps have played.
		if (++infoIndex >= per.length) {
			if (isInfoShow) {
				infoIndex = per.length - 1;
			} else {
				isInfo = false;
			}
		}
	}
}
