/*
 * Shows a property introduction page in a WebView with a JavaScript bridge, and previews images
 * the page asks for through a broadcast. onCreate sets up the WebView and starts LoadWebView.
 * LoadWebView waits two seconds on a background thread, then loads the page and hides the head
 * progress bar. A load or SSL error hides the page and shows a dialog whose OK button closes the
 * activity. A receiver registered in onCreate and unregistered in onDestroy opens an image dialog
 * for each "build_des_image" broadcast.
 */
package com.ixmerex.yijiashuopro.acty;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talterel.android.widget.AccelerateProgressView;
import com.talterel.android.widget.NormalImageDialog;
import com.talterel.android.widget.OkCancelDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.wxapi.JavaScriptBridgePro1;

/**
 * 楼盘介绍页面
 */
public class BuildDesActy extends BaseActivity {
    private AccelerateProgressView accelerateProgressView;
    private WebView myWebView;
    private LinearLayout page_fresh_layout ;
    private MyImageShowBroadCastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_acty_build_des);
        setPageTitle("楼盘介绍");
        setPageTitleReturnListener(null);
        // loadWebUrl only starts the delayed load. The progress view assigned below is read two
        // seconds later in onPostExecute, by which time it is set.
        loadWebUrl();
        page_fresh_layout = (LinearLayout) findViewById(R.id.page_error_layout);
        findViewById(R.id.page_fresh_btn).setOnClickListener(this);
        accelerateProgressView = (AccelerateProgressView) findViewById(R.id.page_head_progressbar);
        receiver = new MyImageShowBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("build_des_image");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver,filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver,filter);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebUrl() {
        myWebView = (WebView) findViewById(R.id.acty_webview);
        // On API 11 through 16, the platform adds these JavaScript objects to every WebView by
        // default. They are removed here, and any failure to remove them is only logged.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                myWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                myWebView.removeJavascriptInterface("accessibility");
                myWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        JavaScriptBridgePro1 javaScriptBridge = new JavaScriptBridgePro1(context);
        myWebView.addJavascriptInterface(javaScriptBridge, "bridge");
        myWebView.getSettings().setBlockNetworkImage(false);
        settings.setSupportZoom(false);
        // Unlike the promotion page, this page uses the default cache mode, so cached copies can
        // be served.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        myWebView.requestFocus();
        myWebView.setWebViewClient(new MyViewClient());
        myWebView.setWebChromeClient(new MyWebChromeClient());

        // The page is loaded only after LoadWebView's delay, not here.
        new LoadWebView().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null also tells a pending LoadWebView not to load into the
        // destroyed view.
        if(myWebView != null){
            myWebView.setVisibility(View.GONE);
            myWebView.onPause();
            myWebView.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        if(receiver!=null){
            unregisterReceiver(receiver);
        }

    }
   private class MyViewClient extends WebViewClient implements OkCancelDialog.OnOKClickedListener{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages load here, beside the bridge; any other link opens in the browser.
            if (url.startsWith("http://src.app.example/")) {
                // Returning false lets the WebView load the URL itself. Returning true after
                // starting the external viewer keeps the link out of this page.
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
        }
        /**
         * Load errors and SSL errors are handled alike: the page is hidden and the OK-only dialog
         * leads to onOKClicked.
         */
        private void onReceivedError(WebView view){
            view.setVisibility(View.INVISIBLE);
            OkCancelDialog dlg = new OkCancelDialog(context);
            dlg.setTitle("网络异常");
            dlg.setMessage("对不起，由于网络错误，页面将关闭！");
            dlg.setOnOKClickedListener(this);
            // 隐藏取消按钮
            dlg.hideCancelButton(true);
            dlg.show();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onReceivedError(view);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            onReceivedError(view);
        }
        @Override
        public void onOKClicked() {
            // Confirming the error closes the activity, and onDestroy then releases the WebView
            // and the receiver.
            finish();
        }
    }
    private class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onGeolocationPermissionsHidePrompt()
        {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * Holds off the first load for 2000 ms while the head progress bar shows. doInBackground only
     * sleeps, and the result is always null.
     */
    private class LoadWebView extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // An interrupted sleep is only logged, so the page still loads, just sooner.
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The page may have been left, and its web view destroyed, during the wait.
            if (myWebView == null) {
                return;
            }
            myWebView.loadUrl("http://src.app.example/img/webapp/views/loulanIntroduction.html");
            // The progress bar is hidden as soon as loading is requested, not when the page
            // finishes.
            accelerateProgressView.setVisibility(View.GONE);
        }
    }
    private class MyImageShowBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast opens a new dialog, so repeated broadcasts stack dialogs.
            NormalImageDialog buildImageDialog = new NormalImageDialog(context);
            String url = (String) intent.getExtras().getString("imageurl");
            buildImageDialog.setImage(url);
            buildImageDialog.show();
        }
    }


}
