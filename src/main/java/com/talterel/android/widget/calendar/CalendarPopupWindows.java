/*
 * Builds a date picker popup in code: a white vertical column with a 取消/确定 bar above a DatePicker,
 * shown at once by the constructor. The constructor reads target's current text and parses it
 * strictly as yyyy-MM-dd to set the picker's start, falling back to today. Apart from a touch
 * outside, the two click listeners are the only exits. Cancel only dismisses; ok formats the
 * picker's year, month and day back into target, so target is both the popup's input and its
 * output.
 */
package com.talterel.android.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹窗: shows itself at the bottom of the anchor's window as soon as it is made. It starts
 * at the date already in target when that reads as yyyy-MM-dd, else at today; 确定 writes the
 * picked date into target as yyyy-MM-dd and closes, 取消 or a tap outside closes it unchanged.
 */
public class CalendarPopupWindows extends PopupWindow {

	/**
	 * Used only for parsing; the ok listener writes its own %04d-%02d-%02d layout, so the two must
	 * change together to keep the round trip.
	 */
	private static final String FORMAT = "yyyy-MM-dd";

	/**
	 * Read once in the constructor for the start date and written again only by the ok listener.
	 */
	private TextView target;
	private DatePicker datePicker;

	public CalendarPopupWindows(Context context, View anchor, TextView target) {
		super(context);
		this.target = target;
		// 8 dp in pixels for this display, e.g. 16 px at density 2.0; used as the bar's left, top
		// and right padding.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setPadding(pad, pad, pad, 0);
		Button cancel = new Button(context);
		cancel.setText("取消");
		Button ok = new Button(context);
		ok.setText("确定");
		View space = new View(context);
		bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A zero-width view with weight 1 takes all spare width, pushing 取消 to the left edge and
		// 确定 to the right.
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(bar);

		datePicker = new DatePicker(context);
		Calendar calendar = Calendar.getInstance();
		// Null text becomes the empty string, which parse rejects, so the picker then starts at
		// today.
		String current = target.getText() == null ? "" : target.getText().toString().trim();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.US);
			// Non-lenient parsing refuses a field out of range, such as month 13, instead of
			// rolling it over. parse(String) reads from the start of the text and ignores anything
			// after a full match.
			sdf.setLenient(false);
			calendar.setTime(sdf.parse(current));
		} catch (ParseException e) {
			// not a date yet (e.g. a hint text): start at today
		}
		// Calendar.MONTH is zero-based, as DatePicker.init expects. The null listener means picker
		// changes are read only when 确定 is tapped.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
		content.addView(datePicker, pickerParams);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMonth is zero-based, hence the +1: month index 0 is written as 01, and %04d
				// pads a three-digit year to four digits.
				CalendarPopupWindows.this.target.setText(String.format(Locale.US, "%04d-%02d-%02d",
						datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				dismiss();
			}
		});

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the window take touches and the back key. With outside touch enabled and
		// a non-null background set, a tap outside dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Shown from the constructor, so a caller only needs new; the anchor's root view must
		// already be in a window for showAtLocation to work.
		showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
	}
}
