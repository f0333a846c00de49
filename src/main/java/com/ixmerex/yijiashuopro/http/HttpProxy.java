/*
 * Builds and runs the app's service requests from static, process-wide state. craeteRequestParams
 * adds the stored account, password and token to the form fields and prefixes the function name
 * with the fixed service base address. It then wraps everything in a multipart entity, and the
 * excute methods send it through HttpUtils and parse the reply. An object reply whose status is
 * "error" becomes a MyException carrying the server code, while the city variant returns a JSON
 * array without that check. Credentials must be set through the static setters before any request
 * that needs them, and clearToken drops only the token.
 */
package com.ixmerex.yijiashuopro.http;

import android.graphics.Bitmap;

import com.talterel.android.util.HashUtils;
import com.talterel.android.util.HttpUtils;
import com.talterel.android.util.Utils;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpProxy {
	/**
	 * Shared by every caller in the process. Values that Utils.isEmpty reports as empty are left
	 * out of requests.
	 */
	private static String _token;

	private static String _account;
	private static String _password;
	private static String _recommand;
	
	public static void clearToken() {
		// After this call get_token is null, so later requests carry userId and password but no
		// token field.
		set_token(null);
	}
	
	public static void setRecommand(String recommand) {
		_recommand = recommand;
	}
	
	public static String getRecommand() {
		return _recommand;
	}
	
	public static HttpUtils.RequestParams craeteRequestParams(String funcName, Map<String, String> params, Bitmap fileBitmap) throws Exception {
		String requestUrl = funcName;
		// 版本检查、下载和验证码请求直接使用传入的地址，不附加账户信息
		if (!funcName.contains("getNewAppVersion") && !funcName.contains("downloadApp") && !funcName.contains("getCode")) {
			// Writes into the caller's map, so a map that is reused already holds these keys. A
			// null map skips the credentials and still produces a request.
			if(params != null){
				if (!Utils.isEmpty(get_account())) {
					params.put("userId", get_account());
				}
				
				if (!Utils.isEmpty(get_password())) {
					params.put("password", get_password());
				}
				
				if (!Utils.isEmpty(get_token())) {
					params.put("token", get_token());
				}
			}
            // Appends funcName and "?" to the base address; for example "login" becomes the base
            // followed by "login?", and an empty name gives the base plus "?". For the three
            // excluded names, funcName is kept unchanged as the whole URL.
            requestUrl = "http://app-service.example/appService/" + (Utils.isEmpty(funcName)  ? "?" : funcName + "?");
		}
		HttpEntity httpMulipartEntity = HttpUtils.createMultipartEntity(params, fileBitmap);
		// The MD5 of the final URL becomes the second RequestParams argument.
		String logContent = HashUtils.getMD5(requestUrl);

		
		HttpUtils.RequestParams requestParams = new HttpUtils.RequestParams(requestUrl, logContent, httpMulipartEntity);
		
		return requestParams;
	}
	
	public static JSONObject excuteRequest(String funcName, Map<String, String> params) throws Exception {
		// With no file, the multipart entity holds only the text fields.
		HttpUtils.RequestParams requestParams = craeteRequestParams(funcName, params, null);
		return excutePostRequest(requestParams);
	}
	
	public static JSONObject excuteRequest(String funcName, Map<String, String> params, Bitmap fileBitmap) throws Exception {

		HttpUtils.RequestParams requestParams = craeteRequestParams(funcName, params, fileBitmap);
		return excutePostRequest(requestParams);
	}
	
	public static JSONArray excuteCityRequest(String funcName, Map<String, String> params, Bitmap fileBitmap) throws Exception {

		HttpUtils.RequestParams requestParams = craeteRequestParams(funcName, params, fileBitmap);
		return excuteCityPostRequest(requestParams);
	}
	
	public static JSONObject excuteRequest(HttpUtils.RequestParams requestParams) throws Exception {
		return excutePostRequest(requestParams);
	}
	
	public static JSONObject excuteGetRequest(HttpUtils.RequestParams requestParams) throws Exception {
		
        try {
        	String requestLogContent = "URL: " + requestParams.getUrl();
        	String result = HttpUtils.excuteRequest(requestParams);
        	
        	requestLogContent += ", Result: " + requestParams.getUrl();
        	
            JSONObject res = new JSONObject(result);
            System.out.println(res.toString());
            
			if (res.getString("status").equals("error")) {
				throw new MyException(res.getInt("code"), res.optString("status"));
			}
            
            return res;
        } catch (Exception e) {
            throw e;
        }
    }
	
	public static JSONObject excutePostRequest(HttpUtils.RequestParams requestParams) throws Exception {
		
        try {
        	String requestLogContent = "URL: " + requestParams.getUrl();
        	String result = HttpUtils.excuteRequest(requestParams);
        	
        	requestLogContent += ", Result: " + requestParams.getUrl();
        	
            // The reply must be a JSON object with a "status" field. getString throws
            // JSONException if that field is absent, and the exception reaches the caller
            // unchanged.
            JSONObject res = new JSONObject(result);
            System.out.println(res.toString());
			if (res.getString("status").equals("error")) {
				// Status is "error" at this point, so the exception's text is always "error".
				// Callers need getCode, for example passed to MyException.outputException, to tell
				// the cases apart.
				throw new MyException(res.getInt("code"), res.optString("status"));
			}
            
            return res;
        } catch (Exception e) {
            throw e;
        }
    }

	public static JSONArray excuteCityPostRequest(HttpUtils.RequestParams requestParams) throws Exception {

		try {
			String requestLogContent = "URL: " + requestParams.getUrl();
			String result = HttpUtils.excuteRequest(requestParams);

			requestLogContent += ", Result: " + requestParams.getUrl();

			// The reply must be a top-level JSON array. No status is checked, so an error object
			// from the server surfaces only as a JSONException.
			JSONArray res = new JSONArray(result);
			System.out.println(res.toString());

			return res;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static String get_token() {
		return _token;
	}

	public static void set_token(String _token) {
		HttpProxy._token = _token;
	}
	
	public static void set_account(String account) {
		_account = account;
	}
	
	public static String get_account() {
		return _account;
	}
	
	public static void set_password(String password) {
		_password = password;
	}

	public static String get_password() {
		return _password;
	}
}
