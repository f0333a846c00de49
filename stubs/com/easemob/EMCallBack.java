// Stand-in for the EaseMob chat SDK's EMCallBack: how login and logout answer.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
