/*
 * Hosts the game as a full-screen Android activity: onCreate records the screen size, installs a
 * GameCanvas as the view, caches audio, telephony and vibrator services in static fields, and
 * starts the SMS billing SDK. Lifecycle callbacks forward pause and resume to the canvas through
 * GameCanvas.me. Key handling routes Back by game status and moves music volume in steps of two.
 * Static fields such as me, context and vibrator are set in onCreate, so the static helpers
 * vibrate and pay work only after it has run. Billing results arrive in the inner listener, which
 * reports them through Message.
 */
package com.calvano.hunter.mm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class GMIDlet extends Activity
{
	/**
	 * Set to this activity in onCreate and used as the Context for the canvas and for toasts.
	 */
	public static Context context;
	static GMIDlet instance;
	static Runtime r = Runtime.getRuntime();
	public static int screenWidth;
	public static int screenHeight;
	
	long lastTime;
    long curTime;
    long fps;
    
    static long lastDelay;
    static long delay;
    static short sleepTime = 30;
    static int gameIndex;

    public static boolean  pauseGameFlag = false;
    
    Thread thread;
    GameCanvas displayable;
    
    private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 屏幕宽高
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Width and height are read once here and kept in statics; nothing shown here refreshes
		// them later.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		context = this;
		try
		{
			// If GameCanvas throws IOException, the error is only printed and no content view is
			// set.
			setContentView(new GameCanvas(context));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		mTelephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator)this.getSystemService(Service.VIBRATOR_SERVICE);  

		// me must be set before initSDK and before any static pay call, since pay reaches purchase
		// and listener through it.
		me = this;
		
		initSDK();
    }

    //震动
	static void vibrate() 
	{
		// Repeat index -1 plays the pattern once: no delay, 300 ms on, 300 ms off, then 0 ms on.
		// It needs vibrator, which onCreate sets.
		vibrator.vibrate(pattern, -1);
	}

    
    @Override
    protected void onPause()
    {
		super.onPause();
		GameCanvas.me.hideNotify();
		
    }
    
    @Override
    protected void onResume()
    {
    	// The canvas is resumed and any pending system event is cleared to SYS_NULL before
    	// super.onResume.
    	GameCanvas.me.showNotify();
    	GameCanvas.systemEvent = GameCanvas.SYS_NULL;
		super.onResume();
    }
    
    
    public static void cancel()
    {
    	if( vibrator != null )
    	{
    		vibrator.cancel();
    	}
    }
    
    @Override
    protected void onStop()
    {
		// The canvas is told to hide here as well as in onPause, so it is notified again when the
		// activity stops.
		GameCanvas.me.hideNotify();
		super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
		super.onDestroy();
    }
    
    public void startApp()
    {
    }
    
    public void pauseApp()
    {
    }
    
    public void destroyApp(boolean unconditional)
    {
    }
    
    public static void quitApp() {
    	// Ends the process at once, so lifecycle callbacks such as onStop and onDestroy do not
    	// run.
    	System.exit(0);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		// Only the first press acts, so holding Back does not fire repeatedly. A rank pauses, the
		// pay offer goes back to the menu, and any other status asks before exiting.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) 
		{
			switch(GameCanvas.gameStatus)
			{				
				case GameCanvas.ST_RANK:
					GameCanvas.toPause();
					break;					
				case GameCanvas.ST_PAY2:
					Engine.toNextStatus(Engine.SM_RANK_MENU);
					break;	
				default:
					dialog();
					break;
			}
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			// Steps down by two and clamps at zero; for example, currentVol 1 becomes -1 and then
			// 0. CurVol is then read back from AudioManager, so it holds the level the system
			// actually applied.
			GameCanvas.currentVol -= 2;
			if(GameCanvas.currentVol<=0)
			{
				GameCanvas.currentVol = 0;
			}
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, GameCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GameCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			// The maximum is fetched on each press; with a maximum of 15 and currentVol 14, the
			// step gives 16, which is clamped to 15.
			GameCanvas.MaxVol =  audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			GameCanvas.currentVol += 2;
			if(GameCanvas.currentVol>GameCanvas.MaxVol)
			{
				GameCanvas.currentVol = GameCanvas.MaxVol;
			}
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,GameCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GameCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// Every key returns true, so the system's own volume change is not applied on top of the
		// manual one.
		return true;
	}
	
	public void download()
	{
	}
	
	public void download(int s)
	{
	}
	
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出游戏吗?");

		builder.setTitle("感谢使用");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Exits the whole process rather than finishing only the activity.
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void showToast() {
		
		// Posted to the UI thread so it can be called from a non-UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();

			}
		});
	}

	public static GMIDlet me;

	public static TelephonyManager mTelephonyManager;
	
	public static AudioManager audiomanage;
	
	public void drawAbout()
	{		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("关于");
		
		builder.setMessage("开发商：示例游戏工作室\n示例游戏工作室拥有\n《捕猎达人》游戏的软件著作\n权，示例游戏工作室" +
				"\n同时负责处理本游戏运营的相关\n客户服务及技术支持。\n客服电话：\n000-00000000\n客服邮箱：\nsupport@mail.example");


		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The Back button plays a sound-pool effect before it closes the dialog.
				GameCanvas.sound.playMusicFromSoundPool(9);
				dialog.dismiss();			
			}
		});
		builder.create().show();
	}
	
	public void showToast(String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show(); 
	}
	
/////震动////////////////////////	
	public static  Vibrator vibrator;
	/**
	 * Vibration timings in milliseconds, alternating wait and on durations and starting with a
	 * wait.
	 */
	public static long[] pattern = { 0, 300, 300, 0 };

	
	/**
	 * 短信计费
	 */

	private Purchase purchase = Purchase.getInstance();
	private OnPurchaseListener listener;

	private void initSDK() {
		// setAppInfo must come before init. The listener created here is the one passed to each
		// order in pay.
		purchase= Purchase.getInstance();
		purchase.setAppInfo(APPID, APPKEY);
		listener= new myListener();
		purchase.init(this, listener);
	}

	/**
	 * 回调函数
	 */
	class myListener implements OnPurchaseListener {

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			System.out.println("code  "+code);

			// Codes 102 and 104 count as success only when the result map has a non-blank Paycode.
			// A success code without one sends neither message, and every other code sends the
			// failure message.
			if(code==102||code==104){
				String paycode = (String)arg1.get("Paycode");
				if(paycode!=null&&paycode.trim().length()!=0){
					System.out.println("订购成功  "+paycode);
					Message.sendSucess();
				}
			}else{
				System.out.println("订购失败  ");
				Message.sendfaile();
			}
		}

		@Override
		public void onInitFinish(int arg0) {
			System.out.println("init finish");
		}

		@Override
		public void onQueryFinish(int arg0, HashMap arg1) {
		}

		@Override
		public void onUnsubscribeFinish(int arg0) {
		}
	}

	/**
	 * 短信计费客户端发送指令，调用此方法 paycode：计费点
	 * 
	 * @param paycode
	 */
	public static void pay(final String paycode) {
		System.out.println("paycode:::     "+paycode);
		// Uses the instance saved in me, so onCreate must have run first; the result comes back
		// through myListener.onBillingFinish.
		me.purchase.order(me,paycode,me.listener);
	}



}
