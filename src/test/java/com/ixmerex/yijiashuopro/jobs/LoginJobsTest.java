/*
 * Robolectric tests that drive the launch, login and account screens through their views, then
 * check the toasts, the started intents and the account, password and token that LoginManager
 * keeps. Each test first sets the server and app state through AppTestSupport (freshServer,
 * loggedIn, noSession). It then opens an activity, types and clicks, and follows each started
 * intent into the next activity it opens. The server prints the SMS codes it makes to System.out,
 * which captureLog tees into a buffer before every test and restoreLog puts back after; smsCode
 * reads them from that buffer. The helpers logOut, forgotten and reloginDialogOpensLogin chain
 * whole flows, so each later step depends on the state an earlier one left, such as a cleared
 * token or a changed password.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.MyFamilyFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.AppWelcomeActy;
import com.ixmerex.yijiashuopro.acty.GuideActy;
import com.ixmerex.yijiashuopro.acty.ProtocolActy;
import com.ixmerex.yijiashuopro.acty.UserInfoActy;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.http.MyException;
import com.ixmerex.yijiashuopro.login.ForgetPwdActy;
import com.ixmerex.yijiashuopro.login.LoginActy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.login.ModifyAccount;
import com.ixmerex.yijiashuopro.login.UpdatePwd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixmerex.yijiashuopro.AppTestSupport.ACCOUNT;
import static com.ixmerex.yijiashuopro.AppTestSupport.PASSWORD;
import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextToast;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.text;
import static com.ixmerex.yijiashuopro.AppTestSupport.type;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch, login and account (A1-A8), with the launcher's paths and the login against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();
    /**
     * The number the account-change tests move the login to; it must differ from ACCOUNT, because
     * changeAccountChecksItsFields expects the same-account refusal only when ACCOUNT itself is
     * typed there.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * The System.out that was in place before the test: the tee still writes to it, and restoreLog
     * sets it back.
     */
    private PrintStream out;
    /**
     * Every byte printed during one test; JUnit makes a new instance for each test method, so
     * codes from an earlier test never match here.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /** The stand-in server prints the SMS codes it makes: the test reads its log as the phone would get the SMS. */
    @Before
    public void captureLog() {
        // This must be read before setOut, or the tee would end up writing into itself.
        out = System.out;
        // Autoflush is on so a printed line reaches the buffer at once, where the waitUntil in
        // smsCode can see it.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                log.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                log.write(b, off, len);
            }
        }, true));
    }

    @After
    public void restoreLog() {
        // Without this, later tests in the same JVM would keep printing into this instance's
        // buffer.
        System.setOut(out);
    }

    // ---- the launcher

    @Test
    public void launcherOpensGuideOnFirstRunAndLoginLater() {
        AppTestSupport.freshServer();
        // On a fresh server the first-run flag is unset, so the splash goes to the guide.
        assertEquals(GuideActy.class.getName(), afterSplash(open(AppWelcomeActy.class)).getComponent().getClassName());
        // the guide marks the first run done; the next start goes to the login
        open(GuideActy.class);
        // Opening the guide alone sets the flag; no swipe or click is needed for the next splash
        // to go to the login.
        assertEquals(LoginActy.class.getName(), afterSplash(open(AppWelcomeActy.class)).getComponent().getClassName());
    }

    // ---- A1

    @Test
    public void splashLogsInAgainWithTheStoredAccount() throws Exception {
        AppTestSupport.loggedIn();
        // The first-run flag is cleared so that this splash skips the guide and tries the stored
        // login.
        notFirstRun();
        AppTestSupport.noSession(); // the app starts again, its preferences kept
        AppWelcomeActy splash = open(AppWelcomeActy.class);
        // Idling 2.5 s lets the splash delay pass; the automatic login then runs with the stored
        // account and password.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("登录成功", nextToast());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(ACCOUNT, HttpProxy.get_account());

        // the password was changed elsewhere: the stored one is refused and the login page opens
        prefs().edit().putString(LoginManager.K_PASSWORD, "old-password").commit();
        // The stored password is now wrong, so the splash's own login is refused and it falls back
        // to LoginActy.
        AppTestSupport.noSession(); // the app starts again, its preferences kept
        splash = open(AppWelcomeActy.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("密码错误", nextToast());
        assertEquals(LoginActy.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    // ---- A2

    @Test
    public void guideSwipesToTheLogin() {
        AppTestSupport.freshServer();
        GuideActy guide = open(GuideActy.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_lib);
        // The guide has three pages and one indicator dot for each.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.indicatorGroup_lib)).getChildCount());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // The button is clicked only after paging to the last item, as a user would reach it.
        click(guide, R.id.guide_goto_main);
        assertEquals(LoginActy.class.getName(), nextStarted(guide).getComponent().getClassName());
        // The guide finishes itself, so going back does not return to it.
        assertTrue(guide.isFinishing());
    }

    // ---- A3 (and a login through LoginActy against the stand-in server reaches MainActivity)

    @Test
    public void loginOpensTheMainPageAndKeepsTheAccount() {
        AppTestSupport.freshServer();
        LoginActy login = open(LoginActy.class);
        Button button = (Button) login.findViewById(R.id.login);
        type(login, R.id.accouont, ACCOUNT);
        type(login, R.id.password, PASSWORD);
        // The button is enabled only once both fields hold text (the next test shows it disabled
        // with the password empty).
        assertTrue(button.isEnabled());
        click(login, R.id.login);
        assertEquals("登录成功", nextToast());
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(ACCOUNT, LoginManager.getAccount());
        assertEquals(PASSWORD, LoginManager.getPassword());
        assertFalse(LoginManager.getToken().isEmpty());

        // MainActivity is opened with the started intent so that it gets the same extras the login
        // passed.
        MainActivity page = open(MainActivity.class, main);
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("myFamilyFragment").isVisible());
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServerCode() {
        AppTestSupport.freshServer();
        LoginActy login = open(LoginActy.class);
        Button button = (Button) login.findViewById(R.id.login);
        type(login, R.id.accouont, ACCOUNT);
        assertFalse(button.isEnabled());          // no password yet
        type(login, R.id.password, "12345");
        // Five characters is below the six-character minimum; this check is local, so its toast
        // shows during the click and toastOnClick can catch it.
        assertEquals("密码长度为6到18位", toastOnClick(login, R.id.login));

        // From here on the input passes the local checks, so each refusal comes from the server.
        type(login, R.id.password, "wrong-password");
        click(login, R.id.login);
        assertEquals("密码错误", nextToast());
        type(login, R.id.accouont, "13812345678");
        click(login, R.id.login);
        assertEquals("用户不存在", nextToast());
        // After only refused logins no token is stored.
        assertEquals("", LoginManager.getToken());
    }

    // ---- A4

    @Test
    public void agreementOpensInItsWebView() throws Exception {
        AppTestSupport.freshServer();
        LoginActy login = open(LoginActy.class);
        click(login, R.id.user_protocol);
        Intent intent = nextStarted(login);
        assertEquals(ProtocolActy.class.getName(), intent.getComponent().getClassName());
        ProtocolActy page = open(ProtocolActy.class, intent);
        // Idling lets the page load the agreement URL into its WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        WebView web = (WebView) page.findViewById(R.id.app_protocol_webview);
        assertEquals("http://app.example/service/user/getProtocolApp.htm", shadowOf(web).getLastLoadedUrl());
        // the page the WebView asks for comes from the server
        HttpURLConnection served = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("text/html; charset=utf-8", served.getContentType());
        assertTrue(new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
    }

    // ---- A5

    @Test
    public void forgottenPasswordIsSetWithTheSmsCode() throws Exception {
        // after a log-out, as a person who forgot the password would come to it
        LoginActy login = logOut();
        forgotten(login, ACCOUNT, "newpass88");

        // the new password logs in, the old one no more
        login = open(LoginActy.class);
        type(login, R.id.accouont, ACCOUNT);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        // The old password is refused first, which proves the change reached the server and was
        // not only a local change.
        assertEquals("密码错误", nextToast());
        type(login, R.id.password, "newpass88");
        click(login, R.id.login);
        assertEquals("登录成功", nextToast());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordRefusesBadInputAndAWrongCode() {
        AppTestSupport.freshServer();
        ForgetPwdActy forget = open(ForgetPwdActy.class);
        // A seven-digit number fails the phone-format check, which get_code runs before sending
        // anything.
        type(forget, R.id.accouont, "1380000");
        assertEquals("请输入正确的手机号", toastOnClick(forget, R.id.get_code));

        type(forget, R.id.accouont, ACCOUNT);
        type(forget, R.id.input_pwd, "newpass88");
        type(forget, R.id.confirm_pwd, "newpass88");
        // The checks on confirm run in order (code present, then passwords equal), so each field
        // is filled only far enough to reach the next check.
        assertEquals("验证码不能为空", toastOnClick(forget, R.id.confirm));
        type(forget, R.id.code, "000000");
        type(forget, R.id.confirm_pwd, "newpass99");
        assertEquals("两次输入的密码不一致", toastOnClick(forget, R.id.confirm));

        click(forget, R.id.get_code);
        assertEquals("验证码已发送", nextToast());
        String code = smsCode(ACCOUNT);
        // This picks a code sure to differ from the one sent: if the sent code happened to be
        // 000000, then 111111 is typed.
        type(forget, R.id.code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.confirm_pwd, "newpass88");
        click(forget, R.id.confirm);
        assertEquals("验证码错误", nextToast());
        // A wrong code keeps the page open so the user can retry.
        assertFalse(forget.isFinishing());
    }

    // ---- A6

    @Test
    public void changePasswordForcesANewLogin() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_tab_more);
        // The more tab builds its views lazily, so the test waits until the user-info entry is
        // shown before it clicks.
        waitUntil(() -> main.findViewById(R.id.goto_userinfo_acty) != null && main.findViewById(R.id.goto_userinfo_acty).isShown());
        click(main, R.id.goto_userinfo_acty);
        UserInfoActy info = open(UserInfoActy.class, nextStarted(main));
        click(info, R.id.pwd);
        UpdatePwd page = open(UpdatePwd.class, nextStarted(info));
        // The code is requested before the fields are typed; smsCode then waits until the server
        // has printed it.
        click(page, R.id.get_code);
        assertEquals("验证码已发送", nextToast());
        type(page, R.id.old_pwd, PASSWORD);
        type(page, R.id.new_pwd, "newpass88");
        type(page, R.id.confirm_new_pwd, "newpass88");
        type(page, R.id.code, smsCode(ACCOUNT));
        click(page, R.id.pagehead_tv_right);
        assertEquals("修改成功，请重新登录", nextToast());
        LoginActy login = reloginDialogOpensLogin(page);
        // Idling delivers the broadcast from the relogin dialog, which is what finishes the main
        // screen.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());

        // the session ended: a forgotten password is then set as typed (A5)
        forgotten(login, ACCOUNT, "again777");
        // The password set last logs in, and both earlier passwords are refused with the same
        // server code.
        assertLogsIn(ACCOUNT, "again777");
        assertRefused(ACCOUNT, "newpass88", 8004);
        assertRefused(ACCOUNT, PASSWORD, 8004);
    }

    @Test
    public void changePasswordChecksItsFields() throws Exception {
        AppTestSupport.loggedIn();
        UpdatePwd page = open(UpdatePwd.class);
        type(page, R.id.old_pwd, "not-mine");
        // Each click stops at the first failed check, so filling the fields one by one steps
        // through the old-password, same-password and empty-code checks in turn.
        assertEquals("旧密码输入错误", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.old_pwd, PASSWORD);
        type(page, R.id.new_pwd, PASSWORD);
        assertEquals("新密码与原密码相同", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.new_pwd, "newpass88");
        type(page, R.id.confirm_new_pwd, "newpass88");
        assertEquals("验证码不能为空", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.code, "123456");   // no code was sent
        // With every local check passed, the code that was never sent goes to the server and is
        // refused there.
        click(page, R.id.pagehead_tv_right);
        assertEquals("验证码错误", nextToast());
        // The refused change leaves the original password working.
        assertLogsIn(ACCOUNT, PASSWORD);
    }

    // ---- A7

    @Test
    public void changeAccountMovesTheLoginToTheNewPhone() throws Exception {
        AppTestSupport.loggedIn();
        UserInfoActy info = open(UserInfoActy.class);
        click(info, R.id.modify_account);
        ModifyAccount page = open(ModifyAccount.class, nextStarted(info));
        type(page, R.id.old_account, ACCOUNT);
        type(page, R.id.pwd, PASSWORD);
        type(page, R.id.new_account, NEW_PHONE);
        click(page, R.id.get_code);
        assertEquals("验证码已发送", nextToast());
        type(page, R.id.code, smsCode(NEW_PHONE));
        click(page, R.id.pagehead_tv_right);
        // The account change also ends the session, so the relogin dialog follows, as it does
        // after a password change.
        assertEquals("变更成功", nextToast());
        // the session ended: the new phone's forgotten password is then set (A5)
        forgotten(reloginDialogOpensLogin(page), NEW_PHONE, "again777");

        assertLogsIn(NEW_PHONE, "again777");
        // The old phone is refused with a server code different from the one for a wrong password.
        assertRefused(ACCOUNT, PASSWORD, 8009);
    }

    @Test
    public void changeAccountChecksItsFields() throws Exception {
        AppTestSupport.loggedIn();
        ModifyAccount page = open(ModifyAccount.class);
        // The new-account check runs first on get_code, before anything else has been typed.
        assertEquals("新帐号不能为空", toastOnClick(page, R.id.get_code));
        type(page, R.id.old_account, "13800000002");
        assertEquals("旧帐号输入错误", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.old_account, ACCOUNT);
        type(page, R.id.pwd, PASSWORD);
        type(page, R.id.new_account, "1390000");
        assertEquals("请输入正确的手机号", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.new_account, ACCOUNT);
        // Typing the current account as the new one reaches the same-account check.
        assertEquals("新旧帐号一致", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.new_account, NEW_PHONE);
        assertEquals("验证码不能为空", toastOnClick(page, R.id.pagehead_tv_right));
        type(page, R.id.code, "123456");   // no code was sent to the new phone
        click(page, R.id.pagehead_tv_right);
        assertEquals("验证码错误", nextToast());
        // None of the refused steps changed the account, so the original login still works.
        assertLogsIn(ACCOUNT, PASSWORD);
    }

    // ---- A8

    @Test
    public void logoutOpensTheLoginWithTheAccountKept() throws Exception {
        LoginActy login = logOut();
        // After a log-out the account field is filled in again and the password is left empty.
        assertEquals(ACCOUNT, text(login, R.id.accouont));
        assertEquals("", text(login, R.id.password));
    }

    /** The seed account logs in, then out from the more tab; gives the login page it opens. */
    private static LoginActy logOut() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_tab_more);
        // The log-out button sits on the more tab, whose views appear only after the tab switch.
        waitUntil(() -> main.findViewById(R.id.logout) != null && main.findViewById(R.id.logout).isShown());
        // the main screen's own requests have answered (an answer after the log-out would store
        // its token again): the version check (its dialog), the default building (the home tab
        // keeps it), the others (each shows a progress dialog meanwhile)
        AppTestSupport.shownDialog(R.id.dlg_tv_title, "版本升级");
        // buildId is a private field of MyFamilyFragment; reflection reads it to see when the home
        // tab has stored its building.
        java.lang.reflect.Field building = MyFamilyFragment.class.getDeclaredField("buildId");
        building.setAccessible(true);
        Object home = main.getSupportFragmentManager().findFragmentByTag("myFamilyFragment");
        waitUntil(() -> {
            try {
                return building.get(home) != null;
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped because the waitUntil condition cannot throw
                // it.
                throw new AssertionError(e);
            }
        });
        // The test waits until no ProgressDialog is still showing, which means the remaining
        // requests have answered.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
        click(main, R.id.logout);
        Intent intent = nextStarted(main);
        assertEquals(LoginActy.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The log-out clears the token, and no late answer has stored it again.
        assertEquals("", LoginManager.getToken());
        return open(LoginActy.class, intent);
    }

    // ---- helpers of this file

    /** The launcher's 2.5 s splash passes; gives the page it opens. */
    private static Intent afterSplash(AppWelcomeActy splash) {
        // 2500 ms covers the splash delay; idling for less would leave no started intent to
        // return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return nextStarted(splash);
    }

    private static android.content.SharedPreferences prefs() {
        // This is the preferences file LoginManager keeps under its TAG; the A1 test writes a
        // wrong password into it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(LoginManager.TAG, Context.MODE_PRIVATE);
    }

    private static void notFirstRun() {
        // Setting isFirstIn to false in first_pref is what the guide does, so the splash goes
        // straight to the login path.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
    }

    /** The SMS code the stand-in server made for the phone, from its log. */
    private String smsCode(String phone) {
        // The pattern takes the six digits printed after the given phone number.
        Pattern p = Pattern.compile("SMS code for " + phone + ": (\\d{6})");
        // A one-element array, because the lambda cannot assign a local variable.
        String[] code = new String[1];
        waitUntil(() -> {
            Matcher m = p.matcher(log.toString());
            // The loop keeps the last match, so after several requests for the same phone the
            // newest code is returned.
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** A5 from the login page: the phone's password set anew with the SMS code. */
    private void forgotten(LoginActy login, String phone, String password) {
        click(login, R.id.forget_pwd);
        Intent intent = nextStarted(login);
        assertEquals(ForgetPwdActy.class.getName(), intent.getComponent().getClassName());
        ForgetPwdActy forget = open(ForgetPwdActy.class, intent);
        type(forget, R.id.accouont, phone);
        click(forget, R.id.get_code);
        assertEquals("验证码已发送", nextToast());
        // The get_code button turns disabled once a code is sent.
        assertFalse(forget.findViewById(R.id.get_code).isEnabled());
        type(forget, R.id.code, smsCode(phone));
        type(forget, R.id.input_pwd, password);
        type(forget, R.id.confirm_pwd, password);
        click(forget, R.id.confirm);
        assertEquals("修改成功，请重新登录", nextToast());
        // A successful reset finishes the page and returns to the login under it.
        assertTrue(forget.isFinishing());
    }

    /** The "log in again" dialog after a password or account change: OK opens the login. */
    private static LoginActy reloginDialogOpensLogin(Activity page) {
        // The dialog is found by its message text; its confirm button opens the login.
        Dialog dlg = AppTestSupport.shownDialog(R.id.text, "身份验证失败，请重新登录");
        dlg.findViewById(R.id.confirm).performClick();
        Intent login = nextStarted(page);
        assertEquals(LoginActy.class.getName(), login.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("", LoginManager.getToken());
        // The page also broadcasts pro_finish_main_page, which is what finishes a MainActivity
        // left open behind it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "pro_finish_main_page".equals(i.getAction())));
        return open(LoginActy.class, login);
    }

    /** Clicks the view and gives the toast its check shows at once. */
    private static String toastOnClick(Activity activity, int id) {
        // AppTestSupport.toastOf returns the toast shown while the click runs, which suits checks
        // that toast at once without a server call.
        return AppTestSupport.toastOf(() -> click(activity, id));
    }

    private static void assertLogsIn(String phone, String password) throws Exception {
        // With no session left from earlier steps, the login starts from the stored preferences
        // alone.
        AppTestSupport.noSession(); // the app starts again, its preferences kept
        assertNotNull(LoginManager.login(phone, password, ""));
    }

    private static void assertRefused(String phone, String password, int code) throws Exception {
        AppTestSupport.noSession(); // the app starts again, its preferences kept
        try {
            LoginManager.login(phone, password, "");
            // fail throws AssertionError, not MyException, so the catch below does not swallow it.
            fail("logged in");
        } catch (MyException e) {
            // The refusal's code is compared, not just the fact that the login was refused.
            assertEquals(code, e.getCode());
        }
    }
}
