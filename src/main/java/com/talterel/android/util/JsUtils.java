/*
 * Holds a Context field and declares clickOnAndroid plus several private helpers; every body, the
 * constructor's included, is empty, so calls have no effect.
 */
package com.talterel.android.util;

import android.content.Context;

public class JsUtils {
	private Context mContext;
	
	public JsUtils(Context context) {
	}
	public void clickOnAndroid() {
		
	}
	
	
	private void weChatLogin(){
		
	}
	
	private void scanQRCode() {
	}

	private void systemDialUI() {
		
	}
	
	private void pageViewShare(){
	}

	private void shareToWeChat() {
		
	}


}
