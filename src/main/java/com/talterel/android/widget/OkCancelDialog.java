/*
 * Full-screen dialog with a title, a message, and OK and cancel buttons whose taps go to optional
 * listeners. A tap on either button runs the matching listener, if one is set, and then dismisses
 * the dialog. The setters change the layout's views directly, so they can be called before or
 * after show.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.R;

/**
 * 对话框：描述 + 两按钮
 * 
 */
public class OkCancelDialog implements View.OnClickListener {
	public interface OnOKClickedListener {
		public void onOKClicked();
	}

	public interface OnCancelClickedListener {
		public void onCancelClicked();
	}

	private Dialog mDialog;
	
	private OnOKClickedListener mOkClickedListener;
	private OnCancelClickedListener mCancelClickedListener;

	public OkCancelDialog(Context context) {
		mDialog = new Dialog(context, R.style.theme_dialog);
		mDialog.setContentView(R.layout.yjs_dlg_ok_cancel);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mDialog.getWindow().setAttributes(lp);
		// Back also dismisses the dialog, without calling the cancel listener.
		mDialog.setCancelable(true);
		mDialog.findViewById(R.id.dlg_ok).setOnClickListener(this);
		mDialog.findViewById(R.id.dlg_cancel).setOnClickListener(this);
	}

	public void setOnOKClickedListener(OnOKClickedListener l) {
		mOkClickedListener = l;
	}

	public void setOnCancelClickedListener(OnCancelClickedListener l) {
		mCancelClickedListener = l;
	}

	/**
	 * true hides the cancel button with GONE, and false makes it visible again.
	 */
	public void hideCancelButton(boolean isForce) {
		if (isForce) {
			findViewById(R.id.dlg_cancel).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dlg_cancel).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dlg_ok) {
			if (mOkClickedListener != null) {
				mOkClickedListener.onOKClicked();
			}
		} else {
			if (mCancelClickedListener != null) {
				mCancelClickedListener.onCancelClicked();
			}
		}
		mDialog.dismiss();
	}

	public void setTitle(String title) {
		// The title view is shown only once a title is set.
		TextView text = (TextView) findViewById(R.id.dlg_tv_title);
		text.setVisibility(View.VISIBLE);
		text.setText(title);
	}

	public void setMessage(String msg) {
		TextView text = (TextView) findViewById(R.id.dlg_tv_msg);
		text.setText(msg);
	}
	
	public void hideMessage(){
	   // GONE takes the message out of the layout, and setMessage alone does not show it again.
	   View text = findViewById(R.id.dlg_tv_msg);
	   text.setVisibility(View.GONE);
	}

	public void setOkButtonText(String text) {
		TextView tv = (TextView) findViewById(R.id.dlg_ok);
		tv.setText(text);
	}

	public void setCancelButtonText(String text) {
		TextView tv = (TextView) findViewById(R.id.dlg_cancel);
		tv.setText(text);
	}

	private View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	public void show() {
		mDialog.show();
	}

	/**
	 * Reflects the wrapped dialog's state, which turns false again after a button dismisses it.
	 */
	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
