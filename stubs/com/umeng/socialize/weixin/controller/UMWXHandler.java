// Stand-in for the Umeng share SDK's UMWXHandler: the WeChat (friends or moments) platform
// handler. There is no WeChat client on this machine to register with, so it holds nothing:
// the stand-in UMSocialService hands content to the platform itself.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Activity activity, String appId, String appSecret) {
	}

	public void addToSocialSDK() {
	}

	public void showCompressToast(boolean show) {
	}

	/**
	 * Ignored here, while in the Umeng SDK passing true makes this handler share to WeChat moments
	 * instead of to a friend.
	 */
	public void setToCircle(boolean toCircle) {
	}
}
