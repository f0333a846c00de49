package com.ixmerex.yijiashuopro.wxapi;

import android.graphics.Bitmap;

/**
 * 图片分享：只有一张 Bitmap，没有标题、内容和网址
 */
public class ShareContentPic extends ShareContent {

	private Bitmap bitmap;

	public ShareContentPic(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getContent() {
		return null;
	}

	/**
	 * 0 tells ShareManager to use getBitmapResource().
	 */
	@Override
	public int getPicResource() {
		return 0;
	}

	@Override
	public Bitmap getBitmapResource() {
		return bitmap;
	}

	@Override
	public int getShareWay() {
		return WEIXIN_SHARE_WAY_PIC;
	}

	@Override
	public String getURL() {
		return null;
	}

	@Override
	public String getPicResourceDir() {
		return null;
	}

}
