/*
 * Draws a full-height horizontal bar: a gray track across the whole width with a red segment whose
 * length follows s = t²/10, so it grows ever faster. initParams runs on the first draw that sees a
 * nonzero height and sizes ten time slots so that the last one reaches the view's width. onDraw
 * then advances every slot by one per frame, restarts a slot at zero once it covers the width, and
 * calls invalidate to draw again without end.
 */
package com.talterel.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *  加速加载动画效果进度view
 * 
 */
public class AccelerateProgressView extends View {
	private static final int LINE_BAC_COLOR = Color.GRAY;
	private static final int LINE_COLOR = Color.RED;//默认是正红色
	private static final float AA = 0.5F;
	private Paint mPaint = new Paint();//颜色
	private Paint mPaintBac = new Paint();
	private int lineCenter;
	private float[] mTimes = new float[10];//时间段数组
	private int lineHeight;
	private int totalDistance;
	private float totalTime;
	
	public AccelerateProgressView(Context context) {
		super(context);
	}

	public AccelerateProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccelerateProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initParams() {
		this.mPaint.setColor(LINE_COLOR);//红色
		this.mPaintBac.setColor(LINE_BAC_COLOR);//灰色
		//-------s=(at^2)/2----------t的平方=2s/a
		this.lineCenter = getHeight() / 2;//线中间位置，view的的一半高度
		this.lineHeight = getHeight();//view的高度
		this.totalDistance = getWidth();//view的宽度
		
		// This solves width = t²/10 for t: for a width of 1000, totalTime is 100, the slots are
		// 10, 20 … 100, and getMoveX(100) returns 1000.
		this.totalTime = (float) Math.sqrt(totalDistance * 5 / AA);
		float step = totalTime / this.mTimes.length;
		for (int i = 0; i < this.mTimes.length; i++) {
			this.mTimes[i] = (i + 1) * step;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lineHeight < 1) initParams();//初始化view的一系列参数：t^2=2s/a

		this.mPaint.setStrokeWidth(lineHeight);
		this.mPaintBac.setStrokeWidth(lineHeight);

		for (int i = 0; i < mTimes.length; i++) {
			float end = getMoveX(mTimes[i]);
			canvas.drawLine(0, lineCenter, getWidth(), lineCenter, mPaintBac);//灰色
			canvas.drawLine(0, lineCenter, end, lineCenter, mPaint);//红色

			mTimes[i] += 1;
			if (end >= totalDistance) {
				mTimes[i] = 0;
			}
		}

		invalidate();
	}

	//s=(at^2)/2位移公式
	private float getMoveX(float t) {
		return 0.5F * t * t / 5.0F;
		
	}
	
	
}
