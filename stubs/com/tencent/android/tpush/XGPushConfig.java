// Stand-in for the Tencent XG push SDK's XGPushConfig: gives this device's push token, made
// once from a random UUID and kept in the SharedPreferences file "xg_push" (key "token").
package com.tencent.android.tpush;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

	static final String PREFS_NAME = "xg_push";
	static final String KEY_TOKEN = "token";

	/** The stand-in writes no debug log. */
	public static void enableDebug(Context context, boolean debug) {
	}

	public static synchronized String getToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
