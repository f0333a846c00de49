package com.talterel.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z side index of a sorted list. It draws its keys top to bottom and reports the key under the
 * finger. The keys are those Utils.getAlpha gives: the city list's three header keys, A-Z, and
 * "#" for rows whose pinyin starts with something else.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		// Two-character keys must fit the width, one letter per row must fit the height.
		float textSize = Math.min(Math.min(12 * density, singleHeight * 0.8f), width / 2.2f);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x8C, 0x8C, 0x8C));
			paint.setFakeBoldText(i == choose);
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (c != choose && c >= 0 && c < LETTERS.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}
