/*
 * Renders a game laid out at a fixed 480x320 size into an offscreen RGB_565 bitmap each frame,
 * then scales it onto the device surface. Each frame dispatches on the static gameStatus byte to
 * the loading, menu, pause, ranking, lottery and pay screens. setST changes state either at once
 * or through a black fade, which paintAll advances and ends by swapping in nextStatus. Menu
 * animations are per-frame step methods over keyframe tables. They share static counters that
 * setMenuStatus resets, and each returns true once its table is spent, so nested calls play one
 * after another. Touch points are divided by the scale factors before Engine sees them, and a
 * DrawThread created in surfaceCreated drives the frames.
 */
package com.calvano.hunter.mm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public final class GameCanvas extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Replaced by a new thread on every surfaceCreated; this class only toggles its isViewOn flag.
	 */
	private DrawThread dt = null;
	// 系统事件类型常量
	static final byte SYS_NULL = 0;
	static final byte SYS_INFO = 1;

	/**
	 * Sub-states held in menuStatus. Each forward state with a BACK partner plays its panel in,
	 * and the BACK state replays it in reverse before returning to MST_SHOW.
	 */
	static final byte MST_SOUND = 0;
	static final byte MST_SOUNDEND = 1;
	static final byte MST_WAIT = 2;
	static final byte MST_SHOW = 3;
	static final byte MST_STARTGAME = 4;
	static final byte MST_STARTGAMEBACK = 5;
	static final byte MST_RANK = 6;
	static final byte MST_ABOUT = 7;
	static final byte MST_ABOUTBACK = 8;
	static final byte MST_HELP = 9;
	static final byte MST_HELPBACK = 10;

	/**
	 * Read back from the music stream right after drawSP sets it to currentVol.
	 */
	static int CurVol;
	static int MaxVol;
	static boolean isNew = false;
	static int currentVol = 5;

	static boolean isFree = true;
	/**
	 * Logical resolution that every coordinate in this class uses; the constructor derives
	 * scaleWidthPercent and scaleHeightPercent from it.
	 */
	public static final int SCREEN_WIDTH = 480, SCREEN_HEIGHT = 320;

	static byte systemEvent = SYS_NULL;

	public static int strHeight = 24;

	protected static final byte ST_LOADING = 1;
	protected static final byte ST_MENU = 2;
	protected static final byte ST_MIDMENU = 3;
	protected static final byte ST_SETUP = 4;
	protected static final byte ST_HELP = 5;
	protected static final byte ST_ABOUT = 6;
	protected static final byte ST_PLAY = 7;
	protected static final byte ST_OVER = 8;
	protected static final byte ST_PAUSE = 9;
	protected static final byte ST_SAVE = 12;

	protected static final byte ST_RANK = 14;
	protected static final byte ST_LOTTERY = 15;
	protected static final byte ST_PAY1 = 16;
	protected static final byte ST_PAY2 = 17;

	/**
	 * toPause ignores every state whose value is ST_OPEN or lower, which includes the starting
	 * ST_SP and ST_CP screens.
	 */
	protected static final byte ST_OPEN = 0;
	protected static final byte ST_LOADOPEN = -1;
	protected static final byte ST_ISSOUND = -2;
	protected static final byte ST_CP = -3;
	protected static final byte ST_SP = -4;
	protected static final byte ST_LOADNEXT = 13;

	/**
	 * Starting at ST_SP makes the first frame run drawSP, which begins resource loading.
	 */
	static byte gameStatus = ST_SP;
	static byte lastStatus = ST_SP;
	static byte nextStatus = ST_SP;
	/**
	 * Transition mode kept from the last setST call: 0 switches at once, 1 switches now and fades
	 * in, 2 fades out and then switches.
	 */
	static byte withStatus;

	/**
	 * Frame counter for the current state, reset to 0 by every setST; drawSP, drawCP, drawLoad and
	 * drawPay2 advance it.
	 */
	static int index = 0;
	static boolean isSkip;
	private SurfaceHolder sfh;

	private Paint paint;
	private GestureDetector detector;
	Bitmap buffBitmap;
	Canvas buffCanvas;

	/**
	 * Message.PPData, read by drawPay2, is static; this instance is only created here.
	 */
	static Message msg;
	static byte menuStatus;

	static int gameTime = 0;

	static int menuBarIndex = 0, menuIndex = 0;

	/**
	 * Set first in the constructor so static helpers such as toMoreGame can reach the view's
	 * Context.
	 */
	static GameCanvas me;

	static int ScreenW = 0, ScreenH = 0;
	static Sound sound;
	public static Resources res;
	Engine engine;
	public GameCanvas(Context context) throws IOException {
		super(context);
		// Assigned before anything else so static code run during construction can already use it.
		me = this;
		// 添加初始化数据
		engine = new Engine();

		res = this.getResources();
		sfh = this.getHolder();
		sfh.addCallback(this);

		paint = new Paint();
		paint.setColor(0xffff0000);
		paint.setAntiAlias(true);
		detector = new GestureDetector(this);
		sound = new Sound(context);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
		setLongClickable(true);
		this.setOnTouchListener(this);
		detector.setIsLongpressEnabled(true);
		// GMIDlet.screenWidth and screenHeight must be set before construction. For example, an
		// 800x480 screen gives factors of about 1.667 and 1.5.
		scaleWidthPercent = 1.0f * GMIDlet.screenWidth / SCREEN_WIDTH;
		scaleHeightPercent = 1.0f * GMIDlet.screenHeight / SCREEN_HEIGHT;
		// The buffer has no alpha channel, so fades are drawn as translucent black overlays
		// instead.
		buffBitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.RGB_565);
		buffCanvas = new Canvas(buffBitmap);
		msg = new Message();
	}

	/**
	 * Each frame is composed at logical size in buffBitmap, then copied once to g. Scaling and the
	 * filtering flags are applied only when the device size differs from 480x320.
	 */
	public void paint(Canvas g) {
		paintAll(buffCanvas);

		if (scaleWidthPercent != 1.0f || scaleHeightPercent != 1.0f) {
			g.scale(scaleWidthPercent, scaleHeightPercent);
			g.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		g.drawBitmap(buffBitmap, 0, 0, null);
	}

	/**
	 * The clip keeps stray draws inside the logical screen.
	 */
	protected void paintAll(Canvas g2) {
		g2.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		// gameTime counts frames; blinking uses tests such as gameTime % 10 > 2, which shows an
		// item on 7 of every 10 frames.
		gameTime++;
		Engine.drawScreenFlash();

		// Runs before the switch so the frame that ends a fade already draws the new state. While
		// paused the fade is not advanced, so it resumes where it stopped.
		if (isSkip && gameStatus != ST_PAUSE && drawChangeStatusEffect()) {
			gameStatus = nextStatus;
			isSkip = false;
			alfIndex = 0;
		}

		switch (gameStatus) {
		case ST_SP:
			drawSP(g2, paint);
			break;
		case ST_CP:
			drawCP(g2, paint);
			break;
		case ST_MENU:
			menuDraw(3000);
			break;
		case ST_PAUSE:
			drawPause();
			break;
		// Keeps showing the loading screen. Once Engine.loadCompleted is set, Engine.sourceManager
		// is called with Engine.SM_type on every frame still spent in this state.
		case ST_LOADNEXT:
			drawLoad();
			if (Engine.loadCompleted) {
				Engine.sourceManager(Engine.SM_type);
			}
			break;
		case ST_RANK:
			// Ranking and lottery screens update their own logic before drawing on the same frame.
			Engine.rank.run();
			Engine.rank.draw();
			break;
		case ST_LOTTERY:
			Lottery.run();
			Lottery.paint();
			break;
		case ST_PAY1:
			drawPay1(0);
			break;
		case ST_PAY2:
			drawPay2(0);
			break;
		}
		// Pause suppresses system-event overlays.
		if (gameStatus != ST_PAUSE) {
			systemEventDraw();
		}
		// The Tools.add* calls above take no canvas. g2 is handed over only here, after every
		// state has added its items for this frame.
		Tools.drawAll(g2, paint);
	}

	/**
	 * A black backdrop with a blinking image that is visible 7 frames out of 10.
	 */
	void drawPause() {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 0,
				0xff000000, 0);
		Tools.addImage(5, 5, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, (byte) 12, 0,
				0);
		if (gameTime % 10 > 2) {
			Tools.addImage(5, 29, 240, 280, (byte) 12, 0, 0);
		}
	}

	/**
	 * Source rectangles of widths 100, 115 and 130 and height 31, cycled by drawLoad.
	 */
	int[][] clip2 = { { 0, 0, 100, 31 }, { 0, 0, 115, 31 },
			{ 0, 0, 130, 31 } };

	private void drawLoad() {
		Tools.addImage(5, 30, 0, 0, (byte) 13, 0, 0);
		Tools.addMask(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xaa000000, 0);
		Tools.addZoomImage(5, 4, 380, 220, 0.5, (byte) 12, (byte) 0, 0);
		// gameTime % 6 / 2 steps 0,0,1,1,2,2, so each clip shows for two frames. For example,
		// gameTime 9 gives 3 / 2 = 1.
		int in = gameTime % 6 / 2;
		Tools.addImage(5, 31, 330, 280, clip2[in], (byte) 13, (byte) 0, 0);
		index++;
	}

	/**
	 * With mode 1, gameStatus changes at once and the overlay fades from opaque to clear over 15
	 * frames. With mode 2, the old state keeps drawing while the overlay darkens, and paintAll
	 * switches to nextStatus after the 15th frame. Other modes reset index and lastStatus but
	 * change nothing else.
	 */
	public static void setST(byte st, int with) {
		index = 0;
		lastStatus = gameStatus;
		withStatus = (byte) with;
		switch (withStatus) {
		case 0:
			gameStatus = st;
			isSkip = false;
			break;
		case 1:
			gameStatus = st;
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2:
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		}

	}

	/**
	 * Position in alfCol for the running fade; reset by setST and when a fade completes.
	 */
	static byte alfIndex;
	/**
	 * Fifteen black overlays whose alpha climbs from 0x11 to 0xFF in steps of 0x11.
	 */
	static int[] alfCol = { 0x11000000, 0x22000000, 0x33000000, 0x44000000,
			0x55000000, 0x66000000, 0x77000000, 0x88000000, 0x99000000,
			0xAA000000, 0xBB000000, 0xCC000000, 0xDD000000, 0xEE000000,
			0xFF000000 };

	/**
	 * Draws one fade step per call and returns true on the call that draws the last entry,
	 * resetting alfIndex to 0 for the next fade.
	 */
	public static boolean drawChangeStatusEffect() {

		boolean result = false;
		int ci = alfIndex;
		if (withStatus == 1) {
			// Mode 1 reads the table backwards: alfIndex 0 gives ci 14 (opaque), and alfIndex 14
			// gives ci 0 (faintest).
			ci = alfCol.length - 1 - alfIndex;
		}

		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 13,
				alfCol[ci], 8000);
		alfIndex++;
		if (alfIndex >= alfCol.length) {
			alfIndex = 0;
			result = true;
		}
		return result;
	}

	// LOADED SCREEN
	private void drawSP(Canvas g, Paint p) {
		// Loading starts only on the first frame of this state; later frames just wait.
		if (index == 0) {
			Engine.sourceManager(Engine.SM_OPEN);
		}
		drawCleanScreen(g, 0xff000000, p);
		Tools.addString("加载中", 240, 160, (byte) 12, 0xffffffff, 0, 20);
		// index starts at 0, so ++index is at least 1 and the test depends only on
		// Engine.loadCompleted.
		if (++index >= 1 && Engine.loadCompleted) {
			// When loading finishes, the menu fades in and its buttons are installed. Sound is
			// enabled, the opening music loops, and the stream volume is set to currentVol before
			// being read back into CurVol.
			setST(ST_MENU, 1);
			Engine.initButton(new short[] { 1, 2, 3, 4, 5, 39 });
			setMenuStatus(MST_SHOW);
			Sound.isPlayBG = true;
			Sound.isPlayEffect = true;
			Sound.playmusic(R.raw.bgm_open, true);
			GMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVol, AudioManager.FLAG_PLAY_SOUND);

			CurVol = GMIDlet.audiomanage
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
	}

	/**
	 * Keeps a white screen for at least 30 frames and until loading has completed; this method
	 * does not start loading itself.
	 */
	private void drawCP(Canvas g, Paint p) {
		drawCleanScreen(g, 0xffffffff, p);
		if (++index >= 30 && Engine.loadCompleted) {
			setST(ST_MENU, 1);
			Engine.initButton(new short[] { 14, 15 });
		}
	}

	/**
	 * Resetting both counters makes the next panel animation start at its first keyframe.
	 * iconIndex is left alone, so the icon zoom is not replayed.
	 */
	static void setMenuStatus(byte st) {
		menuStatus = st;
		menuBarIndex = 0;
		menuIndex = 0;
	}

	/**
	 * Each sub-state nests step methods, so an inner animation starts only after the outer one
	 * returns true, and buttons are drawn only once all have finished. The BACK states reinstall a
	 * button list that adds 48 to the one set by drawSP.
	 */
	private void menuDraw(int lev) {
		drawMenuBG();
		Tools.addImage(5, 30, 0, 0, (byte) 0, 0, 0);

		Effect.drawEffect();
		switch (menuStatus) {
		case MST_SOUND:
			if (drawSoundACT(lev, true)) {
				Engine.drawButton(lev);
			}
			break;
		case MST_SOUNDEND:
			if (drawSoundACT(lev, false)) {
				Engine.initButton(new short[] { 1, 2, 3, 4, 5, 39, 48 });
				setMenuStatus(MST_SHOW);
			}
			break;
		case MST_WAIT:
			if (gameTime % 10 > 2) {
				Tools.addImage(5, 29, 240, 280, (byte) 12, 0, lev);
			}
			break;
		case MST_SHOW:
			if (drawMenuIconACT(lev)) {
				if (drawMenuACT(lev, true)) {
					Engine.drawButton(lev);
				}
			}
			break;
		case MST_STARTGAME:
			if (drawMenuIconACT(lev)) {
				if (drawMenuACT(lev, false)) {
					if (drawStartGameACT(lev, true)) {
						Engine.drawButton(lev);
					}
				}
			}
			break;
		case MST_STARTGAMEBACK:
			if (drawMenuIconACT(lev)) {
				if (drawStartGameACT(lev, false)) {
					Engine.initButton(new short[] { 1, 2, 3, 4, 5, 39, 48 });
					setMenuStatus(MST_SHOW);
				}
			}
			break;
		// After the panel retracts, drawStartGameACT keeps returning true because menuIndex stays
		// clamped. Engine.toNextStatus is therefore requested on every frame until the state
		// changes.
		case MST_RANK:
			if (drawMenuIconACT(lev)) {
				if (drawStartGameACT(lev, false)) {
					if (isNew)
						Engine.toNextStatus(Engine.SM_MENU_NEWRANK);
					else
						Engine.toNextStatus(Engine.SM_MENU_RANK);
				}
			}
			break;
		case MST_ABOUT:
			if (drawMenuIconACT(lev)) {
				if (drawMenuACT(lev, false)) {
					if (drawAboutACT(lev, true)) {
						Engine.drawButton(lev);
					}
				}
			}
			break;
		case MST_ABOUTBACK:
			if (drawMenuIconACT(lev)) {
				if (drawAboutACT(lev, false)) {
					Engine.initButton(new short[] { 1, 2, 3, 4, 5, 39, 48 });
					setMenuStatus(MST_SHOW);
				}
			}
			break;
		case MST_HELP:
			if (drawMenuIconACT(lev)) {
				if (drawMenuACT(lev, false)) {
					if (drawHelpACT(lev, true)) {
						Engine.drawButton(lev);
					}
				}
			}
			break;
		case MST_HELPBACK:
			if (drawMenuIconACT(lev)) {
				if (drawHelpACT(lev, false)) {
					Engine.initButton(new short[] { 1, 2, 3, 4, 5, 39, 48 });
					setMenuStatus(MST_SHOW);
				}
			}
			break;
		}
	}

	/**
	 * isDown reads the table forward, sliding the bar down to 160 with a bounce through 163.
	 * Otherwise it reads backward and ends at 0. menuBarIndex is clamped at the last entry, so
	 * later calls hold the final position and keep returning true.
	 */
	private boolean drawSoundACT(int lev, boolean isDown) {

		int[] menuY = { 0, 15, 30, 45, 65, 90, 120, 163, 155, 161, 160 };
		int mY;
		if (isDown) {
			mY = menuY[menuBarIndex];
		} else {
			mY = menuY[menuY.length - 1 - menuBarIndex];
		}
		Tools.addImage(5, 16, 102, mY, (byte) 2, 0, lev);
		Tools.addImage(5, 16, 240, mY, (byte) 2, 1, lev);
		Tools.addImage(2, 15, 240, mY - 80, (byte) 12, 0, lev);
		boolean result = false;
		if (++menuBarIndex >= menuY.length) {
			menuBarIndex = menuY.length - 1;
			result = true;
		}
		return result;
	}

	/**
	 * The zoom runs 0.2 up to an overshoot of 1.1, then 0.85, then settles at 1.0 over 8 frames.
	 * After that every call draws at full size and returns true.
	 */
	private boolean drawMenuIconACT(int lev) {
		double[] per = { 0.2, 0.3, 0.4, 0.6, 0.8, 1.1, 0.85, 1.0 };
		Tools.addZoomImage(5, 4, 145, 130, per[iconIndex], (byte) 12, (byte) 0,
				lev);
		boolean result = false;
		if (++iconIndex >= per.length) {
			iconIndex = per.length - 1;
			result = true;
		}
		return result;
	}

	/**
	 * A 10-frame slide ending at y 280 after a small bounce; it shares menuBarIndex with
	 * drawSoundACT.
	 */
	private boolean drawMenuACT(int lev, boolean isDown) {
		int[] menuY = { 0, 15, 40, 80, 130, 200, 285, 275, 283, 280 };
		int mY;
		if (isDown) {
			mY = menuY[menuBarIndex];
		} else {
			mY = menuY[menuY.length - 1 - menuBarIndex];
		}
		Tools.addImage(2, 2, 300, mY, (byte) 2, 0, lev);
		boolean result = false;
		if (++menuBarIndex >= menuY.length) {
			menuBarIndex = menuY.length - 1;
			result = true;
		}
		return result;
	}

	/**
	 * Uses menuIndex rather than menuBarIndex, so it can animate after drawMenuACT has finished
	 * inside the same sub-state. At rest mY is 254.
	 */
	private boolean drawStartGameACT(int lev, boolean isDown) {
		int[] menuY = { 0, 10, 30, 50, 80, 110, 150, 200, 257, 251, 256, 254 };
		int mY;
		if (isDown) {
			mY = menuY[menuIndex];
		} else {
			mY = menuY[menuY.length - 1 - menuIndex];
		}
		// 360 / 3 is 120, the shared left edge of the panels.
		int menuX = 360 / 3;

		Tools.addMask(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xaa000000, lev);

		Tools.addImage(5, 3, menuX, mY, (byte) 2, 0, lev);
		// Every piece is offset from mY so the panel slides as one; at rest, mY - 207 puts this
		// image at y 47.
		Tools.addImage(2, 13, menuX + 67, mY - 207, (byte) 2, 0, lev);
		Tools.addImage(5, 1, menuX + 208, mY - 204, 0, 0, 35, 35, (byte) 0,
				(byte) 0, lev);

		// Only gameMode 0 and 1 add mode images; any other value shows the bare panel.
		if (GameCanvas.gameMode == 0) {
			Tools.addImage(2, 9, menuX + 43, mY - 55, (byte) 2, 0, lev);
			Tools.addImage(2, 11, menuX + 52, mY - 10, (byte) 2, 0, lev);
		} else if (GameCanvas.gameMode == 1) {
			// When Rank.openNewMode is set, Rank.limitedScore is drawn as a number near the bottom
			// of the screen.
			if (Rank.openNewMode) {
				Tools.addImage(2, 24, menuX + 43, mY - 55, (byte) 2, 0, lev);
				Tools.addImage(2, 22, 14, 283, (byte) 13, 0, lev);
				Tools.addNum(Rank.limitedScore, 2, 14, 175, 296, 10, 0,
						(byte) 12, lev);
			} else {
				Tools.addImage(2, 10, menuX + 43, mY - 55, (byte) 2, 0, lev);
				Tools.addImage(2, 25, 20, 274, (byte) 13, 0, lev);
			}
			Tools.addImage(2, 12, menuX + 52, mY - 10, (byte) 2, 0, lev);
		}
		boolean result = false;
		if (++menuIndex >= menuY.length) {
			menuIndex = menuY.length - 1;
			result = true;
		}
		return result;
	}

	/**
	 * Same 12-frame slide as drawStartGameACT; the about lines are drawn 17 px apart, starting 155
	 * px above mY.
	 */
	private boolean drawAboutACT(int lev, boolean isDown) {
		int[] menuY = { 0, 10, 30, 50, 80, 110, 150, 200, 257, 251, 256, 254 };
		int mY;
		if (isDown) {
			mY = menuY[menuIndex];
		} else {
			mY = menuY[menuY.length - 1 - menuIndex];
		}
		int menuX = 360 / 3;

		Tools.addMask(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xaa000000, lev);
		Tools.addImage(5, 3, menuX, mY, (byte) 2, 0, lev);

		Tools.addImage(2, 23, menuX + 58, mY - 210, (byte) 2, 0, lev);

		Tools.addImage(5, 1, menuX + 208, mY - 204, 0, 0, 35, 35, (byte) 0,
				(byte) 0, lev);

		for (int i = 0; i < about.length; i++) {
			// At rest the first line sits at 254 - 155 = 99 and the last of nine at 99 + 8 * 17 =
			// 235.
			Tools.addString(about[i], menuX + 18, mY - 155 + i * 17,
					(byte) 2, 0xff663300, lev, 14);
		}

		boolean result = false;
		if (++menuIndex >= menuY.length) {
			menuIndex = menuY.length - 1;
			result = true;
		}
		return result;
	}

	/**
	 * Selects the help page: the image id 10 + helpIndex, a 30 px strip at helpIndex * 30, and the
	 * page number helpIndex + 1 shown beside a fixed 5.
	 */
	static int helpIndex;

	/**
	 * Static so code outside the menu can reuse it. The dark mask is drawn only in ST_MENU, and
	 * the close image only in ST_MENU or when Rank.showMidMenu is set.
	 */
	static boolean drawHelpACT(int lev, boolean isDown) {
		int[] menuY = { 0, 10, 30, 50, 80, 110, 150, 200, 257, 251, 256, 254 };
		int mY;
		if (isDown) {
			mY = menuY[menuIndex];
		} else {
			mY = menuY[menuY.length - 1 - menuIndex];
		}
		// 357 / 3 is 119, one pixel left of the other panels.
		int menuX = 357 / 3;
		if (gameStatus == ST_MENU)
			Tools.addMask(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xaa000000, lev);
		Tools.addImage(5, 3, menuX, mY, (byte) 2, 0, lev);
		Tools.addImage(5, 9, menuX + 76, mY - 213, 0, helpIndex * 30, 90, 30,
				(byte) 2, (byte) 0, lev);

		if (gameStatus == ST_MENU || Rank.showMidMenu) {
			Tools.addImage(5, 1, menuX + 208, mY - 204, 0, 0, 35, 35, (byte) 0,
					(byte) 0, lev);
		}

		Tools.addImage(5, 10 + helpIndex, menuX + 21, mY - 14, (byte) 2, 0, lev);
		Tools.addImage(5, 8, menuX + 121, mY - 169, 160, 0, 16, 23, (byte) 12,
				(byte) 0, lev);
		Tools.addNum(helpIndex + 1, 5, 8, menuX + 101, mY - 169, 11, 0,
				(byte) 12, lev);
		Tools.addNum(5, 5, 8, menuX + 141, mY - 169, 11, 0, (byte) 12, lev);

		boolean result = false;
		if (++menuIndex >= menuY.length) {
			menuIndex = menuY.length - 1;
			result = true;
		}
		return result;
	}

	/**
	 * payIndex is the stage of drawPay1 and aldIndex is the frame within that stage.
	 */
	int payIndex;
	int aldIndex;

	/**
	 * Stages 0 to 3 each last 64 frames, scrolling two copies of a strip while a centred image
	 * fades in. alf is indexed by min(aldIndex, 16), so alpha reaches 255 after 16 frames and
	 * stays there. Stage 4 switches to ST_PAY2 without a fade after 10 frames.
	 */
	void drawPay1(int lev) {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 13,
				0xff000000, lev);
		switch (payIndex) {
		case 0:
			// At 24 px per frame, aldIndex 20 gives x = 480 - 480 = 0; the second copy trails 1000
			// px behind.
			Tools.addImage(13, 5, 480 - aldIndex * 24, 10, (byte) 13, 0, lev);
			Tools.addImage(13, 5, 480 - aldIndex * 24 + 1000, 5, (byte) 13, 0,
					lev);
			Tools.addSImage(13, 9, 240, 160, (byte) 12, 0, lev, 1.0d, 0, 0, 0,
					alf[Math.min(aldIndex, alf.length - 1)]);
			break;
		case 1:
			Tools.addImage(13, 6, aldIndex * 16 - 500, 185, (byte) 13, 0, lev);
			Tools.addImage(13, 6, aldIndex * 16 - 1000, 185, (byte) 13, 0, lev);
			Tools.addSImage(13, 10, 240, 160, (byte) 12, 0, lev, 1.0d, 0, 0, 0,
					alf[Math.min(aldIndex, alf.length - 1)]);
			break;
		case 2:
			Tools.addImage(13, 7, 480 - aldIndex * 20, 5, (byte) 13, 0, lev);
			Tools.addImage(13, 7, 480 - aldIndex * 20 + 763, 5, (byte) 13, 0,
					lev);
			Tools.addSImage(13, 11, 240, 160, (byte) 12, 0, lev, 1.0, 0, 0, 0,
					alf[Math.min(aldIndex, alf.length - 1)]);
			break;
		case 3:
			Tools.addImage(13, 8, aldIndex * 16 - 665, 185, (byte) 13, 0, lev);
			Tools.addImage(13, 8, aldIndex * 16 - 1330 - 8, 185, (byte) 13, 0,
					lev);
			Tools.addSImage(13, 12, 240, 160, (byte) 12, 0, lev, 1.0, 0, 0, 0,
					alf[Math.min(aldIndex, alf.length - 1)]);
			break;
		case 4:
			if (aldIndex >= 10) {
				setST(ST_PAY2, 0);
			}
			break;
		}
		if (++aldIndex >= 64) {
			payIndex++;
			aldIndex = 0;
		}
	}

	/**
	 * Seventeen alpha levels from 0 to 255.
	 */
	int[] alf = { 0, 15, 31, 47, 63, 79, 95, 111, 127, 143, 159, 175, 191,
			207, 223, 239, 255 };

	/**
	 * Zoom keyframes used only while index is below 5; from index 5 on, the ring is drawn at a
	 * fixed 2.3 with a changing angle argument.
	 */
	double[] ring = { 0.2, 0.9, 1.6, 2.3, 2.3, 2.3, 2.3, 2.3, 2.3, 2.3, 2.3,
			2.3, 2.3, 2.3 };

	double[] zi = { 0.4, 0.6, 0.8, 1.0, 1.02, 1.04, 1.06, 1.08, 1.1, 1.08,
			1.06, 1.04, 1.02, 1.0 };

	double[] guang = { 0.4, 0.6, 0.8, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0,
			1.0, 1.0, 1.0 };

	/**
	 * A 12-frame vertical bob between -3 and +3 px.
	 */
	int[] addY = { 0, 1, 2, 3, 2, 1, 0, -1, -2, -3, -2, -1 };

	/**
	 * index counts frames since setST. On reaching ring.length (14) it wraps to 5, so entries 5 to
	 * 13 of guang and zi repeat while 0 to 4 play once.
	 */
	void drawPay2(int lev) {
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 13,
				0xffffe61f, lev);

		if (index >= 5) {
			// (gameTime % 72) * 5 steps through 0, 5, ..., 355 and repeats every 72 frames.
			Tools.addSImage(13, 0, 240, 160, (byte) 12, 0, lev, 2.3,
					(gameTime % 72) * 5, 240, 160, -1);
		} else {
			Tools.addZoomImage(13, 0, 240, 160, ring[index], (byte) 12,
					(byte) 0, lev);
		}

		Tools.addSImage(13, 1, 77, 152, (byte) 12, 0, lev, guang[index], 278,
				77, 152, -1);

		Tools.addSImage(13, 1, 400, 78, (byte) 12, 0, lev, guang[index], 52
				+ 16, 400, 78, -1);

		Tools.addSImage(13, 1, 400, 250, (byte) 12, 0, lev, guang[index], 82
				+ 36, 400, 250, -1);

		// When Message.PPData[0] is 1, a fixed image replaces the zooming one, and the header and
		// bobbing items below are left out.
		if (Message.PPData[0] == 1) {
			Tools.addImage(13, 13, 240, 160, (byte) 12, 0, lev);
		} else {
			Tools.addZoomImage(13, 2, 240, 160, zi[index], (byte) 12, (byte) 0,
					lev);
		}
		if (index >= 4 && Message.PPData[0] != 1) {
			Tools.addImage(13, 3, 240, 35, (byte) 12, 0, lev);
			Tools.addImage(13, 4, 240, addY[gameTime
					% addY.length]
					+ 275, (byte) 12, 0, lev);
		}
		// Because index wraps to 5, this frame occurs once per entry, so the sound (pool entry 24)
		// and the single button are set up only once.
		if (index == 4) {
			sound.playMusicFromSoundPool(17 + 7);
			Engine.initButton(new short[] { 49 });
		}
		if (++index >= ring.length)
			index = 5;
	}

	/**
	 * Draws straight onto g instead of queueing through Tools. Since paintAll flushes Tools
	 * afterwards, queued items land on top. It leaves the shared paint in FILL style.
	 */
	public void drawCleanScreen(Canvas g, int col, Paint p) {
		p.setStyle(Paint.Style.FILL);
		p.setColor(col);
		g.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
	}

	public void drawMenuBG() {
		Engine.drawColorScreenBG(0xff000000, 0);
	}

	/**
	 * Splits str into chunks of maxChar characters, with the last chunk shorter. For example,
	 * length 10 with maxChar 4 gives (10 + 3) / 4 = 3 chunks covering 0-4, 4-8 and 8-10. An empty
	 * string gives an empty array, and maxChar 0 throws ArithmeticException.
	 */
	public static String[] changeString(String str, int maxChar) {
		byte len = (byte) ((str.length() + maxChar - 1) / maxChar);
		String[] data = new String[len];
		for (int i = 0; i < len; i++) {
			data[i] = str.substring(i * maxChar, Math.min(i * maxChar
					+ maxChar, str.length()));
		}
		return data;
	}

	static boolean menuACT;
	/**
	 * Chooses which mode images drawStartGameACT shows.
	 */
	static byte gameMode;
	static int iconIndex;

	/**
	 * Called on every frame that is not paused; SYS_INFO currently draws nothing.
	 */
	private void systemEventDraw() {
		switch (systemEvent) {
		case SYS_INFO:
			break;
		}
	}

	/**
	 * The ST_PAUSE check keeps pauseSt from being overwritten with ST_PAUSE on a repeated call.
	 * The saved state is what pauseCtrl restores, and the current music is paused.
	 */
	static void toPause() {
		if (gameStatus == ST_PAUSE || gameStatus <= ST_OPEN)
			return;
		pauseSt = gameStatus;
		gameStatus = ST_PAUSE;
		Sound.pauseCurMusic();
	}

	/**
	 * Both visibility notifications pause the game.
	 */
	public void showNotify() {
		toPause();
	}

	public void hideNotify() {
		toPause();
	}

	static byte pauseSt;

	// 暂停事件
	void pauseDraw(Canvas g, Paint p) {
		p.setColor(0xff000000);
		g.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
		p.setColor((gameTime % 3 == 0) ? 0xffff0000 : 0xffffffff);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(28);
		g.drawText("暂 停", 240, 160, p);
		g.drawText("按屏幕返回", 240, 200, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Restores the state saved by toPause whatever key is passed; music is not resumed here.
	 */
	void pauseCtrl(int key) {

		gameStatus = pauseSt;

	}

	static float scaleWidthPercent;
	static float scaleHeightPercent;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 按缩放比例换算坐标
		int posx = (int) (event.getX() / scaleWidthPercent);
		int posy = (int) (event.getY() / scaleHeightPercent);

		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			try {
				// buttonPressed declares reflection exceptions. They are printed and swallowed so
				// a touch never throws out of the view.
				Engine.buttonPressed(posx, posy);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			break;
		// 抬起
		case MotionEvent.ACTION_UP:
			try {
				Engine.buttonReleased(posx, posy);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			break;
		// 移动
		case MotionEvent.ACTION_MOVE:
			Engine.buttonDragged(posx, posy);
			break;
		}
		// Returning true keeps the remaining events of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Because this listener runs before onTouchEvent, the detector's return value decides
		// whether onTouchEvent is reached; every gesture callback here returns false or does
		// nothing.
		return detector.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Records the real view size, then starts a new drawing thread with its flag already set.
		ScreenW = this.getWidth();
		ScreenH = this.getHeight();
		dt = new DrawThread(this, this.getHolder());
		dt.isViewOn = true;
		// dt was just created, so isAlive is false and start always runs.
		if (!dt.isAlive()) {
			dt.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the thread is neither joined nor released here.
		dt.isViewOn = false;
	}

	/**
	 * Opens a web page through an ACTION_VIEW intent on me's Context, so the constructor must have
	 * run first.
	 */
	public static void toMoreGame() {
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://wapgame.189.cn"));
		me.getContext().startActivity(intent);
	}

	/**
	 * Lines drawn one per row by drawAboutACT, 17 px apart.
	 */
	static String[] about = { "游戏名称:捕猎达人", "游戏类型:动作", "开发公司：示例工作室",
			"客服电话:000-12345678", "本游戏的版权归《示例工作室》所有游", "戏中的文字、图片等内容均为游戏",
			"版权所有者的个人态度或立场，中", "国电信对此不承担任何法律责任。",
			"version:1.0.0" };
}
