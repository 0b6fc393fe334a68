/*
 * Reads the game's packed binary resources into static tables that the rest of the game reads
 * directly. Each pack starts with a header that openPack parses into the shared files and
 * offsetArray, and the loaders then walk the entries in that order. loadSpriteData and loadEffData
 * decode the animation entries through getSpecialData into clip, frame and motion tables indexed
 * by the numeric entry name. loadDB sends the entries with known names to parsers that fill the
 * animal, scene, item, bow and Message tables. Only one pack can be read at a time, because each
 * loader clears the shared header fields when it finishes.
 */
package com.calvano.hunter.mm;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class GameData {

	/**
	 * These are the slot indexes into the four-element array that getSpecialData returns, one slot
	 * for each block tag.
	 */
	static final byte DATA_CLIP = 0;
	static final byte DATA_FRAME = 1;
	static final byte DATA_MOTION = 2;
	static final byte DATA_OFFSET = 3;

	public static final byte PERFRAME = 24;

	static final short L_BG = 0;
	static final short L_ROLE = 1000;
	static final short L_EFECT = 2000;
	static final short L_FG = 3000;
	static final short L_MASK = 4000;
	static final short L_INTERFACE = 5000;
	static final short L_TALK = 6000;
	static final short L_INFO = 7000;
	static final short L_MAX = 8000;

	/**
	 * getMIndex matches this against the map names in the tile index file, so it must be set
	 * before getMIndex is called.
	 */
	static short curMapFileName;

	/**
	 * openPack fills this and offsetArray; offsetArray[i] is the end of entry i counted from the
	 * end of the header, so entry i starts at offsetArray[i-1], or at 0 for the first entry.
	 */
	static String[] files;//打包文件列表
	/**
	 * 打包文件开始索引
	 */
	static int[] offsetArray;
	/*************************人物数据******************/
	/**
	 * 人物名字
	 */
	static String[] animalName;
	/**
	 * 人物基本属性
	 */
	static short[][] animalData;

	/*************************道具数据******************/
	/**
	 * 道具数据
	 */
	public static Item[] item = null;

	/**************************场景***********************************/
	/**
	 * 空值
	 */
	public static final byte EMPTY = -1;
	/**
	 * 弓箭数值
	 */
	public static Bow[] bow = null;

	/**
	 * initSceneData fills this with one SceneData per record, and each entry's id equals its
	 * position.
	 */
	public static SceneData[] sceneData = null;
	/**
	 * 按钮的坐标,宽,高
	 */
	static short[][] buttonData = {
			{ 0, 0, 480, 320 }, // 0菜单背景
			{ 302, 33, 175, 48 }, // 1新游戏
			{ 302, 98, 175, 48 }, // 2选择章节
			{ 302, 163, 175, 48 }, // 3继续游戏
			{ 302, 228, 175, 48 }, // 4其他/帮助
			{ 10, 278, 50, 50 }, // 5返回
			{ 155, 195, 50, 50 }, // 6Demo
			{ 309, 272, 171, 48 }, // 7继续
			{ 329, 50, 50, 50 }, // 8Demo向左
			{ 120, 120, 40, 45 }, // 9左按钮
			{ 318, 120, 45, 45 }, // 10右按钮
			{ 0, 0, 480, 320 }, // 11七种章节选择关卡
			{ 0, 272, 171, 48 },
			{ 309, 272, 171, 48 },
			{ 0, 272, 175, 48 },
			{ 305, 272, 175, 48 },
			{ 329, 50, 50, 50 },
			{ 90, 50, 300, 270 },{ 90, 50, 300, 270 }, // news
			{ 0, 0, 45, 50 }, // 开关
			{ 153, 81, 171, 48 }, // 简体版
			{ 153, 139, 171, 48 }, // 繁体版
			{ 328, 50, 50, 50 }, // 退出
			{ 150, 70, 50, 40 }, // 广告左按钮
			{ 275, 70, 50, 40 }, // 广告右按钮
			{ 329, 50, 50, 50 }, // 退出
			{ 329, 50, 50, 50 }, // 退出
			{ 140, 0, 200, 220 }, // 角色选择背景
			{ 309, 272, 171, 48 },
			{ 101, 144, 75, 75 },
			{ 101, 144, 75, 75 },
			{ 287, 255, 171, 48 },
			{ 0, 272, 171, 48 },
			{ 309, 272, 171, 48 },
			{ 350, 75, 50, 50 },
			{ 4, 267, 40, 40 },
			{ 48, 267, 40, 40 },
			{ 392, 267, 40, 40 },
			{ 436, 267, 40, 40 },
			{ 60, 278, 50, 50 },
			{ 285, 195, 50, 50 },
			{ 0, 250, 50, 50 },
			{ 309, 272, 171, 48 },
			{ 0, 272, 172, 48 },
			{ 309, 272, 171, 48 },
			{ 0, 272, 172, 48 },
			{ 0, 272, 172, 48 },
			{ 309, 272, 171, 48 },
			{ 112, 279, 90, 36 }, 
			{ 120, 90, 240, 140 },
			{ 120, 90, 240, 140 },
	};

	/**
	 * These are indexed by the number in the pack entry name and sized to the highest number plus
	 * one, so numbers that are missing from the pack stay null.
	 */
	static byte[][][] spriteClipData;
	static byte[][][] spriteFrameData;
	static byte[][][][] spriteMotionData;

	/**
	 * These use the same numbering and sizing as the sprite tables, filled from the shared effect
	 * pack.
	 */
	static byte[][][] effectClipData;
	static byte[][][] effectFrameData;
	static byte[][][][] effectMotionData;

	/**
	 * 释放精灵动画数据
	 */
	static void freeSpriteData() {
		// The tables are only dropped here; loadSpriteData rebuilds them because it allocates when
		// spriteClipData is null.
		spriteClipData = null;
		spriteFrameData = null;
		spriteMotionData = null;
	}

	/**
	 * 释放公用动画数据
	 */
	static void freeEffectData() {
		effectClipData = null;
		effectFrameData = null;
		effectMotionData = null;
	}

	/**
	 * 读取精灵动画包
	 * 
	 * @throws IOException
	 */
	static void loadSpriteData() throws IOException {
		DataInputStream stream = Tools.openFile("gameRes/res_0.d");
		try {
			openPack(stream);
			// New tables are made only when none exist, so a reload into existing tables keeps
			// their old length.
			if (spriteClipData == null) {
				int len = getPackLen(files);
				spriteClipData = new byte[len][][];
				spriteFrameData = new byte[len][][];
				spriteMotionData = new byte[len][][][];
			}
			// The keys "0" to "len-1" make strOrder return the matching entry positions in
			// ascending order, so the stream only ever moves forward; with files {"3","1"} and len
			// 4 the result is [0,1].
			String[] sprite = new String[spriteClipData.length];
			for (int i = 0; i < sprite.length; i++) {
				sprite[i] = i + "";
			}
			int[] oIndex = strOrder(files, sprite);
			int curOffset = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int index = oIndex[i];
				int pos = Integer.parseInt(files[index]);
				// The skip is the entry's start minus curOffset, the end of the last entry read.
				// If entries 0 and 2 are wanted and offsetArray is {100,250,...}, then after entry
				// 0 it skips 250-100=150 bytes past entry 1.
				stream.skip((index == 0 ? 0 : offsetArray[index - 1])
						- curOffset);
				Object[] obj = getSpecialData(stream);
				spriteClipData[pos] = (byte[][]) obj[DATA_CLIP];
				spriteFrameData[pos] = (byte[][]) obj[DATA_FRAME];
				spriteMotionData[pos] = (byte[][][]) obj[DATA_MOTION];
				curOffset = offsetArray[index];
			}
			stream.close();
		} catch (Exception ex) {
			System.out.println("read sprite.pak error!");
			ex.printStackTrace();
		}
		// Clearing the header here means the next openPack call starts from empty shared state.
		files = null;
		offsetArray = null;
	}

	/**
	 * 读取公用动画包
	 * 
	 * @throws IOException
	 */
	static void loadEffData() throws IOException {
		DataInputStream stream = Tools.openFile("gameRes/res_1.d");
		try {
			openPack(stream);
			if (effectClipData == null) {
				int len = getPackLen(files);
				effectClipData = new byte[len][][];
				effectFrameData = new byte[len][][];
				effectMotionData = new byte[len][][][];
			}
			// Entries are decoded one after another in pack order with no skip, so each entry's
			// decoded data must use up exactly its offset span.
			for (int i = 0; i < files.length; i++) {
				Object[] obj = getSpecialData(stream);
				int index = Integer.parseInt(files[i]);
				effectClipData[index] = (byte[][]) obj[DATA_CLIP];
				effectFrameData[index] = (byte[][]) obj[DATA_FRAME];
				effectMotionData[index] = (byte[][][]) obj[DATA_MOTION];
			}
		} catch (Exception ex) {
			System.out.println("read res_1.d error!");
			ex.printStackTrace();
		} finally {
			// The finally block closes the stream whether decoding finished or failed.
			stream.close();
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * 读取人物、场景、道具、弓箭、短信数据包
	 * 
	 * @throws IOException
	 */
	static void loadDB() throws IOException {
		DataInputStream stream = Tools.openFile("gameRes/access.d");
		try {
			openPack(stream);
			// Sections with known names are parsed in place. Any other entry is skipped by its
			// length from the offsets; with offsetArray {40,90}, an unknown entry 1 skips 90-40=50
			// bytes.
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals("animal")) {
					initAnimalData(stream);
				} else if (files[i].equals("scene")) {
					initSceneData(stream);
				} else if (files[i].equals("item")) {
					initItem(stream);
				} else if (files[i].equals("bow")) {
					initBow(stream);
				} else if (files[i].equals("sms")) {
					initSMS(stream);
				} else {
					int start = i == 0 ? 0 : offsetArray[i - 1];
					stream.skip(offsetArray[i] - start);
				}
			}
			stream.close();
		} catch (Exception ex) {
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * 初始化人物数据[animalData]
	 * 
	 * @param dis
	 *            系统数据DataInputStream
	 */
	static void initAnimalData(DataInputStream dis) {
		// Each record is a short name length and UTF-8 name, then four bytes, three shorts and one
		// byte, stored in that order into the eight short slots of animalData.
		try {
			// 读取人物属性
			short len = dis.readShort();
			animalData = new short[len][8];
			animalName = new String[len];
			for (int i = 0; i < animalData.length; i++) {
				// 读取人物名字
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				animalName[i] = new String(strBuff, "UTF-8");
				// 读取人物属性
				animalData[i][0] = dis.readByte();
				animalData[i][1] = dis.readByte();
				animalData[i][2] = dis.readByte();
				animalData[i][3] = dis.readByte();
				animalData[i][4] = dis.readShort();
				animalData[i][5] = dis.readShort();
				animalData[i][6] = dis.readShort();
				animalData[i][7] = dis.readByte();
			}
		} catch (Exception ex) {
			System.out.println("Animal data error!");
		}
	}

	/**
	 * 初始化道具数据
	 * 
	 */
	static void initItem(DataInputStream dis) {
		// The record layout is a UTF-8 name with a short length prefix, then a byte, a byte, a
		// short and a byte. The id is the record's position narrowed to a byte.
		try {
			short len = dis.readShort();
			item = new Item[len];
			for (int i = 0; i < item.length; i++) {
				item[i] = new Item();
				item[i].id = (byte) i;
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				item[i].name = new String(strBuff, "UTF-8");
				item[i].infoImage = dis.readByte();
				item[i].type = dis.readByte();
				item[i].vaule = dis.readShort();
				item[i].icon = dis.readByte();
			}
		} catch (Exception ex) {
			System.out.println("Item data error!");
		}
	}

	/**
	 * Prints each item's fields to standard output; item must already be loaded.
	 */
	private static void print_item() {
		for (int i = 0; i< item.length; i++)
		{
			System.out.println("item["+i+"].id: " + item[i].id);
			System.out.println("item["+i+"].info: " + item[i].infoImage);
			System.out.println("item["+i+"].type: " + item[i].type);
			System.out.println("item["+i+"].vaule: " + item[i].vaule);
			System.out.println("item["+i+"].icon: " + item[i].icon);
			System.out.println("item["+i+"].name: " + item[i].name);
			System.out.println("-------------< next item >---------------");
		}
	}

	/**
	 * 初始化短信数据
	 * 
	 */
	static void initSMS(DataInputStream dis) {
		// A short count comes first; each record is a content string, an int, a name string and a
		// title string, and each string has a short length prefix. PPData is sized here but not
		// filled.
		try {
			short len = dis.readShort();
			Message.PPData = new byte[len];
			Message.PPContext = new String[len];
			Message.reBuy = new byte[len];
			Message.PPName = new String[len];
			Message.PPInfo = new String[len];
			for (int i = 0; i < len; i++) {
				// 正文
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPContext[i] = new String(strBuff, "UTF-8");
				// Casting to byte keeps only the low 8 bits, so 258 becomes 2.
				Message.reBuy[i] = (byte) dis.readInt();
				// 名字
				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPName[i] = new String(strBuff, "UTF-8");
				// 头衔
				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPInfo[i] = new String(strBuff, "UTF-8");
				System.out.println("Message.PPContext["+i+"]::"+Message.PPContext[i]);
				System.out.println("Message.reBuy["+i+"]::"+Message.reBuy[i]);
				System.out.println("Message.PPName["+i+"]::"+Message.PPName[i]);
				System.out.println("Message.PPInfo["+i+"]::"+Message.PPInfo[i]);
			}
		} catch (Exception ex) {
			System.out.println("sms data error!");
		}
	}

	/**
	 * 初始化弓箭数据
	 * 
	 */
	static void initBow(DataInputStream dis) {
		// Each record is a byte, two shorts, three bytes and a short, in field order; the id is
		// the record's position.
		try {
			short len = dis.readShort();
			bow = new Bow[len];
			for (int i = 0; i < bow.length; i++) {
				bow[i] = new Bow();
				bow[i].id = (byte) i;
				bow[i].imagePak = dis.readByte();
				bow[i].saveLine = dis.readShort();
				bow[i].powerLine = dis.readShort();
				bow[i].baseSpeed = dis.readByte();
				bow[i].upSpeed = dis.readByte();
				bow[i].loss = dis.readByte();
				bow[i].hp = dis.readShort();
			}
		} catch (Exception ex) {
			System.out.println("bow data error!");
		}
	}

	private static void print_bow() {
		for (int i = 0; i< bow.length; i++)
		{
			System.out.println("bow["+i+"].id: " + bow[i].id);
			System.out.println("bow["+i+"].imagePak: " + bow[i].imagePak);
			System.out.println("bow["+i+"].saveLine: " + bow[i].saveLine);
			System.out.println("bow["+i+"].powerLine: " + bow[i].powerLine);
			System.out.println("bow["+i+"].baseSpeed: " + bow[i].baseSpeed);
			System.out.println("bow["+i+"].upSpeed: " + bow[i].upSpeed);
			System.out.println("bow["+i+"].loss: " + bow[i].loss);
			System.out.println("bow["+i+"].hp: " + bow[i].hp);
			System.out.println("-------------< next bow >---------------");
		}
	}

	/**
	 * 初始化场景数据
	 * 
	 */
	static void initSceneData(DataInputStream dis) {
		// Each record is a type byte, an int score, then three comma-separated number strings that
		// become row0, row1 and row2.
		try {
			short len = dis.readShort();
			sceneData = new SceneData[len];
			for (int i = 0; i < sceneData.length; i++) {
				sceneData[i] = new SceneData();
				sceneData[i].id = (byte) i;
				sceneData[i].type = dis.readByte();
				sceneData[i].score = dis.readInt();
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				// splitString drops empty fields, so "1,,2" gives two values. Each value keeps
				// only its low 8 bits once cast to byte.
				String[] params = splitString(new String(strBuff, "UTF-8"), ",");
				sceneData[i].row0 = new byte[params.length];
				for (int j = 0; j < sceneData[i].row0.length; j++) {
					sceneData[i].row0[j] = (byte) Integer.parseInt(params[j]);
				}
				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				params = splitString(new String(strBuff, "UTF-8"), ",");
				sceneData[i].row1 = new byte[params.length];
				for (int j = 0; j < sceneData[i].row1.length; j++) {
					sceneData[i].row1[j] = (byte) Integer.parseInt(params[j]);
				}
				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				params = splitString(new String(strBuff, "UTF-8"), ",");
				sceneData[i].row2 = new byte[params.length];
				for (int j = 0; j < sceneData[i].row2.length; j++) {
					sceneData[i].row2[j] = (byte) Integer.parseInt(params[j]);
				}
			}
		} catch (Exception ex) {
			System.out.println("scene data error!");
		}
	}

	/**
	 * Prints each animal's name and its first four attributes only.
	 */
	private static void print_Animal() {
		for (int i = 0; i< animalData.length; i++)
		{
			System.out.println("animalName["+i+"]: " + animalName[i]);
			System.out.println("animalData["+i+"][0]: " + animalData[i][0]);
			System.out.println("animalData["+i+"][1]: " + animalData[i][1]);
			System.out.println("animalData["+i+"][2]: " + animalData[i][2]);
			System.out.println("animalData["+i+"][3]: " + animalData[i][3]);
			System.out.println("-------------< next animal >---------------");
		}
	}

	/**
	 * 读取打包文件头
	 * 
	 * @param stream
	 *            DataInputStream
	 * @return 文件个数
	 * @throws Exception
	 */
	public static int openPack(DataInputStream stream) throws Exception {
		// 读取文件头
		if ((char) stream.readShort() != 'A') {
			// On a bad magic value, files and offsetArray keep whatever they held before.
			System.out.println("file format error");
			return -1;
		}
		// 读取文件个数
		int len = stream.readShort();
		files = new String[len];
		offsetArray = new int[len];
		// 读取文件名
		for (int i = 0; i < len; i++) {
			// Each name length is a single unsigned byte from read(), so a name is at most 255
			// bytes.
			int nameLen = stream.read();
			byte[] contentBuff = new byte[nameLen];
			stream.read(contentBuff);

			files[i] = new String(contentBuff, "UTF-8");
		}
		// 读取文件索引
		for (int i = 0; i < len; i++) {
			// The offsets come after all the names and are cumulative end positions, not lengths.
			offsetArray[i] = stream.readInt();
		}
		return len;
	}

	/**
	 * 数据数组长度(最大文件编号+1)
	 * 
	 * @param names
	 *            文件名列表
	 */
	static int getPackLen(String[] names) {
		// The names must be decimal numbers or parseInt throws; names {"0","5","2"} give 6.
		int max = 0;
		for (int i = 0; i < names.length; i++) {
			int v = Integer.parseInt(names[i]);
			if (v > max) {
				max = v;
			}
		}
		return max + 1;
	}

	/**
	 * For each key in turn, this collects every model position whose numeric value equals the key,
	 * so a number repeated in model gives several positions. It then sorts them ascending with a
	 * pairwise exchange sort.
	 */
	static int[] strOrder(String[] model, String[] keys) {
		// 确定KEY值的取值
		Vector matches = new Vector();
		for (int i = 0; i < keys.length; i++) {
			for (int j = 0; j < model.length; j++) {
				if (Integer.parseInt(model[j]) == Integer.parseInt(keys[i])) {
					matches.addElement(j + "");
				}
			}
		}
		// 转换
		int[] index = new int[matches.size()];
		for (int i = 0; i < index.length; i++) {
			index[i] = Integer.parseInt(matches.elementAt(i).toString());
		}
		// 排序
		for (int i = 0; i < index.length; i++) {
			for (int j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					// The three XORs exchange the two slots without a temporary; this works
					// because i and j always name different slots.
					index[i] = (index[i] ^ index[j]);
					index[j] = (index[i] ^ index[j]);
					index[i] = (index[i] ^ index[j]);
				}
			}
		}
		return index;
	}

	/**
	 * Reads the header, finds the first entry with this name, moves the stream to its start and
	 * returns its byte length; any exception, or no match, gives -1.
	 */
	public static int searchFile(DataInputStream stream, String name) {
		try {
			openPack(stream);
			int index = -1;
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(name)) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return -1;
			} else {
				int i = 0;
				if (index == 0) {
					i = 0;
				} else {
					i = offsetArray[index - 1];
				}
				int len = offsetArray[index] - i;
				// The skip counts from the end of the header, where openPack leaves the stream;
				// with offsets {40,90}, entry 1 skips 40 and returns 50.
				stream.skip(i);
				return len;
			}
		} catch (Exception ex) {
			return -1;
		}
	}

	// 0-clip、1-frame、2-motion、3-offset动画数据
	public static Object[] getSpecialData(DataInputStream stream)
			throws Exception {
		// A count byte comes first, then that many blocks, each starting with a char tag. A tag
		// that is not in the switch consumes only its two bytes, and slots with no block stay
		// null.
		byte len = stream.readByte();
		Object[] obj = new Object[4];
		for (int i = 0; i < len; i++) {
			char flag = stream.readChar();
			switch (flag) {
			case 'c':
				obj[GameData.DATA_CLIP] = readClipData(stream);
				break;
			case 'f':
				obj[GameData.DATA_FRAME] = readFrameData(stream);
				break;
			case 'm':
				obj[GameData.DATA_MOTION] = readMotionData(stream);
				break;
			case 'o':
				// Offset blocks use the same layout as clip blocks.
				obj[GameData.DATA_OFFSET] = readClipData(stream);
				break;
			}
		}
		return obj;
	}

	static byte[][] readClipData(DataInputStream stream) {
		byte[][] clip = null;
		try {
			// A mark of 0 means 4 bytes per clip, and any other mark means 8; with mark 0 and
			// clipLen 3, it reads 12 bytes.
			byte mark = stream.readByte();
			int perlen;
			if (mark == 0) {
				perlen = 4;
			} else {
				perlen = 8;
			}
			int clipLen = stream.readShort();
			clip = new byte[clipLen][perlen];
			for (int i = 0; i < clipLen; i++) {
				for (int j = 0; j < perlen; j++) {
					clip[i][j] = stream.readByte();
				}
			}
		} catch (Exception ex) {
			System.out.println("read ClipData error!");
			ex.printStackTrace();
		}
		return clip;
	}

	static byte[][] readFrameData(DataInputStream stream) {
		byte[][] frame = null;
		try {
			int len = stream.readByte();
			frame = new byte[len][];
			for (int i = 0; i < len; i++) {
				// The stored count n gives (n-4)*5+4 bytes, so n=4 reads 4 bytes and n=6 reads 14.
				int gLen = (stream.readByte() - 4) * 5 + 4;
				frame[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = stream.readByte();
				}
			}
		} catch (Exception ex) {
			System.out.println("read frameData error!");
			ex.printStackTrace();
		}
		return frame;
	}

	static byte[][][] readMotionData(DataInputStream stream) {
		byte[][][] motion = null;
		try {
			int motionLen = stream.readByte();
			// There are always 20 state slots, indexed by the state byte; states absent from the
			// file stay null. A state of 20 or more throws, and the partly filled array is
			// returned. Each motion step is 7 bytes.
			motion = new byte[20][][];
			for (int i = 0; i < motionLen; i++) {
				byte state = stream.readByte();
				byte count = stream.readByte();
				motion[state] = new byte[count][7];
				for (int j = 0; j < count; j++) {
					for (int m = 0; m < 7; m++) {
						motion[state][j][m] = stream.readByte();
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("read motionData error!");
			ex.printStackTrace();
		}
		return motion;
	}

	/**
	 * The entry holds a short row count, then each row as a length byte followed by that many
	 * shorts. The method returns null if the file does not open or the entry is missing, and on a
	 * read error it returns the rows read so far.
	 */
	static short[][] readArray(String fileName, String name) throws IOException {
		DataInputStream stream = Tools.openFile(fileName);
		if (stream == null) {
			return null;
		}
		if (searchFile(stream, name) == -1) {
			stream.close();
			return null;
		}
		short[][] dat = null;
		try {
			int len = stream.readShort();
			dat = new short[len][];
			for (int i = 0; i < len; i++) {
				int gLen = stream.readByte();
				dat[i] = new short[gLen];
				for (int j = 0; j < gLen; j++) {
					dat[i][j] = stream.readShort();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			stream.close();
		}
		return dat;
	}

	/**
	 * Two header bytes give the row count and then the column count, because Java evaluates array
	 * dimensions left to right; the shorts follow row by row. An IOException gives null.
	 */
	static short[][] readArray(String filePath) throws IOException {
		DataInputStream dis = Tools.openFile(filePath);
		if (dis == null) {
			return null;
		}
		short temp[][] = null;
		try {
			temp = new short[dis.readByte()][dis.readByte()];

			for (int i = 0; i < temp.length; i++) {
				for (int j = 0; j < temp[i].length; j++) {
					temp[i][j] = dis.readShort();
				}
			}
			dis.close();
		} catch (IOException e) {
			return null;
		}
		return temp;
	}

	/**
	 * The file holds a short count of (map name, end) short pairs, then the index shorts of all
	 * maps. A non-matching pair stores its end as the next start, and the matching pair takes
	 * arrayLen as its end minus the last stored end. With pairs (5,10),(7,25) and map 7, it skips
	 * (25-15)*2=20 bytes and reads 15 shorts. If no pair matches, the array is empty.
	 */
	public static short[] getMIndex() throws IOException {
		short[] tileIndices = null;
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");
		try {
			short len = dis.readShort();
			int curOffset = 0;
			short offset = 0;
			int arrayLen = 0;
			for  (int i = 0; i < len; i++){
				short mapName = dis.readShort();
				if (curMapFileName == mapName)
				{
					curOffset = dis.readShort();
					arrayLen = curOffset - offset;
				}
				else
					offset =  dis.readShort();
			}
			// The values count shorts, so they are doubled to get bytes, measured from the end of
			// the pair table.
			dis.skip((curOffset - arrayLen)*2);
			tileIndices = new short[arrayLen];
			for (int i = 0; i < arrayLen; i++)
			{
				tileIndices[i] = dis.readShort();
			}
			dis.close();
		} catch (Exception ex) {
			System.out.println("tileIndices error!!!!!");
			ex.printStackTrace();
		}
		return tileIndices;
	}
	
	/**
	 * Cuts src at each key, trims each piece, removes a '\r' just before a key, and drops pieces
	 * that are empty; "1, 2,,3" gives ["1","2","3"], and an empty src gives an empty array.
	 */
	static String[] splitString(String src, String key) {
		Vector v = new Vector();
		int start = 0;
		boolean end = false;
		while (end == false) {
			int pos = src.indexOf(key, start);
			if (pos == -1) {
				pos = src.length();
				end = true;
			}
			int endIndex = pos;
			if ((pos > 0)
					&& (src.charAt(pos - 1) == '\r')) {
				endIndex = pos - 1;
			}
			String s = src.substring(start, endIndex).trim();
			if (!s.equals("")) {
				v.addElement(s);
			}
			// Moving on by one character past the match fits the single-character "," key that
			// this file passes in.
			start = pos + 1;
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

}
