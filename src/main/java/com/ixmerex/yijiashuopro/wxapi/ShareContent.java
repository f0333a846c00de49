/*
 * Describes what to share; ShareManager reads it to build the WeChat messages from a title, text,
 * target URL and an image given either as a drawable id or as a Bitmap. Returning 0 from
 * getPicResource makes ShareManager use getBitmapResource instead.
 */
package com.ixmerex.yijiashuopro.wxapi;

import android.graphics.Bitmap;

public abstract class ShareContent {

	public static final int WEIXIN_SHARE_WAY_TEXT = 1, WEIXIN_SHARE_WAY_PIC = 2, WEIXIN_SHARE_WAY_WEBPAGE = 3;
	/**
	 * 获取标题
	 * @return
	 */
	public abstract String getTitle();
	/**
	 * 获取内容
	 * @return
	 */
	public abstract String getContent();
	/**
	 * 获取图片资源 drawable
	 * @return 图片资源id
	 */
	public abstract int getPicResource();
	/**
	 * 获取图片资源 Bitmap
	 * @return Bitmap
	 */
	public abstract Bitmap getBitmapResource();
	/**
	 * 获取微信分享方式：文字、图片、网页
	 * @return
	 */
	public abstract int getShareWay();
	/**
	 * 获取网址
	 * @return
	 */ 
	public abstract String getURL();
	/**
	 * 图片文件路径
	 * @return String
	 */
	public abstract String getPicResourceDir();
}
