// Stand-in for the Baidu map SDK's SDKInitializer: the map engine needs no set-up here, since
// the app shows no map and the stand-in location client needs no key.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
