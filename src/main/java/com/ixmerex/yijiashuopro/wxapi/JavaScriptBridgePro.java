/*
 * Exposes methods to scripts in a WebView, turning calls into app broadcasts or returning login
 * data. Most methods only relay their arguments as broadcast extras through the stored context,
 * and others read values from the HTTP and login layers or run script in the held web view.
 */
package com.ixmerex.yijiashuopro.wxapi;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

public class JavaScriptBridgePro {
	private final String Tag = JavaScriptBridgePro.class.getSimpleName();
	private Context mContext;
	/**
	 * Set only by the two-argument constructor, and goBack uses it.
	 */
	private WebView mWebView;

	public JavaScriptBridgePro(Context mContext) {
		this.mContext = mContext;
	}
	
	public JavaScriptBridgePro(Context mContext,WebView mWebView) {
		this.mContext = mContext;
		this.mWebView=mWebView;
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
		// Expects text, '?', then fields joined by '&&': 'msg?3&&42&&code' gives transmitContent
		// 'msg', type '3', id '42' and qrinifo 'code'.
		String[] str1 =transmitContent.split("\\?");
		intent.putExtra("transmitContent", str1[0]);
		String[] str2 = str1[1].split("&&");
		intent.putExtra("type",str2[0]);
		intent.putExtra("id",str2[1]);
		if(str2[0].equals("3")){
			intent.putExtra("qrinifo", str2[2]);
		}
		mContext.sendBroadcast(intent);
	}
	@JavascriptInterface
	public void showImage(String url){
		Intent intent = new Intent("show_des_image");
		intent.putExtra("imageurl", url);
		mContext.sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public int getBuildId(){
			UserLoginInfoModel userInfo = LoginPrensenter.getUserInfomation();
			int buildId = 0;
			if (userInfo != null) {
				String str = userInfo.getBuildId();
				// The stored build id string is parsed to an int, and with no logged-in user the
				// result stays 0.
				buildId = Integer.valueOf(str);
				
			}
			return buildId;
	}
	
	@JavascriptInterface
	public void goBack(String touserid,String infotype,String info){
		// Script calls arrive on the bridge's own thread; the web view is used on the UI thread.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// The page's own goBack script runs only while the view has history to return to.
				if(mWebView.canGoBack()){
					mWebView.loadUrl("javascript:YJSay.goBack();");
				}
			}
		});
	}
}
