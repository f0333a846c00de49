/*
 * Builds a TextView's text from segments appended in order, each with its own size, color and
 * optional click handler. append and remove edit one shared list, and parse joins all segment
 * texts, lays spans over each segment's character range and sets the result on the view. The list
 * is kept after parse, so a second parse renders it again.
 */
package com.talterel.android.util.customtextUtil;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 解析文本样式.
 * 
 * 可组合的字符串
 * 
 */
public class TextParser {
	private List<TextBean> textList = new LinkedList<TextBean>();

	//添加一个文本段
	public TextParser append(String text, int size, int color) {
		// Null text is skipped, since parse needs each segment's length.
		if (text != null) {
			TextBean bean = new TextBean();
			bean.text = text;
			bean.size = size;
			bean.color = color;
			textList.add(bean);
		}
		return this;
	}
	
	//移除第一个文本、字号、颜色都相同的文本段
	public TextParser remove(String txt, int size, int color){
		if(txt!=null){
			Iterator<TextBean> it = textList.iterator();
			while (it.hasNext()) {
				TextBean bean = it.next();
				// Click listeners are not compared, and only the first match is removed.
				if (txt.equals(bean.text) && bean.size == size && bean.color == color) {
					it.remove();
					break;
				}
			}
		}
		return this;
	}
	
	//添加一个带点击事件的文本段
	public TextParser append(String text, int size, int color,View.OnClickListener onClickListener){
		if (text != null) {
			TextBean bean = new TextBean();
			bean.text = text;
			bean.size = size;
			bean.color = color;
			bean.onClickListener = onClickListener;
			textList.add(bean);
		}
		return this;
	}

	public void parse(TextView textView) {
		StringBuilder sBuilder = new StringBuilder();
		for (TextBean bean : textList) {
			sBuilder.append(bean.text);
		}

		SpannableStringBuilder style = new SpannableStringBuilder(sBuilder);
		// position is the current segment's start offset: for "ab" then "cde", the spans cover 0–2
		// and 2–5.
		int position = 0;
		for (TextBean bean : textList) {
			if(bean.onClickListener!=null){
				style.setSpan(new MyClickableSpan(bean.onClickListener), position, position
						+ bean.text.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			
			style.setSpan(new ForegroundColorSpan(bean.color), position, position
					+ bean.text.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(bean.size), position, position
					+ bean.text.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			position += bean.text.length();
		}
		// LinkMovementMethod passes taps on the text to its clickable spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(style);
	}
}
