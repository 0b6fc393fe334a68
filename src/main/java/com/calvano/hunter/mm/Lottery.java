/*
 * Runs a twelve-slot prize wheel. init fills and shuffles the slots, run advances a state machine
 * once per frame, and paint draws the wheel, arrow, item list and dialogs from the same static
 * fields. A spin starts in checkCanRun, which spends a gem or opens a pay dialog. toRunLottery
 * then speeds the arrow up, toRunStop picks the target slot, the slowdown lands the arrow on that
 * slot, and runGetItem grants the prize and empties the slot. The shared index field counts
 * frames, is reset by setLotteryStatus and is also used by the pay dialogs' zoom.
 */
package com.calvano.hunter.mm;

import java.io.IOException;

public class Lottery {

	
	static final byte LT_TIME=0;
	static final byte LT_SNOW=1;
	static final byte LT_LIGHT=2;
	static final byte LT_STUN=3;
	static final byte LT_SCORE1=4;
	static final byte LT_SCORE2=5;
	static final byte LT_SCORE3=6;
	static final byte LT_ROPE=7;
	
	static final byte LST_READY=0;
	static final byte LST_RUNREADY=1;	
	static final byte LST_RUNNING=2;
	static final byte LST_RUNEND=3;
	static final byte LST_GETITEM=4;
	static final byte LST_OVER=5;
	static final byte LST_PAY1=6;
	static final byte LST_PAY2=7;
	
	static final byte BASEBUFFINDEX=10;
	static final byte BASEW=30;
	static final byte BUFFW=120;
	
	static final int side=90;
	static final double DEGREES_PER_RADIAN=57.296;
	
	static final byte IT_ITEM=0;
	
	/**
	 * Holds an item id for each wheel slot; -1 marks a slot already won, which drawLottery skips,
	 * getAim never picks and isClear counts as empty.
	 */
	static byte[] lotteryData;
	static int cx=140;
	static int cy=180;


	static int lotteryStatus;
	
	static int payTimes;
	static int payScore;
	static int index;
	static int itemIndex=-1;
	static int infoType=-1;
	static int infoIndex=0;
	static int scoreIndex;
	
	/**
	 * Scale steps for a pop animation: large at first, overshooting below 1 and then settling at
	 * 1.0, stepped once per frame.
	 */
	static double[] numZoomData={
			2.5, 
			2.0, 
			1.6, 
			1.3,
			1.1,
			0.9,
			1.05,
			0.95,
			1.0,
			1.0,
			1.0,
			1.0,
			};
	
	static int buffIndex=BASEBUFFINDEX;
	static int w;
	static boolean isInfoShow;
	static int perW;
	
	static void toInfo(int id){
		infoType=id;
		infoIndex=0;
		isInfoShow=true;
	}
	
	static boolean isFlash;
	/**
	 * Scales the popup in while isInfoShow holds and plays the same scales in reverse once it is
	 * cleared, then sets infoType to -1 so runGetItem's counter resumes.
	 */
	static void drawInfo(int lev){
		if(infoType==-1)return;
		final double[] per={0.2,0.3,0.4,0.6,0.8,1.1,0.85,1};
		int x=214,y=140;
		
		Tools.addMask(0, 0, 480, 320, 0xaa000000, lev);
		Tools.addZoomImage(5, 17, x,y,per[isInfoShow?infoIndex:per.length-infoIndex-1], (byte)(12), (byte)(0), lev);

		switch (infoType) {
		case IT_ITEM:
			Tools.addZoomImage(5, GameData.item[lotteryData[itemIndex]].infoImage, x+25, y+10,per[isInfoShow?infoIndex:per.length-infoIndex-1], (byte)(12), (byte)(0), lev);
			if(GameData.item[lotteryData[itemIndex]].type==LT_ROPE){
				Tools.addZoomImage(6, 33+Rank.ropeType, x+25-75, y+10+30,per[isInfoShow?infoIndex:per.length-infoIndex-1], (byte)(12), (byte)(0), lev);
				Tools.addZoomImage(6, 37+Rank.ropeType, x+25+25, y+10+30,per[isInfoShow?infoIndex:per.length-infoIndex-1], (byte)(12), (byte)(0), lev);
				// A rope prize adds an effect every 4 frames and replays a sound every 48 frames
				// while the popup is up.
				if(GameCanvas.gameTime%4==0){
					Effect.addEffect(Tools.nextInt(140, 340), Tools.nextInt(110,190), 1, 0, 4000);
				}
				if(GameCanvas.gameTime%48==0){
					GameCanvas.sound.playMusicFromSoundPool(24);
				}
			}
			break;
		}
		
		if(isInfoShow){
			infoIndex++;
			// Holds on the last scale, 1, so the popup stays open.
			if(infoIndex>=per.length)infoIndex=per.length-1;
		}else{
			infoIndex++;
			if(infoIndex>=per.length){infoType=-1;}
		}
	}
	
	public static void init() throws IOException{
		Tools.loadImages(6);	
		Tools.loadImages(7);	
		lotteryStatus=LST_READY;
		initLotteryData();
		payTimes=0;
		nullTime=5;
		w=0;
		
		if(Rank.rankID==1)Engine.initButton(new short[]{29});	
		else Engine.initButton(new short[]{29,31});	
		
		infoType=-1;	
		itemIndex=-1;
		
		scoreIndex=0;
		
		// Rank.pingjia adds free spins to gemNum, which accumulates across calls because init does
		// not reset it.
		gemNum+=Rank.pingjia;
		
		Rank.pause=false;
	}
	
	static void setLotteryStatus(byte st){
		index=0;
		lotteryStatus=st;
	}
	public static void initLotteryData(){
		lotteryData=new byte[12];
		for(int i=0;i<8;i++)lotteryData[i]=(byte) i;
		// Slots 0 to 7 hold one of each item id; the last four get extra random ids before the
		// shuffle mixes them in.
		lotteryData[8]=(byte) Tools.nextInt(0, 6);
		lotteryData[9]=(byte) Tools.nextInt(0, 6);
		lotteryData[10]=(byte) Tools.nextInt(0, 6);
		lotteryData[11]=(byte) Tools.nextInt(0, 6);

		// shuffle the slots
		for(int i=0;i<50;i++){
			int a=Tools.nextInt(lotteryData.length-1);
			int b=Tools.nextInt(lotteryData.length-1);
			byte temp=lotteryData[b];
			lotteryData[b]=lotteryData[a];
			lotteryData[a]=temp;
		}
		
	}
	public static void paint(){
		Effect.drawEffect();
		drawFrom(0);
		drawLotteryTimes(0);
		drawLottery(1000);
		drawPane(0);
		drawItemList(0);
		drawArrow(w,1000);
		Engine.drawButton(2000);
		drawInfo(2000);
		switch (lotteryStatus) {
		case LST_PAY1:
			drawPay1(1000);
			break;
		case LST_PAY2:
			drawPay2(1000);
			break;
		}
	}
	static void drawItemList(int lev){
		if(Rank.vItem!=null){
			int x=308,y=84;
			for(int i=0;i<Rank.vItem.size();i++){
				int[] temp=(int[]) Rank.vItem.elementAt(i);
				Tools.addImage(7, GameData.item[temp[0]].icon,x,y+i*36,GameCanvas.gameTime%8<4?0:40, 0, 40, 40, (byte)(12), (byte)(0),lev);
				Tools.addColorString(GameData.item[temp[0]].name, x+25, 81+i*36, (byte)(1), 0xff000000, 0xffe87703, lev,18);
				Tools.addImage(6, 32, x+95, y+i*36, 160, 0, 16, 23, (byte)(12), (byte)(0), lev);
				Tools.addNum(temp[1], 6, 32, x+125, y+i*36, 11, 0, (byte)(12), lev);
			}
		}
	}
	/**
	 * The frame counter opens the item popup at 25, then freezes while the popup is visible. Once
	 * the counter reaches 30 the prize is applied, the slot is emptied and the buttons are
	 * rebuilt.
	 */
	static void runGetItem(){
		isFlash=!isFlash;
		if(index==25){
			toInfo(IT_ITEM);index++;
		}else if(index>=30){
			switch (GameData.item[lotteryData[itemIndex]].type) {
			case LT_SCORE1:
			case LT_SCORE2:
			// Score prizes add the item value and start the score zoom in drawFrom by setting
			// scoreIndex to 1.
			case LT_SCORE3:Rank.score+=GameData.item[lotteryData[itemIndex]].vaule;scoreIndex=1;break;
			case LT_ROPE:Rank.ropeType++;break;
			default:
				Rank.addItem(GameData.item[lotteryData[itemIndex]].type);
				break;
			}
			// Marking the slot -1 removes it from the wheel and from future targets.
			lotteryData[itemIndex]=-1;
			
			// When every slot is empty only button 31 is offered, so no further spin can start.
			if(isClear()){
				Engine.initButton(new short[]{31});
			}else if(gemNum>0&&Rank.rankID==1){
				Engine.initButton(new short[]{29});	
			}else Engine.initButton(new short[]{29,31});	

			setLotteryStatus(LST_READY);
		}
		if(infoType==-1){index++;}
	}
	static boolean isClear(){
		for(int i=0;i<lotteryData.length;i++){
			if(lotteryData[i]!=-1)return false;
		}
		return true;
	}
	static void drawFrom(int lev){
		
		Engine.drawColorScreenBG(0xff000000, lev);
		
		Tools.addImage(6, 0, 0, 0,(byte)(0), 0, lev);
		Tools.addImage(6, 18, 347, 20,(byte)(0), 0, lev);
		// While scoreIndex is nonzero the score is drawn at the numZoomData scale for that step;
		// drawFrom advances it each paint and returns it to 0 after the last entry.
		Tools.addZoomNum(Rank.score, 5, 8, 418, 34, 11, 0, (byte)(12), lev,(scoreIndex==0)?1.0:numZoomData[scoreIndex]);

		Tools.addImage(6, 5, cx, cy,(byte)(12), 0, lev);
		if(scoreIndex>0){
			scoreIndex++;
			if(scoreIndex>=numZoomData.length)scoreIndex=0;
		}
	}
	static void drawPane(int lev){
		Tools.addImage(6, isFlash?1:2, 20, 60,(byte)(0), 0, lev);
	}
	static void drawLottery(int lev){
		for(int i=0;i<lotteryData.length;i++){
			if(lotteryData[i]==-1)continue;
			// Slot i sits at i*30 degrees; dividing by DEGREES_PER_RADIAN gives radians, so slot 3 is
			// at 90/57.296 = 1.571. Twelve slots fill the circle.
			double x=cx+Math.cos(i*BASEW/DEGREES_PER_RADIAN)*side;
			double y=cy+Math.sin(i*BASEW/DEGREES_PER_RADIAN)*side;
			int img;
			switch (lotteryData[i]) {
			case LT_ROPE:
				// Rope images follow the rope base image by Rank.ropeType, so each upgrade shows
				// the next picture.
				img=lotteryData[i]+Rank.ropeType;
				break;

			default:
				img=lotteryData[i];
				break;
			}
			Tools.addImage(6, 30, (int) x, (int) y, 0, 0, 40, 40, (byte)(12), (byte)(0), lev);
			Tools.addImage(7, img, (int) x, (int) y, GameCanvas.gameTime%8<4?0:40, 0, 40, 40, (byte)(12), (byte)(0), lev);
			
			// The won slot blinks on alternate frames until runGetItem clears it.
			if(lotteryStatus==LST_GETITEM&&i==itemIndex){
				if(GameCanvas.gameTime%2==0){
					Tools.addImage(6, 30, (int) x, (int) y, 40, 0, 40, 40, (byte)(12), (byte) (0), lev);
				}
			}
		}
	}
	
	static int gemNum=0;	
	static void drawLotteryTimes(int lev){
		// payScore is refreshed on every paint, and checkCanRun and lossScore rely on that value.
		payScore=getLotteryMoney();
		
		if(gemNum>0){
			Tools.addImage(5, 32, 27, 21,(byte)(0), 0, lev);
			Tools.addImage(6, 32, 66, 24, 160, 0, 16, 23, (byte)(0), (byte)(0), lev);
			Tools.addNum(gemNum, 6, 32, 104, 35, 11, 0, (byte)(12), lev);
		}else{
			Tools.addImage(6, 14, 54, 20,(byte)(0), 0, lev);
			Tools.addNum(payScore, 5, 8, 120, 31, 11, 0, (byte)(12), lev);
		}
	
	}
	
	static int getLotteryMoney(){
		// The cost grows 20 percent of the base per paid spin, with integer division; rankID 2
		// after 3 spins gives 120*160/100 = 192.
		return (Rank.rankID*10+100)*(payTimes*20+100)/100;
	}
	static void drawArrow(int w,int lev){
		switch (lotteryStatus) {
		case LST_RUNNING:
			Tools.addImage(6, GameCanvas.gameTime%2==0?3:4, cx, cy,(byte)(12), 0, lev);
			break;

		default:
			Tools.addSImage(6, 7, cx+60, cy, (byte)(12), 0, lev, 1, w, cx, cy, -1);
			break;
		}
	}

	static byte nullTime=5;
	/**
	 * Picks random slots until one is not empty and, while nullTime is above 0, not the rope;
	 * nullTime drops once per spin, so the first five spins cannot land on the rope.
	 */
	static int getAim(){	
		int temp=Tools.nextInt(lotteryData.length-1);
		while(lotteryData[temp]==-1||(nullTime>0&&lotteryData[temp]==LT_ROPE)){
			temp=Tools.nextInt(lotteryData.length-1);
		}
		return temp;
	}
	static int getW(){

		// On rank 1 with no gems left, a remaining rope slot is always the target.
		if(Rank.rankID==1&&gemNum==0&&getRopeIndex()!=-1)itemIndex=getRopeIndex();
		else itemIndex=getAim();
		int temp=0;
		// The stop run adds 120, 115, ..., 35 (total 1395) during deceleration, then 10 steps of
		// 30 (300) in the slow phase. Subtracting 1695 here makes the arrow finish at
		// itemIndex*30: for slot 3, w = 90 - 1695 = -1605 and the run ends at 90.
		for(int i=BUFFW;i>BASEW;i-=5)temp+=i;
		temp+=300;
		return itemIndex*BASEW-temp;
	}
	
	static int getRopeIndex(){
		for(int i=0;i<lotteryData.length;i++){
			if(lotteryData[i]==LT_ROPE)return i;
		}
		return -1;
	}
	
	static void checkCanRun(){
		if(gemNum>0){
			// A free spin skips the pay dialog entirely.
			gemNum--;toRunLottery();
		}else if(Rank.score>=payScore){
			// index is set after setLotteryStatus zeroes it, so drawPay1 or drawPay2 starts its
			// zoom animation.
			setLotteryStatus(LST_PAY1);index=1;
			
			if(Rank.rankID==1)Engine.initButton(new short[]{33,34});
			else Engine.initButton(new short[]{32,33,34});
			
		}else {
			setLotteryStatus(LST_PAY2);index=1;
			
			if(Rank.rankID==1)Engine.initButton(new short[]{34});
			else Engine.initButton(new short[]{32,34});
			
		}
	}
	
	static void toRunLottery(){
		// Counting every spin here raises the next getLotteryMoney cost, paid or not.
		payTimes++;
		if(nullTime>0)nullTime--;
		perW=BASEW;buffIndex=BASEBUFFINDEX;	
		setLotteryStatus(LST_RUNREADY);
		
		
		Engine.clearButton();
		
	}
	static void lossScore(){
		Rank.score-=payScore;
	}
	static void toRunStop(){
		w=getW();
		// These starting values must match the 1695 offset in getW: the speed falls from 120 in
		// steps of 5, then buffIndex climbs from 1.
		perW=BUFFW;buffIndex=1;
		setLotteryStatus(LST_RUNEND);
		Engine.clearButton();
	}
	public static void run(){
		switch (lotteryStatus) {
		case Lottery.LST_READY:
			
			if(GameCanvas.gameTime%24==0)isFlash=!isFlash;
		
			break;

			// Acceleration: a step of perW degrees happens once index reaches buffIndex. The wait
			// shrinks from 10 frames to 1, after which each frame's step grows by 5, until w
			// reaches 2700.
			case LST_RUNREADY:
				index++;
				if(index>=buffIndex){
					if(buffIndex>1){
					
					buffIndex--;
					}else{
						
						perW+=5;
					}
					index=0;
					
					w+=perW;
					isFlash=!isFlash;
					GameCanvas.sound.playMusicFromSoundPool(20);
		
					if(w>=2700){
						w=2700;
						setLotteryStatus(LST_RUNNING);
						
						// Only button 30 remains, which is the way to reach toRunStop.
						Engine.initButton(new short[]{30});
					
					}
				}
			break;
			case LST_RUNNING:
				// w does not change while running; drawArrow shows a spinning image instead, and
				// these values are set again by toRunStop.
				perW=BUFFW;buffIndex=1;	
				isFlash=!isFlash;
				GameCanvas.sound.playMusicFromSoundPool(20);		
		
				break;
			case LST_RUNEND:
				// Fast deceleration adds the current speed each frame, then cuts it by 5 until it
				// reaches BASEW.
				if(perW>BASEW){
					w+=perW;
					perW-=5;
					isFlash=!isFlash;
					GameCanvas.sound.playMusicFromSoundPool(20);	
				}else{
					index++;
					if(index>=buffIndex){
						
						// Slow phase: each step waits one frame longer than the last and adds 30
						// degrees, for 10 steps from buffIndex 1 to 10, before the prize is
						// announced.
						if(buffIndex<=BASEBUFFINDEX){
							index=0;
							buffIndex++;
						
							w+=perW;
							isFlash=!isFlash;
						}else{
							setLotteryStatus(LST_GETITEM);
							GameCanvas.sound.playMusicFromSoundPool(3);	
						}
						GameCanvas.sound.playMusicFromSoundPool(20);	
					}
				}
				break;
			case LST_GETITEM:		
				runGetItem();
				break;
		}
	}
	
	static void drawPay1(int lev){
		int x=214,y=140;
		Tools.addMask(0, 0, 480, 320, 0xaa000000, lev);
		Tools.addImage(5, 17, x,y, (byte)(12), (byte)(0), lev);
		Tools.addImage(6, 9, x+25, y+20, (byte)(12), (byte)(0), lev);
		// index, set to 1 by checkCanRun, drives the zoom of this image through numZoomData and
		// then rests at 0, scale 1.0.
		Tools.addZoomImage(6, 12, x-55, y+60, index==0?1.0:numZoomData[index], (byte)(12), (byte)(0), lev);
		if(index>0){
			index++;
			if(index>=numZoomData.length)index=0;
		}
	}
	static void drawPay2(int lev){
		int x=214,y=140;
		Tools.addMask(0, 0, 480, 320, 0xaa000000, lev);
		Tools.addImage(5, 17, x,y, (byte)(12), (byte)(0), lev);
		Tools.addImage(6, 10, x+25, y+20, (byte)(12), (byte)(0), lev);
		Tools.addZoomImage(6, 12, x-55, y+60, index==0?1.0:numZoomData[index], (byte)(12), (byte)(0), lev);
		if(index>0){
			index++;
			if(index>=numZoomData.length)index=0;
		}
	}
}
