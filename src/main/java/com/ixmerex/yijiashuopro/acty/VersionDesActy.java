/*
 * Shows the installed app version and checks for an update when asked. A click on check_version
 * sends the installed version to VersionPrensenter.getAppConfig. The answer comes back through the
 * IVersion callback versionInfo, which stores the model and, for code 200, shows an upgrade
 * dialog. Its OK handler reports the model and starts UpdateHelper, so onOKClicked depends on
 * versionInfo having stored the model first.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talterel.android.util.ApkUtils;
import com.talterel.android.widget.OkCancelDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.appversion.IVersion;
import com.ixmerex.yijiashuopro.appversion.UpdateHelper;
import com.ixmerex.yijiashuopro.appversion.VersionPrensenter;
import com.ixmerex.yijiashuopro.model.VersionModel;

/**
 * @Title: VersionDesActy.java
 * @Description: app版本说明页面
 * 
 */
public class VersionDesActy extends BaseActivity implements IVersion, OkCancelDialog.OnOKClickedListener {

	private TextView check_version_tip;
	private VersionPrensenter prensenter;
	/**
	 * Holds the last check result so that onOKClicked can pass it on after the dialog closes.
	 */
	private VersionModel model;

	public VersionDesActy() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_version_des);
		this.setPageTitle("版本说明");
		this.setPageTitleReturnListener(null);

		check_version_tip = (TextView) this.findViewById(R.id.check_version_tip);
		findViewById(R.id.check_version).setOnClickListener(this);
		TextView version_num = (TextView) this.findViewById(R.id.version_num);
		// The version shown and the one sent by the check both come from the package name
		// "com.ixmerex.yijiashuopro". Keep the two the same.
		version_num.setText("V" + ApkUtils.getVersion(context, "com.ixmerex.yijiashuopro"));

		// 网络请求
		prensenter = new VersionPrensenter(context, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_version:
			// Sends the same version string that is shown in version_num.
			prensenter.getAppConfig(ApkUtils.getVersion(context, "com.ixmerex.yijiashuopro"));
			break;
		}
	}

	// 检测更新
	@Override
	public void versionInfo(VersionModel model) {
		this.model = model;
		// The code arrives as a string and is parsed to an int. Codes 1001 to 1003 only toast the
		// returned message, and any other code leaves the page unchanged.
		switch (Integer.valueOf(model.getCode())) {
		case 200:
			check_version_tip.setText("有更新");
			// 弹出是否升级的信息
			OkCancelDialog dlg = new OkCancelDialog(this);
			dlg.setTitle("版本升级");
			dlg.setMessage(model.getMessage());
			dlg.setOkButtonText("确定升级");
			dlg.setOnOKClickedListener(this);
			dlg.show();
			break;
		case 1001:
			toastMessage(model.getMessage());
			break;
		case 1002:
			toastMessage(model.getMessage());
			break;
		case 1003:
			toastMessage(model.getMessage());
			break;
		}
	}

	@Override
	public void onOKClicked() {
		// The model is submitted to the presenter before UpdateHelper is built with it and
		// started.
		prensenter.submitVerInfo(model);
		UpdateHelper helper = new UpdateHelper(this, model);
		helper.startUpdate();
	}
}
