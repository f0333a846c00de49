/*
 * Gives a WebView page the JavaScript bridge of JavaScriptBridgePro without goBack, with two
 * differences: showImage broadcasts build_des_image instead of show_des_image, and transmit never
 * adds a qrinifo part. Every call either sends a broadcast through the stored Context or returns
 * the token or buildId.
 */
package com.ixmerex.yijiashuopro.wxapi;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

public class JavaScriptBridgePro1 {
	private final String Tag = JavaScriptBridgePro1.class.getSimpleName();
	private Context mContext;
	public JavaScriptBridgePro1(Context mContext) {
		this.mContext = mContext;
	}
	@JavascriptInterface
	public void hideBottom(boolean ifHideBottomBar){
		Intent intent =new Intent("PROHIDEBOTTOMBARNOTIFY");
		intent.putExtra("PROIFHIDEBOTTOMBAR", ifHideBottomBar);
		intent.putExtra("yijiashuopro", "yijiashuopro");
		mContext.sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public String getToken(){
		return HttpProxy.get_token();
	}
	@JavascriptInterface
	public void transmit(String transmitContent){
		Intent intent = new Intent("share_des_info");
		// Splits at ? and then at &&, so a?2&&9 gives transmitContent a, type 2 and id 9; input
		// lacking either separator throws from the array index.
		String[] str1 =transmitContent.split("\\?");
		intent.putExtra("transmitContent", str1[0]);
		String[] str2 = str1[1].split("&&");
		System.out.println(str2[0]);
		System.out.println(str2[1]);
		intent.putExtra("type",str2[0]);
		intent.putExtra("id",str2[1]);
		mContext.sendBroadcast(intent);
	}
	@JavascriptInterface
	public void showImage(String url){
		Intent intent = new Intent("build_des_image");
		intent.putExtra("imageurl", url);
		mContext.sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public int getBuildId(){
			UserLoginInfoModel userInfo = LoginPrensenter.getUserInfomation();
			int buildId = 0;
			if (userInfo != null) {
				String str = userInfo.getBuildId();
				// Returns 0 without a logged-in user; a non-numeric buildId makes Integer.valueOf
				// throw.
				buildId = Integer.valueOf(str);
				
			}
			return buildId;
	}
}
