/*
 * Keeps a global list of running effect animations, each stored as an int array indexed by the
 * EFT_ constants. addEffect appends records, drawEffect is called once per frame to advance every
 * record and queue its image through Tools, and removeEff drops records by delete flag.
 */
package com.calvano.hunter.mm;

import java.util.Vector;

public final class Effect
{
	/**
	 * Slot positions inside each record; they must match the order of the array built in
	 * addEffect.
	 */
	public static final byte EFT_X      = 0;
	public static final byte EFT_Y      = 1;
	public static final byte EFT_INDEX  = 2;
	public static final byte EFT_TYPE   = 3;
	public static final byte EFT_TRANS  = 4;
	public static final byte EFT_LEVEL  = 5;
	public static final byte EFT_FRAME  = 6;
	public static final byte EFT_COUNT  = 7;
	public static final byte EFT_DELFLAG  = 8;
	public static final byte EFT_DELAY    = 9;
	public static final byte EFT_TIME			=10;
	// EFT_COUNT 执行次数 -1为无限次
	// EFT_DELFLAG 删除标记，removeEff按此值删除

	public static Vector<int[]> EffectV = new Vector<int[]>();
	public static Vector EffectGroupV = new Vector();
	
	static short imgID =0;
	
	
	/**
	 * Handles a record that has finished its frames. A count of -1 restarts it forever; otherwise
	 * the count drops and the record is removed at 0. On removal it returns i-1, so the caller's
	 * i++ reaches the element that shifted into the freed slot.
	 */
	private static int sub(int[]temp,int i){
		if (temp[EFT_COUNT] == -1){
			temp[EFT_INDEX] =0;
		} else if (--temp[EFT_COUNT] == 0){
			EffectV.removeElementAt(i);
			i --;
		} else {
			temp[EFT_INDEX] =0;
		}
		return i;
	}
	
	public static void drawEffect(){

		for (int i = 0; i < EffectV.size(); i++)
		{
			int level;

			int[] temp = EffectV.elementAt(i);

			// A delayed record is skipped for one call per unit of delay before it first draws.
			if (temp[EFT_DELAY] > 0)
			{
				temp[EFT_DELAY]--;
				continue;
			}

			short id=(short) temp[EFT_TYPE];
			byte[][] data = GameData.effectMotionData[id][0];

			// Past the last motion row the index keeps counting idle calls up to EFT_TIME. With 4
			// rows and time 10 it waits 6 calls before sub; with time 0, sub runs as soon as the
			// rows end.
			if (temp[EFT_INDEX] >= data.length)
			{
				if (++temp[EFT_INDEX] >= temp[EFT_TIME])
				i=sub(temp, i);
				continue;
			}
			
			imgID =id;
			// A record whose image is not loaded is dropped at once, and i-- keeps the loop on the
			// next element.
			if ((Tools.getImage((byte) 1, imgID)) == null)
			{
				EffectV.removeElementAt(i--);
				continue;
			}
			
			level = temp[EFT_LEVEL];
			int curIndex = Tools.getMotionValue(data[temp[EFT_INDEX]], 0);
			int tmpTrans = Tools.getMotionValue(data[temp[EFT_INDEX]], 1);
			// Mirroring flips bit 0 of the row's transform and picks the adxDGX offset instead of
			// adx.
			if (temp[EFT_TRANS] == 1){
				tmpTrans ^= 1;
			}
			byte trans =(byte)tmpTrans;
			
			int adx = Tools.getMotionValue(data[temp[EFT_INDEX]], 3) * -1;
			int adxDGX = Tools.getMotionValue(data[temp[EFT_INDEX]], 4) * -1;
			int ady = Tools.getMotionValue(data[temp[EFT_INDEX]], 5) * -1;
			// Draws the whole image when the effect has no clip data, one clip when it has clips
			// but no frame data, and a composed frame otherwise.
			if (GameData.effectClipData[id] == null){
				Tools.addImage((byte) 1, imgID,
						temp[EFT_X] + (temp[EFT_TRANS] == 0 ? adx : adxDGX),
						temp[EFT_Y] + ady, (byte) 2, trans, level);
			} else {

				if (GameData.effectFrameData[id] == null){
					Tools.addImage((byte) 1, imgID,
							temp[EFT_X] + (temp[EFT_TRANS] == 0 ? adx : adxDGX),
							temp[EFT_Y] + ady, GameData.effectClipData[id][curIndex], (byte) 2,trans, level);
				} else {
					Tools.addFrame((byte) 1, imgID, GameData.effectFrameData[id],
							GameData.effectClipData[id],
							temp[EFT_X]
							        + (temp[EFT_TRANS] == 0 ? adx : adxDGX),
							temp[EFT_Y] + ady, curIndex,
							trans != 0, (byte) 2, level);
				}
			}
			// The row's duration (value 2) is loaded when the counter is empty, so a duration of 3
			// keeps that row on screen for 3 calls.
			if (temp[EFT_FRAME] <= 0){
				temp[EFT_FRAME] =Tools.getMotionValue(data[temp[EFT_INDEX]], 2);
			}
			if (--temp[EFT_FRAME] <= 0){
				if (++temp[EFT_INDEX] >= Math.max(temp[EFT_TIME], data.length)){
					i=sub(temp, i);
				}
			}
		}
	}
	

	

	//type，EFT表中的id
	public static void addEffect(int x, int y, int type, int isMirror, int drawLevel){
		// Plays once, with delete flag -1, no delay and time 0.
		addEffect(x, y, type, isMirror, drawLevel, 1, -1, 0, 0);
	}
	
	
	// EFT_COUNT 执行次数 可传参数设定 -1为无限次
	// EFT_DELAY 延时执行
	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel, int count, int delFlag, int delay,int time){

		// Effects requested while the rank is paused are discarded, not queued.
		if (Rank.pause){
			return;
		}
		EffectV.addElement(new int[] { x, y, 0, type, isMirror, drawLevel, 0,
				count, delFlag, delay,time });
	}

	public static void removeEff(int flag){
		// Walking backwards lets removals happen without skipping elements not yet checked.
		for (int i = EffectV.size() - 1; i >= 0; i--){
			int[] temp = EffectV.elementAt(i);
			if (temp[EFT_DELFLAG] == flag){
				EffectV.removeElementAt(i);
			}
		}
	}



}
