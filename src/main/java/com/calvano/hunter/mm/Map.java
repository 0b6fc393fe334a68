/*
 * Loads tile layers for one map from a pack file and draws them through an off-screen bitmap used
 * as a ring buffer. Only the tile rows and columns that scroll into view are redrawn into it. All
 * map data lives in static fields, so every instance and static helper sees the last map loaded.
 * Callers construct it with the screen size, call createMap (which frees old data, builds the
 * buffer, then reads the file and images), set the scroll with setOff and call paint each frame.
 * Cells are stored column by column, so a cell index is column times map height in tiles plus row.
 */
package com.calvano.hunter.mm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;

public final class Map{
	final static byte SS_STOP = 0;
	final static byte SS_MOVE = 1;
	Bitmap mapBuffer ;	
	Canvas bufferG;
	static String mName[][];
	/**
	 * One byte per cell per layer: the low six bits pick the tile image, the top two bits its
	 * transform, and -1 marks an empty cell.
	 */
	static byte mData[][];
	static short mProperties[][];
	/**
	 * Read from the map file, but createMapBuff sets both to 48 before the file is loaded.
	 */
	static byte tileWidth, tileHight;
	/**
	 * Size in tiles; when a file has several layers these keep the last layer's values.
	 */
	static int mapSize_width, mapSize_hight;
	static int offsetX, offsetY;
	static int setOffX, setOffY;
	static int layer; // 层数
	static byte sceneState; // 滚屏状态
	static int screenWidth;
	static int screenHeight; 
	static int mapW;
	static int mapH;
	
	/**
	 * Ring buffer size in pixels: the screen rounded up to whole tiles, plus one tile.
	 */
	int bufferWidth;
	int bufferHeight;
	
	/**
	 * Set by createMapBuff so the next drawMapBuffer fills the whole buffer once before switching
	 * to partial updates.
	 */
	boolean isBufferNull;
	
	/**
	 * Tile range held in the buffer after the last paint, compared with the new range to find what
	 * must be redrawn.
	 */
	int lastStartX,lastStartY,lastEndX,	lastEndY;
	
	/**
	 * Maps layer 0, 1 and 2 to 0, 1000 and 2000, and any other value to 8000.
	 */
	public static short getLayer(int layerName) {
		int layerIndex;
		switch (layerName) {
		case 0:
			layerIndex = 0;
			break;

		case 1:
			layerIndex = 1000;
			break;

		case 2:
			layerIndex = 2000;
			break;

		default:
			layerIndex = 8000;
			break;
		}
		return (short) layerIndex;
	}

	public Map(int sWidth, int sHeight) {
		screenWidth = sWidth;
		screenHeight = sHeight;
		 setOff(0, 0);
	}

	/**
	 * 释放所有对像
	 */
	public void free() {
		mapBuffer = null;
		mData = null;
		mProperties = null;
		mName = null;
		System.gc();
		
	}

	/**
	 * 地图加载
	 * 
	 * @param mapNa
	 *            要加载的地图文件名
	 * @param eventNa
	 *            未使用
	 * @throws IOException
	 */
	public void createMap(String mapNa, String eventNa) throws IOException {
		// free clears mapBuffer, so createMapBuff below always builds a new bitmap here.
		free();
		 
		createMapBuff();
		loadMapDat(mapNa);

		offsetY = 0;
		offsetX = 0;
	}

	/**
	 * 读取地图文件信息
	 * 
	 * @param mapNa
	 *            地图文件名
	 * @throws IOException
	 */
	void loadMapDat(String mapNa) throws IOException {
		loadMap(mapNa);
		// Image loading needs the names that loadMap has just filled in, so it must run second.
		Tools.createImage(mName);
	}

	/**
	 * 地图读取
	 * 
	 * @param mapNa
	 *            地图文件名
	 * @throws IOException
	 */
	public void loadMap(String mapNa) throws IOException {

		DataInputStream d = Tools.openFile("data/map.pak");

		int index = GameData.searchFile(d, mapNa);

		try {
			if (index != -1) {
				// Per layer the file holds unsigned width and height in tiles, signed tile width
				// and height in pixels, width times height cell bytes, a short name count, and per
				// name a length byte, the name bytes and a short property.
				layer = bToi(d.readByte());
				mData = new byte[layer][];
				mProperties = new short[layer][];
				mName = new String[layer][];

				for (int i = 0; i < layer; i++) {
					mapSize_width = bToi(d.readByte());
					mapSize_hight = bToi(d.readByte());
					tileWidth = d.readByte();
					tileHight = d.readByte();
					// Pixel size of the map, e.g. 20 by 10 tiles of 48 pixels give 960 by 480.
					mapW = mapSize_width * tileWidth;
					mapH = mapSize_hight * tileHight;
					int k = mapSize_width * mapSize_hight;
					mData[i] = new byte[k];
					d.read(mData[i]);
					int mapN = d.readShort(); // 地图名数量
					mName[i] = new String[mapN];
					mProperties[i] = new short[mapN];

					for (int k1 = 0; k1 < mapN; k1++) {
						int len = d.readByte();
						byte[] nameBuff = new byte[len];
						d.read(nameBuff);
						mName[i][k1] = new String(nameBuff);
						mProperties[i][k1] = d.readShort();
					}
				}
			} else {
				System.out.println("/data/map.pak文件不在~~~~");
			}
		} catch (IOException e) {
			System.out.println("************* Read Map Error !!! ******************");
			// The error is rethrown after logging; finally still closes the pack stream.
			throw e;
		} finally {
			d.close();
		}
	}

	/**
	 * 
	 * @param x
	 *            坐标X
	 * @return 全坐标
	 */
	static int getFullTileX(int x) {
		// Snaps a pixel coordinate to the centre of its tile: with 48-pixel tiles, x = 100 gives
		// 96 + 24 = 120.
		return ((x / tileWidth) * tileWidth + tileWidth / 2);
	}

	/**
	 * 
	 * @param y
	 *            坐标Y
	 * @return 全坐标
	 */
	static int getFullTileY(int y) {
		return ((y / tileHight) * tileHight + tileHight / 2);
	}

	/**
	 * 地图渲染
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param i
	 *            横向附加偏移
	 */
	public void paint(Canvas g, Paint p,int i) {
		// Nothing is drawn until a map is loaded; i shifts only the horizontal scroll for this
		// frame.
		if (mData != null) {
			drawMapBuffer(g, p,setOffX + i, setOffY);
			drawMapFG();
		}
	}
	
	public void drawMapGrid(int tw, int th, int color, boolean hit) {
		// With hit set the grid is skipped on even frames, so it blinks.
		if (hit && GameCanvas.gameTime % 2 == 0) {
			return;
		}
		int c = mapW / tw + 1;
		int r = mapH / th + 1;
		// Only every second column and row is filled: stripes one tile wide, two tiles apart.
		for (int i = 0; i < c / 2 + 1; i++) {
			Tools.addRect(0 + i * tw * 2, 0, tw, mapH, false, (byte) 0,
					color, 0);
		}
		for (int i = 0; i < r / 2 + 1; i++) {
			Tools.addRect(0, 0 + i * th * 2, mapW, th, false, (byte) 0,
					color, 0);
		}
	}
	
	public void drawMapBG(Canvas g, Paint p) {
		p.setColor(0);
		g.drawRect(0, 0, 480, 320, p);
	}

	public void drawMapFG() {

	}

	private void drawBlackSide() {
		// Margin on each side when the map is narrower than the screen: a 480-pixel screen and a
		// 384-pixel map give 48 pixels.
		int tempw = (screenWidth - mapW) / 2;
		int temph = (screenHeight - mapH) / 2;
		if (tempw > 0) {
			Tools.addRect(setOffX, setOffY, tempw, screenHeight,
					true, (byte) 0, 0xff000000, 3000);// 左
			Tools.addRect(setOffX + mapW + tempw, setOffY, tempw,
					screenHeight, true, (byte) 0, 0xff000000, 3000);// 右

		}
		if (temph > 0) {
			Tools.addRect(setOffX, setOffY, screenWidth, temph,
					true, (byte) 0, 0xff000000, 3000);// 上
			Tools.addRect(setOffX, setOffY + mapH + temph,
					screenWidth, temph, true, (byte) 0, 0xff000000, 3000);// 下
		}
	}

	public static void setOff(int x, int y) {
		setOffX = x;
		setOffY = y;
	}

	public boolean canRun(int x, int y) {
		return true;
	}

	public static byte inMapData(int x, int y, int layer) {
		// Column-major lookup: with 48-pixel tiles and a map 10 tiles high, (100, 50) is column 2,
		// row 1, cell 21. Positions outside the array return -1, the same value as an empty cell.
		int pos = (x / tileWidth) * mapSize_hight + y / tileHight;
		if (pos >= 0 && pos < mData[layer].length)
			return mData[layer][pos];
		else
			return -1;
	}
	
	public static void setMapData(int x, int y, int layer) {
		int pos = (x / tileWidth) * mapSize_hight + y / tileHight;
		// The caller must pass a point inside the map, as there is no range check here.
		mData[layer][pos] = -1;
	}

	public static int getTrans(int data) {
		// Top two bits give the transform: cell byte 0xC5 (-59) yields 3, while its low six bits
		// yield 5.
		return ((data >> 6) & 0x3);
	}

	public static int get2nd(int data) {
		return (data << 1) >> 7 & 0x1;
	}

	public static int getLow(int data) {
		return data & 0x3f;
	}

	static int bToi(byte b) {
		// Turns a signed byte into 0..255, so -1 becomes 255.
		int i = b;
		if (b < 0)
			i = b + 256;
		return i;
	}

	public static int getIndex(int pv) {
		return pv & 0x3f;
	}

	public int getIndex(int x, int y, int layer) {
		return getIndex(inMapData(x, y, layer));
	}

	private int repaint(int pic, int layer) {
		return -1 == pic ? -1 : 0;
	}

	public void drawTile() {
		Engine.drawColorScreenBG(0xff000000, 0);
		// Index of the top-left visible cell; the two extra columns and rows cover partly visible
		// tiles.
		int pos = (setOffX / tileWidth) * mapSize_hight + setOffY
				/ tileHight;
		int cols = screenWidth / tileWidth + 2;
		int rows = screenHeight / tileHight + 2;
		for (int c = 0; c < cols; c++) {
			// Moving one column means adding the map height in tiles.
			int pos_c = pos + mapSize_hight * c;
			for (int i = pos_c; i < pos_c + rows; i++) {
				if (i < mData[0].length && i >= 0) {
					int x = offsetX + (i / mapSize_hight) * tileWidth;
					int y = offsetY + (i % mapSize_hight) * tileHight;
					for (int j = 0; j < layer; j++) {
						int dataTemp = getLow(mData[j][i]);
						switch (repaint(mData[j][i], j)) {

						case 0: // 独享一块地盘
							int lev = 0;

							Tools.addImage(Tools.mapGroup + j, dataTemp, x, y, 0, 0,
									tileWidth, tileHight, (byte) 0,
									(byte) getTrans(mData[j][i]), lev);

							break;

						default:
							break;
						}
					}
				}
			}
		}
	}
	
	void createMapBuff() {
		isBufferNull = true;
		// With a 480 by 320 screen and 48-pixel tiles the buffer is (10 + 1) times 48 = 528 by (7
		// + 1) times 48 = 384.
		if (mapBuffer == null) {
			tileWidth = 48;
			tileHight = 48;
			bufferWidth = ((screenWidth + tileWidth - 1) / tileWidth + 1)
					* tileWidth;
			bufferHeight = ((screenHeight + tileHight - 1) / tileHight + 1)
					* tileHight;

			mapBuffer = Bitmap.createBitmap(bufferWidth, bufferHeight,Bitmap.Config.RGB_565);
			bufferG = new Canvas(mapBuffer);
		}
	}

	void drawBuffer(Canvas g, int clipX, int clipY, int w, int h, int screenX,
			int screenY) {
		if (mapBuffer != null) {		
			// Clips to the target rectangle and offsets the bitmap so buffer point (clipX, clipY)
			// lands at (screenX, screenY).
			setClip(g, screenX, screenY, w, h);
			g.drawBitmap(mapBuffer, screenX - clipX, screenY - clipY,null);
			restoreClip(g);
		} else {
			setClip(g, 0, screenY, screenWidth, screenHeight);
		}
	}

	void drawMapBuffer(Canvas g, Paint p, int x, int y) {
		// Tiles touched by the screen at scroll (x, y), end inclusive: a 480-pixel screen at x =
		// 100 covers columns 2 through 12.
		int startX = x / tileWidth;
		int endX = startX + (screenWidth + tileWidth - 1) / tileWidth;
		int startY = y / tileHight;
		int endY = startY + (screenHeight + tileHight - 1) / tileHight;

		if (isBufferNull) {
			isBufferNull = false;
			updateBuffer(bufferG, p, startX, startY, endX, endY);
			lastStartX = startX;
			lastStartY = startY;
			lastEndX = endX;
			lastEndY = endY;
		}
		// Scrolling right redraws only columns past the old end, scrolling left only those before
		// the old start: going from 3–13 to 4–14 redraws just column 14.
		if (lastStartX != startX) {
			int tmp1, tmp2;
			if (lastStartX < startX) {
				tmp1 = lastEndX + 1;
				tmp2 = endX;
			} else {
				tmp1 = startX;
				tmp2 = lastStartX - 1;
			}
			updateBuffer(bufferG, p, tmp1, startY, tmp2, endY);
			lastStartX = startX;
			lastEndX = endX;
		}
		// Rows use the already updated column range, so a diagonal scroll is covered by the two
		// passes.
		if (lastStartY != startY) {
			int tmp3, tmp4;
			if (lastStartY < startY) {
				tmp3 = lastEndY + 1;
				tmp4 = endY;
			} else {
				tmp3 = startY;
				tmp4 = lastStartY - 1;
			}
			updateBuffer(bufferG, p, startX, tmp3, endX, tmp4);
			lastStartY = startY;
			lastEndY = endY;
		}

		// Buffer positions of the screen's top-left and bottom-right corners; when the
		// bottom-right is not past the top-left on an axis, the view wraps round the buffer edge
		// and is drawn in two or four pieces.
		int t1 = x % bufferWidth;
		int t2 = y % bufferHeight;
		int t3 = (screenWidth + x) % bufferWidth;
		int t4 = (screenHeight + y) % bufferHeight;
		if (t3 > t1) {
			if (t4 > t2) {
				drawBuffer(g, t1, t2, screenWidth, screenHeight, 0, 0);
			} else {
				drawBuffer(g, t1, t2, screenWidth, screenHeight - t4, 0, 0);
				drawBuffer(g, t1, 0, screenWidth, t4, 0, screenHeight
						- t4);
			}
		} else {
			// Horizontal wrap: with a 528-pixel buffer, x = 400 and a 480-pixel screen, t1 = 400
			// and t3 = 352, so buffer 400–527 fills screen 0–127 and buffer 0–351 fills screen
			// 128–479.
			if (t4 > t2) {
				drawBuffer(g, t1, t2, screenWidth - t3, screenHeight, 0, 0);
				drawBuffer(g, 0, t2, t3, screenHeight, screenWidth
						- t3, 0);
			} else {
				// Both axes wrap, so the four corners of the buffer are drawn as four pieces.
				drawBuffer(g, t1, t2, screenWidth - t3, screenHeight
						- t4, 0, 0);
				drawBuffer(g, t1, 0, screenWidth - t3, t4, 0, screenHeight
						- t4);
				drawBuffer(g, 0, t2, t3, screenHeight - t4, screenWidth
						- t3, 0);
				drawBuffer(g, 0, 0, t3, t4, screenWidth - t3, screenHeight
						- t4);
			}
		}
	}

	void updateBuffer(Canvas g, Paint p, int startX, int startY, int endX,
			int endY) {
		// Tiles land at their tile coordinate modulo the buffer size, which matches the wrap in
		// drawMapBuffer.
		int y = ((tileHight * startY) % bufferHeight);
		for (int i = startY; i <= endY; i++) {
			int x = ((tileWidth * startX) % bufferWidth);
			for (int j = startX; j <= endX; j++) {
				for (int k = 0; k < layer; k++) {
					int mapIndex = inMapData(tileWidth * j, tileHight * i, k);
					int dataTemp = getIndex(mapIndex);					
					int transData = getTrans(mapIndex);
					// The byte cast matches -1 for empty cells and for points outside the map;
					// only the base layer paints these black, clearing what an earlier pass left
					// in that buffer slot.
					if ((byte) mapIndex != -1) {	
						setClip(g, x, y, tileWidth, tileHight);
						// Image ids are (mapGroup + layer) times 800 plus the tile index.
						Tools.drawClipImage(g, (Tools.mapGroup + k) * 800 + dataTemp,x,y, 0, 0, tileWidth, tileHight,(byte) 0,
								transData,0,-1,0,0);				
						restoreClip(g);
					} else {
						if (k == 0) {
							setClip(g, x, y, tileWidth, tileHight);
							p.setColor(0);
							g.drawRect(x, y, tileWidth, tileHight, p);	

							restoreClip(g);
						}
					}
				}
				// Wrapping x here keeps later columns in line with the modulo used for the first
				// column.
				x += tileWidth;
				if (x >= bufferWidth) {	
					x -= bufferWidth;
				}
			}
			y += tileHight;
			if (y >= bufferHeight) {
				y -= bufferHeight;
			}
		}
	}
	
	public static void setClip(Canvas canvas,int x,int y,int w,int h){
		// Each setClip must be paired with restoreClip, since the clip lives on the canvas save
		// stack.
		canvas.save();
		canvas.clipRect(x,y,x + w,y + h);
	}
	
	public static void restoreClip(Canvas canvas){
		canvas.restore();
	}
}
