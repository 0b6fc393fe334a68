/*
 * Handles paid item purchases. send stores the chosen entry in index and passes its context string
 * to GMIDlet.pay, and sendSucess grants the reward for that same index, so no other send may come
 * between them. PPData holds one flag per entry, which Record loads and saves.
 */
package com.calvano.hunter.mm;

import java.io.IOException;

public class Message {
	// /短信相关
		public static final byte PP_CONTEXT = 0;
		public static final byte PP_NAME = 2;
		public static final byte PP_INFO = 3;
		public static final byte PP_REBUY = 1;
		final static String filename_pp = "PLDRSMS";
		/**
		 * Per-entry flags: canSendAgian is true while a flag is 0, and a successful entry 0 sets
		 * its flag to 1.
		 */
		static byte[] PPData;
		static String[] PPName;
		static String[] PPContext;
		static String[] PPInfo;
		/**
		 * A value of 1 marks an entry that can be bought again.
		 */
		static byte[] reBuy;
		static int index;
		static Message me;
		//基本支付条目
		
		final static byte PP_RANK = 0;
		final static byte PP_BLZ = 1;
		final static byte PP_LIGHT = 2;
		final static byte PP_CLOCK = 3;
		final static byte PP_FIRECRACKER = 4;
		final static byte PP_LOTTERY = 5;
		
	public Message() throws IOException 
{
		me = this;
	}
		
	public void toSendState(int pos) {
		send(pos);
	}
	
	public static void send(int pos){
		index = pos;
		// The arrays are indexed directly, so pos must be an entry already loaded into them.
		boolean needRe = reBuy[index]==1;
		String text = PPName[index];
		String num = PPContext[index];
		String lastInfo = PPInfo[index];
		String cId = "";
		cId += System.currentTimeMillis();
		if(needRe)
			cId = text + cId;
		GMIDlet.pay(num);
	}
	
	private void reSetPP() {
		if(reBuy[index]!=0){ //是可以补充短信则设置该短信标志位为0
			PPData[index] = 0;
		}
	}
	
	static boolean canSendAgian(int sendIndex){//短信补充
		return PPData[sendIndex] == 0;
	}
	
	static void sendSucess(){
		// Entry 0 grants 20 gems, entries 1 to 4 each add ten of one Rank item, and entry 5 grants
		// 10 gems and resets the lottery state.
		switch(index){
		case 0:
			{
				PPData[0] =1;
				Lottery.gemNum += 20;
				GameCanvas.sound.playMusicFromSoundPool(16);
				Engine.initButton(new short[]{50});
				GMIDlet.me.showToast("关卡开启成功！\n获得宝石X20");
				
			}
			break;
		case 1:
			{
				for(int i =0 ;i < 10 ;i ++){
					Rank.addItem(1);
				}
				GMIDlet.me.showToast("获得暴风雪X10");
			}
			break;
		case 2:
			{
				for(int i =0 ;i < 10 ;i ++){
					Rank.addItem(2);
				}
				GMIDlet.me.showToast("获得闪电X10");
			}
			break;			
		case 3:
			{
				for(int i =0 ;i < 10 ;i ++){
					Rank.addItem(0);
				}
				GMIDlet.me.showToast("获得时钟X10");
			}
			break;
		case 4:
			{
				for(int i =0 ;i < 10 ;i ++){
					Rank.addItem(3);
				}
				GMIDlet.me.showToast("获得爆竹X10");
			}
			break;	
		case 5:
			{
				Lottery.gemNum +=10;
				Lottery.setLotteryStatus((byte) 0);
				Engine.initButton(new short[]{29});
				GameCanvas.sound.playMusicFromSoundPool(16);
				GMIDlet.me.showToast("获得宝石X10");
			}
			break;	
		}
		// Both files are saved after every reward so it persists across restarts.
		Record.writeSmsDB();
		Record.writeDB();
	}
	
	static void sendfaile(){
		
		switch(index){
		case 0:{
			
		}
		}
	}
}
