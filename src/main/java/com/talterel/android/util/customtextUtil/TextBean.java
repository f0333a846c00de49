/*
 * One segment of styled text for TextParser: its string, pixel size, color and optional click
 * handler.
 */
package com.talterel.android.util.customtextUtil;

import android.view.View;

/**
 * 可变样式文本，组成部分对象
 */
public class TextBean {
	public String text;
	public int size;
	public int color;
	public View.OnClickListener onClickListener;
}
