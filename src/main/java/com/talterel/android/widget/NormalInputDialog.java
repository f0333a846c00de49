/*
 * Full-screen dialog with a tip, an empty text field showing a hint, and confirm and cancel
 * buttons whose taps go to optional listeners. setHintMessage both sets the hint and binds the
 * field that getInputText reads, so it has to be called before getInputText, and before a confirm
 * tap while an OK listener is set. Confirm keeps the dialog open while Utils.isEmpty finds the
 * entry empty, and cancel always closes it.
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
 *         包括：message + input(无默认值) + 两按钮
 * 
 */
public class NormalInputDialog implements View.OnClickListener {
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

	public NormalInputDialog(Context context) {
		mDialog = new Dialog(context, R.style.gc_botttom_menu_dialog);
		mDialog.setContentView(R.layout.yjs_normal_input_dialog);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mDialog.getWindow().setAttributes(lp);
		// Back closes the dialog without calling either listener.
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
	 * Passing true removes the cancel button from the layout with GONE, and false restores it.
	 */
	public void hideCancelButton(boolean isForce) {
		if (isForce) {
			findViewById(R.id.cancle).setVisibility(View.GONE);
		} else {
			findViewById(R.id.cancle).setVisibility(View.VISIBLE);
		}
	}

	//如果输入为空内容，则不dismiss已经show的窗口，提示用户输入内容
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			if (mOkClickedListener != null) {
				mOkClickedListener.onOKClicked();
				// Without an OK listener this check is skipped, and confirm closes the dialog even
				// when nothing was entered.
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
		// A local variable, separate from the field that setHintMessage binds.
		TextView text = (TextView) findViewById(R.id.text_tip);
		text.setVisibility(View.VISIBLE);
		text.setText(titleTip);
	}
	
	//获取输入框中的文本
	public String getInputText(){
	    return text.getText().toString();
	}

	//设置预设置输入提示信息
	public void setHintMessage(String msg) {
		// Only the hint changes and the field starts empty, so getInputText returns just what the
		// user typed.
		text = (TextView) findViewById(R.id.text);
		text.setHint(msg);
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
