/*
 * Hosts the promotion web page in a WebView with a JavaScript bridge, and turns broadcasts from
 * that page into image previews or share actions. onActivityCreated builds the WebView through
 * loadWebUrl and then registers a receiver for the page's two actions. A share broadcast stores
 * url, type, id and qrinfo in fields and asks PublicPresenter for a security key. getSecurity
 * reads those stored fields, so it depends on the receiver having set them first. It then either
 * opens a poster preview or a WeChat share panel. A load or SSL error hides the page behind a
 * dialog, and the refresh button rebuilds and reloads it.
 */
package com.ixmerex.yijiashuopro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talterel.android.widget.NormalImageDialog;
import com.talterel.android.widget.OkCancelDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixmerex.yijiashuopro.acty.PostPreviewActy;
import com.ixmerex.yijiashuopro.publicInterface.IPublicSecurity;
import com.ixmerex.yijiashuopro.publicInterface.PublicPresenter;
import com.ixmerex.yijiashuopro.wxapi.JavaScriptBridgePro;
import com.ixmerex.yijiashuopro.wxapi.ShareContent;
import com.ixmerex.yijiashuopro.wxapi.ShareContentWebpage;
import com.ixmerex.yijiashuopro.wxapi.ShareManager;

public class PromotionFragment extends BaseFragment implements IPublicSecurity{
    private WebView myWebView;
    private JavaScriptBridgePro javaScriptBridgePro;
    private LinearLayout page_fresh_layout;
    private PromotionBroadcastReceiver receiver;
    private ShareManager manager;
    private PublicPresenter publicPresenter;
    private String type;
    private String id;
    private String url;
    private String qrinfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yjs_fragment_promotion,container,false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadWebUrl reads the inflated view through getView(), so it must run here, after
        // onCreateView has returned the layout.
        loadWebUrl();
        page_fresh_layout = (LinearLayout) findViewById(R.id.page_error_layout);
        findViewById(R.id.page_fresh_btn).setOnClickListener(this);
        publicPresenter = new PublicPresenter(getActivity(),this);
        receiver = new PromotionBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("share_des_info");
        filter.addAction("show_des_image");
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver,filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver,filter);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebUrl(){
        // Each call builds a new bridge and a new view client for the same WebView. A retry from
        // onClick therefore starts with a fresh client and a fresh progress dialog.
        myWebView = (WebView) getView().findViewById(R.id.acty_webview);
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        javaScriptBridgePro = new JavaScriptBridgePro(getActivity(),myWebView);
        myWebView.addJavascriptInterface(javaScriptBridgePro, "bridge");
        settings.setSupportZoom(false);
        // Caching is off, so every load, including each retry, fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        myWebView.requestFocus();
        myWebView.setWebViewClient(new MyViewClient());
        myWebView.setWebChromeClient(new MyWebChromeClient());
        settings.setAppCacheEnabled(true);
        myWebView.loadUrl("http://src.app.example/img/webapp/views/index.html#/");
        // The back key walks back through the page's own history while there is any. Returning
        // false on the first page lets the host handle back as usual.
        myWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {  //表示按返回键
                        myWebView.goBack();   //后退
                        return true;    //已处理
                    }
                }
                return false;
            }
        });

    }


    /**
     * The refresh button undoes what onOKClicked did: it shows the WebView again, hides the error
     * layout and reloads the page.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        myWebView.setVisibility(View.VISIBLE);
        page_fresh_layout.setVisibility(View.GONE);
        loadWebUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is paused, emptied and destroyed before the reference is dropped. The null
        // check keeps a second call from touching a destroyed view.
        if(myWebView != null){
            myWebView.setVisibility(View.GONE);
            myWebView.onPause();
            myWebView.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        if(receiver!=null){
            getActivity().unregisterReceiver(receiver);
        }

    }
   /**
    * Routes app pages to this WebView and other links to an external viewer. It shows a blocking
    * progress dialog while a page loads and swaps the page for an error dialog when loading fails.
    */
   private class MyViewClient extends WebViewClient implements OkCancelDialog.OnOKClickedListener{
        /**
         * The dialog is created with the client, so it belongs to one loadWebUrl call.
         */
        ProgressDialog mDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages load here, beside the bridge; any other link opens in the browser.
            if (url.startsWith("http://src.app.example/")) {
                return false;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog can't be cancelled, so it stays up until onPageFinished dismisses it.
            mDialog.setCancelable(false);
            mDialog.setMessage("正在加载页面，请稍等~~~");
            mDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mDialog.dismiss();
        }

        /**
         * Load errors and SSL errors both end here. The page is hidden at once, and the dialog has
         * only an OK button, which leads to onOKClicked.
         */
        private void onReceivedError(WebView view){
            view.setVisibility(View.INVISIBLE);
            OkCancelDialog dlg = new OkCancelDialog(getActivity());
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
            // The WebView is hidden and the refresh layout is shown in its place, so the user can
            // retry through onClick.
            myWebView.setVisibility(View.GONE);
            setPageTitle("推广");
            page_fresh_layout.setVisibility(View.VISIBLE);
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

    @Override
    public void getSecurity(String securityKey) {
        // For example, url "u", type "5", id "7" and key "k" give "u?5&&7&&k".
        String transmitContent = url  + "?" + type + "&&" + id + "&&" + securityKey;
        // Type "3" opens a poster preview instead of sharing. The string it passes puts the QR
        // text, the key and the id in that order, unlike transmitContent.
        if(type.equals("3")){
            String transmit = url+"?qrcode=true&qrcodeText="+qrinfo + "?" + "&&" + securityKey + "&&" + id ;
            Intent postIntent = new Intent(getActivity(),PostPreviewActy.class);
            postIntent.putExtra("pro_post_info",transmit);
            getActivity().startActivity(postIntent);
        }else{
            ShareContent shareContent = null;
            // Types "5" and "1" share the same link, each with its own title and description.
            if(type.equals("5")){
                shareContent = new ShareContentWebpage("1家说活动分享","六月福利享不停，关注活动赢1家币，赚个盆满钵赢！",transmitContent,R.mipmap.yjs_build_logo_icon);
            }else if(type.equals("1")){
                shareContent = new ShareContentWebpage("1家说楼书分享","六月福利享不停，关注楼书赢1家币，赚个盆满钵赢！",transmitContent,R.mipmap.yjs_build_logo_icon);
            }
            manager = new ShareManager(getActivity(),shareContent);
            // The share panel offers only WeChat and WeChat Moments.
            manager.mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
            manager.mController.openShare(getActivity(),false);
        }
    }
    private class PromotionBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // An image broadcast needs only the "imageurl" extra. Every other action is a share
            // request.
            if(intent.getAction().equals("show_des_image")){
                NormalImageDialog buildImageDialog = new NormalImageDialog(context);
                String url = (String) intent.getExtras().getString("imageurl");
                buildImageDialog.setImage(url);
                buildImageDialog.show();
            }else{
                // These fields are kept because getSecurity reads them once the key is available.
                // A second share broadcast overwrites them.
                url  = intent.getExtras().getString("transmitContent");
                type = intent.getExtras().getString("type");
                id   = intent.getExtras().getString("id");
                // The QR text is read from the extra named "qrinifo".
                qrinfo = intent.getExtras().getString("qrinifo");
                publicPresenter.getManagerStartSecurity(type,id);
            }
        }
    }


}
