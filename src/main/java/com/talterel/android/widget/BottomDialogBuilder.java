/*
 * Builds a full-width dialog anchored to the bottom of the screen from a layout id or a View, and
 * routes clicks on registered child ids to their listeners. create builds the dialog once, and on
 * every call it shows each registered child found in it and points that child's clicks at this
 * builder. onClick looks up the id's listener, runs it, then dismisses the dialog.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixmerex.yijiashuopro.R;

public class BottomDialogBuilder implements View.OnClickListener {
	private Dialog mDialog;
	private Context mContext;
	private int mLayoutId;
	private SparseArray<View.OnClickListener> mClickMaps;
	private View mLayoutView;

	public BottomDialogBuilder(Context context) {
		mContext = context;
		mClickMaps = new SparseArray<View.OnClickListener>();
	}

	public BottomDialogBuilder setLayoutId(int layoutId) {
		mLayoutId = layoutId;
		return this;
	}
	
	/**
	 * A View given here wins over a layout id in create.
	 */
	public BottomDialogBuilder setLayoutId(View view) {
		mLayoutView = view;
		return this;
	}
	
	public BottomDialogBuilder setLayoutIdVisible(int id) {
		// Sets the child to GONE, and needs a View set through setLayoutId(View) first, because
		// mLayoutView is used directly.
		mLayoutView.findViewById(id).setVisibility(View.GONE);
		return this;
	}

	public BottomDialogBuilder setOnClickListener(int buttonId, View.OnClickListener listener) {
		mClickMaps.put(buttonId, listener);
		return this;
	}

	public Dialog create() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.gc_botttom_menu_dialog);
			if(mLayoutView == null){
				mDialog.setContentView(mLayoutId);
			}else{
				mDialog.setContentView(mLayoutView);
			}
			
			mDialog.setCanceledOnTouchOutside(true);
			Window wnd = mDialog.getWindow();
			wnd.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = wnd.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wnd.setAttributes(lp);
			wnd.setWindowAnimations(R.style.gc_bottom_dialog_anim);
		}
		for (int i = 0; i < mClickMaps.size(); i++) {
			int id = mClickMaps.keyAt(i);
			// Registered ids that are missing from the layout are skipped.
			View v = mDialog.findViewById(id);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
				v.setOnClickListener(this);
			}
		}
		return mDialog;
	}
	
	public Dialog show() {
		if (mDialog == null) {
			create();
		}
		mDialog.show();

		return mDialog;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		View.OnClickListener listener = mClickMaps.get(id);
		if (listener != null) {
			listener.onClick(v);
		}
		// The dialog is dismissed after any registered click, even one whose listener is null.
		mDialog.dismiss();
	}
	
	public Dialog getDialog() {
		return mDialog;
	}

	

}
