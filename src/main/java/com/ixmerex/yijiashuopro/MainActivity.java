package com.ixmerex.yijiashuopro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.talterel.android.util.ApkUtils;
import com.talterel.android.widget.OkCancelDialog;
import com.ixmerex.yijiashuopro.appversion.IVersion;
import com.ixmerex.yijiashuopro.appversion.UpdateHelper;
import com.ixmerex.yijiashuopro.appversion.VersionPrensenter;
import com.ixmerex.yijiashuopro.model.VersionModel;

/**
 * 主页: four tabs (我的1家, 工作, 推广, 更多) above a bottom tab bar. At start it checks for a new
 * version; refusing the update quits the app.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		IVersion, OkCancelDialog.OnOKClickedListener {

	private RadioGroup tabGroup;

	/**
	 * In the order of the tabs. Every tab's fragment is added at start and then only shown or
	 * hidden, so each page keeps its state and its receivers listen from the start (a share from
	 * the building introduction goes to the promotion page's).
	 */
	private Fragment[] fragments = { new MyFamilyFragment(), new JobFragment(),
			new PromotionFragment(), new PersonalFragment() };
	private String[] fragmentTag = { "myFamilyFragment", "jobFragment",
			"promotionFragment", "personalFragment" };
	private int[] tabIds = { R.id.main_tab_home, R.id.main_tab_job,
			R.id.main_tab_promotion, R.id.main_tab_more };
	// The tab shown; RadioGroup.check() reports the same choice twice.
	private int currentTab = -1;

	private VersionPrensenter versionPrensenter;
	private VersionModel versionModel;

	private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("PROHIDEBOTTOMBARNOTIFY".equals(action)) {
				// 网页要求隐藏或显示底部栏
				boolean hide = intent.getBooleanExtra("PROIFHIDEBOTTOMBAR", false);
				tabGroup.setVisibility(hide ? View.GONE : View.VISIBLE);
			} else if ("pro_huanxin_login_status".equals(action)) {
				toastMessage("聊天服务登录失败");
			} else {
				// pro_finish_main_page, or the update was refused
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_main);

		// After a restart the fragment manager already holds the tabs that were added.
		if (savedInstanceState != null) {
			for (int i = 0; i < fragments.length; i++) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag[i]);
				if (fragment != null) {
					fragments[i] = fragment;
				}
			}
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				transaction.add(R.id.main_container, fragments[i], fragmentTag[i]).hide(fragments[i]);
			}
			transaction.commitNow();
		}

		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.main_tab_home);

		IntentFilter filter = new IntentFilter();
		filter.addAction("PROHIDEBOTTOMBARNOTIFY");
		filter.addAction("pro_finish_main_page");
		filter.addAction("com.ixmerex.yijiashuopro.action.ExitApplication");
		filter.addAction("pro_huanxin_login_status");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mainReceiver, filter);
		}

		// 检测新版本
		versionPrensenter = new VersionPrensenter(context, this);
		versionPrensenter.getAppConfig(ApkUtils.getVersion(context, "com.ixmerex.yijiashuopro"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mainReceiver);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == checkedId && i != currentTab) {
				currentTab = i;
				replaceStageFragment(i);
			}
		}
	}

	private void replaceStageFragment(int i) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int j = 0; j < fragments.length; j++) {
			if (j == i) {
				transaction.show(fragments[j]);
			} else {
				transaction.hide(fragments[j]);
			}
		}
		transaction.commit();
	}

	/**
	 * Only 200 (a new version) asks; the update must be taken, as cancelling it quits the app
	 * through UpdateHelper.
	 */
	@Override
	public void versionInfo(VersionModel model) {
		this.versionModel = model;
		if ("200".equals(model.getCode())) {
			OkCancelDialog dlg = new OkCancelDialog(this);
			dlg.setTitle("版本升级");
			dlg.setMessage(model.getMessage());
			dlg.setOkButtonText("确定升级");
			dlg.setOnOKClickedListener(this);
			dlg.setOnCancelClickedListener(new UpdateHelper(this, model));
			dlg.show();
		}
	}

	@Override
	public void onOKClicked() {
		versionPrensenter.submitVerInfo(versionModel);
		UpdateHelper helper = new UpdateHelper(this, versionModel);
		helper.startUpdate();
	}
}
