/*
 * Draws two pie dials on a circle image, one for summed process usage and one for used storage
 * from StorageInfo, each with a percentage label. updateUsage computes the figures. Each onDraw
 * starts a RefreshLoop whose Handler posts a RefreshTask three seconds later, and that task calls
 * updateUsage and invalidate, which brings the next onDraw.
 */
package cn.brirovia.systemoptimize.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.brirovia.systemoptimize.MainActivity;
import cn.brirovia.systemoptimize.R;
import cn.brirovia.systemoptimize.util.MemoryUtil;
import cn.brirovia.systemoptimize.util.StorageInfo;

import java.text.DecimalFormat;
import java.util.List;

public class SystemOptimizeView extends View {
	private int width, height;
	private Paint paint = new Paint();
	public static NotificationManager notificationManager;
	public static boolean running = false;
	private Context context;
	private float cpuSweep;
	private float memSweep;
	private long totalMemory;
	private long freeMemory;
	/**
	 * onDraw reads this as hundredths of a percent, so 2550 shows as 25.50%.
	 */
	private int percent;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private ActivityManager activityManager;
	private MemoryUtil processMemory;
	private int textPadding = 5;
	/**
	 * This is created on the drawing thread, so its Handler uses that thread's looper and the
	 * posted task runs there, not on the worker thread.
	 */
	class RefreshLoop implements Runnable {
		final SystemOptimizeView view = SystemOptimizeView.this;
		final Handler handler = new Handler();
		final Runnable refreshTask = new RefreshTask(this);
		
		@Override
		public void run() {
			// 每隔3秒刷新一次
			handler.postDelayed(refreshTask, 3000);
		}
	}

	private StorageInfo storageInfo;
	
	public SystemOptimizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activityManager = (ActivityManager) this.context.getApplicationContext().
				getSystemService(Context.ACTIVITY_SERVICE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		processMemory = new MemoryUtil();
	    storageInfo = new StorageInfo();
	    // Without this first pass totalMemory would be 0, and the first frame's storage label
	    // would divide zero by zero.
	    updateUsage();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		width  = canvas.getWidth();   // 获取这个view的宽度
        height  = canvas.getHeight(); // 获取这个view的高度
        paint.setAntiAlias(true);  //抗锯齿
        
        // The cast requires R.drawable.circle to be a bitmap resource.
        Drawable draw = context.getResources().getDrawable(R.drawable.circle);
        Bitmap b = ((BitmapDrawable) draw).getBitmap();
        
        // With width 480 and height 800, the circles sit at x 60 and 240 + 60 - 10 = 290, and at y
        // 25 - 10 = 15.
        canvas.drawBitmap(b, (width >> 3), (height >> 5) - 10, paint);
        canvas.drawBitmap(b, ( width >> 1) + (width >> 3) - 10, (height >> 5) - 10, paint);
        
        int bitmap_height=b.getHeight();
        int bitmap_width=b.getWidth();
        
        paint.setStrokeWidth(0);
        paint.setColor(Color.BLACK);
        
        paint.setTextSize(width / 20);
        paint.setTypeface(Typeface.create("",Typeface.BOLD));
        canvas.drawText("CPU:", (width >> 4), (height >> 5), paint);
        canvas.drawText("SD:", (width >> 1) + (width >> 4), (height >> 5), paint);
        
        paint.setTextSize(width / 24);
        // The alignment stays set on the shared paint, so later draws also centre the CPU: and SD:
        // labels.
        paint.setTextAlign(Paint.Align.CENTER);
        
        int offset = 0;//圆弧的水平内缩量
        int additional=0;//圆弧的底部内缩量
    	
    	// A density that matches no branch keeps both insets at 0 and leaves textPadding at its
    	// last value.
    	if (MainActivity.density >= 2.0){
    		textPadding =10;
    		additional=22;
    		offset=12;
    	}else if (MainActivity.density==1.5){
    		textPadding =10;
    		additional=20;
    		offset=10;
    	}else if (MainActivity.density == 1.0){
    		textPadding =5;
    		additional=17;
    		offset=8;
    	}else if (MainActivity.density==0.75){
    		offset=7;
    		additional=15;
    		textPadding = 5;
    	}
    	
        // Only the label's vertical gap differs: none at 0.75, height/50 plus textPadding from 2.0
        // upward, and height/160 plus textPadding otherwise.
        if (MainActivity.density == 0.75){
        	canvas.drawText(getResources().getString(R.string.hasused) + decimalFormat.format(
                    (float)percent/100) + "%", (width >> 2) + 10, (height >> 5) + bitmap_height, paint);
        	canvas.drawText(getResources().getString(R.string.hasused) + decimalFormat.format(
                    ((float)(totalMemory - freeMemory) / totalMemory) * 100) + "%", (width >> 2) * 3, 
            		(height >> 5) + bitmap_height, paint);
        }else if(MainActivity.density >= 2.0){
        	canvas.drawText(getResources().getString(R.string.hasused) + decimalFormat.format(
                    (float)percent/100) + "%", (width >> 2) + 10, (height >> 5) + bitmap_height+(height/50)+textPadding, paint);
        	canvas.drawText(getResources().getString(R.string.hasused) + decimalFormat.format(
                    ((float)(totalMemory - freeMemory) / totalMemory) * 100) + "%", (width >> 2) * 3, 
            		(height >> 5) + bitmap_height+(height/50)+textPadding, paint);
        }else {
        	canvas.drawText(getResources().getString(R.string.hasused) + decimalFormat.format(
                    (float)percent/100) + "%", (width >> 2) + 10, (height >> 5) + bitmap_height + (height/160)+textPadding, paint);
        	canvas.drawText(getResources().getString(R.string.hasused) + decimalFormat.format(
                    ((float)(totalMemory - freeMemory) / totalMemory) * 100) + "%", (width >> 2) * 3, 
            		(height >> 5) + bitmap_height + (height/160)+textPadding, paint);
        }
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#66bd0b"));  //设置画笔的颜色
        // The rectangle is inset by offset and its bottom raised by additional so the pie fits the
        // image; the wedge starts at 3 o'clock and sweeps clockwise.
        RectF r =  new RectF((width >> 3)+offset , height >> 5,
        		(width >> 3) + bitmap_width-offset,(height >> 5)-additional + bitmap_height);
        canvas.drawArc(r,0,cpuSweep,true,paint);
        
        // The left edge is the image's x plus 10, and the whole 2*offset inset is taken from the
        // right.
        RectF r2 = new RectF((width >> 1) + (width >> 3), height >> 5,
        		(width >> 1) + (width >> 3)-offset*2 + bitmap_width,(height >> 5)-additional + bitmap_height);
        canvas.drawArc(r2,0,memSweep,true,paint);
        
        // Every draw, whatever its cause, schedules one more refresh.
        new Thread(new RefreshLoop()).start();
        
        super.onDraw(canvas);
	}
	
	final void updateUsage(){
		processMemory = new MemoryUtil();
		List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		percent = 0;
		// The sum is clamped after each addition, so the total ends at 10000 or less.
		for(int i = 0;i < list.size();i ++){
			percent += processMemory.getProcessUsage(list.get(i).pid);
			if(percent >= 10000){
				percent = 10000;
			}
		}

		totalMemory = storageInfo.getSizes()[0];
		freeMemory = storageInfo.getSizes()[1];
		
		// The total becomes 1 with 1 free, giving a ratio of 0 and an empty wedge instead of a
		// division by zero.
		if (totalMemory == 0) {
			totalMemory = 1;
			freeMemory = 1;
		}
		// Integer division happens first, so 2550 gives 25 * 3.6 = 90 degrees and the fraction is
		// dropped.
		cpuSweep = (float) (percent / 100 * 3.6);
		
		if(cpuSweep > 360){
			cpuSweep = 360;
		}
		// A total of 8000 with 2000 free gives 0.75 * 360 = 270 degrees, matching the 75.00%
		// label.
		memSweep = ((float)(totalMemory - freeMemory) / totalMemory) * 360;
	}

}
