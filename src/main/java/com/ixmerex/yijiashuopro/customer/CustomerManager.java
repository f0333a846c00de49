/*
 * Wraps the server's customer, order and report requests in static methods. Each method builds a
 * string map of request parameters and sends it through HttpProxy.excuteRequest with a relative
 * path and an optional Bitmap. Every response is passed to LoginManager.updateTokenData before it
 * is used in any other way. Read methods then take a named array or nested object out of the
 * response and build model objects field by field with getString, so one missing key raises a
 * JSONException and ends the whole call. Write methods either return nothing or hand back the raw
 * response. The class keeps no state, so calls can be made in any order, and every failure,
 * whether network or parsing, surfaces as the declared Exception.
 */
package com.ixmerex.yijiashuopro.customer;

import android.graphics.Bitmap;

import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.ComeFromModel;
import com.ixmerex.yijiashuopro.model.CustomerFromModel;
import com.ixmerex.yijiashuopro.model.CustomerOrderModel;
import com.ixmerex.yijiashuopro.model.CustomerReportModel;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.KanfangModel;
import com.ixmerex.yijiashuopro.model.RenchouModel;
import com.ixmerex.yijiashuopro.model.SignModel;
import com.ixmerex.yijiashuopro.model.UserCheckModle;
import com.ixmerex.yijiashuopro.model.XiaodingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no method depends on another having been called
 * first.
 */
public class CustomerManager {
	/**
	 * Sends pageOffset, pageSize, name and managerId on every call, even when they are null or
	 * empty. It leaves out status, qianyueType and paymentStatus when Utils.isEmpty reports them
	 * empty, so a blank filter is never sent as a key. The sixteen-field mapping below is repeated
	 * in the three list methods that follow and in getCustomerById. A change to the
	 * EnterpriseCustomerModel constructor has to be made in all five places.
	 */
	public static List<EnterpriseCustomerModel> getCustomerList(String pageOffset, String pagesize,
																String status, String name, String managerId,
																String qianyueType, String paymentStatus)throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageOffset", pageOffset);
		map.put("pageSize", pagesize);
		// Each optional filter is checked on its own, so any combination of the three can be sent.
		// For example, status "2" with empty qianyueType and paymentStatus sends only status
		// besides the four fixed keys.
		if(!Utils.isEmpty(status)){
			map.put("status", status);
		}
		map.put("name", name);
		map.put("managerId", managerId);
		if(!Utils.isEmpty(qianyueType)){
			map.put("qianyueType",qianyueType);
		}
		if(!Utils.isEmpty(paymentStatus)){
			map.put("paymentStatus",paymentStatus);
		}

		// The third argument is null, so no image goes with this request.
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getCustomerList.htm", map, null);

		// The token data is recorded before any parsing, so it is saved even if a later getString
		// throws.
		LoginManager.updateTokenData(myJson);

		List<EnterpriseCustomerModel> list = new ArrayList<EnterpriseCustomerModel>();
		// getJSONArray throws if customerList is absent or is not an array. An empty array gives
		// an empty list, not null.
		JSONArray msgListArray = myJson.getJSONArray("customerList");
		for(int i = 0; i < msgListArray.length(); i++){
			JSONObject jObject = msgListArray.getJSONObject(i);
			// Arguments are positional and must follow the constructor order exactly. getString
			// returns numbers and booleans as their string form but throws if any of the sixteen
			// keys is missing, including the upper-case CREATE_DATE and LAST_DATE. One incomplete
			// element therefore fails the whole page.
			EnterpriseCustomerModel model = new EnterpriseCustomerModel(jObject.getString("address"),
					jObject.getString("comeFrom"),jObject.getString("content"),
					jObject.getString("customerLevel"),jObject.getString("email"),
					jObject.getString("fromManagerId"),jObject.getString("id"),
					jObject.getString("name"),jObject.getString("overdue"),
					jObject.getString("sex"),jObject.getString("sourceType"),
					jObject.getString("status"),jObject.getString("tel"),
					jObject.getString("weixin"),jObject.getString("CREATE_DATE"),
					jObject.getString("LAST_DATE"));
			list.add(model);
		}
			return list;

	}
	//获取快到期客户
	public static List<EnterpriseCustomerModel> getOverdueCustomerList(String pageOffset, String pagesize)throws Exception{
		// Sends only the two paging values. It reads the same customerList key and uses the same
		// sixteen-key mapping as getCustomerList, so both break together if the element shape
		// changes.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageOffset", pageOffset);
		map.put("pageSize", pagesize);
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/getOverdueCustomerList.htm", map, null);
		LoginManager.updateTokenData(myJson);
		List<EnterpriseCustomerModel> list = new ArrayList<EnterpriseCustomerModel>();
		JSONArray msgListArray = myJson.getJSONArray("customerList");
		for(int i = 0; i < msgListArray.length(); i++){
			JSONObject jObject = msgListArray.getJSONObject(i);
			EnterpriseCustomerModel model = new EnterpriseCustomerModel(jObject.getString("address"),
					jObject.getString("comeFrom"),jObject.getString("content"),
					jObject.getString("customerLevel"),jObject.getString("email"),
					jObject.getString("fromManagerId"),jObject.getString("id"),
					jObject.getString("name"),jObject.getString("overdue"),
					jObject.getString("sex"),jObject.getString("sourceType"),
					jObject.getString("status"),jObject.getString("tel"),
					jObject.getString("weixin"),jObject.getString("CREATE_DATE"),
					jObject.getString("LAST_DATE"));
			list.add(model);
		}
		return list;
	}
	//已到期未跟进
    public static List<EnterpriseCustomerModel> getBeOverdueCustomerList(String pageOffset, String pagesize)throws Exception{
		// Sends the same paging-only request as getOverdueCustomerList, but to the
		// expired-customer path. The response is parsed identically.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageOffset", pageOffset);
		map.put("pageSize", pagesize);
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/getExpireCustomerList.htm", map, null);
		LoginManager.updateTokenData(myJson);
		List<EnterpriseCustomerModel> list = new ArrayList<EnterpriseCustomerModel>();
		JSONArray msgListArray = myJson.getJSONArray("customerList");
		for(int i = 0; i < msgListArray.length(); i++){
			JSONObject jObject = msgListArray.getJSONObject(i);
			EnterpriseCustomerModel model = new EnterpriseCustomerModel(jObject.getString("address"),
					jObject.getString("comeFrom"),jObject.getString("content"),
					jObject.getString("customerLevel"),jObject.getString("email"),
					jObject.getString("fromManagerId"),jObject.getString("id"),
					jObject.getString("name"),jObject.getString("overdue"),
					jObject.getString("sex"),jObject.getString("sourceType"),
					jObject.getString("status"),jObject.getString("tel"),
					jObject.getString("weixin"),jObject.getString("CREATE_DATE"),
					jObject.getString("LAST_DATE"));
			list.add(model);
		}
		return list;
	}
	//新接待客户
    public static List<EnterpriseCustomerModel> getFenqiCustomerList(String pageOffset, String pagesize, String status)throws Exception{
		// Unlike getCustomerList, status is put here without any check, so a null or empty status
		// is passed to HttpProxy as it is.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageOffset", pageOffset);
		map.put("pageSize", pagesize);
		map.put("status", status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/getNewReceiveCustomerList.htm", map, null);
		LoginManager.updateTokenData(myJson);
		List<EnterpriseCustomerModel> list = new ArrayList<EnterpriseCustomerModel>();
		JSONArray msgListArray = myJson.getJSONArray("customerList");
		for(int i = 0; i < msgListArray.length(); i++){
			JSONObject jObject = msgListArray.getJSONObject(i);
			EnterpriseCustomerModel model = new EnterpriseCustomerModel(jObject.getString("address"),
					jObject.getString("comeFrom"),jObject.getString("content"),
					jObject.getString("customerLevel"),jObject.getString("email"),
					jObject.getString("fromManagerId"),jObject.getString("id"),
					jObject.getString("name"),jObject.getString("overdue"),
					jObject.getString("sex"),jObject.getString("sourceType"),
					jObject.getString("status"),jObject.getString("tel"),
					jObject.getString("weixin"),jObject.getString("CREATE_DATE"),
					jObject.getString("LAST_DATE"));
			list.add(model);
		}
		return list;
	}

	/**
	 * Reads the customer fields from the nested customerInfo object, not from the top level of the
	 * response.
	 */
	public static EnterpriseCustomerModel getCustomerById(String id)throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getUserDetail.htm",map,null);
		LoginManager.updateTokenData(myJson);
		// myJson is reassigned to the nested object, so every later read, including the extra
		// setters, comes from customerInfo.
		myJson = myJson.getJSONObject("customerInfo");
		EnterpriseCustomerModel model = new EnterpriseCustomerModel(myJson.getString("address"),
				myJson.getString("comeFrom"),myJson.getString("content"),
				myJson.getString("customerLevel"),myJson.getString("email"),
				myJson.getString("fromManagerId"),myJson.getString("id"),
				myJson.getString("name"),myJson.getString("overdue"),
				myJson.getString("sex"),myJson.getString("sourceType"),
				myJson.getString("status"),myJson.getString("tel"),
				myJson.getString("weixin"),myJson.getString("CREATE_DATE"),
				myJson.getString("LAST_DATE"));
		// These fields are set after construction and are all required: managerId, buildId and
		// comeFromDisplay here, then CREATER, provinceId and cityId. A missing one throws and no
		// model is returned.
		model.setExtraInfo(myJson.getString("managerId"),myJson.getString("buildId"),myJson.getString("comeFromDisplay"));
		//创建者
		model.setCREATER(myJson.getString("CREATER"));
		model.setProvinceId(myJson.getString("provinceId"));
		model.setCityId(myJson.getString("cityId"));
		// countryId is the only key allowed to be missing. If it is absent, the JSONException is
		// caught, its stack trace is printed, and the model is returned with its country id unset.
		try{
			model.setCountryId(myJson.getString("countryId"));
		}catch (Exception e){
			e.printStackTrace();
		}
		return model;
	}
	//录入客户接口
	public static JSONObject addCustomerBySale(String name, String sex, String status, String sourceType,
										 String address, String tel, String customerLevel, String comeFrom,
											   String managerId, String provinceId, String cityId, String countryId)throws Exception{
		// Only customerLevel and countryId are dropped when empty. Every other parameter is put
		// even if null. The raw response is returned so the caller can read the server's reply to
		// the new record.
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("sex", sex);
		map.put("status", status);
		map.put("sourceType", sourceType);
		map.put("address",address);
		map.put("tel",tel);
		map.put("managerId",managerId);
		map.put("comeFrom",comeFrom);
		map.put("provinceId",provinceId);
		map.put("cityId",cityId);
		if(!Utils.isEmpty(customerLevel)){
			map.put("customerLevel", customerLevel);
		}
		if(!Utils.isEmpty(countryId)){
			map.put("countryId", countryId);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addNewCustomer.htm",map,null);
		LoginManager.updateTokenData(myJson);
		return myJson;
	}
	/********************  录入客户接口		  ********************/
	public static UserCheckModle getAddUserInfo(String username)throws Exception{
		// Looks a customer up by username and reduces the nested customerInfo object to two
		// strings, canBeAdd and hashOtherSale. Both keys are required.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getUserInfoByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
		myJson = myJson.getJSONObject("customerInfo");
		UserCheckModle model = new UserCheckModle(myJson.getString("canBeAdd"),
				myJson.getString("hashOtherSale"));
		return model;
	}

	public static void edidUserInfo(String name, String sex, String id, String address,
						   String tel, String sourceType, String comeFrom, String managerId,
									String provinceId, String cityId, String countryId)throws Exception{
		// Edits the customer identified by id. As in addCustomerBySale, countryId is the only
		// field left out when empty, and the response is used only for the token update.
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("sex", sex);
		map.put("id", id);
		map.put("address", address);
		map.put("tel", tel);
		map.put("sourceType", sourceType);
		map.put("comeFrom", comeFrom);
		map.put("managerId",managerId);
		map.put("provinceId",provinceId);
		map.put("cityId",cityId);
		if(!Utils.isEmpty(countryId)){
			map.put("countryId", countryId);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editNewCustomer.htm", map, null);
		LoginManager.updateTokenData(myJson);

	}

	public static void maintainYixiang(String username, String likeHouse, String money,
									   String content)throws Exception{
		// All four values are put without checks, so null arguments still reach HttpProxy as map
		// entries.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("likeHouse", likeHouse);
		map.put("money", money);
		map.put("content", content);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addYixiangByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	public static void maintainKanfang(String username, String likeHouse, String SourceName,
									   String BuildName, String BuildArea, String money,
									   String customerLevel, String buildTypeName)throws Exception{
		// SourceName, BuildName and BuildArea keep their capitalised spelling as request keys.
		// updateKfOrder sends lower-case sourceName, buildName and buildArea instead.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("SourceName", SourceName);
		map.put("BuildName", BuildName);
		map.put("BuildArea", BuildArea);
		map.put("money", money);
		map.put("customerLevel", customerLevel);
		map.put("buildTypeName", buildTypeName);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addKanfangByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	public static void maintainXiaoding(String username, String type, String money,
										String sourceId, String img, String content,
										String weihuType, String unitPrice, String totalPrice,
										String huxingName, String orderTime, String orderNumber, String status)throws Exception{
		// username, type, money, sourceId, img, orderTime, orderNumber and status are always put.
		// content, weihuType, unitPrice, totalPrice and huxingName are added only when
		// Utils.isEmpty reports them non-empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("type", type);
		map.put("money", money);
		map.put("sourceId", sourceId);
		map.put("img", img);
		if(!Utils.isEmpty(content)){
			map.put("content",content);
		}
		if(!Utils.isEmpty(weihuType)){
			map.put("weihuType",weihuType);
		}
		if(!Utils.isEmpty(unitPrice)){
			map.put("unitPrice",unitPrice);
		}
		if(!Utils.isEmpty(totalPrice)){
			map.put("totalPrice",totalPrice);
		}
		if(!Utils.isEmpty(huxingName)){
			map.put("huxingName",huxingName);
		}
		map.put("orderTime",orderTime);
		map.put("orderNumber",orderNumber);
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addXiaodingByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}
	//修改小订单接口
	public static void modifyXiaoding(String id, String type, String money, String sourceId,
									  String img, String content,String weihuType, String unitPrice,
									  String totalPrice, String huxingName, String orderTime, String orderNum,
									  String status)throws Exception{
		// Follows the same optional-field rules as maintainXiaoding, but the order is addressed by
		// id instead of username. The orderNum argument is sent under the key orderNumber.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("type", type);
		map.put("money", money);
		map.put("sourceId", sourceId);
		map.put("img", img);
		if (!Utils.isEmpty(content)){
			map.put("content", content);
		}
		if (!Utils.isEmpty(weihuType)){
			map.put("weihuType",weihuType);
		}
		if (!Utils.isEmpty(unitPrice)){
			map.put("unitPrice",unitPrice);
		}
		if (!Utils.isEmpty(totalPrice)){
			map.put("totalPrice",totalPrice);
		}
		if (!Utils.isEmpty(huxingName)){
			map.put("huxingName",huxingName);
		}
		map.put("orderTime",orderTime);
		map.put("orderNumber",orderNum);
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editXiaoding.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}
	//修改大订单接口
	public static void modifyDading(String id, String type, String money,String sourceId ,
									String img, String content, String weihuType, String unitPrice ,
									String totalPrice,String huxingName,String orderTime,
									String orderNum,String status)throws Exception{
		// Matches modifyXiaoding field for field and key for key, and differs only in the request
		// path. The two must be kept in step if the order form changes.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("type", type);
		map.put("money", money);
		map.put("sourceId",sourceId);
		map.put("img", img);
		if (!Utils.isEmpty(content)){
			map.put("content",content);
		}
		if (!Utils.isEmpty(weihuType)){
			map.put("weihuType", weihuType);
		}
		if (!Utils.isEmpty(unitPrice)){
			map.put("unitPrice", unitPrice);
		}
		if (!Utils.isEmpty(totalPrice)){
			map.put("totalPrice",totalPrice);
		}
		if (!Utils.isEmpty(huxingName)){
			map.put("huxingName", huxingName);
		}
		map.put("orderTime",orderTime);
		map.put("orderNumber",orderNum);
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editDading.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}


	public static void maintainDading(String username, String type, String money,
									  String sourceId, String img, String content,
									  String weihuType, String unitPrice, String totalPrice,
									  String huxingName, String orderTime, String orderNum,
									  String status)throws Exception{
		// Only content and weihuType are optional here. unitPrice, totalPrice and huxingName are
		// always put, unlike in maintainXiaoding and modifyDading, where all three are skipped
		// when empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("type", type);
		map.put("money", money);
		map.put("sourceId",sourceId);
		map.put("img", img);
        if(!Utils.isEmpty(content)){
			map.put("content", content);
		}
		if(!Utils.isEmpty(weihuType)){
			map.put("weihuType", weihuType);
		}
		map.put("unitPrice", unitPrice);
		map.put("totalPrice",totalPrice);
		map.put("huxingName", huxingName);
		map.put("orderTime",orderTime);
		map.put("orderNumber",orderNum);
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addDadingByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	public static void maintainQianyue(String username, String type, String discountPrice,
									   String sourceId, String discount, String paymentType,
									   String downPayment, String downPaymentPer,
									   String hasPayed, Bitmap bitmap,
									   String content, String orderId, String peoples,String yuanJia,String discountType)throws Exception{
		// The only maintain method that passes a Bitmap, given to excuteRequest as its third
		// argument with the parameter map. discount, paymentType and downPayment are optional, and
		// the rest, including hasPayed and content, are always put. It posts to the same path as
		// newSignInfo but with a different set of keys.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("type", type);
		map.put("discountPrice", discountPrice);
		map.put("sourceId", sourceId);
		if(!Utils.isEmpty(discount)){
			map.put("discount",discount);
		}
		if(!Utils.isEmpty(paymentType)){
			map.put("paymentType", paymentType);
		}
		if(!Utils.isEmpty(downPayment)){
			map.put("downPayment", downPayment);
		}
		map.put("downPaymentPer", downPaymentPer);
		map.put("hasPayed", hasPayed);
		map.put("content", content);
		map.put("orderId",orderId);
		map.put("peoples",peoples);
		map.put("yuanJia",yuanJia);
		map.put("discountType",discountType);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addQianyueByUserName.htm", map, bitmap);
		LoginManager.updateTokenData(myJson);
	}


	public static void maintainNormal(String username, String des, String weiHuTpye)throws Exception{
		// The weiHuTpye argument is sent under the key weihuType, and des carries the text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("des", des);
		map.put("weihuType", weiHuTpye);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addServiceForSample.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}
	/**
	 * type selects both the request path and the array read from the response: "3" uses xiaoding,
	 * "4" uses dading and "5" uses qianyue. type must be non-null because equals is called on it.
	 */
	public static  List<CustomerOrderModel> getCustomerXdOrder(String pageOffset, String pagesize, String customerId, String type)throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageOffset", pageOffset);
		map.put("pageSize", pagesize);
		map.put("customerId", customerId);
		JSONObject myJson = null;
		// For example, type "4" calls the dading list path, reads the dading array below, and
		// gives each model a money value through setMoney.
		if(type.equals("3")){
			myJson = HttpProxy.excuteRequest("manager/customer/getXiaodingList.htm", map, null);
		}else if(type.equals("4")){
			myJson = HttpProxy.excuteRequest("manager/customer/getDadingList.htm", map, null);
		}else if(type.equals("5")){
			myJson = HttpProxy.excuteRequest("manager/customer/getQianyueList.htm", map, null);
		}
		LoginManager.updateTokenData(myJson);
		List<CustomerOrderModel> list = new ArrayList<CustomerOrderModel>();
		JSONArray msgListArray = null;
		// This chain repeats the tests above in the same order, so the array key always matches
		// the path that was called. Both chains have to change together.
		if(type.equals("3")){
			msgListArray =  myJson.getJSONArray("xiaoding");
		}else if(type.equals("4")){
			msgListArray = myJson.getJSONArray("dading");
		}else if(type.equals("5")){
			msgListArray = myJson.getJSONArray("qianyue");
		}
		for(int i = 0; i < msgListArray.length(); i++){
			JSONObject jObject = msgListArray.getJSONObject(i);
			// Ten common keys are required for every element whatever the type.
			CustomerOrderModel model = new CustomerOrderModel(jObject.getString("buildId"),jObject.getString("content"),
					jObject.getString("customerId"),jObject.getString("id"),jObject.getString("img"),
					jObject.getString("managerId"),jObject.getString("sourceId"),jObject.getString("status"),
					jObject.getString("type"),jObject.getString("des"));
			// Type "5" elements must also carry the nine signing keys read by setQianyueData, and
			// they do not need money. Types "3" and "4" need money and none of the signing keys.
			if(type.equals("5")){
				model.setQianyueData(jObject.getString("discount"),jObject.getString("discountPrice"),jObject.getString("discountType"),
						jObject.getString("downPayment"),jObject.getString("downPaymentPer"),jObject.getString("hasPayed"),
						jObject.getString("orderId"),jObject.getString("paymentType"),jObject.getString("yuanJia"));
			}else{
				model.setMoney(jObject.getString("money"));
			}
			list.add(model);
		}
		return list;

	}
	//修改订单
	public static JSONObject orderModify(String id, String type, String money,
										 String sourceId,Bitmap bitmap,String customerType)
										 throws Exception{
		// customerType "3" posts to the xiaoding edit path and "4" to the dading edit path, both
		// with the bitmap attached. Unlike modifyXiaoding, only id, type, money and sourceId are
		// sent, and the raw response is returned.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("type", type);
		map.put("money", money);
		map.put("sourceId", sourceId);
		JSONObject myJson = null;
		if(customerType.equals("3")){
			myJson = HttpProxy.excuteRequest("manager/customer/editXiaoding.htm", map, bitmap);
		}else if(customerType.equals("4")){
			myJson = HttpProxy.excuteRequest("manager/customer/editDading.htm", map, bitmap);
		}
		LoginManager.updateTokenData(myJson);
		return  myJson;
	}

	/************************	成交报表*********************************/
	public static CustomerReportModel getCustomerReport(String buildId,
														String startDate, String endDate)throws Exception{
		// startDate and endDate are each omitted when empty, so either can be sent alone. The
		// twelve values are read from totalCustomerStatistics in a fixed order and passed
		// positionally to CustomerReportModel, and the twelfth comes from the total key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("buildId", buildId);
		if(!Utils.isEmpty(startDate)){
			map.put("startDate", startDate);
		}
		if(!Utils.isEmpty(endDate)){
			map.put("endDate", endDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getCustomerFormStatistics.htm", map, null);
		LoginManager.updateTokenData(myJson);
		// Reassigning myJson drops the outer response, so only the nested statistics object is
		// read from here on.
		myJson = myJson.getJSONObject("totalCustomerStatistics");
		return new CustomerReportModel(myJson.getString("a"), myJson.getString("b"),
				myJson.getString("c"), myJson.getString("d"), myJson.getString("yixiang"),
				myJson.getString("kangfang"), myJson.getString("xiaoding"),
				myJson.getString("dading"), myJson.getString("qianyue"), myJson.getString("wuxiao"),
				myJson.getString("dengdai"), myJson.getString("total"));
	}

	//销售成交报表获取
	public static CustomerReportModel getCustomerReportByManagerId(String managerId,
																   String startDate, String endDate)throws Exception{
		// Uses the same request shape as getCustomerReport, keyed by managerId instead of buildId.
		// It reads the same nested object and the same twelve keys, ending with total.
		Map<String, String> map = new HashMap<String, String>();
		map.put("managerId", managerId);
		if(!Utils.isEmpty(startDate)){
			map.put("startDate", startDate);
		}
		if(!Utils.isEmpty(endDate)){
			map.put("endDate", endDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getSaleOfCustomerFormStatistics.htm", map, null);
		LoginManager.updateTokenData(myJson);
		myJson = myJson.getJSONObject("totalCustomerStatistics");
		return new CustomerReportModel(myJson.getString("a"), myJson.getString("b"),
				myJson.getString("c"), myJson.getString("d"),
				myJson.getString("yixiang"), myJson.getString("kangfang"), myJson.getString("xiaoding"),
				myJson.getString("dading"), myJson.getString("qianyue"), myJson.getString("wuxiao"),
				myJson.getString("dengdai"), myJson.getString("total"));
	}

	//销售总报表
	public static CustomerReportModel getCustomerAllReportByManagerId(String managerId,
																	  String startDate, String endDate)throws Exception{
		// Reads the nested entityRes object instead of totalCustomerStatistics. Its twelfth
		// constructor argument comes from renchou, not total, so the last model field holds a
		// different value than in the two methods above.
		Map<String, String> map = new HashMap<String, String>();
		map.put("managerId", managerId);
		if(!Utils.isEmpty(startDate)){
			map.put("startDate", startDate);
		}
		if(!Utils.isEmpty(endDate)){
			map.put("endDate", endDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/getStatisticsOfTotalV2.htm", map, null);
		LoginManager.updateTokenData(myJson);
		myJson = myJson.getJSONObject("entityRes");
		return new CustomerReportModel(myJson.getString("a"), myJson.getString("b"),
				myJson.getString("c"), myJson.getString("d"),
				myJson.getString("yixiang"), myJson.getString("kangfang"), myJson.getString("xiaoding"),
				myJson.getString("dading"), myJson.getString("qianyue"), myJson.getString("wuxiao"),
				myJson.getString("dengdai"), myJson.getString("renchou"));
	}

	//销售月报表
	public static CustomerReportModel getCustomerMonthReportByManagerId(String managerId,
													String monthDate)throws Exception{
		// Sends one optional monthDate instead of a date range. The response is parsed from
		// entityRes exactly as in the total report, with renchou in the last position.
		Map<String, String> map = new HashMap<String, String>();
		map.put("managerId", managerId);
		if(!Utils.isEmpty(monthDate)){
			map.put("monthDate", monthDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/getStatisticsOfMonthV2.htm", map, null);
		LoginManager.updateTokenData(myJson);
		myJson = myJson.getJSONObject("entityRes");
		return new CustomerReportModel(myJson.getString("a"), myJson.getString("b"),
				myJson.getString("c"), myJson.getString("d"),
				myJson.getString("yixiang"), myJson.getString("kangfang"), myJson.getString("xiaoding"),
				myJson.getString("dading"), myJson.getString("qianyue"), myJson.getString("wuxiao"),
				myJson.getString("dengdai"), myJson.getString("renchou"));
	}

	//销售日报表
	public static CustomerReportModel getCustomerDayReportByManagerId(String managerId,
																	  String startDate)throws Exception{
		// Sends a single optional startDate and no end date. Parsing is the same entityRes mapping
		// with renchou last.
		Map<String, String> map = new HashMap<String, String>();
		map.put("managerId", managerId);
		if(!Utils.isEmpty(startDate)){
			map.put("startDate", startDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/getStatisticsOfDayV2.htm", map, null);
		LoginManager.updateTokenData(myJson);
		myJson = myJson.getJSONObject("entityRes");
		return new CustomerReportModel(myJson.getString("a"), myJson.getString("b"),
				myJson.getString("c"), myJson.getString("d"), myJson.getString("yixiang"),
				myJson.getString("kangfang"), myJson.getString("xiaoding"),
				myJson.getString("dading"), myJson.getString("qianyue"), myJson.getString("wuxiao"),
				myJson.getString("dengdai"), myJson.getString("renchou"));
	}

	public static List<ComeFromModel> getChannelReport(String buildId, String startDate,
													   String endDate)throws Exception{
		// Returns one ComeFromModel per element of customerComeFromList, built from comeFromId,
		// comeFromdisplay with a lower-case d, and num. The count is kept as the server's string
		// and is not parsed.
		List<ComeFromModel> list = new ArrayList<ComeFromModel>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("buildId", buildId);
		if(!Utils.isEmpty(startDate)){
			map.put("startDate", startDate);
		}
		if(!Utils.isEmpty(endDate)){
			map.put("endDate", endDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getCustomerComeFromStatistics.htm", map, null);

		LoginManager.updateTokenData(myJson);
		// An empty customerComeFromList gives an empty list. A missing one throws before any model
		// is built.
		JSONArray array  = myJson.getJSONArray("customerComeFromList");
		for(int i = 0; i < array.length(); i++){
			// myJson is reused as the loop variable once the array has been taken out, so the
			// top-level response can no longer be reached inside the loop.
			myJson = array.getJSONObject(i);
			ComeFromModel model = new ComeFromModel(myJson.getString("comeFromId"),
					myJson.getString("comeFromdisplay"),
					myJson.getString("num"));
			list.add(model);
		}
		return list;
	}
	//全部渠道商统计
	public static List<ComeFromModel> getAllChannelReport(String startDate,
														  String endDate)throws Exception{
		// Sends no build or manager key, only the optional dates. Each element of qudaoList has a
		// name and a data array whose entries are added up into one count.
		List<ComeFromModel> list = new ArrayList<ComeFromModel>();
		Map<String, String> map = new HashMap<String, String>();
		if(!Utils.isEmpty(startDate)){
			map.put("startDate", startDate);
		}
		if(!Utils.isEmpty(endDate)){
			map.put("endDate", endDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getQudaoStatisticsForTotalV2.htm", map, null);

		LoginManager.updateTokenData(myJson);
		// The list keeps the order of qudaoList, with one model per element whatever its totals.
		JSONArray array  = myJson.getJSONArray("qudaoList");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			ComeFromModel model = new ComeFromModel(myJson.getString("name"));
			JSONArray numArray = myJson.getJSONArray("data");
			// The sum is kept in an int built from each entry's string form. For example, data [3,
			// 5, 2] gives 10, stored as "10", and an empty data array gives "0". An entry such as
			// 1.5 makes Integer.valueOf throw NumberFormatException, and a sum past
			// Integer.MAX_VALUE wraps to a negative number.
			int k = 0;
			for (int j = 0; j < numArray.length(); j++){
				k += Integer.valueOf(numArray.get(j).toString());
			}
			model.setNum(k+"");
			list.add(model);
		}
		return list;
	}

	public static List<ComeFromModel> getMonthChannelReport(String monthDate)throws Exception{
		// Adds up each channel's data array the same way as getAllChannelReport, limited by an
		// optional monthDate. For example, data [0, 4] stores "4".
		List<ComeFromModel> list = new ArrayList<ComeFromModel>();
		Map<String, String> map = new HashMap<String, String>();
		if(!Utils.isEmpty(monthDate)){
			map.put("monthDate", monthDate);
		}
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getQudaoStatisticsForMonthV2.htm", map, null);
		LoginManager.updateTokenData(myJson);
		JSONArray array  = myJson.getJSONArray("qudaoList");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			ComeFromModel model = new ComeFromModel(myJson.getString("name"));
			JSONArray numArray = myJson.getJSONArray("data");
			int k = 0;
			for (int j = 0; j < numArray.length(); j++){
				k = k + Integer.valueOf(numArray.get(j).toString());
			}
			model.setNum(k+"");
			list.add(model);
		}
		return list;
	}

	public static List<ComeFromModel> getSaleCustomerChannel(String managerId)throws Exception{
		// Counts channels for one manager. The response is parsed like getChannelReport, from the
		// same three keys of customerComeFromList.
		List<ComeFromModel> list = new ArrayList<ComeFromModel>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("managerId", managerId);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getSaleOfCustomerComeFromStatistics.htm", map, null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("customerComeFromList");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			ComeFromModel model = new ComeFromModel(myJson.getString("comeFromId"),
					myJson.getString("comeFromdisplay"),
					myJson.getString("num"));
			list.add(model);
		}
		return list;
	}


	//来源类型接口
	 public static List<CustomerFromModel> getSaleCustomerComeFromType()throws Exception{
		// Sends an empty parameter map. Each element of typeList becomes a CustomerFromModel from
		// buildId, des, id, name and systemOption, and all five keys are required.
		List<CustomerFromModel> list = new ArrayList<CustomerFromModel>();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getBuildCustomerComeFromType.htm", map, null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("typeList");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			CustomerFromModel model = new CustomerFromModel(myJson.getString("buildId"),myJson.getString("des"),
					myJson.getString("id"),myJson.getString("name"),myJson.getString("systemOption"));
			list.add(model);
		}
		return list;
	}

	//无效订单接口
	public static void invalidOeder(String customerId, String type,
									String sourceId,String weihuType)
									throws Exception{
		// Identifies the order by customerId, type and sourceId together. weihuType is the only
		// field left out when empty.
		Map<String,String> map = new HashMap<String,String>();
		map.put("customerId",customerId);
		map.put("type",type);
		map.put("sourceId",sourceId);
		if (!Utils.isEmpty(weihuType)){
			map.put("weihuType",weihuType);
		}
		JSONObject myJson =  HttpProxy.excuteRequest("manager/customer/invalidOrders.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}

	//新增认筹接口
	public static void newRenchouOrder(String username, String orderNum, String money,
									   String content, String img,String status)throws Exception{
		// All six fields are put without checks. The order number goes under orderNum, not the
		// orderNumber key used by the xiaoding and dading methods.
		Map<String,String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("orderNum", orderNum);
		map.put("money",money);
		map.put("content", content);
		map.put("img", img);
		map.put("status", status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addRenChouByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}
	//获取认筹list
    public static List<RenchouModel> renchouOrderList(String customerId, String pageOffset, String pageSize)
		throws Exception {
		// Maps each renchou element through the eleven-argument RenchouModel constructor, which
		// takes no picUrl. getRcOrderDetail uses a twelve-argument form that does.
		List<RenchouModel> list = new ArrayList<>();
		Map<String,String> map = new HashMap<>();
		map.put("customerId",customerId);
		map.put("pageOffset",pageOffset);
		map.put("pageSize",pageSize);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getRenChouList.htm", map, null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("renchou");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			RenchouModel model = new RenchouModel(myJson.getString("buildId"),
					myJson.getString("content"),
					myJson.getString("customerId"),
					myJson.getString("id"),
					myJson.getString("img"),
					myJson.getString("managerId"),
					myJson.getString("money"),
					myJson.getString("orderNum"),
					myJson.getString("status"),
					myJson.getString("CREATE_DATE"),
					myJson.getString("LAST_DATE"));
			list.add(model);
		}
		return list;
	}
	//更新认筹接口
	public static void updateRenchouOrder(String id, String money, String content,
										  String img, String orderNum,String status)throws Exception{
		// Addresses the record by id. As in newRenchouOrder, every field is sent without checks,
		// including status.
		Map<String,String> map = new HashMap<String,String>();
		map.put("id", id);
		map.put("money", money);
		map.put("content", content);
		map.put("img", img);
		map.put("orderNum", orderNum);
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editRenchou.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	//录入小定单
	public static void newXiaodingOrder(String username, String type, String money,
										String sourceId, String img, String content,
										String weihuType, String unitPrice, String totalPrice)throws Exception{
		// Posts to the same path as maintainXiaoding but sends all nine fields without checks. It
		// never sends orderTime, orderNumber, status or huxingName.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("type", type);
		map.put("money", money);
		map.put("sourceId", sourceId);
		map.put("img", img);
		map.put("content", content);
		map.put("weihuType", weihuType);
		map.put("unitPrice", unitPrice);
		map.put("totalPrice", totalPrice);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addXiaodingByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	public static  List<XiaodingModel> xiaodingOrderList(String customerId, String pageOffset,
														String pageSize) throws Exception{
		// Reads nineteen keys from each xiaoding element, and all are required. The twentieth
		// constructor argument is always an empty string here.
		List<XiaodingModel> list = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("customerId",customerId);
		map.put("pageOffset",pageOffset);
		map.put("pageSize",pageSize);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getXiaodingList.htm",map,null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("xiaoding");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			XiaodingModel model = new XiaodingModel(myJson.getString("CREATER"),
												 myJson.getString("CREATE_DATE"),
						         				 myJson.getString("LAST_DATE"),myJson.getString("content"),
						                         myJson.getString("customerId"),myJson.getString("huxingName"),
						         				 myJson.getString("id"),myJson.getString("img"),
						         			 	 myJson.getString("managerId"),myJson.getString("money"),
						         				 myJson.getString("orderFangName"),myJson.getString("orderNumber"),
						          				 myJson.getString("orderTime"),myJson.getString("preSourceId"),
						         				 myJson.getString("sourceId"),myJson.getString("status"),myJson.getString("totalPrice"),
                                                 myJson.getString("type"),myJson.getString("unitPrice"),"");
			list.add(model);
		}
		return list;
	}
	//获取大定单列表
	public static  List<DadingModel> dadingOrderList(String customerId, String pageOffset,
													 String pageSize) throws Exception{
		// Uses the same nineteen keys and the same empty last argument as xiaodingOrderList,
		// against the dading path and array.
		List<DadingModel> list = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("customerId",customerId);
		map.put("pageOffset",pageOffset);
		map.put("pageSize",pageSize);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getDadingList.htm",map,null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("dading");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
			DadingModel model = new DadingModel(myJson.getString("CREATER"),
					 						 	myJson.getString("CREATE_DATE"),
			         							myJson.getString("LAST_DATE"),myJson.getString("content"),
			                                 	myJson.getString("customerId"),myJson.getString("huxingName"),
			                                 	myJson.getString("id"),myJson.getString("img"),
			                                 	myJson.getString("managerId"),myJson.getString("money"),
			                                 	myJson.getString("orderFangName"),myJson.getString("orderNumber"),
			                              	 	myJson.getString("orderTime"),myJson.getString("preSourceId"),
			                              	 	myJson.getString("sourceId"),myJson.getString("status"),myJson.getString("totalPrice"),
			                              	 	myJson.getString("type"),myJson.getString("unitPrice"),"");
			list.add(model);
		}
		return list;
	}

	public static  List<KanfangModel> kanfangOrderList(String customerId, String pageOffset,
													   String pageSize) throws Exception{
		// Reads fourteen keys from each kanfang element, in lower camel case (buildArea,
		// buildName, sourceName), even though maintainKanfang sends capitalised keys.
		// customerLevel is passed last to the constructor.
		List<KanfangModel> list =  new ArrayList<>();
		Map<String, String> map = new HashMap<>();
	    map.put("customerId",customerId);
	    map.put("pageOffset",pageOffset);
	    map.put("pageSize",pageSize);
	    JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getKanfangList.htm",map,null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("kanfang");
		for(int i = 0; i < array.length(); i++){
			myJson = array.getJSONObject(i);
		    KanfangModel model = new KanfangModel(myJson.getString("CREATER"),
				          						  myJson.getString("CREATE_DATE"),
				          						  myJson.getString("LAST_DATE"),
				          						  myJson.getString("buildArea"),
				          						  myJson.getString("buildId"),
				          						  myJson.getString("buildName"),
				          						  myJson.getString("buildTypeName"),
				          						  myJson.getString("customerId"),
				          						  myJson.getString("id"),
				          						  myJson.getString("managerId"),
				          						  myJson.getString("money"),
				          						  myJson.getString("sourceName"),
				          						  myJson.getString("status"),
				          						  myJson.getString("customerLevel"));
			list.add(model);
		}
		return list;
	}

	public static  void updateKfOrder(String id, String money, String content,
									  String weihuType, String buildArea, String sourceName,
									  String buildTypeName, String buildName, String customerLevel)throws Exception{
		// content and weihuType are optional. The build fields and customerLevel are always sent,
		// even when null.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("money", money);
		if(!Utils.isEmpty(content)){
			map.put("content",content);
		}
		if(!Utils.isEmpty(weihuType)){
			map.put("weihuType", weihuType);
		}
		map.put("buildArea",buildArea);
		map.put("sourceName",sourceName);
		map.put("buildTypeName",buildTypeName);
		map.put("buildName",buildName);
		map.put("customerLevel",customerLevel);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editKanfang.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}
	//修改维护信息接口
	public static void updateMaintainInfo(String id, String describe, String weihuType)throws Exception{
		// Sends the text under describe and the type under weiHuTpye, which differ from the des
		// and weihuType keys used by maintainNormal. The request goes to a sale work-log path, not
		// a customer one.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("describe", describe);
		map.put("weiHuTpye", weihuType);
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/editWorkLog.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}
	//删除维护信息接口
	public static void deleteMaintainInfo(String id)throws Exception{
		// Sends only the id to the work-log delete path. The response is used only for the token
		// update.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		JSONObject myJson = HttpProxy.excuteRequest("manager/sale/delWorkLog.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}

	public static void invalidKf(String id) throws Exception{
		// Sends a single-id request to the kanfang invalidation path, with no type or reason.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/invalidKanfang.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}

	public static void invalidRenchou(String id) throws Exception{
		// Uses the same single-id pattern as invalidKf, sent to the renchou invalidation path.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/invalidRnchou.htm",map,null);
		LoginManager.updateTokenData(myJson);
	}

	//获取签约列表
    public static List<SignModel> qianyueOrderList(String customerId,
												   String pageOffset,
												   String pageSize,
												   String paymentType) throws Exception {
		// paymentType is always sent, even when empty, along with the paging values and
		// customerId. Each qianyue element gives a SignModel from orderId, paymentStatus,
		// qianyueMoney, date and id.
		List<SignModel> list = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("customerId",customerId);
		map.put("pageOffset",pageOffset);
		map.put("pageSize",pageSize);
		map.put("paymentType",paymentType);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getQianyueList.htm",map,null);
		LoginManager.updateTokenData(myJson);
		JSONArray array = myJson.getJSONArray("qianyue");
		// The variable is declared outside the loop, but a new instance is made for each element,
		// so the list never holds the same object twice.
		SignModel model ;
		for (int i = 0; i < array.length(); i++) {
			myJson = array.getJSONObject(i);
			model = new SignModel(myJson.getString("orderId"),
					myJson.getString("paymentStatus"),
					myJson.getString("qianyueMoney"),
					myJson.getString("date"),
					myJson.getString("id"));
			list.add(model);
		}
		return list;
	}
	//新增各种签约接口
    public static void newSignInfo(String username, String type, String discountPrice,
									   String sourceId, String img, String discount,
									   String paymentType, String receiveMoney, String content,
								   	   String orderId, String peoples, String yuanJia, String discountType,
								   	   String weihuType, String differencePrice, String AnjieMoney,
								   	   String ShoufuMoney, String timeDisplay, String payInfo, String orderTime,
								   	   String unitPrice, String totalPrice, String huxingName,String status) throws Exception {
		// paymentType must be non-null because equals is called on it below. discount,
		// receiveMoney, content, yuanJia, weihuType, unitPrice, totalPrice and huxingName are left
		// out when empty. Every other field, including differencePrice, orderTime and status, is
		// always sent.
		Map<String, String> map = new HashMap<>();
		map.put("username", username);
		map.put("type",type);
		map.put("discountPrice",discountPrice);
		map.put("sourceId", sourceId);
		map.put("img", img);
		if(!Utils.isEmpty(discount)){
			map.put("discount", discount);
		}
		map.put("paymentType",paymentType);
		if(!Utils.isEmpty(receiveMoney)){
			map.put("receiveMoney", receiveMoney);
		}
		if(!Utils.isEmpty(content)){
			map.put("content",content);
		}
		map.put("orderId",orderId);
		map.put("peoples",peoples);
		if(!Utils.isEmpty(yuanJia)){
			map.put("yuanJia", yuanJia);
		}
		map.put("discountType",discountType);
		if(!Utils.isEmpty(weihuType)){
			map.put("weihuType", weihuType);
		}
		map.put("differencePrice",differencePrice);
		// Only paymentType "2" adds the mortgage group, and only "3" adds payInfo, so any other
		// value sends neither. For example, "2" with ShoufuMoney "300000" sends shoufuMoney=300000
		// with anjieMoney and timeDisplay, and no payInfo. The map keys here are lower camel case
		// even though the parameters are capitalised.
		if (paymentType.equals("2")){
			map.put("anjieMoney",AnjieMoney);
			map.put("shoufuMoney",ShoufuMoney);
			map.put("timeDisplay",timeDisplay);
		}
		if(paymentType.equals("3")){
			map.put("payInfo",payInfo);
		}
		map.put("orderTime",orderTime);
		if(!Utils.isEmpty(unitPrice)){
			map.put("unitPrice",unitPrice);
		}
		if(!Utils.isEmpty(totalPrice)){
			map.put("totalPrice",totalPrice);
		}
		if(!Utils.isEmpty(huxingName)){
			map.put("huxingName",huxingName);
		}
		// status is sent without checks, so a null status still becomes a map entry.
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/addQianyueByUserName.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}
    //修改签约信息接口
	public static void modifySignInfo(String id, String type, String discountPrice,
									  String sourceId, String img, String discount,
									  String paymentType, String hasPayed, String content,
									  String orderId, String peoples, String yuanJia,
									  String discountType,String weihuType, String differencePrice,
									  String AnjieMoney,String ShoufuMoney, String timeDisplay,
									  String payInfo, String orderTime, String unitPrice, String totalPrice,
									  String huxingName, String status)throws Exception{
		// Branches on paymentType the same way as newSignInfo. Here the payment "2" group uses the
		// capitalised keys AnjieMoney and ShoufuMoney, and hasPayed is sent as receiveMoney.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("type", type);
		map.put("discountPrice", discountPrice);
		map.put("sourceId", sourceId);
		map.put("img", img);
		if (!Utils.isEmpty(discount)){
			map.put("discount", discount);
		}
		map.put("paymentType", paymentType);
		// receiveMoney is put without checks here, while newSignInfo omits it when empty.
		map.put("receiveMoney", hasPayed);
		if (!Utils.isEmpty(content)){
			map.put("content", content);
		}
		map.put("orderId", orderId);
		map.put("peoples", peoples);
		if (!Utils.isEmpty(yuanJia)){
			map.put("yuanJia", yuanJia);
		}
		map.put("discountType", discountType);
		if (!Utils.isEmpty(weihuType)){
			map.put("weihuType", weihuType);
		}
		map.put("differencePrice",differencePrice);
		// paymentType must be non-null because equals is called on it. Values other than "2" and
		// "3" add neither payment group.
		if(paymentType.equals("2")){
			map.put("AnjieMoney",AnjieMoney);
			map.put("ShoufuMoney",ShoufuMoney);
			map.put("timeDisplay",timeDisplay);
		}
		if(paymentType.equals("3")){
			map.put("payInfo", payInfo);
		}
		map.put("orderTime",orderTime);
		// skip the "no price" placeholder texts
		if (!Utils.isEmpty(unitPrice)&&(!"\u5355\u4ef7\u6682\u65e0".equals(unitPrice))){
			map.put("unitPrice",unitPrice);
		}
		if (!Utils.isEmpty(totalPrice)&&(!"\u603b\u4ef7\u6682\u65e0".equals(totalPrice))){
			map.put("totalPrice",totalPrice);
		}
		if (!Utils.isEmpty(huxingName)){
			map.put("huxingName",huxingName);
		}
		map.put("status",status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editQianyue.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	//修改按揭状态
	public static void modifyAnjieStatus(String id, String status)throws Exception{
		// Updates the status of the record identified by id with two fields.
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("status", status);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editAnjieStatus.htm", map, null);
		LoginManager.updateTokenData(myJson);
	}

	//获取小订单详情接口
    public static JSONObject getXdOrderDetail(String orderId)throws Exception {
		// Returns the whole response, not a nested object, so callers must find the xiaoding
		// detail fields themselves.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getXiaodingDetail.htm", map, null);
		LoginManager.updateTokenData(myJson);
	    return myJson;
	}
    //获取大订单详情接口
	public static JSONObject getDdOrderDetail(String orderId)throws Exception {
		// Returns the whole dading detail response, like getXdOrderDetail, with no parsing beyond
		// the token update.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getDadingDetail.htm", map, null);
		LoginManager.updateTokenData(myJson);
		return myJson;
	}

	/**
	 * Follows the same raw-response pattern for the qianyue detail. Any nested structure is left
	 * to the caller.
	 */
	public static JSONObject getQyOrderDetail(String orderId)throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getQianyueDetail.htm", map, null);
		LoginManager.updateTokenData(myJson);
		return myJson;
	}

	/**
	 * Unlike the other detail methods, this one parses the nested renchou object into a model. It
	 * uses the twelve-argument RenchouModel constructor, with picUrl between status and the two
	 * dates, and all twelve keys are required.
	 */
	public static RenchouModel getRcOrderDetail(String orderId)throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/getRenChouDetail.htm", map, null);
		LoginManager.updateTokenData(myJson);
		myJson = myJson.getJSONObject("renchou");
		RenchouModel model = new RenchouModel(myJson.getString("buildId"),
				myJson.getString("content"),
				myJson.getString("customerId"),
				myJson.getString("id"),
				myJson.getString("img"),
				myJson.getString("managerId"),
				myJson.getString("money"),
				myJson.getString("orderNum"),
				myJson.getString("status"),
				myJson.getString("picUrl"),
				myJson.getString("CREATE_DATE"),
				myJson.getString("LAST_DATE"));
		return model;
	}

	//修改分期信息
	public static JSONObject updateFenqiInfo(String id,String money, String level, String fenqiTimeDisplay)throws Exception{
    	// All four fields are put without checks, and the raw response is returned for the caller
    	// to inspect.
    	Map<String, String> map = new HashMap<>();
    	map.put("id", id);
    	map.put("money", money);
    	map.put("level", level);
    	map.put("fenqiTimeDisplay", fenqiTimeDisplay);
		JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editFenqi.htm", map, null);
		LoginManager.updateTokenData(myJson);
    	return myJson;
	}

	/**
	 * Sends only id and status, as the status counterpart of updateFenqiInfo, and returns the raw
	 * response the same way.
	 */
	public static JSONObject updateFenqiInfoStatus(String id, String status)throws Exception{
    	Map<String, String> map = new HashMap<>();
    	map.put("id", id);
    	map.put("status", status);
    	JSONObject myJson = HttpProxy.excuteRequest("manager/customer/editFenqiStatus.htm", map, null);
    	LoginManager.updateTokenData(myJson);
    	return myJson;
	}

}
