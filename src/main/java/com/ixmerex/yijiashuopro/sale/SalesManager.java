/*
 * Fetches paged work logs and a building's consultant list from the server and turns the JSON
 * replies into model lists. Each static method fills a string parameter map and sends it with
 * HttpProxy.excuteRequest to a fixed path. It passes the reply to LoginManager.updateTokenData,
 * then reads one array and builds one model per element. No errors are caught here, so request or
 * JSON failures reach the caller as exceptions.
 */
package com.ixmerex.yijiashuopro.sale;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.CustomerRizhiModel;
import com.ixmerex.yijiashuopro.model.SalesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesManager {

	/**
	 * 根据条件获取我的销售日志
	 * 
	 * @param pageOffset
	 * @param pagesize
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	public static List<CustomerRizhiModel> getCustomerRizhi(String pageOffset,
			String pagesize, String customerId) throws Exception {
		List<CustomerRizhiModel> list = new ArrayList<CustomerRizhiModel>();
		// Offset and page size are sent as the given strings; SalesPresenter passes "0" for a
		// fresh load, or the number of entries it already holds, e.g. "30" after one full page.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageOffset", pageOffset);
		params.put("pageSize", pagesize);
		params.put("customerId", customerId);
		JSONObject myJson = HttpProxy.excuteRequest(
				"manager/sale/getSaleWorkingLogForOneCustomer.htm", params,
				null);
		// The token update runs before any parsing, so it still happens if the array lookup below
		// throws.
		LoginManager.updateTokenData(myJson);
		// A missing "workingLog" array makes getJSONArray throw, failing the whole call; an empty
		// array yields an empty list.
		JSONArray msgListArray = myJson.getJSONArray("workingLog");
		for (int i = 0; i < msgListArray.length(); i++) {
			JSONObject jObject = msgListArray.getJSONObject(i);
			CustomerRizhiModel model;

			// All nine keys must exist in each element, or getString throws and the entries parsed
			// so far are lost with the exception.
			model = new CustomerRizhiModel(jObject.getString("buildId"),
					jObject.getString("createDate"),
					jObject.getString("customerId"),
					jObject.getString("customerStatus"),
					jObject.getString("describe"), jObject.getString("id"),
					jObject.getString("logoImg"),
					jObject.getString("managerId"),
					jObject.getString("weiHuTpye"));
			list.add(model);
		}
		return list;
	}

	/**
	 * 根据条件获取我的销售所有日志
	 * 
	 * @param pageOffset
	 * @param pagesize
	 * @return
	 * @throws Exception
	 */
	public static List<CustomerRizhiModel> getCustomerAllRizhi(
			String pageOffset, String pagesize) throws Exception {
		// Same parsing as getCustomerRizhi, without the customerId filter and against a different
		// endpoint.
		List<CustomerRizhiModel> list = new ArrayList<CustomerRizhiModel>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageOffset", pageOffset);
		params.put("pageSize", pagesize);
		JSONObject myJson = HttpProxy.excuteRequest(
				"manager/sale/getSaleWorkingLog.htm", params, null);
		LoginManager.updateTokenData(myJson);
		JSONArray msgListArray = myJson.getJSONArray("workingLog");
		for (int i = 0; i < msgListArray.length(); i++) {
			JSONObject jObject = msgListArray.getJSONObject(i);
			CustomerRizhiModel model;

			model = new CustomerRizhiModel(jObject.getString("buildId"),
					jObject.getString("createDate"),
					jObject.getString("customerId"),
					jObject.getString("customerStatus"),
					jObject.getString("describe"), jObject.getString("id"),
					jObject.getString("logoImg"),
					jObject.getString("managerId"),
					jObject.getString("weiHuTpye"));
			list.add(model);
		}
		return list;
	}
	
	/**
	 * 获取楼盘的置业顾问列表
	 * 
	 * @param buildId
	 * @param pageOffset
	 * @param pageSize
	 * @return
	 * @throws Exception
	 */
	public static List<SalesModel> getSaleList(String buildId,
			String pageOffset, String pageSize) throws Exception {
		List<SalesModel> list = new ArrayList<SalesModel>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("buildId", buildId);
		params.put("pageOffset", pageOffset);
		params.put("pageSize", pageSize);
		JSONObject myJson = HttpProxy.excuteRequest(
				"manager/build/getSaleListForBuild.htm", params, null);
		LoginManager.updateTokenData(myJson);
		JSONArray msgListArray = myJson.getJSONArray("saleList");
		for (int i = 0; i < msgListArray.length(); i++) {
			JSONObject jObject = msgListArray.getJSONObject(i);
			SalesModel model;

			// The five keys map in order onto the SalesModel constructor, and a missing key aborts
			// the whole page.
			model = new SalesModel(jObject.getString("managerId"),
					jObject.getString("realname"), jObject.getString("phone"),
					jObject.getString("buildIndId"),
					jObject.getString("developerId"));
			list.add(model);
		}
		return list;
	}
}
