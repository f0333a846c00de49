/*
 * Logs in through AppTestSupport, opens MainActivity, switches to the promotion tab and then
 * drives that tab's WebView through its Robolectric shadow and the JavaScriptBridgePro registered
 * on it as "bridge", calling bridge methods directly as the page script would. Each test starts
 * with promotion(), which also stores the activity in main so started intents can be read from it.
 * Effects that arrive later, such as toasts, dialogs, tab visibility and shares, are polled with
 * waitUntil rather than checked at once. Shares are observed by comparing
 * UMSocialService.getLastShared before and after.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.PostPreviewActy;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.wxapi.JavaScriptBridgePro;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promotion tab (推广, jobs G1-G3): its web page and what the page's bridge asks of the app,
 * in MainActivity opened after the seed account's login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /**
     * The first URL the tab loads, and the base for the in-app links and history entries built in
     * g1.
     */
    private static final String INDEX = "http://src.app.example/img/webapp/views/index.html#/";

    /**
     * Null until promotion() runs, so every test must call promotion() before using it.
     */
    private MainActivity main;

    /** The promotion tab, chosen in the main screen; gives its view. */
    private View promotion() throws Exception {
        AppTestSupport.loggedIn();
        main = AppTestSupport.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Idling the main looper after the click lets the fragment switch complete, so the
        // fragment can be found by its tag and its view is present.
        main.findViewById(R.id.main_tab_promotion).performClick();
        ShadowLooper.idleMainLooper();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("promotionFragment");
        return fragment.getView();
    }

    /**
     * Polls until a toast with exactly this text has been shown, because the share result arrives
     * after the bridge call returns.
     */
    private static void seesToast(String text) {
        AppTestSupport.waitUntil(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void g1_pageLoadsAndItsBridgeReachesTheApp() throws Exception {
        View page = promotion();
        WebView web = (WebView) page.findViewById(R.id.acty_webview);
        assertEquals(INDEX, shadowOf(web).getLastLoadedUrl());

        // Fetched by the name the tab registers it under and cast, so its methods can be called
        // directly.
        JavaScriptBridgePro bridge = (JavaScriptBridgePro) shadowOf(web).getJavascriptInterface("bridge");
        assertEquals(HttpProxy.get_token(), bridge.getToken());
        // a link away from the app's pages opens in the browser, not here beside the bridge
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, INDEX + "list"));
        // An outside link returns true, and the tab instead starts an ACTION_VIEW intent, checked
        // on the next line.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertEquals(Intent.ACTION_VIEW, AppTestSupport.nextStarted(main).getAction());
        // the home tab asks the server for the default building as the main screen opens
        AppTestSupport.waitUntil(() -> LoginPrensenter.getUserInfomation().getBuildId() != null);
        // Read only after the wait above, since the building id is filled in by the main screen's
        // request; the seed account's default building is 1.
        assertEquals(1, bridge.getBuildId());
        // The tab group's visibility is awaited rather than read at once, both when hiding and
        // when showing it again.
        bridge.hideBottom(true);
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.main_tab_group).getVisibility() == View.GONE);
        bridge.hideBottom(false);
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.main_tab_group).getVisibility() == View.VISIBLE);

        // the page shows a picture
        bridge.showImage("http://app-service.example/appService/image/show/build-cover.jpg");
        // Polls for a dialog that holds build_des_image, which is the dialog showImage opens.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.build_des_image) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the page's back, called on the bridge's own thread, reaches the page's script
        shadowOf(web).pushEntryToHistory(INDEX);
        // Two history entries give the web view a page to go back from.
        shadowOf(web).pushEntryToHistory(INDEX + "list");
        // goBack runs on its own thread and is joined, so it has returned before the main looper
        // runs anything it posted.
        Thread bridgeThread = new Thread(() -> bridge.goBack("", "", ""));
        bridgeThread.start();
        bridgeThread.join();
        assertEquals(INDEX, shadowOf(web).getLastLoadedUrl()); // the web view is left alone off its thread
        // The posted work then runs on the main looper and loads the page's own goBack script
        // instead of moving the web view's history.
        AppTestSupport.waitUntil(() -> "javascript:YJSay.goBack();".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void g1_loadErrorShowsTheRetryPanel() throws Exception {
        View page = promotion();
        WebView web = (WebView) page.findViewById(R.id.acty_webview);
        // A load failure for INDEX is reported to the tab's client as the web view would report
        // it.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", INDEX);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络异常", ((TextView) dialog.findViewById(R.id.dlg_tv_title)).getText().toString());
        // Confirming the error dialog swaps the web view for the retry panel.
        dialog.findViewById(R.id.dlg_ok).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_error_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Kept so the next step can show that refreshing registers a fresh bridge object.
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        page.findViewById(R.id.page_fresh_btn).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.page_error_layout).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // loaded again, with a new bridge
        assertNotSame(bridge, shadowOf(web).getJavascriptInterface("bridge"));
        assertEquals(INDEX, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void g2_shareABrochure() throws Exception {
        View page = promotion();
        WebView web = (WebView) page.findViewById(R.id.acty_webview);
        JavaScriptBridgePro bridge = (JavaScriptBridgePro) shadowOf(web).getJavascriptInterface("bridge");
        // The last WeChat share before this test, so assertNotSame below proves a new share took
        // place.
        BaseShareContent before = UMSocialService.getLastShared(SHARE_MEDIA.WEIXIN);

        String brochure = "http://src.app.example/img/webapp/views/brochure.html";
        // The argument is split at "&&": the target URL becomes brochure?1&&12&&<32-character
        // key>, with the key fetched from the server.
        bridge.transmit(brochure + "?1&&12");
        seesToast("分享成功");
        BaseShareContent shared = UMSocialService.getLastShared(SHARE_MEDIA.WEIXIN);
        assertNotSame(before, shared);
        assertEquals("1家说楼书分享", shared.getTitle());
        assertEquals("六月福利享不停，关注楼书赢1家币，赚个盆满钵赢！", shared.getShareContent());
        String[] link = shared.getTargetUrl().split("&&");
        assertEquals(brochure + "?1", link[0]);
        assertEquals("12", link[1]);
        assertEquals(32, link[2].length()); // the server's key for this item
        assertNotNull(shared.getShareMedia().getBitmap());

        bridge.transmit(brochure + "?1&&22");
        // Waits for a different share object, since the previous one stays as the last share until
        // it is replaced.
        AppTestSupport.waitUntil(() -> UMSocialService.getLastShared(SHARE_MEDIA.WEIXIN) != shared);
        assertTrue(UMSocialService.getLastShared(SHARE_MEDIA.WEIXIN).getTargetUrl().startsWith(brochure + "?1&&22&&"));
    }

    @Test
    public void g3_posterPreviewSharesItsScreenshot() throws Exception {
        View page = promotion();
        WebView web = (WebView) page.findViewById(R.id.acty_webview);
        JavaScriptBridgePro bridge = (JavaScriptBridgePro) shadowOf(web).getJavascriptInterface("bridge");

        String poster = "http://src.app.example/img/webapp/views/poster.html";
        // For a poster the parts are rearranged into the preview URL, for example
        // poster?qrcode=true&qrcodeText=华景江南府?&&<32-character key>&&12, so here the key comes
        // before the 12 rather than after it.
        bridge.transmit(poster + "?3&&12&&华景江南府");
        Intent started = AppTestSupport.nextStarted(main);
        assertEquals(PostPreviewActy.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("pro_post_info");
        String[] parts = url.split("&&");
        assertEquals(poster + "?qrcode=true&qrcodeText=华景江南府?", parts[0]);
        assertEquals(32, parts[1].length());
        assertEquals("12", parts[2]);

        PostPreviewActy preview = AppTestSupport.open(PostPreviewActy.class, started);
        WebView shown = (WebView) preview.findViewById(R.id.acty_webview);
        assertEquals(url, shadowOf(shown).getLastLoadedUrl());
        // The preview page also hands outside links to the browser.
        assertTrue(shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "http://elsewhere.example/"));
        assertEquals(Intent.ACTION_VIEW, AppTestSupport.nextStarted(preview).getAction());
        assertEquals("转发", AppTestSupport.text(preview, R.id.pagehead_tv_right));
        // The 转发 button shares a screenshot of the preview, not a link.
        AppTestSupport.click(preview, R.id.pagehead_tv_right);
        seesToast("分享成功");

        // The screenshot is saved as exactly one non-empty png in external storage; the share
        // carries its bitmap and no target URL.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        BaseShareContent shared = UMSocialService.getLastShared(SHARE_MEDIA.WEIXIN);
        assertNull(shared.getTargetUrl());
        assertNotNull(shared.getShareMedia().getBitmap());
    }
}
