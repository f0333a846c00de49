/*
 * Carries a server error code from HttpProxy up to the UI and turns known codes into short toast
 * messages. The constructor stores the code and text without passing them to Exception, so
 * getMessage returns null and toString returns the stored text instead. outputException is static
 * and needs no instance: callers pass getCode() together with a Context used to look up string
 * resources.
 */
package com.ixmerex.yijiashuopro.http;

import android.content.Context;

import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.R;

public class MyException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Numeric code read from the reply's "code" field. It is the value outputException switches
	 * on.
	 */
	private int mCode;
	private String mMsg;

	public MyException(int nCode, String msg) {
		mCode = nCode;
		mMsg = msg;
	}

	public int getCode() {
		return mCode;
	}

	@Override
	public String toString() {
		return mMsg;
	}
	
	public static void outputException(Context context, int errorCode) {
		
		// Each known code shows exactly one toast through ToastUitls, and none of the cases falls
		// through to the next.
		switch (errorCode) {
			case 1001:
				ToastUitls.toastMessage("关联账户异常", context);

				break;
			case 1201:
				ToastUitls.toastMessage("楼盘已拥有该客户，不能重复添加", context);

				break;
			case 1202:
				ToastUitls.toastMessage("该客户已被其他销售持有，不能重复重复持有", context);

				break;
			case 1301:
				ToastUitls.toastMessage("房源不可售", context);

				break;
			case 1302:
				ToastUitls.toastMessage("房源已被小订", context);

				break;
			case 1303:
				ToastUitls.toastMessage("房源变更，需首先失效原订单", context);

				break;
			case 1304:
				ToastUitls.toastMessage("修改的房源和现有顾客不是同一个，没有修改权限", context);

				break;
			case 2101:
				ToastUitls.toastMessage("红包已经领完", context);

				break;
			case 2102:
				ToastUitls.toastMessage("红包已领过", context);

				break;
			case 8001:
				// Codes 8001 to 8402, and 9001, read their text through context.getResources(), so
				// those messages are changed in the app's string resources rather than here.
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.account_access_frequency_is_too_high),
						context);
				break;
			case 8002:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.account_parameter_exception), context);

				break;
			case 8003:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.account_error), context);

				break;
			case 8004:
				ToastUitls.toastMessage(
						context.getResources().getString(R.string.pwd_error),
						context);

				break;
			case 8005:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.verification_code_sent_frequently),
						context);

				break;
			case 8006:
				ToastUitls
						.toastMessage(
								context.getResources().getString(
										R.string.verification_code_error),
								context);
				break;
			case 8007:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.verification_code_failure), context);

				break;
			case 8008:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.users_already_exist), context);

				break;
			case 8009:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.users_do_not_exist), context);

				break;
			case 8101:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.wrong_picture_address), context);

				break;
			case 8201:
				ToastUitls.toastMessage(
						context.getResources()
								.getString(R.string.sales_have_been), context);

				break;
			case 8202:
				ToastUitls.toastMessage(
						context.getResources().getString(
								R.string.sales_do_not_exist), context);

				break;
			case 8301:
				ToastUitls
						.toastMessage(
								context.getResources().getString(
										R.string.loushu_does_not_exist),
								context);
				break;
			case 8401:
				ToastUitls
						.toastMessage(
								context.getResources().getString(
										R.string.loushu_does_not_exist),
								context);
				break;
			case 8402:
				ToastUitls
						.toastMessage(
								context.getResources().getString(
										R.string.loushu_decode_failure),
								context);
				break;
			// From this code on, the text is fixed inline again, except for 9001.
			case 8403:
				ToastUitls.toastMessage("楼书已下架", context);

				break;
			case 8501:
				ToastUitls.toastMessage("不存在楼盘", context);

				break;
			case 8502:
				ToastUitls.toastMessage("设置默认楼盘失败（不属于管辖范围）", context);

				break;
			case 8601:
				ToastUitls.toastMessage("开发商不存在", context);

				break;
			case 9001:
				ToastUitls.toastMessage(context.getResources().getString(
						R.string.regional_table_exception), context);
				break;
			case 9002:
				ToastUitls.toastMessage("不符合区域", context);

				break;
			// Unknown codes, including 0, show nothing, so the caller gets no feedback for them.
			default:
				break;
		}
	}
}
