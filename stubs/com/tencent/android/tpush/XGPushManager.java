// Stand-in for the Tencent XG push SDK's XGPushManager: no push server here. registerPush
// records the account bound to this device's token (SharedPreferences file "xg_push", key
// "account"); no notification ever arrives, so none is ever clicked.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	static final String KEY_ACCOUNT = "account";

	public static void registerPush(Context context, String account) {
		XGPushConfig.getToken(context);
		context.getSharedPreferences(XGPushConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_ACCOUNT, account).commit();
	}

	/** The notification click that started the activity: none (null). */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
