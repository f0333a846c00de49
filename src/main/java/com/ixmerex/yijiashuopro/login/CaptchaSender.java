/*
 * Posts a request that asks the server to send a verification code to the given mobile number, and
 * discards the reply.
 */
package com.ixmerex.yijiashuopro.login;

import com.ixmerex.yijiashuopro.http.HttpProxy;

import java.util.HashMap;
import java.util.Map;

public class CaptchaSender {
	/**
	 * Send-type codes that callers hand to VCodeSender, as ForgetPwdActy does with
	 * SEND_TYPE_FORGET_PWD.
	 */
	public static final String SEND_TYPE_DEFAULT="0", SEND_TYPE_REGISTER="1", SEND_TYPE_MODIFY_PWD="2", SEND_TYPE_FORGET_PWD = "3";

	public static void sendMobileVCode(String mobile, String action) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mobile);
		map.put("smsType", "1");
		map.put("token", "");

		HttpProxy.excuteRequest("http://app.example/appService/user/getCode.htm", map, null);
	}
}
