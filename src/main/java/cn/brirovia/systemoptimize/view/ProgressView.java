package cn.brirovia.systemoptimize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.brirovia.systemoptimize.MainActivity;

/**
 * Horizontal progress bar: a fill whose width is clipX times the view width, drawn inside a green
 * rounded outline.
 */
public class ProgressView extends View {
	private int width;
	private int height;
	private int strokeWidth;
	private int left;
	private int top;
	private int drawHeight;
	private Paint paint;
	private float clipX;
	private int padding;
	
	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		padding = 5;
		strokeWidth = 3;
		initPadding(context);
	}
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		padding = 5;
		strokeWidth = 3;
		initPadding(context);
	}
	
	public ProgressView(Context context) {
		super(context);
		paint = new Paint();
		padding = 5;
		strokeWidth = 3;
		initPadding(context);
	}
	
	/**
	 * Padding follows MainActivity.density: 5 at 1.0 and 0.75, and 10 at 1.5 and at every other
	 * density.
	 */
	private void initPadding(Context context){
		if (MainActivity.density == 1.5) {
			this.padding = 10;
		}else if (MainActivity.density == 1.0) {
			this.padding = 5;
		}else if (MainActivity.density == 0.75) {
			this.padding = 5;
		}else {
			this.padding = 10;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = this.getWidth();   // 获取这个view的宽度
        height = this.getHeight(); // 获取这个view的高度
        drawHeight = height;
        paint.setAntiAlias(true);  //抗锯齿
        
         //画一个进度
        paint.setStyle(Paint.Style.FILL);
        // The fill is inset by padding on the left, top and bottom. For example, width 200 and
        // clipX 0.5 put the right edge at padding + 100. It uses the paint's current colour, which
        // is the default on the first draw and green once the outline below has been drawn.
        RectF fillRect = new RectF(left+padding, top + padding, left + padding + (int)(width*clipX ), top + drawHeight - padding);
        canvas.drawRoundRect(fillRect,5,5, paint); 

        paint.setStyle(Paint.Style.STROKE);
         // 画一个圆角矩形
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#66bd0b"));
        RectF outlineRect =  new RectF(left, top, width , top + drawHeight);
        canvas.drawRoundRect(outlineRect,5,5, paint); 
        
        super.onDraw(canvas);
	}
	
	 /**
	  * postInvalidate lets this be called from a thread other than the UI thread.
	  */
	 public void setclipx(float clipx){
        this.clipX = clipx;
        postInvalidate();
    }
}
