/*
 * Shows the signed-in user's head image and nickname, and lets the user change the image,
 * nickname, account or password, or show a code dialog. onCreate reads the cached login info from
 * LoginPrensenter, fills the views, wires the click handlers and registers baseReceiver for
 * "pro_modify_user_info", which reloads the same views when that broadcast arrives. onDestroy
 * unregisters it. Nickname edits flow from NormalInputDialog into onOKClicked and then to
 * UserInfoPrensenter.modifyUserInfo. Clipped images flow through onImageCliped to an upload call.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.NormalInputDialog;
import com.talterel.android.widget.NormalZixingDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.login.ModifyAccount;
import com.ixmerex.yijiashuopro.login.UpdatePwd;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

/**
 * @Title: UserInfoActy.java
 * @Description: 个人信息页面
 * 
 */
public class UserInfoActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener,
		NormalInputDialog.OnOKClickedListener {

	/**
	 * Created in onClick for modify_nickname and read in onOKClicked, so the OK callback depends
	 * on that click having happened first.
	 */
	private NormalInputDialog dialog;
	private UserInfoPrensenter prensenter;
	/**
	 * Captured once in onCreate. The receiver uses its own local copy, so this field keeps the
	 * onCreate value that onOKClicked compares against.
	 */
	private UserLoginInfoModel model;

	public UserInfoActy() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_user_info);
		this.setPageTitle("个人信息");
		this.setPageTitleReturnListener(null);
		model = LoginPrensenter.getUserInfomation();
		if (model != null) {

			ImageView headIcon = (ImageView) findViewById(R.id.home_user_icon);
			ImageCache.displayImage(model.getHeadImage(), headIcon, R.mipmap.yjs_user_default_icon);

			TextView nickname = (TextView) findViewById(R.id.nick);
			// When the user has no realname, the account name from HttpProxy is shown instead.
			if (Utils.isEmpty(model.getRealname())) {
				nickname.setText(HttpProxy.get_account());
			} else {
				nickname.setText(model.getRealname());
			}
		}
		findViewById(R.id.modify_user_icon).setOnClickListener(this);
		findViewById(R.id.modify_nickname).setOnClickListener(this);
		findViewById(R.id.my_zixing).setOnClickListener(this);
		findViewById(R.id.pwd).setOnClickListener(this);
		findViewById(R.id.modify_account).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("pro_modify_user_info");
		// Registered here and unregistered in onDestroy, so profile updates refresh the page for
		// the whole life of the activity.
		registerReceiver(baseReceiver, filter);

		prensenter = new UserInfoPrensenter(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (baseReceiver != null) {
			unregisterReceiver(baseReceiver);
		}
	}

	/**
	 * 更新个人信息广播
	 */
	public BroadcastReceiver baseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("pro_modify_user_info".equals(action)) {

				// A local variable that shadows the field, so the field used by onOKClicked is not
				// updated here.
				UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
				if (model != null) {

					ImageView headIcon = (ImageView) findViewById(R.id.home_user_icon);
					ImageCache.displayImage(model.getHeadImage(), headIcon, R.mipmap.yjs_user_default_icon);

					TextView nickname = (TextView) findViewById(R.id.nick);
					nickname.setText(model.getRealname());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_user_icon:
			// The picker is attached through the support fragment manager, and its result comes
			// back to onImageCliped because this activity is set as the listener.
			ClippedImagePicker picker = new ClippedImagePicker();
			picker.setListener(this);
			picker.startAttach(this.getSupportFragmentManager());
			break;
		case R.id.modify_nickname:
			dialog = new NormalInputDialog(context);
			dialog.setTitleTip("请输入新昵称");
			dialog.setHintMessage("新昵称");
			dialog.setOnOKClickedListener(UserInfoActy.this);
			dialog.show();
			break;
		case R.id.modify_account:
			startActivity(new Intent(context, ModifyAccount.class));
			break;
		case R.id.my_zixing:
			NormalZixingDialog zixingDialog = new NormalZixingDialog(context);
			// The encoded text is "userName:" followed by the account, e.g. account "abc" gives
			// "userName:abc".
			zixingDialog.initZixingMessage("userName:" + HttpProxy.get_account());
			zixingDialog.setHeadTip("扫一扫添加该用户");
			zixingDialog.show();
			break;
		case R.id.pwd:
			Intent intent = new Intent(context, UpdatePwd.class);
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public void onOKClicked() {
		String nickname = dialog.getInputText();
		if (Utils.isEmpty(nickname)) {
			toastMessage("输入不能为空");
		} else if (model != null && nickname.equals(model.getRealname())) {
			toastMessage("改昵称已经存在，请输入其他昵称");
		} else {
			// Only the first argument carries a value; the eleven that follow are empty strings.
			prensenter.modifyUserInfo(nickname, "", "", "", "", "", "", "", "", "", "", "");
		}
	}

	@Override
	public void onImageCliped(Bitmap bitmap) {
		ImageView headIcon = (ImageView) findViewById(R.id.home_user_icon);
		// The new image is shown locally before the upload is started.
		headIcon.setImageBitmap(bitmap);
		// The upload uses a new presenter instance rather than the prensenter field.
		UserInfoPrensenter up = new UserInfoPrensenter(context);
		up.setPublicIconUpload(bitmap);
	}
}
