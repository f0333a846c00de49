// Stand-in for the Baidu location SDK's LocationClient: there is no location service here, so
// each start() and requestLocation() makes one fix from the location the user set in system
// properties and delivers it to the registered listeners on the main looper:
//   baidu.location.city       city name, e.g. 深圳市 (unset: the fix has no city)
//   baidu.location.cityCode   Baidu city code, e.g. 340
//   baidu.location.longitude  decimal degrees
//   baidu.location.latitude   decimal degrees
// City and city code are given only when the set LocationClientOption asks for the address
// (setIsNeedAddress(true)), as in the SDK.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	public static final String CITY_PROPERTY = "baidu.location.city";
	public static final String CITY_CODE_PROPERTY = "baidu.location.cityCode";
	public static final String LONGITUDE_PROPERTY = "baidu.location.longitude";
	public static final String LATITUDE_PROPERTY = "baidu.location.latitude";

	// The SDK's value for a coordinate it does not know.
	private static final double NO_VALUE = Double.MIN_VALUE;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored here, whereas the SDK's client binds its location service through it.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverFix();
	}

	/** Ends locating; a fix not yet delivered is dropped. */
	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
	}

	/** Asks for one fix: 0 when asked, 1 when the client is not started (the SDK's codes). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliverFix();
		return 0;
	}

	private void deliverFix() {
		String city = null;
		String cityCode = null;
		if (option.needAddress) {
			city = System.getProperty(CITY_PROPERTY);
			cityCode = System.getProperty(CITY_CODE_PROPERTY);
		}
		final BDLocation fix = new BDLocation(city, cityCode,
				coordinate(LONGITUDE_PROPERTY), coordinate(LATITUDE_PROPERTY));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	private static double coordinate(String property) {
		String value = System.getProperty(property);
		return value == null || value.trim().isEmpty() ? NO_VALUE : Double.parseDouble(value.trim());
	}
}
