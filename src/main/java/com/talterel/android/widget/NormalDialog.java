/*
 * Wraps a full-screen dialog holding a tip, a text field, and confirm and cancel buttons, and
 * relays button taps to optional listeners. setMessage prefills the field and also binds it for
 * getInputText, so it must run before getInputText, and before confirm is tapped while an OK
 * listener is set. On confirm the OK listener runs first, and the dialog stays open while
 * Utils.isEmpty judges the input empty. On cancel the cancel listener runs and the dialog always
 * closes.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;

/**
 * 一般对话框  
 *         包括：message + input + 两按钮
 * 
 */
public class NormalDialog implements View.OnClickListener {
	public interface OnOKClickedListener {
		public void onOKClicked();
	}

	public interface OnCancelClickedListener {
		public void onCancelClicked();
	}

	private Dialog mDialog;
	
	private OnOKClickedListener mOkClickedListener;
	private OnCancelClickedListener mCancelClickedListener;
    private TextView text;

	public NormalDialog(Context context) {
		mDialog = new Dialog(context, R.style.gc_botttom_menu_dialog);
		mDialog.setContentView(R.layout.yjs_normal_dialog);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mDialog.getWindow().setAttributes(lp);
		mDialog.setCancelable(true);
		mDialog.findViewById(R.id.confirm).setOnClickListener(this);
		mDialog.findViewById(R.id.cancle).setOnClickListener(this);
	}

	public void setOnOKClickedListener(OnOKClickedListener l) {
		mOkClickedListener = l;
	}

	public void setOnCancelClickedListener(OnCancelClickedListener l) {
		mCancelClickedListener = l;
	}

	/**
	 * true hides the cancel button with GONE, freeing its space, and false shows it again.
	 */
	public void hideCancelButton(boolean isForce) {
		if (isForce) {
			findViewById(R.id.cancle).setVisibility(View.GONE);
		} else {
			findViewById(R.id.cancle).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			if (mOkClickedListener != null) {
				mOkClickedListener.onOKClicked();
				// This runs after the listener, so the listener fires on each confirm tap, even
				// one that keeps the dialog open.
				if(Utils.isEmpty(getInputText())){
				    return;//不退出，让用户输入内容
				}
			}
		} else {
			if (mCancelClickedListener != null) {
				mCancelClickedListener.onCancelClicked();
			}
		}
		mDialog.dismiss();
	}
    //设置输入框标题
	public void setTitleTip(String titleTip) {
		// This local variable shadows the field, so the tip view is never the one getInputText
		// reads.
		TextView text = (TextView) findViewById(R.id.text_tip);
		text.setVisibility(View.VISIBLE);
		text.setText(titleTip);
	}
	
	//获取输入框中的文本
	public String getInputText(){
	    return text.getText().toString();
	}

	//预设置输入框内容
	public void setMessage(String msg) {
		text = (TextView) findViewById(R.id.text);
		text.setText(msg);
	}

	//是否隐藏输入框
	public void hideInputBox(boolean isForce) {
		if (isForce) {
			findViewById(R.id.text).setVisibility(View.GONE);
		} else {
			findViewById(R.id.text).setVisibility(View.VISIBLE);
		}
	}

	//设置确定按钮文字提示
	public void setOkButtonText(String text) {
		TextView tv = (TextView) findViewById(R.id.confirm);
		tv.setText(text);
	}

	//设置取消按钮文字提示
	public void setCancelButtonText(String text) {
		TextView tv = (TextView) findViewById(R.id.cancle);
		tv.setText(text);
	}

	private View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	public void show() {
		mDialog.show();
	}
}
