/*
 * Renders a settings page showing cache size and app version, with rows that open the profile,
 * feature and version screens, clear caches after confirmation, or log out. A broadcast receiver
 * is registered in onActivityCreated and unregistered in onDestroy. It refreshes user info on two
 * actions and finishes the host activity on a third. Confirming the clear-cache dialog calls
 * onOKClicked, which wipes the caches and recomputes the size shown.
 */
package com.ixmerex.yijiashuopro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.ApkUtils;
import com.talterel.android.util.DataCleanManager;
import com.talterel.android.widget.CircleProgressDialog;
import com.talterel.android.widget.OkCancelDialog;
import com.ixmerex.yijiashuopro.acty.AppBrightSpotActy;
import com.ixmerex.yijiashuopro.acty.UserInfoActy;
import com.ixmerex.yijiashuopro.acty.VersionDesActy;
import com.ixmerex.yijiashuopro.login.LoginActy;
import com.ixmerex.yijiashuopro.login.LoginManager;

/**
 * 更多页
 */
public class PersonalFragment extends BaseFragment implements
		OkCancelDialog.OnOKClickedListener {

	/**
	 * Receives the three actions added to the filter in onActivityCreated; updateUserInfo comes
	 * from BaseFragment.
	 */
	public BroadcastReceiver baseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("pro_modify_user_info".equals(action)
					|| "pro_fresh_user_info".equals(action)) {
				updateUserInfo();
			} else if ("pro_finish_main_page".equals(action)) {
				getActivity().finish();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yjs_fragment_personal, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle("更多");
		updateUserInfo();

		findViewById(R.id.goto_userinfo_acty).setOnClickListener(this);
		findViewById(R.id.version_des).setOnClickListener(this);
		findViewById(R.id.clear_catch).setOnClickListener(this);
		findViewById(R.id.recommand_app).setOnClickListener(this);
		findViewById(R.id.operation_guide).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);

		TextView cach_size = (TextView) findViewById(R.id.clear_cach_size);
		long length = 0;
		try {
			// Sums the external and internal cache directories; if sizing throws, length stays 0
			// and the label shows the formatted zero.
			length = DataCleanManager.getFolderSize(getActivity()
					.getExternalCacheDir())
					+ DataCleanManager.getFolderSize(getActivity()
							.getCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String size = DataCleanManager.getFormatSize(length);
		cach_size.setText(size);
		/*************** 版本 **************/
		TextView version_num = (TextView) findViewById(R.id.version_num);
		// Shows the installed version of the app's own package, prefixed with "V".
		version_num.setText("V"
				+ ApkUtils.getVersion(getActivity(), "com.ixmerex.yijiashuopro"));
		IntentFilter filter = new IntentFilter();
		filter.addAction("pro_modify_user_info");
		filter.addAction("pro_fresh_user_info");
		filter.addAction("pro_finish_main_page");
		// Registered on the activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(baseReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (baseReceiver != null) {
			getActivity().unregisterReceiver(baseReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goto_userinfo_acty:
			startActivity(new Intent(getActivity(), UserInfoActy.class));
			break;
		case R.id.recommand_app:
			startActivity(new Intent(getActivity(), AppBrightSpotActy.class));
			break;
		case R.id.version_des:
			startActivity(new Intent(getActivity(), VersionDesActy.class));
			break;
		case R.id.clear_catch:
			OkCancelDialog dlg = new OkCancelDialog(getActivity());
			dlg.setMessage("确定要清除所有缓存数据吗？");
			// This fragment is the OK listener, so confirming leads to onOKClicked and cancelling
			// does nothing.
			dlg.setOnOKClickedListener(this);
			dlg.show();
			break;
		case R.id.logout:
			// The session ends before the login page opens, and finish keeps Back from
			// returning here.
			LoginManager.clearToken();
			startActivity(new Intent(getActivity(), LoginActy.class));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onOKClicked() {
		// Clears the image cache, then the internal, external and WebView caches, then cacheDir
		// with the current time as the cutoff.
		ImageCache.clear();
		DataCleanManager.cleanInternalCache(getActivity());
		DataCleanManager.cleanExternalCache(getActivity());
		DataCleanManager.clearWebViewCache(getActivity());
		DataCleanManager.clearCacheFolder(getActivity().getCacheDir(),
				System.currentTimeMillis());
		CircleProgressDialog dlg = new CircleProgressDialog(getActivity());
		dlg.show();
		dlg.startAutoAnim();
		// Recomputed the same way as in onActivityCreated, so the label shows whatever remains
		// after clearing.
		TextView cach_size = (TextView) findViewById(R.id.clear_cach_size);
		long length = 0;
		try {
			length = DataCleanManager.getFolderSize(getActivity()
					.getExternalCacheDir())
					+ DataCleanManager.getFolderSize(getActivity()
							.getCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String size = DataCleanManager.getFormatSize(length);
		cach_size.setText(size);
	}
}
