/*
 * Cancelable dialog whose layout shows one image. setImage passes a URL and the image view to
 * ImageCache, and show opens the dialog, which back or a touch outside closes.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talterel.android.cache.ImageCache;
import com.ixmerex.yijiashuopro.R;

/**
 * 一般对话框  
 *         包括：Image
 * 
 */
public class NormalImageDialog {
	private Dialog mDialog;
	private Context context;

	public NormalImageDialog(Context context) {
		this.context = context;
		mDialog = new Dialog(context, R.style.gc_botttom_menu_dialog);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.yjs_build_des_image_dialog);
		
	}

	//设置图片
	public void setImage(String url) {
		// The view is looked up in the dialog, so the constructor's layout must contain
		// build_des_image.
		ImageView zixingImg = (ImageView)findViewById(R.id.build_des_image);
		ImageCache.displayImage(url, zixingImg, R.mipmap.yjs_attention_build_cover);
	}

	private View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	public void show() {
		mDialog.show();
	}
}
