/*
 * Holds one styled text segment: text, size, color and optional click listener.
 */
package com.ixmerex.yijiashuopro.customtext;

import android.view.View;

public class TextBean {
	public String text;

	public int size;

	public int color;

	public View.OnClickListener onClickListener;

}
