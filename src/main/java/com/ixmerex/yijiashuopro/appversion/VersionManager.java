/*
 * Fetches and submits app version data through HttpProxy and turns the JSON reply into a
 * VersionModel.
 */
package com.ixmerex.yijiashuopro.appversion;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.model.VersionModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionManager {

	/**
	 * 查询最新版本信息
	 */
	public static VersionModel selectVersionInfo(String version) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appVersion", version);
		map.put("appType", "1");
		JSONObject myJson = HttpProxy.excuteRequest("http://update-server.example/adminService/userAppVersion/getNewAppVersion", map, null);
		// The reply's message and code are always kept. The fields of the nested data object are
		// copied in only when code is "200", and if one of them is missing, getString throws to
		// the caller.
		VersionModel versionResponse = new VersionModel(myJson.getString("message"),myJson.getString("code"));
		
		if(versionResponse.getCode().equals("200")){
			myJson = myJson.getJSONObject("data");
			versionResponse.setVersionInfo(myJson.getString("appPath"), myJson.getString("updateDesc"), myJson.getString("appName"),
					myJson.getString("id"), myJson.getString("LAST_USER"), myJson.getString("CREATER"), myJson.getString("weixinQRcode"),
					myJson.getString("appFile"), myJson.getString("appVersion"),myJson.getString("lastDate"), myJson.getString("createDate"));
		}
		return versionResponse;
	}
	
	public static JSONObject submitVersionInfo(VersionModel verInfo) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// The account value fills both userId and userName and is sent with the session token and
		// the app's name, path and version. The raw reply is returned unparsed.
		map.put("userId",HttpProxy.get_account());
		map.put("userName",HttpProxy.get_account());
		map.put("user_token",HttpProxy.get_token());
		map.put("appName",verInfo.getAppName());
		map.put("appFilePath",verInfo.getAppPath());
		map.put("appVersion",verInfo.getAppVersion());
		JSONObject myJson = HttpProxy.excuteRequest("http://update-server.example/adminService/userAppVersion/downloadApp", map, null);
		return myJson;
	}
}
