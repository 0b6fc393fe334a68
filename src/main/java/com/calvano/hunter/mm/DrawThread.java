/*
 * Runs a render loop while isViewOn is set. It spaces frames at least sleepTime ms apart, locks
 * the surface canvas, clears it to black and has GameCanvas paint under the holder's lock. It
 * posts the canvas in finally even when painting throws.
 */
package com.calvano.hunter.mm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class DrawThread extends Thread{

	SurfaceHolder surfaceHolder;
	volatile boolean isViewOn;
	boolean flag;
	int sleepTime = 50;
	GameCanvas father;
	long delay, lastDelay;
	long curTime, lastTime, fps;

	public DrawThread(GameCanvas father, SurfaceHolder surfaceHolder) 
	{
		this.father = father;
		this.surfaceHolder = surfaceHolder;
		this.flag = true;
	}
	
	public void run() 
	{
		Canvas canvas = null;
		while(isViewOn) 
		{
			try
			{
				curTime = System.currentTimeMillis();
				fps = curTime - lastTime;

				lastTime = curTime;
				// fps is elapsed milliseconds, not a rate: 20 ms elapsed against sleepTime 50
				// sleeps 30 ms and moves lastTime on to the paced frame time.
				if (fps < sleepTime) 
				{
					sleep(sleepTime - fps);
					lastTime += sleepTime - fps;
				}
				lastDelay = delay;
				delay = lastTime;
				
				canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.BLACK);
				GMIDlet.gameIndex ++;
				synchronized (surfaceHolder)
				{
					father.paint(canvas);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// lockCanvas can return null, so only a canvas that was locked is posted; nulling
				// it stops the next pass from posting it again.
				if (canvas != null)
				{
					surfaceHolder.unlockCanvasAndPost(canvas);
					canvas = null;
				}
			}
		}
	}
}
