package com.calvano.hunter.mm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Sound effects from a SoundPool, played by their index in SE while isPlayEffect, and one
 * background music in a MediaPlayer, started only while isPlayBG.
 */
public final class Sound {

	static boolean isPlayBG = true;
	static boolean isPlayEffect = true;

	/**
	 * The game's effect table. Callers use: 0-2 catch by size, 3 lottery prize, 4 escape, 5 rope
	 * break, 6 pause, 7 throw miss, 8 rank start, 9 close/back, 10 quit, 11 rank won, 12 rank
	 * lost, 13 time tick, 14 time out, 15 item shown, 16 confirm, 17 coin, 18 throw, 19 coin
	 * added, 20 tick/arrow/tap, 21 level up, 22 aim, 23 hooked, 24 success.
	 */
	static final int[] SE = { R.raw.se_catch1, R.raw.se_catch2,
			R.raw.se_catch3, R.raw.se_dajiang, R.raw.se_escape,
			R.raw.se_ropebreak, R.raw.se_info, R.raw.se_throwmiss,
			R.raw.se_rankstart, R.raw.se_null, R.raw.se_quit,
			R.raw.se_ranksucceed, R.raw.se_rankfail, R.raw.se_time,
			R.raw.se_timeout, R.raw.se_itemshow, R.raw.se_sure, R.raw.se_cion,
			R.raw.se_throwout, R.raw.se_cionadd, R.raw.se_clickarrow,
			R.raw.se_levelup, R.raw.se_rankaim, R.raw.se_dragsucceed,
			R.raw.se_succeed };

	static MediaPlayer player;
	static int curMusic;

	SoundPool pool;
	int[] soundID = new int[SE.length];

	public Sound(Context context) {
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < SE.length; i++) {
			soundID[i] = pool.load(context, SE[i], 1);
		}
	}

	void playMusicFromSoundPool(int i) {
		if (isPlayEffect) {
			pool.play(soundID[i], 1, 1, 0, 0, 1);
		}
	}

	/** Makes resId the current music and starts it only while isPlayBG. */
	static synchronized void playmusic(int resId, boolean loop) {
		if (player != null) {
			player.release();
		}
		curMusic = resId;
		player = MediaPlayer.create(GMIDlet.context, resId);
		if (player != null) {
			player.setLooping(loop);
			if (isPlayBG) {
				player.start();
			}
		}
	}

	static synchronized void playCurMusic() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	static synchronized void pauseCurMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}
}
