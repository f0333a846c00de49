/*
 * Runs user-account network requests off the UI thread and reports their outcome through toasts,
 * broadcasts and the IUser callbacks. Each public method first checks connectivity with
 * NetworkUtils and starts a one-shot AsyncTask only if that check passes. Each doInBackground
 * returns the thrown exception instead of raising it, so onPostExecute on the UI thread can branch
 * on null (success), MyException (shown through MyException.outputException) or any other failure.
 * setPublicIconUpload chains two tasks: the bitmap is uploaded first, and the returned imageRoot
 * and imageUrl feed a second request that sets the user icon. Successful profile and icon changes
 * are written into the shared login model from LoginPrensenter and announced with the
 * pro_modify_user_info broadcast.
 */
package com.ixmerex.yijiashuopro.userInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.BaseAsync;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.http.MyException;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPrensenter {

	private Context context;
	/**
	 * Receives results the caller must handle; only the two-argument constructor sets it, so
	 * getUploadIconUrl, getUploadIconUrlFan, resetPwd and resetAccount need that constructor, or
	 * their success path dereferences null.
	 */
	private IUser iUser;
	public UserInfoPrensenter(Context context) {
		this.context = context;
	}
	public UserInfoPrensenter(Context context,IUser iUser) {
		this.context = context;
		this.iUser = iUser;
	}

	
	public void modifyUserInfo(String name,String nationId,String provinceId,String cityId,String countryId,
			String sex,String address,String tel,String email,String weixin,String content,String birthday){
		if(NetworkUtils.testNetworkStatus(context)){
			// All twelve values go unchanged to UserInfoManager.modifyUserInfo; with no network
			// nothing is sent and the caller gets no callback or message from this method.
			new ModifyUserInfoAsync(name,nationId,provinceId,cityId,countryId,sex,address,tel,email,weixin,content,birthday).execute();
		}
	}
	
	
	private class ModifyUserInfoAsync extends BaseAsync{

		private String name,nationId,provinceId,cityId,countryId,sex,address,tel,email,weixin,content,birthday;
		private JSONObject jsonObject;

		public ModifyUserInfoAsync(String name,String nationId,String provinceId,String cityId,String countryId,
				String sex,String address,String tel,String email,String weixin,String content,String birthday) {
			// Passes BaseAsync the context and the in-progress text from resources; this runs on
			// the caller's thread when the task is created.
			super(context, context.getResources().getString(R.string.user_info_is_modifying));
			this.name = name;
			this.nationId = nationId;
			this.provinceId = provinceId;
			this.cityId = cityId;
			this.countryId = countryId;
			this.sex = sex;
			this.address = address;
			this.tel = tel;
			this.email = email;
			this.weixin = weixin;
			this.content = content;
			this.birthday = birthday;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				jsonObject = UserInfoManager.modifyUserInfo(name,nationId,provinceId,cityId,countryId,sex,address,tel,email,weixin,content,birthday);
				return null;
			} catch (Exception e) {
				// Returning the exception instead of throwing it carries the failure to
				// onPostExecute on the UI thread, where it can be shown.
				return e;
			}
		}
		@Override
		protected void onPostExecute(Exception result) {
			// BaseAsync's own post-execution step runs before the result is examined.
			super.onPostExecute(result);
			if (result == null) {
				UserLoginInfoModel userInfo = LoginPrensenter.getUserInfomation();
				// Only the real name is copied into the cached login model; the other submitted
				// fields are left as they were there.
				userInfo.setRealname(name);
				context.sendBroadcast(new Intent("pro_modify_user_info"));
				ToastUitls.toastMessage(context.getResources().getString(R.string.new_nickname_modify_success),context);
			}else if (result instanceof MyException) {
				MyException myException = (MyException) result;
				MyException.outputException(context,myException.getCode());
			}
			
		}
		
	}
	
	/**
	 * Starts the two-step icon change: PublicIconUploadAsync uploads the bitmap, and on success
	 * its onPostExecute launches UserIconUploadAsync with the returned paths.
	 */
	public void setPublicIconUpload(Bitmap bitmap){
		if(NetworkUtils.testNetworkStatus(context)){
			new PublicIconUploadAsync(bitmap).execute();
		}
	}

	
	/**
	 * Second step of the icon change, started only from PublicIconUploadAsync; imageRoot is sent
	 * to the server, while imageUrl is kept only to update the cached model after success.
	 */
	private class UserIconUploadAsync extends BaseAsync{

		private JSONObject jsonObject;
		private String imageRoot, imageUrl;
		
		public UserIconUploadAsync(String imageRoot, String imageUrl) {
			super(context, context.getResources().getString(R.string.user_icon_is_modifying));
			this.imageRoot = imageRoot;
			this.imageUrl = imageUrl;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				jsonObject = UserInfoManager.modifyUserIcon(imageRoot);
				return null;
			} catch (Exception e) {
				return e;
			}
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// Failures in this step produce no message, unlike the upload step.
			if (result == null) {
				ToastUitls.toastMessage(context.getResources().getString(R.string.user_icon_is_modify_success), context);
				// The cached head image takes imageUrl, not the imageRoot that was sent.
				LoginPrensenter.getUserInfomation().setHeadImage(imageUrl);
				context.sendBroadcast(new Intent("pro_modify_user_info"));
			}
		}
		
	}

	
	
	
	/**
	 * First step of the icon change; it extends plain AsyncTask rather than BaseAsync, so no
	 * in-progress text is passed for the upload itself.
	 */
	private class PublicIconUploadAsync extends AsyncTask<Void, Void, Exception>{
		private JSONObject jsonObject;
		private Bitmap bitmap;
		public PublicIconUploadAsync(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				jsonObject = IPublicManager.iconUpload(bitmap);
				return null;
			} catch (Exception e) {
				return e;
			}
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				try {
					// The upload response must carry both imageRoot and imageUrl; if either is
					// missing, getString throws JSONException, the stack trace is printed and the
					// second request never starts.
					new UserIconUploadAsync(jsonObject.getString("imageRoot"), jsonObject.getString("imageUrl")).execute();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if (result instanceof MyException) {
				MyException myException = (MyException) result;
				MyException.outputException(context,myException.getCode());
			}
			
		}
		
	}

	
	/**
	 * Uploads the bitmap and hands the resulting imageRoot and imageUrl to iUser.returnUploadIcon
	 * instead of changing the profile.
	 */
	public void getUploadIconUrl(Bitmap bitmap){
		if(NetworkUtils.testNetworkStatus(context)){
			new getUploadIconAsync(bitmap).execute();
		}
	}

	
	private class getUploadIconAsync extends AsyncTask<Void, Void, Exception>{

		private JSONObject jsonObject;
		private Bitmap bitmap;
		public getUploadIconAsync(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				jsonObject = IPublicManager.iconUpload(bitmap);
				return null;
			} catch (Exception e) {
				return e;
			}
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				try {
					iUser.returnUploadIcon(jsonObject.getString("imageRoot"), jsonObject.getString("imageUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if (result instanceof MyException) {
				MyException myException = (MyException) result;
				MyException.outputException(context,myException.getCode());
			}
			
		}
		
	}
	
	/**
	 * Same upload as getUploadIconUrl, but the result goes to iUser.returnUploadIconFan, so one
	 * IUser can receive two separate upload results.
	 */
	public void getUploadIconUrlFan(Bitmap bitmap){
		if(NetworkUtils.testNetworkStatus(context)){
			new getUploadIconFanAsync(bitmap).execute();
		}
	}

	
	private class getUploadIconFanAsync extends AsyncTask<Void, Void, Exception>{

		private JSONObject jsonObject;
		private Bitmap bitmap;
		public getUploadIconFanAsync(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				jsonObject = IPublicManager.iconUpload(bitmap);
				return null;
			} catch (Exception e) {
				return e;
			}
		}
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				try {
					iUser.returnUploadIconFan(jsonObject.getString("imageRoot"), jsonObject.getString("imageUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if (result instanceof MyException) {
				MyException myException = (MyException) result;
				MyException.outputException(context,myException.getCode());
			}
			
		}
		
	}
	
	
	
	/**
	 * The outcome is shown only as a success or a failure toast, with every exception type treated
	 * alike.
	 */
	public void addFriendByZixing(String accountId ) {
		if(NetworkUtils.testNetworkStatus(context)){
			new AddFirendByZixingAsync(accountId).execute();
		}
	}

	private class AddFirendByZixingAsync extends AsyncTask<Void, Void, Exception>{

		private String accountId;
		
		public AddFirendByZixingAsync(String accountId ) {
			this.accountId = accountId;
		}
		
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				UserInfoManager.addFirendByZixing(accountId);
				return null;
			} catch (Exception e) {
				return e;
			}
			
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUitls.toastMessage(context.getResources().getString(R.string.add_firend_success), context);
			}else {
				ToastUitls.toastMessage(context.getResources().getString(R.string.add_firend_failure), context);
			}
		}
		
	}
	
	//修改密码
	
	public void resetPwd(String oldPassword, String newPassword, String identCode) {
		// The old password, new password and identCode go unchanged to UserInfoManager.resetPwd.
		if(NetworkUtils.testNetworkStatus(context)){
			new ResetPwdAsync(oldPassword, newPassword, identCode).execute();
		}
	}

	
	private class ResetPwdAsync extends BaseAsync{

		private String oldPassword, newPassword, identCode;
		
		public ResetPwdAsync(String oldPassword, String newPassword, String identCode) {
			super(context, context.getResources().getString(R.string.user_is_modifying));
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
			this.identCode = identCode;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				UserInfoManager.resetPwd(oldPassword, newPassword, identCode);
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// On success a toast is shown and then iUser.updateUserInfo is called; MyException
			// codes go to outputException, and any other failure shows the generic failure text.
			if (result == null) {
				ToastUitls.toastMessage(context.getResources().getString(R.string.modify_pwd_success), context);
				iUser.updateUserInfo();
			}else if (result instanceof MyException) {
				MyException myException = (MyException) result;
				MyException.outputException(context,myException.getCode());
			}else {
				ToastUitls.toastMessage(context.getResources().getString(R.string.modify_pwd_failure), context);
			}
		}
		
	}

	//修改用户名
	
	public void resetAccount(String userId, String password, String newUsername, String identCode) {
		// Follows the resetPwd pattern, sending userId, password, newUsername and identCode; its
		// in-progress and result texts are literal strings rather than resources.
		if(NetworkUtils.testNetworkStatus(context)){
			new ResetAccountAsync(userId, password, newUsername, identCode).execute();
		}
	}

	
	private class ResetAccountAsync extends BaseAsync{

		private String userId, password, newUsername, identCode;
		
		public ResetAccountAsync(String userId, String password, String newUsername, String identCode) {
			super(context, "正在变更账户");
			this.userId = userId;
			this.password = password;
			this.newUsername = newUsername;
			this.identCode = identCode;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				UserInfoManager.resetAccount(userId, password, newUsername, identCode);
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUitls.toastMessage("变更成功", context);
				// IUser is notified only after the server call returned without an exception.
				iUser.updateUserInfo();
			}else if (result instanceof MyException) {
				MyException myException = (MyException) result;
				MyException.outputException(context,myException.getCode());
			}else {
				ToastUitls.toastMessage("变更失败", context);
			}
		}
		
	}
}
