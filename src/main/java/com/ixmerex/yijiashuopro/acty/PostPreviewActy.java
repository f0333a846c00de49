/*
 * Shows a web page whose address comes in the launching intent, and lets the user capture it as an
 * image and share it. onCreate reads the address and sets up the header and error views. It then
 * calls loadWebUrl, which configures the WebView with a JavaScript bridge and the two client
 * classes before loading. A click handled by onClick saves a PNG of the WebView to external
 * storage and passes a bitmap of it to a share panel limited to two WeChat targets. Load and SSL
 * errors hide the page behind a dialog whose OK button swaps in the error layout.
 */
package com.ixmerex.yijiashuopro.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.ScreenCapturingUtil;
import com.talterel.android.widget.AccelerateProgressView;
import com.talterel.android.widget.OkCancelDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.wxapi.JavaScriptBridgePro;
import com.ixmerex.yijiashuopro.wxapi.ShareContent;
import com.ixmerex.yijiashuopro.wxapi.ShareContentPic;
import com.ixmerex.yijiashuopro.wxapi.ShareManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PostPreviewActy extends BaseActivity {

	private LinearLayout page_fresh_layout;
	private WebView myWebView;
	private JavaScriptBridgePro javaScriptBridgePro;
	private AccelerateProgressView accelerateProgressView;
	private String post_transmit_url;
	private ShareManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras holding the page address under "pro_post_info"; the value
		// is kept for loadWebUrl, which runs at the end of onCreate.
		post_transmit_url = getIntent().getExtras().getString(
				"pro_post_info");
		setContentView(R.layout.yjs_acty_postpreview);
		setPageTitle("海报预览");
		setPageTvRight("转发");
		setPageTitleReturnListener(null);
		accelerateProgressView = (AccelerateProgressView) findViewById(R.id.page_head_progressbar);
		page_fresh_layout = (LinearLayout) findViewById(R.id.page_error_layout);
		TextView page_fresh_btn = (TextView) findViewById(R.id.page_fresh_btn);
		page_fresh_btn.setTextColor(getResources().getColor(
				R.color.home_user_background_red));
		// The activity itself is the listener, so a tap on this button reaches the same onClick
		// that captures and shares the page.
		page_fresh_btn.setOnClickListener(this);
		loadWebUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebUrl() {
		myWebView = (WebView) findViewById(R.id.acty_webview);
		WebSettings settings = myWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		javaScriptBridgePro = new JavaScriptBridgePro(context);
		// Scripts in the loaded page reach the bridge object through the global name "bridge".
		myWebView.addJavascriptInterface(javaScriptBridgePro, "bridge");
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDatabaseEnabled(true);
		myWebView.requestFocus();
		myWebView.setWebViewClient(new MyViewClient());
		myWebView.setWebChromeClient(new MyWebChromeClient());
		settings.setAppCacheEnabled(true);
		// The clients set just above receive the callbacks for this load.
		myWebView.loadUrl(post_transmit_url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 截图保存到本地
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.US);
		// The timestamp pattern gives names such as <yyyy-MM-dd>_14-05-09.png at the root of
		// external storage, so two captures within the same second produce the same name.
		String fname = Environment.getExternalStorageDirectory()
				+ File.separator + sdf.format(new Date()) + ".png";
		ScreenCapturingUtil.screenShot(myWebView, new File(fname));

		// 直接获取图片并分享
		Bitmap bitmap = ScreenCapturingUtil.loadBitmapFromView(myWebView);
		ShareContent shareContent = new ShareContentPic(bitmap);
		manager = new ShareManager(context, shareContent);
		// Limits the share panel to WeChat chat and WeChat moments before it is opened.
		manager.mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);
		manager.mController.openShare((Activity) context, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is hidden, paused, emptied and destroyed, then set to null so that a
		// repeated call finds nothing left to release.
		if (myWebView != null) {
			myWebView.setVisibility(View.GONE);
			myWebView.onPause();
			myWebView.removeAllViews();
			myWebView.destroy();
			myWebView = null;
		}
	}

	private class MyViewClient extends WebViewClient implements
			OkCancelDialog.OnOKClickedListener {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the app's own pages load here, beside the bridge; any other link opens in the browser.
			if (url.startsWith("http://src.app.example/")) {
				// Returning false lets this WebView load the page itself, while returning true
				// after starting ACTION_VIEW cancels the in-view load.
				return false;
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			accelerateProgressView.setVisibility(View.GONE);
		}

		/**
		 * Both error callbacks use this method: it makes the page invisible and shows a dialog
		 * with only an OK button, with this client as its listener.
		 */
		private void onReceivedError(WebView view) {
			view.setVisibility(View.INVISIBLE);
			final OkCancelDialog dlg = new OkCancelDialog(context);
			dlg.setTitle("网络异常");
			dlg.setMessage("对不起，由于网络错误，页面将关闭！");
			dlg.setOnOKClickedListener(this);
			dlg.hideCancelButton(true);
			dlg.show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			onReceivedError(view);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// An SSL error takes the same path as a network error.
			onReceivedError(view);
		}

		@Override
		public void onOKClicked() {
			// Runs when the error dialog is closed with OK: the WebView is removed from the layout
			// and the error layout with its refresh button is shown.
			myWebView.setVisibility(View.GONE);
			setPageTitle("海报预览");
			page_fresh_layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Passes the geolocation hide-prompt event to the base class without changing it.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}
	}
}
