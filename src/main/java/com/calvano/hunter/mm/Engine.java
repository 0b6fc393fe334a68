/*
 * Holds static game-wide state: the shared Rank, screen flash and shake, and the current Button
 * array. sourceManager runs one loading step on a Timer thread after GMIDlet.sleepTime. That step
 * swaps image groups, reads or writes records, resets Rank fields and switches the GameCanvas
 * status, then loadCompleted is set. Touch events go through buttonPressed, buttonReleased and
 * buttonDragged, which only fire a button's release or drag when it is the button that was
 * pressed.
 */
package com.calvano.hunter.mm;

import android.graphics.Color;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class Engine{
	
	static boolean[] layer=new boolean[10];

	static byte gameRank;
	public static boolean gameFinish=false;
	
	static final byte F_MAP		= 0;
	static final byte F_SPRITE	= 1;
	static final byte F_BOMB	= 2;
	static final byte F_EFF		= 3;
	static final byte F_FG 		= 4;
	
	/**
	 * Codes that pick which loading step sourceManager runs; toNextStatus stores one in SM_type.
	 */
	static final byte SM_OPEN 				= 0;
	static final byte SM_OPEN_MENU			= 1;
	static final byte SM_MENU_RANK 			= 2;
	static final byte SM_RANK_MENU			= 3;
	static final byte SM_NEXT_RANK			= 4;
	static final byte SM_RANK_LOTTERY		= 5;
	static final byte SM_LOTTERY_RANK		= 6;
	static final byte SM_MENU_NEWRANK		= 7;
	static final byte SM_PAY				= 8;
	public static byte SM_type 				= 0;

	private static byte nextState;
	static Rank rank;
	static boolean loadCompleted;
	
	static byte screenFlashTime, pressButtonId=-1;
	static int shakeTime, screenFlashColor=Color.BLACK, shakeWave=2, dragx, dragy, px, py;
	static Button[] bn;
	static Timer timer;
	
	public static Engine me;
	GameCanvas canvas;
	
	/**
	 * Registers the singleton and creates the shared Rank; canvas takes whatever GameCanvas.me
	 * holds at this moment.
	 */
	public Engine(){
		me=this;
		this.canvas=GameCanvas.me;
		
		rank=new Rank();
	}

	static void initGame(short[] dat){
		gameFinish=false;
	}
	
	static void drawScreenFlash(){
		// The counter runs in half-steps: setScreenFlash(3, c) sets 6, and drawing only on odd
		// values (5, 3, 1) gives three flashes. A negative value is never counted down.
		if(screenFlashTime!=0){
			if (screenFlashTime>0){
				screenFlashTime--;
			}
			if (screenFlashTime%2!=0){
				Tools.addRect(0, 0, 480, 320, true, (byte)0, screenFlashColor, 4000);
			}
		}
	}
	static void setScreenFlash(int time,int color){
		screenFlashTime=(byte)(time*2);
		// A color index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		screenFlashColor=(new int[]{Color.WHITE,Color.RED,Color.BLUE,Color.YELLOW,Color.GREEN, Color.BLACK})[color]; //白、红、蓝、黄、绿、黑
	}
	
	static void screenShake(){
		if(shakeTime>0){
			// Adds plus or minus shakeWave by the parity of GMIDlet.gameIndex, which DrawThread
			// bumps every frame; offY goes back to 0 when the shake ends.
			Rank.offY+=getShakeY();
			shakeTime--;
			if (shakeTime <=0){
				shakeTime =0;
				Rank.offY =0;
			}
		}
	}
	
	public static int getShakeY(){
		return(GMIDlet.gameIndex%2==0 ? shakeWave:-shakeWave);
	}
	
	static void free(){
	}
	
	static void drawShandow(int x,int y,int w,int h,int color,int drawLevel){
		// x and y are the ellipse centre; half the width and height are taken off to get its
		// top-left corner.
		Tools.addARC(x-w/2, y-h/2, w, h, 0,360,true,(byte)0,color,drawLevel);
	}
	
	static void drawColorScreenBG(int color,int drawLevel){
		Tools.addRect(0, 0, 480, 320, true, (byte)0, color, drawLevel);
	}
	
	public static void toNextStatus(byte type){
		GameCanvas.setST(GameCanvas.ST_LOADNEXT, 0);
		SM_type=type;
	}

	 public static void sourceManager(final int type){
		 // Stays false until the scheduled task finishes, so readers see loading in progress.
		 loadCompleted=false;
		 // The task cancels through the local t because the static timer field is cleared right
		 // after scheduling, before the task runs.
		 final Timer t = timer = new Timer();
		 timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// An unknown type loads nothing, but loadCompleted is still set.
					switch (type) {
					case SM_OPEN:
						SM_open();
						break;
					case SM_OPEN_MENU:
						SM_open_menu();
						break;
					case SM_MENU_RANK:
						SM_menu_rank();
						break;
					case SM_RANK_MENU:
						SM_rank_menu();
						break;
					case SM_NEXT_RANK:
						SM_next_rank();
						break;
					case SM_RANK_LOTTERY:
						SM_rank_lottery();
						break;
					case SM_LOTTERY_RANK:
						SM_lottery_rank();
						break;
					case SM_MENU_NEWRANK:
						SM_menu_newrank();
						break;
					case SM_PAY:
						SM_pay();
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Also reached after an IOException, so anything waiting on loadCompleted proceeds
				// even when loading failed. The timer's thread ends with this task.
				t.cancel();
				loadCompleted=true;
			}
		},GMIDlet.sleepTime);
		timer=null;
	}	
	

	public static void SM_open() throws IOException
	{
		Tools.loadImages(2);
		Tools.loadImages(5);
		Tools.loadImages(1);
		
		GameData.loadEffData();
		GameData.loadDB();
		// The save file is read only when it exists; the SMS record is always read.
		if(Record.fileIsExists()){//读记录档
			Record.readDB();
		}
		Record.readSmsDB();
	}

	public static void SM_open_menu() throws IOException{		
			GameCanvas.setST(GameCanvas.ST_MENU, 1);
	}
	public static void SM_menu_rank() throws IOException{		
		Tools.removeImageGroup(2);
		if(Record.fileIsExists()){//读记录档
			Record.readDB();
		}
		Record.readSmsDB();
		rank.init();
		
		GameCanvas.setST(GameCanvas.ST_RANK, 1);
	}
	public static void SM_menu_newrank() throws IOException{		
		Tools.removeImageGroup(2);
		
		// A new game zeroes all rank progress and teach data before rank.init builds the rank.
		Rank.rankScore=0;
		Rank.score=0;
		Rank.totalScore=0;
		Rank.vItem=new Vector<byte[]>();
		Rank.rankID=0;
		Rank.teachData=new int[6];
		Rank.limitedScore=0;
		Rank.curLimitedScore=0;
		Rank.tempRankID=0;
		Rank.tempScore=0;
		
		rank.init();
		
		GameCanvas.setST(GameCanvas.ST_RANK, 1);
	}
	public static void SM_next_rank() throws IOException{		
		clearButton();
		// In mode 1 the temporary rank and score are committed, and the record is written only for
		// a new best limited score. For example 1200 against 1000 saves 1200, while 900 saves
		// nothing.
		if(GameCanvas.gameMode==1){
			Rank.rankID=Rank.tempRankID;
			Rank.score=Rank.tempScore;
			if(Rank.curLimitedScore>Rank.limitedScore){
				Rank.limitedScore=Rank.curLimitedScore;
				Record.writeDB();
			}
		}
		else{
			if(Record.fileIsExists()){//读记录档
				Record.readDB();
			}
			Record.readSmsDB();
		}
		
		rank.init();
		GameCanvas.setST(GameCanvas.ST_RANK, 1);
	}
	public static void SM_lottery_rank() throws IOException{		
		clearButton();
		Tools.removeImageGroup(6);
		
		rank.init();
		GameCanvas.setST(GameCanvas.ST_RANK, 1);
	}
	public static void SM_pay() throws IOException{		
		clearButton();
		Tools.removeImageGroup(6);
		
		Tools.loadImages(13);
		GameCanvas.me.payIndex=GameCanvas.me.aldIndex=0;//每次进入计费页都从第一张开始
		GameCanvas.setST(GameCanvas.ST_PAY1,  0);
	}
	
	public static void SM_rank_menu() throws IOException{
		
		 // Frees the rank's image groups, including the one numbered by Rank.ropeDir, then reloads
		 // group 2 for the menu.
		 Tools.removeImageGroup(3);
		 Tools.removeImageGroup(0);
		 Tools.removeImageGroup(Rank.ropeDir);
		 Tools.removeImageGroup(7);
		 Tools.removeImageGroup(13);
		 Tools.removeImageGroup(4);
		 Tools.loadImages(2);

		 GameCanvas.iconIndex=0;
		 GameCanvas.setMenuStatus(GameCanvas.MST_WAIT);
		 GameCanvas.setST(GameCanvas.ST_MENU, 1);
		 // A one-element array of zero creates a single button with id 0.
		 initButton(new short[1]);
		 
		 // Score is zeroed first; mode 1 then restores it from tempScore.
		 Rank.score=0;
		 
		 Sound.playmusic(R.raw.bgm_open, true);
		 if(GameCanvas.gameMode==1){
			
				Rank.rankID=Rank.tempRankID;
				Rank.score=Rank.tempScore;
				if(Rank.curLimitedScore>Rank.limitedScore){
					Rank.limitedScore=Rank.curLimitedScore;
					Record.writeDB();
				}
		}	
	}
	
	public static void SM_rank_lottery() throws IOException{
		
		 Tools.removeImageGroup(3);
		 Tools.removeImageGroup(0);
		 Tools.removeImageGroup(Rank.ropeDir);
		 Tools.removeImageGroup(7);
		 Tools.removeImageGroup(4);
		 
		 Lottery.init();
		 GameCanvas.setST(GameCanvas.ST_LOTTERY, 1);
	}
	
	public static void initButton(short[] buttonList){
		// Replaces any earlier buttons; each id picks the buttonData row that gives x, y, w and h.
		bn=new Button[buttonList.length];
		for(int i=0;i<buttonList.length;i++){
			short id=buttonList[i];
			short x=GameData.buttonData[id][0];
			short y=GameData.buttonData[id][1];
			short w=GameData.buttonData[id][2];
			short h=GameData.buttonData[id][3];
			bn[i]=new Button(id,x,y,w,h);
		}
	}
	
	public static void clearButton(){
		bn=null;
	}
	
	public static void drawButton(int lev){
		if(bn!=null){
			for(int i=0;i<bn.length;i++){
				bn[i].drawButton(lev);
			}
		}
	}
	
	static void buttonPressed(int x,int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		switch(GameCanvas.gameStatus){
		
		// On the pause screen any tap returns to pauseSt and resumes music if enabled.
		case GameCanvas.ST_PAUSE:
			GameCanvas.gameStatus=GameCanvas.pauseSt;
			if(Sound.isPlayBG){
				Sound.playCurMusic();
			}
			break;
		default:
			// While lottery info is up, a tap outside the box is ignored entirely. A tap inside
			// closes it and goes on to the rank and button checks.
			if(Lottery.infoType!=-1){
				if(!Tools.inArea(new int[]{105, 83, 275, 155}, new int[]{x,y})){
					break;
				}
				Lottery.isInfoShow=false;
				Lottery.infoIndex=0;
				GameCanvas.sound.playMusicFromSoundPool(16);
			}
			// Rank info takes every tap and closes only when the tap is inside the box, so buttons
			// never see these taps.
			if(Rank.isInfo){
				if(Tools.inArea(new int[]{105, 83, 275, 155}, new int[]{x,y})){
					Rank.isInfoShow=false;
					Rank.infoIndex=0;
					GameCanvas.sound.playMusicFromSoundPool(16);
				}
				break;
			}
			if(bn!=null){
				Engine.dragx=x;
				px=x;
				Engine.dragy=y;
				py=y;
				pressButtonId=-1;
				// The first button that claims the point gets the press and its id is kept in
				// pressButtonId; otherwise it stays -1.
				for(int i=0;i<bn.length;i++){
					pressButtonId=bn[i].getButtonId(x, y);
					if(pressButtonId!=-1){
						bn[i].pressedEvent(x,y);
						break;
					}
				}
			}
		}
	}
	
	static void buttonReleased(int x,int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		// A release over the same button id that was pressed fires releasedEvent. A release
		// anywhere else sets the pressed button back to BST_NORMAL, so pressing id 3 and letting
		// go off it cancels the click.
		if(bn!=null){
			for(int i=0;i<bn.length;i++){
				int id=bn[i].getButtonId(x, y);
				if(id!=-1){
					if(id==pressButtonId){
						bn[i].releasedEvent(x,y);
						// Returning here leaves pressButtonId holding the id until the next press.
						return;
					}
				}
			}
			if(pressButtonId!=-1){
				int id=getButtonIndex(pressButtonId);
				if(id!=-1){
					bn[id].status=Button.BST_NORMAL;
				}
			}
			pressButtonId=-1;
		}
	}
	
	/**
	 * Maps a button id to its array position, or -1 when there are no buttons or no match.
	 */
	static byte getButtonIndex(int id){
		if(bn!=null){
			for(int i=0;i<bn.length;i++){
				if(bn[i].id==id){
					return (byte)i;
				}
			}
			return -1;
		}
		else{
			return -1;
		}
	}

	/**
	 * The drag point is stored whenever buttons exist, but draggedEvent is sent only while the
	 * pointer is over the pressed button.
	 */
	static void buttonDragged(int x,int y){
		if(bn!=null){
			Engine.dragx=x;
			Engine.dragy=y;
			for(int i=0;i<bn.length;i++){
				int id=bn[i].getButtonId(x, y);
				if(id!=-1){
					if(id==pressButtonId){
						bn[i].draggedEvent(x,y);
						return;
					}
				}
			}
		}
	}
}
