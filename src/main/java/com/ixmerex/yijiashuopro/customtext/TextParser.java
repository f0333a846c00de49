/*
 * Builds one styled, optionally clickable string from a chain of text segments and puts it on a
 * TextView. Each append call stores a TextBean in insertion order and returns the parser for
 * chaining. parse then joins all segments and lays color, size and click spans over each segment's
 * own range.
 */
package com.ixmerex.yijiashuopro.customtext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import com.talterel.android.util.customtextUtil.MyClickableSpan;

import java.util.LinkedList;
import java.util.List;

/**
 * 文本解析器
 */
public class TextParser {

	private List<TextBean> textList;
	
	public TextParser() {
		textList = new LinkedList<TextBean>();
	} // TextParser()
	
	
	/**
	 * 添加文本内容
	 * @text:添加的文本
	 * @size:文本尺寸
	 * @color:文本颜色
	 * **/
	public TextParser append(String text, int size, int color) {
		// Null text is skipped silently, so it adds no segment and shifts no later span offsets.
		if (text != null) {
			TextBean tb = new TextBean();
			tb.text = text;
			tb.size = size;
			tb.color = color;
			textList.add(tb);
		}
		return this;
	} // append()
	
	
	/**
	 * 添加文本内容
	 * 
	 * **/
	public TextParser append(String text, 
			int size, 
			int color,
			View.OnClickListener l) {
		if (text != null) {
			TextBean tb = new TextBean();
			tb.text = text;
			tb.size = size;
			tb.color = color;
			tb.onClickListener = l;
			textList.add(tb);
		}
		return this;
	} // append()
	
	
	/**
	 * 解析文本
	 * 
	 * **/
	public void parse(TextView tv) {
		StringBuilder sBuilder = new StringBuilder();
		for (TextBean tBean : textList) {
			sBuilder.append(tBean.text);
		}
		
		SpannableStringBuilder sps = new SpannableStringBuilder(sBuilder);
		int position = 0;
		// Spans follow the join order: appending "ab" and then "cde" gives "abcde", with spans on
		// 0-2 and 2-5.
		for (TextBean tBean : textList) {
			if (tBean.onClickListener != null) {
				sps.setSpan(new MyClickableSpan(tBean.onClickListener),
						position, 
						position + tBean.text.length(), 
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} // if
			
			sps.setSpan(new ForegroundColorSpan(tBean.color), position, 
					position + tBean.text.length(), 
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			// The single-argument AbsoluteSizeSpan treats size as pixels.
			sps.setSpan(new AbsoluteSizeSpan(tBean.size), position, 
					position + tBean.text.length(), 
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			position += tBean.text.length();
		} // for
		
		// Without LinkMovementMethod the clickable spans would not receive taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(sps);
	} // parse()
	
} // TextParser
