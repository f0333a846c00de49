/*
 * Robolectric tests for the home tab of MainActivity after a login: its dashboard, city picker,
 * building switch, introduction web page, QR dialogs, scan screen and navigation blocks. Most
 * tests start from home(), which logs in, opens MainActivity and waits until the page title shows
 * BUILD_NAME, so the server's default building has arrived before any assertion. Location and chat
 * system properties are set before the screen opens, and clearSettings removes them after every
 * test. openStarted and photograph answer the intents a screen starts, and decode reads QR bitmaps
 * back with ZXing.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.MyFamilyFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.BuildDesActy;
import com.ixmerex.yijiashuopro.acty.CaptureActy;
import com.ixmerex.yijiashuopro.acty.ContactsActy;
import com.ixmerex.yijiashuopro.acty.MsgTypeActy;
import com.ixmerex.yijiashuopro.acty.MyBuildListActy;
import com.ixmerex.yijiashuopro.baidu.city.CityGpsActy;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.login.LoginActy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.CityModell;
import com.ixmerex.yijiashuopro.publicInterface.PublicManager;
import com.ixmerex.yijiashuopro.wxapi.JavaScriptBridgePro1;
import com.talterel.android.util.ZixingImageUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (我的1家, jobs B1-B8): MainActivity opened as LoginActy opens it after the seed
 * account's login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Setup and teardown shared by every test come from AppTestSupport.settled(); JUnit applies a
     * public rule field around each test method.
     */
    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /**
     * Name of the seed account's default building. home() and b3 wait for the title to show it,
     * and the building QR payload in b5 contains it.
     */
    private static final String BUILD_NAME = "华景·江南府";

    /**
     * Runs after every test so that a city, city code, coordinates or chat-down switch set by one
     * test never reaches the next. A test that sets a new property must also clear it here.
     */
    @After
    public void clearSettings() {
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.cityCode");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("easemob.server.down");
    }

    /** The main screen after a login, its home tab filled from the server. */
    private static MainActivity home() throws Exception {
        // The session is put in place before the activity is created, because the screen loads the
        // account's data as it opens.
        AppTestSupport.loggedIn();
        MainActivity main = AppTestSupport.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The title gets BUILD_NAME only once the default building has loaded. Waiting on it
        // instead of a fixed delay lets callers such as b1 read the dashboard right after this
        // returns.
        AppTestSupport.waitUntil(() -> BUILD_NAME.equals(AppTestSupport.text(main, R.id.pagehead_tv_pagetitle)));
        return main;
    }

    private static MyFamilyFragment family(MainActivity main) {
        // Finds the fragment by the tag MainActivity adds it under. If that tag changes this
        // returns null, and callers then fail with a NullPointerException.
        return (MyFamilyFragment) main.getSupportFragmentManager().findFragmentByTag("myFamilyFragment");
    }

    private static void seesToast(String text) {
        // Polls because these toasts follow asynchronous work. ShadowToast.showedToast matches the
        // exact text of any toast shown so far in the test.
        AppTestSupport.waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Lets delayed posts on the main looper (the screens' 1 s refresh) come due. */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T openStarted(MainActivity main, Class<T> type) {
        // Takes the next intent the activity started and fails unless it targets the expected
        // class, so a test cannot carry on in the wrong screen.
        Intent started = AppTestSupport.nextStarted(main);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The screen is built from that exact intent, so any extras the caller put on it are kept.
        return AppTestSupport.open(type, started);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void b1_dashboardShowsTheDefaultBuildingAndTheLocatedCity() throws Exception {
        // Set before home() so the city shown on the left of the header is this located city.
        System.setProperty("baidu.location.city", "深圳市");
        MainActivity main = home();

        // The four dashboard counters as the page formats them. A unit text is appended to each
        // one except the qy counter.
        assertEquals("0 套", AppTestSupport.text(main, R.id.sell_house));
        assertEquals("10 套", AppTestSupport.text(main, R.id.rest_house));
        assertEquals("0", AppTestSupport.text(main, R.id.qy));
        assertEquals("0 人", AppTestSupport.text(main, R.id.kf));
        assertEquals("深圳市", AppTestSupport.text(main, R.id.pagehead_tv_left));
        assertEquals(2, AppTestSupport.headRightSide(main)); // scan and messages, clear of the city
        // push registered for the account's phone
        AppTestSupport.waitUntil(() -> AppTestSupport.ACCOUNT.equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("xg_push", 0).getString("account", null)));

        // the region tree kept for the address pickers
        AppTestSupport.waitUntil(() -> !LocationPrensenter.getCityListt().isEmpty());

        // the banner: one page and its dot; a page change checks the dot instead of failing
        RadioGroup points = (RadioGroup) main.findViewById(R.id.home_group_point);
        // A single banner page gives a single indicator dot.
        assertEquals(1, points.getChildCount());
        // Index 1 is past the only page. The fragment must not throw, and dot 0 must stay checked.
        family(main).onPageSelected(1);
        assertTrue(((RadioButton) points.getChildAt(0)).isChecked());
        // the banner's 5 s turn
        idleFor(5000);
        // The chat server is up in this test, so even after the banner's timer has fired no
        // chat-login failure toast may appear.
        assertFalse(ShadowToast.showedToast("聊天服务登录失败"));
    }

    @Test
    public void b1_regionsHeldOnceAfterASecondLogin() throws Exception {
        MainActivity first = home();
        // Logs out through the more tab and logs in again in the same process, so the region lists
        // load a second time.
        first.findViewById(R.id.main_tab_more).performClick();
        AppTestSupport.settle();
        AppTestSupport.click(first, R.id.logout);
        LoginActy login = openStarted(first, LoginActy.class);
        AppTestSupport.type(login, R.id.password, AppTestSupport.PASSWORD);
        AppTestSupport.click(login, R.id.login);
        AppTestSupport.open(MainActivity.class, AppTestSupport.nextStarted(login));
        AppTestSupport.settle();
        // If the second load appended provinces a second time, the set of names would be smaller
        // than the list. Equal sizes mean every province is held once.
        java.util.List<String> names = new java.util.ArrayList<>();
        LocationPrensenter.getProvinceList().forEach(p -> names.add(p.getAreaName()));
        assertFalse(names.isEmpty());
        assertEquals(new java.util.HashSet<>(names).size(), names.size());
    }

    @Test
    public void b1_chatLoginFailureIsShown() throws Exception {
        // Makes the chat login fail. clearSettings removes the property afterwards.
        System.setProperty("easemob.server.down", "true");
        AppTestSupport.loggedIn();
        AppTestSupport.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        seesToast("聊天服务登录失败");
    }

    @Test
    public void b2_chooseACity() throws Exception {
        System.setProperty("baidu.location.city", "深圳市");
        // The city code and coordinates complete the located city shown in the picker's first row.
        System.setProperty("baidu.location.cityCode", "340");
        System.setProperty("baidu.location.longitude", "114.06");
        System.setProperty("baidu.location.latitude", "22.54");
        MainActivity main = home();
        main.findViewById(R.id.pagehead_tv_left).performClick();
        // The picker is started for a result. Its request intent is kept so the answer can be
        // delivered back to main further down.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityGpsActy.class.getName(), started.intent.getComponent().getClassName());
        CityGpsActy city = AppTestSupport.open(CityGpsActy.class, started.intent);

        // located, hot and all cities (the server's list, A-Z)
        ListView list = (ListView) city.findViewById(R.id.list_view);
        // A count above three means the server's cities have arrived after the three fixed rows.
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() > 3);
        ListAdapter adapter = list.getAdapter();
        View located = adapter.getView(0, null, list);
        assertEquals("当前定位城市", ((TextView) located.findViewById(R.id.locateHint)).getText().toString());
        // The located row drops the 市 suffix that the property value carried.
        assertEquals("深圳", ((TextView) located.findViewById(R.id.lng_city)).getText().toString());
        // Rows 0 to 2 are fixed, with 全部 at index 2, and the server's cities start at index 3.
        // Nine cities give the count of 12.
        assertEquals("全部", ((CityModell) adapter.getItem(2)).getName());
        assertEquals("北京市", ((CityModell) adapter.getItem(3)).getName());
        assertEquals(12, adapter.getCount());
        View first = adapter.getView(3, null, list);
        // The first city row shows its letter header B, because the list is grouped by initial.
        assertEquals("B", ((TextView) first.findViewById(R.id.alpha)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.alpha).getVisibility());

        // search, then pick one
        AppTestSupport.type(city, R.id.sh, "州");
        ListView results = (ListView) city.findViewById(R.id.search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Three cities contain 州, in an order the test does not fix, so the loop finds 杭州市's
        // position before clicking it.
        assertEquals(3, results.getAdapter().getCount());
        int hz = -1;
        for (int i = 0; i < 3; i++) {
            if ("杭州市".equals(((CityModell) results.getAdapter().getItem(i)).getName())) {
                hz = i;
            }
        }
        results.performItemClick(results.getAdapter().getView(hz, null, results), hz, hz);
        seesToast("选择城市：杭州市");
        assertTrue(city.isFinishing());
        // Result code 2 is what the picker returns for a chosen city; main must accept that code
        // for the header below to change.
        assertEquals(2, shadowOf(city).getResultCode());

        // Robolectric does not deliver results between activities on its own. Passing the result
        // to main runs its result handling, and the left header then shows the chosen city.
        shadowOf(main).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("杭州市", AppTestSupport.text(main, R.id.pagehead_tv_left));

        // nothing found
        CityGpsActy again = AppTestSupport.open(CityGpsActy.class, started.intent);
        AppTestSupport.waitUntil(() -> ((ListView) again.findViewById(R.id.list_view)).getAdapter().getCount() > 3);
        AppTestSupport.type(again, R.id.sh, "伦敦");
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_noresult).getVisibility());
    }

    @Test
    public void b3_switchTheDefaultBuilding() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.pagehead_tv_pagetitle).performClick();
        MyBuildListActy builds = openStarted(main, MyBuildListActy.class);
        ListView list = (ListView) builds.findViewById(R.id.listview);
        // The list fills itself from a delayed post, so the clock is advanced one second before
        // the wait.
        idleFor(1000);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("楼盘名称:" + BUILD_NAME, ((TextView) row.findViewById(R.id.loupan_name)).getText().toString());

        // a building the server does not know
        builds.sendBroadcast(new Intent("set_loupan_info").putExtra("extra_loupan_id", "99"));
        // An unknown id only shows a toast, and the screen stays open.
        seesToast("不存在楼盘");
        assertFalse(builds.isFinishing());

        // Choosing the row saves id 1 both in the session's user info and in PublicManager's
        // default build, then closes the list.
        row.performClick();
        seesToast("设置默认楼盘Ok!");
        assertTrue(builds.isFinishing());
        assertEquals("1", LoginPrensenter.getUserInfomation().getBuildId());
        assertEquals("1", PublicManager.getDefaultBuild().getString("defaultBuildId"));

        // back on the home page with another building in the session (the seed has only one),
        // the page asks the server again and follows its default building
        LoginPrensenter.getUserInfomation().setBuildId("2");
        ((TextView) main.findViewById(R.id.pagehead_tv_pagetitle)).setText("");
        family(main).onResume();
        AppTestSupport.waitUntil(() -> "1".equals(LoginPrensenter.getUserInfomation().getBuildId())
                && BUILD_NAME.equals(AppTestSupport.text(main, R.id.pagehead_tv_pagetitle)));

        // the list brought back after its process was lost: the user info returns from the saved
        // state after onCreate, before the delayed refresh reads it
        Bundle saved = new Bundle();
        // This first controller exists only to fill the bundle. Clearing the session's user info
        // afterwards mimics the lost process.
        Robolectric.buildActivity(MyBuildListActy.class, builds.getIntent()).setup().saveInstanceState(saved);
        LoginPrensenter.setUserInfoModel(null);
        // setup(saved) hands the bundle to the restore callbacks. The list filling after the
        // one-second delay shows the user info came back from it.
        MyBuildListActy restored = Robolectric.buildActivity(MyBuildListActy.class, builds.getIntent()).setup(saved).get();
        idleFor(1000);
        ListView again = (ListView) restored.findViewById(R.id.listview);
        AppTestSupport.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
    }

    @Test
    public void b4_buildingIntroductionLoadsItsPageAndBridge() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.block_intro).performClick();
        BuildDesActy intro = openStarted(main, BuildDesActy.class);
        WebView web = (WebView) intro.findViewById(R.id.acty_webview);
        // The page is loaded asynchronously, so the test waits for any load before it checks the
        // exact URL.
        AppTestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://src.app.example/img/webapp/views/loulanIntroduction.html", shadowOf(web).getLastLoadedUrl());

        // a link away from the app's pages opens in the browser
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertEquals(Intent.ACTION_VIEW, AppTestSupport.nextStarted(intro).getAction());
        // The interface is registered under the name "bridge". It exposes building id 1 and the
        // current session token to the page's scripts.
        JavaScriptBridgePro1 bridge = (JavaScriptBridgePro1) shadowOf(web).getJavascriptInterface("bridge");
        assertEquals(1, bridge.getBuildId());
        assertEquals(HttpProxy.get_token(), bridge.getToken());
        bridge.showImage("http://app-service.example/appService/image/show/build-cover.jpg");
        // showImage opens a dialog holding build_des_image. The wait checks the newest dialog,
        // since earlier dialogs may still exist.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.build_des_image) != null);
        bridge.hideBottom(true);
        // hideBottom reaches the main screen's tab bar, which belongs to a different activity from
        // the web page.
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.main_tab_group).getVisibility() == View.GONE);
        // its share reaches the share code, the promotion tab never opened
        bridge.transmit("http://src.app.example/img/webapp/views/loulanIntroduction.html?5&&1");
        AppTestSupport.waitUntil(() -> ShadowToast.showedToast("分享成功"));
        // The shared link keeps the transmitted URL and appends further fields after a trailing
        // &&.
        assertTrue(UMSocialService.getLastShared(SHARE_MEDIA.WEIXIN).getTargetUrl()
                .startsWith("http://src.app.example/img/webapp/views/loulanIntroduction.html?5&&1&&"));

        // left before its page is loaded, two seconds in: the load finds the page gone
        Robolectric.buildActivity(BuildDesActy.class, intro.getIntent()).setup().pause().stop().destroy();
        AppTestSupport.settle();
    }

    @Test
    public void b5_b6_buildingAndAppQrCodes() throws Exception {
        MainActivity main = home();
        // the code needs the default building (getBuildInfo): until then a click only toasts
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.block_gc_concern_build).performClick()
                && ShadowDialog.getLatestDialog().findViewById(R.id.head_des) != null);
        // shownDialog finds the dialog holding head_des, the building dialog opened by the wait
        // above.
        Dialog dialog = AppTestSupport.shownDialog(R.id.head_des, null);
        assertTrue(dialog.isShowing());
        assertEquals("扫一扫关注该楼盘", ((TextView) dialog.findViewById(R.id.head_des)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.zixing_image)).getDrawable()).getBitmap();
        // The payload carries a type prefix, building id 1, the building's name and an owner
        // field, separated by & and &&.
        assertEquals("YJSay.type=build&&1&" + BUILD_NAME + "&王晓峰", decode(code));
        dialog.dismiss();

        main.findViewById(R.id.block_gc_get_dianyiji).performClick();
        Dialog app = AppTestSupport.shownDialog(R.id.zixing_image, null);
        // A different dialog instance, so the app code is not drawn into the dismissed building
        // dialog.
        assertTrue(app != dialog && app.isShowing());
        ImageView appCode = (ImageView) app.findViewById(R.id.zixing_image);
        AppTestSupport.waitUntil(() -> appCode.getDrawable() instanceof BitmapDrawable); // the image the server gives
    }

    @Test
    public void b5_buildingQrBeforeTheBuildingIsKnown() throws Exception {
        AppTestSupport.loggedIn();
        // the session no longer valid: the default building never arrives
        HttpProxy.set_token("expired");
        MainActivity main = AppTestSupport.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.block_gc_concern_build).performClick();
        seesToast("楼盘信息不存在！");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void b7_scanAUserCodeSubscribes() throws Exception {
        // Registers the provider under the "media" authority that MediaStore URIs use, for the
        // photo output the capture screen asks for.
        Robolectric.setupContentProvider(AppTestSupport.MediaScanner.class, "media");
        MainActivity main = home();
        View scan = main.findViewById(R.id.pagehead_btn_right_left);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        CaptureActy capture = openStarted(main, CaptureActy.class);

        // the camera app photographs the code a user's page shows (UserInfoActy)
        assertEquals(AppTestSupport.ACCOUNT, HttpProxy.get_account());
        // The code encodes userName: plus the logged-in account, which the server knows, so the
        // scan ends in a successful friend add.
        photograph(capture, ZixingImageUtil.createImage(capture, "userName:" + HttpProxy.get_account()));
        seesToast("添加好友成功");
        assertEquals("userName:" + AppTestSupport.ACCOUNT, AppTestSupport.text(capture, R.id.capture_result));

        // a user the server does not know
        capture.findViewById(R.id.capture_take_photo).performClick();
        photograph(capture, ZixingImageUtil.createImage(capture, "userName:13999999999"));
        seesToast("添加好友失败");

        // no code in the photo
        capture.findViewById(R.id.capture_take_photo).performClick();
        // A blank bitmap holds no code, so the screen asks for another photo.
        photograph(capture, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals("未识别到二维码，请重新拍照", AppTestSupport.text(capture, R.id.capture_result));
    }

    @Test
    public void b8_contactsBlockAndMessageIcon() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.block_2d).performClick();
        assertEquals(ContactsActy.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.pagehead_btn_right).performClick();
        assertEquals(MsgTypeActy.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
        // Each click started exactly one activity. The final null shows neither block started a
        // second one.
        assertNull(shadowOf(main).getNextStartedActivity());
    }


    /** Answers the camera intent the screen started with a photo of the picture. */
    private static void photograph(CaptureActy capture, Bitmap picture) throws Exception {
        // Fails unless the screen asked for a still photo. The output URI it supplied is where the
        // picture must be written.
        Intent camera = AppTestSupport.nextStarted(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Adds a 40-pixel white margin on every side, giving the reader a quiet zone around the
        // code; for example, a 300×300 code becomes a 380×380 photo.
        Bitmap photo = Bitmap.createBitmap(picture.getWidth() + 80, picture.getHeight() + 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xffffffff);
        canvas.drawBitmap(picture, 40, 40, null);
        try (FileOutputStream os = new FileOutputStream(new File(out.getPath()))) {
            // PNG keeps the code's edges exact. The quality argument has no effect for this
            // lossless format.
            photo.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The result intent carries no data. Only the file written above holds the photo.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the pixels row by row, with stride w, into ARGB ints. These are binarized and one
        // QR code is read; if no code is found, QRCodeReader throws and the calling test fails.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

}
