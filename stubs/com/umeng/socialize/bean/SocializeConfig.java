// Stand-in for the Umeng share SDK's SocializeConfig: the platforms a share service offers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	/** Sign-in handlers (Sina, Tencent Weibo) are for platforms the stand-in never shares to. */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** The platforms offered by openShare, in order. */
	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms.clone();
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms.clone();
	}
}
