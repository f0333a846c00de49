/*
 * Shows the user agreement in a WebView inside a pull-to-refresh container. Each refresh,
 * including the one started in onCreate, waits one second, reloads the agreement page if the
 * network is up, and then stops the spinner.
 */
package com.ixmerex.yijiashuopro.acty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;

/**
 * 用户协议页面
 */
public class ProtocolActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private RefreshLayout swipe_container;
	private WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_app_protocol);
		setPageTitle("用户协议");
		setPageTitleReturnListener(null);
		swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		swipe_container.setOnRefreshListener(this);
		// Posting defers the spinner until after layout; the Thread object only serves as a
		// Runnable here and is never started.
		swipe_container.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(true);
			}
		}));
		// myWebView is assigned on the next line, before the one-second delayed task in onRefresh
		// reads it.
		onRefresh();
		myWebView = (WebView) findViewById(R.id.app_protocol_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebUrl(WebView myWebView) {
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setHorizontalScrollBarEnabled(false);
		myWebView.requestFocus();
		WebSettings settings = myWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setDomStorageEnabled(true);// 设置DOM Storage存储
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);// 自适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// A scale of 0 leaves the zoom to the WebView's default, which with wide viewport and
		// overview mode fits the page to the screen width.
		myWebView.setInitialScale(0);
		myWebView.loadUrl("http://app.example/service/user/getProtocolApp.htm");
	}

	@Override
	public void onRefresh() {
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtils.testNetworkStatus(context))
					loadWebUrl(myWebView);
				// The spinner is cleared even when the network check fails, and the WebView keeps
				// whatever it last showed.
				swipe_container.setRefreshing(false);
			}
		}, 1000);
	}
}
