package com.ixmerex.yijiashuopro.wxapi;

import android.graphics.Bitmap;

/**
 * 网页分享：标题、内容、网址和一张图片资源
 */
public class ShareContentWebpage extends ShareContent {

	private String title;
	private String content;
	private String url;
	private int picResource;

	public ShareContentWebpage(String title, String content, String url, int picResource) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.picResource = picResource;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getPicResource() {
		return picResource;
	}

	@Override
	public Bitmap getBitmapResource() {
		return null;
	}

	@Override
	public int getShareWay() {
		return WEIXIN_SHARE_WAY_WEBPAGE;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public String getPicResourceDir() {
		return null;
	}

}
