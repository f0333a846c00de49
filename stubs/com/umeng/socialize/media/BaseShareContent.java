// Stand-in for the Umeng share SDK's BaseShareContent: the content (text, title, link, image)
// shared to one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareMedia;

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}

	public UMImage getShareMedia() {
		return shareMedia;
	}
}
