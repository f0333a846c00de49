package com.talterel.android.util.customtextUtil;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Makes a text segment clickable: a tap on it calls the segment's listener.
 */
public class MyClickableSpan extends ClickableSpan {

    private View.OnClickListener onClickListener;

    public MyClickableSpan(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }
}
