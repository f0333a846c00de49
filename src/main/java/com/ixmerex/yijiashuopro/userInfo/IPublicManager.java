/*
 * Wraps two requests that take no user parameters: uploading a bitmap and fetching the city list.
 * Both send an empty parameter map through HttpProxy.excuteRequest. The upload returns the raw
 * reply, while the city call maps each "regionList" element to a CityModell.
 */
package com.ixmerex.yijiashuopro.userInfo;

import android.graphics.Bitmap;

import com.talterel.android.util.PinYinUtil;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.model.CityModell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPublicManager {

	/**
	 * 上传头像的接口
	 * @param bitmap 图片
	 * @return
	 * @throws Exception
	 */
	public static JSONObject iconUpload(Bitmap bitmap) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// The bitmap goes in the third argument, which the other calls leave null.
		JSONObject myJson = HttpProxy
				.excuteRequest("image/addImage.htm", params, bitmap);
		return myJson;
	}
	
	/**
	 * 获取城市列表
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<CityModell> getCityList() throws Exception {
		ArrayList<CityModell> list = new ArrayList<CityModell>();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject myJson = HttpProxy.excuteRequest("meta/getCityList.htm",
				params, null);
		JSONArray msgListArray = myJson.getJSONArray("regionList");
		for (int i = 0; i < msgListArray.length(); i++) {
			JSONObject jObject = msgListArray.getJSONObject(i);
			// The pinyin of the name is computed locally with PinYinUtil and stored as the fifth
			// value.
			CityModell model = new CityModell(jObject.getString("id"), jObject.getString("level"), jObject.getString("name"), jObject.getString("parentId"),
					PinYinUtil.getPingYin(jObject.getString("name")));
			list.add(model);
		}
		return list;
	}
}
