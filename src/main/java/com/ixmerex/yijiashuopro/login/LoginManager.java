/*
 * Manages the session. It offers static helpers for registering, logging in, and resetting or
 * recovering a password. It also keeps the token, account and password in private
 * SharedPreferences under TAG. Every request helper passes its reply to updateTokenData, so
 * HttpProxy's in-memory token and the stored one both follow the latest reply. init must run
 * first, because every preferences access goes through _context.
 */
package com.ixmerex.yijiashuopro.login;

import android.content.Context;

import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	/**
	 * Set by init and used by every preferences read or write; it is null until init runs.
	 */
	private static Context _context;
	public static final String TAG=LoginManager.class.getName(), K_TOKEN="k_token", K_ACCOUNT="k_account", K_PASSWORD="k_password";
	
	public static void init(Context context) {
		_context = context;
	}
	public static JSONObject register(String mobile,String pwd,String vcode,String recommend) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mobile);
		map.put("password", pwd);
		map.put("identCode", vcode);
		// An empty recommend is sent as "0"; any other value is sent as given.
		map.put("recommend", Utils.isEmpty(recommend)?"0":recommend);

		JSONObject myJson = HttpProxy.excuteRequest("user/appRegist.htm", map, null);
		updateTokenData(myJson);
		
		return myJson;
	}

	public static UserLoginInfoModel login(String mobile,String pwd,String token) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mobile);
		map.put("password", pwd);
		map.put("token",token);
		map.put("deviceType","2");
		JSONObject myJson = HttpProxy.excuteRequest("manager/user/login.htm", map, null);
		// Stores the token before parsing, so it is kept even if a later getString throws on a
		// missing key.
		updateTokenData(myJson);
		String userAccountId=myJson.getString("userAccountId");
		JSONObject managerInfo=myJson.getJSONObject("managerInfo");
		JSONObject managerAdminToDeveloperDo=managerInfo.getJSONObject("managerAdminToDeveloperDo");
		// Every listed key must exist in managerInfo and managerAdminToDeveloperDo; otherwise
		// getString throws and login fails.
		UserLoginInfoModel model=new UserLoginInfoModel(managerInfo.getString("adminManagerBuildRoleMap"),managerInfo.getString("appDevelopVantagesDo"),
				managerInfo.getString("appSalesPerformanceDo"),managerInfo.getString("currentBuildId"),managerInfo.getString("hasAuth"),managerInfo.getString("type"));

		model.setManagerAdminToDeveloperDo(managerAdminToDeveloperDo.getString("buildIndId"),managerAdminToDeveloperDo.getString("department"),
				managerAdminToDeveloperDo.getString("developerId"),managerAdminToDeveloperDo.getString("id"),managerAdminToDeveloperDo.getString("isBuild"),
				managerAdminToDeveloperDo.getString("isDeveloper"),managerAdminToDeveloperDo.getString("isMainBuild"),managerAdminToDeveloperDo.getString("isMainDeveloper"),
				managerAdminToDeveloperDo.getString("managerId"),managerAdminToDeveloperDo.getString("phone"),managerAdminToDeveloperDo.getString("realname"),
				managerAdminToDeveloperDo.getString("sex"),managerAdminToDeveloperDo.getString("status"),managerAdminToDeveloperDo.getString("remark"),
				managerAdminToDeveloperDo.getString("type"));
		model.setUserAccountId(userAccountId);
		// Credentials reach HttpProxy only after the whole reply has parsed; setLoginMsg then
		// persists them along with the token.
		HttpProxy.set_account(mobile);
		HttpProxy.set_password(pwd);
		setLoginMsg(myJson);
		return model;
	}
	public static JSONObject findPassword(String mobile, String password, String vCode) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mobile);
		map.put("password", password);
		map.put("identCode", vCode);
		JSONObject myJson = HttpProxy.excuteRequest("manager/user/getBackPassword.htm", map, null);
		updateTokenData(myJson);
		return myJson;
	}
	//当前用户修改密码
	public static JSONObject resetPassword(String oldPassword,String newPassword,String vCode) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("oldPassword", oldPassword);
		map.put("newPassword", newPassword);
		map.put("identCode", vCode);
		JSONObject myJson = HttpProxy.excuteRequest("manager/user/resetPassword.htm", map, null);
		updateTokenData(myJson);
		return myJson;
	}

	/**
	 * Reads the account and password back from HttpProxy, so it must run after set_account and
	 * set_password, as login does.
	 */
	public static void setLoginMsg(JSONObject myJson) throws JSONException
	{
			HttpProxy.set_token(myJson.getString("token"));
			// commit writes synchronously, so the three values are stored by the time this
			// returns.
			_context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
					.putString(K_ACCOUNT, HttpProxy.get_account())
					.putString(K_PASSWORD, HttpProxy.get_password())
					.putString(K_TOKEN, HttpProxy.get_token()).commit();

	}
	//checkUsername
	public static JSONObject checkAccountIfReg(String mobile) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", mobile);
		JSONObject myJson = HttpProxy.excuteRequest("user/checkUsername.htm", map, null);
		updateTokenData(myJson);
		return myJson;
	}


	public static String getAccount() {
		// An empty string means nothing is saved; clearAccount stores "" rather than removing the
		// key.
		return _context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(K_ACCOUNT, "");
	}
	public static void clearAccount() {
		_context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(K_ACCOUNT, "").commit();
	}
	
	public static String getPassword() {
		return _context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(K_PASSWORD, "");
	}
	public static void clearPassword() {
		_context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(K_PASSWORD, "").commit();
	}
	
	public static String getToken() {
		return _context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(K_TOKEN, "");
	}
	/**
	 * 
	 * @param myJson   在每个请求后调用，更新token
	 * @throws JSONException
	 */
	public static void updateTokenData(JSONObject myJson) throws JSONException {
		// A reply without a token throws JSONException here, before anything is changed.
		HttpProxy.set_token(myJson.getString("token"));
		_context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
		.edit().putString(K_TOKEN, myJson.getString("token")).commit();
	}
	
	/** Ends the session: the token, and the account and password that every request carries. */
	public static void clearToken() {
		// Empties only the token entry in preferences; the saved account and password there are
		// left as they are.
		_context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(K_TOKEN, "").commit();
		HttpProxy.clearToken();
		HttpProxy.set_account("");
		HttpProxy.set_password("");
	}
	
}
