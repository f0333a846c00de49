/*
 * Fetches contact lists from the server and turns them into LocalContactModel objects. Each of the
 * three methods sends a parameter map to one endpoint through HttpProxy and passes the reply to
 * LoginManager.updateTokenData before reading it. It then maps every element of the reply's "list"
 * array to a model built from that element's "name" and "tel". Results keep server order; the
 * presenter sorts them afterwards. Any request or parsing error is thrown to the caller.
 */
package com.ixmerex.yijiashuopro.contact;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactManager {
	
	/*
	 * 获取企业通讯录
	 */
	public static List<LocalContactModel> selectEnterpriseContacts() throws Exception {
		List<LocalContactModel> lcmodels = new ArrayList<LocalContactModel>();
		LocalContactModel lcmodel = null;
		Map<String,String> map = new HashMap<String,String>();
		// Sends an empty map: this request carries no parameters.
		JSONObject myJson = HttpProxy.excuteRequest(
				"manager/addressBook/getDevelopAddressBook.htm", map, null);
		LoginManager.updateTokenData(myJson);
		// org.json throws JSONException if "list" is missing or not an array; an empty array gives
		// an empty result list.
		JSONArray msgListArray = myJson.getJSONArray("list");
		for(int i=0;i<msgListArray.length();i++){
		    JSONObject jObject = msgListArray.getJSONObject(i);
		    // getString throws if an entry lacks "name" or "tel", which aborts the whole list.
		    lcmodel = new LocalContactModel(jObject.getString("name"), jObject.getString("tel"));
		    lcmodels.add(lcmodel);
		}

		return lcmodels;
	}
	
	/*
	 * 查询匹配客户通讯录
	 */
	public static List<LocalContactModel> selectCustomerContacts() throws Exception {
		List<LocalContactModel> lcmodels = new ArrayList<LocalContactModel>();
		LocalContactModel lcmodel = null;
		Map<String,String> map = new HashMap<String,String>();
		JSONObject myJson = HttpProxy.excuteRequest(
				"manager/sale/getSaleCustomerBookList.htm", map, null);
		LoginManager.updateTokenData(myJson);
		JSONArray msgListArray = myJson.getJSONArray("list");
		for(int i=0;i<msgListArray.length();i++){
		    JSONObject jObject = msgListArray.getJSONObject(i);
		    lcmodel = new LocalContactModel(jObject.getString("name"), jObject.getString("tel"));
		    lcmodels.add(lcmodel);
		}

		return lcmodels;
	}
	
	/*
	 * 获取本地与公司通讯录比对结果
	 */
	public static List<LocalContactModel> compareContacts(String pepples) throws Exception {
		List<LocalContactModel> lcmodels = new ArrayList<LocalContactModel>();
		LocalContactModel lcmodel = null;
		Map<String,String> map = new HashMap<String,String>();
		// The caller's string is sent as-is under the key "peoples".
		map.put("peoples", pepples); 
		JSONObject myJson = HttpProxy.excuteRequest(
				"manager/addressBook/checkLocalAddressBook.htm", map, null);
		LoginManager.updateTokenData(myJson);
		JSONArray msgListArray = myJson.getJSONArray("list");
		for(int i=0;i<msgListArray.length();i++){
		    JSONObject jObject = msgListArray.getJSONObject(i);
		    lcmodel = new LocalContactModel(jObject.getString("name"), jObject.getString("tel"));
		    // Only this endpoint's entries carry a "flag", which is copied onto the model;
		    // getString throws if any entry lacks it.
		    lcmodel.setFlag(jObject.getString("flag"));
		    lcmodels.add(lcmodel);
		}

		return lcmodels;
	}
}
