package com.talterel.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A banner page dot; the caller gives it its drawable with setButtonDrawable.
 */
public class IconRadioButton extends RadioButton {

	public IconRadioButton(Context context) {
		super(context);
	}

	public IconRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
