/*
 * Provides static request helpers for location data. One posts the address, city code and
 * coordinates, then stores the token from the reply. The other fetches the whole region tree
 * through HttpProxy's city request, with no parameters.
 */
package com.ixmerex.yijiashuopro.location;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationManager {

	public static JSONObject uploadCityParams(String address,String cityCode,
			String longitude,String latitude) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("address", address);
		map.put("cityCode", cityCode);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		JSONObject myJson = HttpProxy.excuteRequest("user/postUserLocation.htm", map, null);
		// Runs after the request, so that later HttpProxy calls carry the token this reply
		// returned.
		LoginManager.updateTokenData(myJson);
		return myJson;
	}

	public static JSONArray getCityInfo() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Returns the raw array; unlike uploadCityParams, it does not update the token.
		JSONArray myJson = HttpProxy.excuteCityRequest("meta/getAllLocation.htm", map, null);
		return myJson;
	}

}
