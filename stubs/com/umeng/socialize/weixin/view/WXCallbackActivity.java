// Stand-in for the Umeng share SDK's WXCallbackActivity: the screen WeChat calls back into
// after a share. No WeChat answers here, so there is nothing to handle: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
