/*
 * Cancelable dialog showing an image between optional head and foot tips. The image comes either
 * from ZixingImageUtil, built from a message string, or from a URL loaded by ImageCache. Both
 * write to the same zixing_image view, so whichever call comes later wins.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.ZixingImageUtil;
import com.ixmerex.yijiashuopro.R;

/**
 * 一般对话框  
 *         包括：Zixing码图片 + 上下提示文字
 * 
 */
public class NormalZixingDialog {
	private Dialog mDialog;
	private Context context;

	public NormalZixingDialog(Context context) {
		this.context = context;
		mDialog = new Dialog(context, R.style.gc_botttom_menu_dialog);
		// Back or a touch outside the window closes the dialog.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.yjs_zixing_dialog);
		
	}

	//设置头部提示文字
	public void setHeadTip(String headTip) {
		// The tips are made visible only when they are set.
		TextView text = (TextView) findViewById(R.id.head_des);
		text.setVisibility(View.VISIBLE);
		text.setText(headTip);
	}

	//设置底部提示文字
	public void setFootTip(String footTip) {
		TextView text = (TextView) findViewById(R.id.foot_des);
		text.setVisibility(View.VISIBLE);
		text.setText(footTip);
	}
	
	//生成zixing码
	public void initZixingMessage(String msg) {
		ImageView zixingImg = (ImageView)findViewById(R.id.zixing_image);
		zixingImg.setImageBitmap(ZixingImageUtil.createImage(context, msg));
	}
	
	//显示图片
	public void setImage(String url) {
		ImageView zixingImg = (ImageView)findViewById(R.id.zixing_image);
		// Stretches the image to fill its parent, using LinearLayout params, so the image view's
		// parent is expected to be a LinearLayout.
		zixingImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ImageCache.displayImage(url, zixingImg);
	}

	private View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	public void show() {
		mDialog.show();
	}
}
