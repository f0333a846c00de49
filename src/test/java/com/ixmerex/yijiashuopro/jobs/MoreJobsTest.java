/*
 * Drives the more tab the way a user reaches it: each test logs in, opens MainActivity, taps the
 * more tab and follows the screens it starts. Outside apps such as the gallery, camera, crop app
 * and DownloadManager are answered with receiveResult or broadcasts. Results are read back from
 * toasts, dialogs, view tags and the stored user info. Each step depends on the previous one
 * having been idled on the main looper. The private helpers wait for the tab, build package info
 * for the signature check, look for a toast by its text and decode a QR bitmap with ZXing.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.Constants;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.AppBrightSpotActy;
import com.ixmerex.yijiashuopro.acty.UserInfoActy;
import com.ixmerex.yijiashuopro.acty.VersionDesActy;
import com.ixmerex.yijiashuopro.appversion.UpdateHelper;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.userInfo.UserInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.ixmerex.yijiashuopro.AppTestSupport.ACCOUNT;
import static com.ixmerex.yijiashuopro.AppTestSupport.PASSWORD;
import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextToast;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.text;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The more tab (J1-J4), reached as the user reaches it: MainActivity, then 更多.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();

    // ---- J1

    @Test
    public void profileChangesNicknameAndAvatarAndShowsTheQrCode() throws Exception {
        // moreTab returns only once the logout entry is shown, so the profile entry clicked next
        // is already laid out.
        MainActivity main = moreTab();
        click(main, R.id.goto_userinfo_acty);
        // The profile screen is opened with the exact intent MainActivity started, so it gets the
        // extras the app itself passes.
        UserInfoActy info = open(UserInfoActy.class, nextStarted(main));
        assertEquals("王晓峰", text(info, R.id.nick));

        // nickname
        click(info, R.id.modify_nickname);
        // The nickname dialog is fetched as the latest dialog, and its text field is filled
        // directly before confirming.
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.text)).setText("王小峰");
        dlg.findViewById(R.id.confirm).performClick();
        // The new nickname has to reach three places: the profile screen, the more tab of the
        // MainActivity that is still open, and the user info stored through UserInfoManager.
        assertEquals("昵称修改成功", nextToast());
        assertEquals("王小峰", text(info, R.id.nick));
        assertEquals("王小峰", text(main, R.id.my_nickname));
        assertEquals("王小峰", UserInfoManager.selectUserInfo().getRealname());

        // avatar from the gallery app, cropped by the crop app
        click(info, R.id.modify_user_icon);
        // Idling lets the photo-source dialog appear before it is taken as the latest dialog.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a media URI makes the screen start the crop action next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The cropped bitmap comes back under the "data" extra, which is where the crop action
        // returns it; only the toast and the resulting URL are checked, not the pixels.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals("头像修改成功", nextToast());
        String url = UserInfoManager.selectUserInfo().getHeadImage();
        // The two-argument assertTrue prints the actual URL on failure. The more tab's avatar view
        // carries the same URL as its tag, which is how the shown image is compared.
        assertTrue(url, url.startsWith("http://app-service.example/appService/image/show/"));
        assertEquals(url, main.findViewById(R.id.home_user_icon).getTag());

        // from the camera app: the photo goes to the crop app; a cancelled crop drops the photo
        Robolectric.setupContentProvider(AppTestSupport.MediaScanner.class, "media");
        // The provider registered just above under the "media" authority receives the camera
        // path's content-resolver calls on that authority.
        click(info, R.id.modify_user_icon);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File photo = new File(crop.getData().getPath());
        assertTrue(photo.exists());
        // A cancelled crop must delete that photo file; the check is that it no longer exists.
        shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());

        // my QR code carries the account
        click(info, R.id.my_zixing);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("扫一扫添加该用户", ((TextView) qr.findViewById(R.id.head_des)).getText().toString());
        // The QR image is taken out of the ImageView's BitmapDrawable and decoded, so the encoded
        // text itself is checked, not only that an image exists.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.zixing_image)).getDrawable()).getBitmap();
        assertEquals("userName:" + ACCOUNT, decode(code));

        // logged in again, the more tab shows the avatar once the user info has come
        AppTestSupport.noSession();
        // After the session is dropped and the login result is set again, a fresh MainActivity
        // must fetch the user info on its own. waitUntil polls until the avatar tag equals the URL
        // uploaded above; url is effectively final, so the lambda may use it.
        LoginPrensenter.setUserInfoModel(LoginManager.login(ACCOUNT, PASSWORD, ""));
        MainActivity again = open(MainActivity.class);
        click(again, R.id.main_tab_more);
        waitUntil(() -> url.equals(again.findViewById(R.id.home_user_icon).getTag()));
    }

    @Test
    public void profileRefusesAnEmptyOrUnchangedNickname() throws Exception {
        // The nickname is still the seeded one here, so typing it again counts as unchanged.
        AppTestSupport.loggedIn();
        UserInfoActy info = open(UserInfoActy.class);
        click(info, R.id.modify_nickname);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Confirming with the field empty must toast and leave the dialog open, so the same dialog
        // can be reused for the unchanged case.
        clickShowsToast(dlg, R.id.confirm, "输入不能为空");
        assertTrue(dlg.isShowing());
        ((TextView) dlg.findViewById(R.id.text)).setText("王晓峰");
        clickShowsToast(dlg, R.id.confirm, "改昵称已经存在，请输入其他昵称");
    }

    // ---- J2

    @Test
    public void versionCheckDownloadsTheUpdateAndOpensTheInstaller() throws Exception {
        MainActivity main = moreTab();
        assertEquals("V1.0", text(main, R.id.version_num));
        click(main, R.id.version_des);
        VersionDesActy page = open(VersionDesActy.class, nextStarted(main));
        click(page, R.id.check_version);
        // The check answers later, so the tip text is polled until it reports an update before the
        // dialog is read.
        waitUntil(() -> "有更新".equals(text(page, R.id.check_version_tip)));
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dlg.findViewById(R.id.dlg_tv_msg)).getText().toString().startsWith("发现新版本 1.1.0"));
        // Confirming the dialog enqueues the download with the phone's DownloadManager.
        dlg.findViewById(R.id.dlg_ok).performClick();

        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from the update helper's private preferences. The default of -1
        // would make getRequest find no request, and the test fails there.
        long id = page.getSharedPreferences(UpdateHelper.TAG, Context.MODE_PRIVATE).getLong(UpdateHelper.KEY_DOWNLOAD_ID, -1);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse("http://update-server.example/adminService/userAppVersion/file/yijiashuopro-1.1.0.apk"),
                shadowOf(request).getUri());

        // the phone's DownloadManager finishes: a copy signed like the installed app opens the installer
        Application app = RuntimeEnvironment.getApplication();
        // The four bytes that open a ZIP file are written to the path that setPackageArchiveInfo
        // describes below.
        File apk = new File(Constants.PRO_DOWNLOAD_DIR, "yijiashuopro.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        Signature mine = new Signature("30820122");
        // The installed package and the archive now report the same single signature, which is the
        // case that must start the installer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{mine};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive(app.getPackageName(), mine));
        // The completion broadcast carries the saved id, and idling delivers it to the receiver
        // before the started activity is read.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // one signed by someone else does not
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive(app.getPackageName(), new Signature("3082ffff")));
        // Only the archive's signature changes; the same id is broadcast again and no activity may
        // be started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusingTheUpdateAtStartQuitsAndAnUpToDateAppIsToldSo() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        // At start MainActivity offers the update; shownDialog finds that dialog by its title, and
        // cancelling it must finish the activity.
        Dialog dlg = AppTestSupport.shownDialog(R.id.dlg_tv_title, "版本升级");
        dlg.findViewById(R.id.dlg_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());

        // the installed version is the newest: the server's message is shown
        Application app = RuntimeEnvironment.getApplication();
        // With the installed version name set to the one the server offers, the check ends in the
        // up-to-date toast instead of a dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        VersionDesActy page = open(VersionDesActy.class);
        click(page, R.id.check_version);
        assertEquals("当前已是最新版本", nextToast());
    }

    // ---- J3

    @Test
    public void highlightsShowTheirPages() throws Exception {
        MainActivity main = moreTab();
        click(main, R.id.recommand_app);
        AppBrightSpotActy page = open(AppBrightSpotActy.class, nextStarted(main));
        assertEquals("1家说亮点", text(page, R.id.pagehead_tv_pagetitle));
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager_lib);
        // Four pages in the adapter and one indicator dot per page; index 3 is the last page.
        assertEquals(4, pager.getAdapter().getCount());
        LinearLayout dots = (LinearLayout) page.findViewById(R.id.indicatorGroup_lib);
        assertEquals(4, dots.getChildCount());
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
        click(page, R.id.pagehead_btn_pageback);
        assertTrue(page.isFinishing());
    }

    // ---- J4

    @Test
    public void clearCacheEmptiesItAfterConfirmation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 2048-byte file under a subdirectory of the cache makes the size label nonzero; mkdirs
        // is needed because the subdirectory does not exist yet.
        File cached = new File(app.getCacheDir(), "pages/list.json");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MainActivity main = moreTab();
        assertFalse("0B".equals(text(main, R.id.clear_cach_size)));
        click(main, R.id.clear_catch);
        Dialog dlg = AppTestSupport.shownDialog(R.id.dlg_tv_msg, "确定要清除所有缓存数据吗？");
        dlg.findViewById(R.id.dlg_ok).performClick();
        // After confirming, both the file and the size shown must be gone, which is checked as the
        // label reading "0B".
        assertFalse(cached.exists());
        assertEquals("0B", text(main, R.id.clear_cach_size));
    }

    // ---- helpers of this file

    /** The seed account logged in, MainActivity open on its more tab. */
    private static MainActivity moreTab() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_tab_more);
        // findViewById can return null until the tab's layout is in place, so the null check comes
        // before isShown.
        waitUntil(() -> main.findViewById(R.id.logout) != null && main.findViewById(R.id.logout).isShown());
        return main;
    }

    private static PackageInfo archive(String packageName, Signature signature) {
        // Only packageName and signatures are set, which are the fields the signature comparison
        // reads from the archive info.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signature};
        return info;
    }

    /** The screen's own loads may toast too, so the click's toast is looked for by its text. */
    private static void clickShowsToast(Dialog dlg, int id, String text) {
        // Asserting the text is absent first keeps an earlier toast with the same text from
        // passing the check; idling lets the click's toast be posted.
        assertFalse(ShadowToast.showedToast(text));
        dlg.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(text));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The pixels are copied row by row with stride w into ARGB ints for RGBLuminanceSource.
        // The HybridBinarizer turns them into the BinaryBitmap that QRCodeReader decodes; the
        // reader throws if it finds no code, which fails the test.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
