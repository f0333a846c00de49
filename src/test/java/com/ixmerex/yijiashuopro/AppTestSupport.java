/*
 * Static helpers shared by the app's Robolectric tests: session setup against StubServer and
 * HttpProxy's static credentials, polling waits, thin view accessors and a page-head layout check.
 * freshServer must come before any login so a test starts from reset server data and an empty
 * session. loggedIn chains it with a real LoginManager.login; loggedInAsFinance swaps only the
 * session. Every wait goes through waitUntil, which drives the main looper while AsyncTasks run on
 * real threads, and shares its 15 second limit. MediaScanner answers a provider call with a file
 * uri.
 */
package com.ixmerex.yijiashuopro;

import android.app.Activity;
import android.app.Dialog;
import java.io.File;
import android.os.Bundle;
import android.net.Uri;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stand-in server in its seed state, the seed account logged in
 * through the app's own LoginManager, and waiting for the app's AsyncTasks to answer.
 */
public final class AppTestSupport {
    /** The stand-in server's seed sales account (stubs/seed/accounts.json). */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "sale123456";
    /** The seed finance account (type 4) of the same building, and its manager id. */
    public static final String FINANCE = "13800000004";
    public static final String FINANCE_PASSWORD = "fin123456";
    public static final String FINANCE_ID = "102";

    private AppTestSupport() {
    }

    /** The server in its seed state and no session in the app's statics. */
    public static void freshServer() {
        // Started before reset, so reset always has a running server to act on.
        stubserver.StubServer.ensureRunning();
        stubserver.StubServer.reset();
        noSession();
        // The app's cached user is cleared too, so a screen opened without a login finds no user
        // model.
        LoginPrensenter.setUserInfoModel(null);
    }

    /** No account, password or token in HttpProxy, as in a new process or after a log-out. */
    public static void noSession() {
        HttpProxy.set_account(null);
        HttpProxy.set_password(null);
        HttpProxy.set_token(null);
    }

    /** The seed account logged in, as LoginActy leaves it. */
    public static void loggedIn() throws Exception {
        freshServer();
        // The login runs on the test thread, so the user model is stored before the caller opens
        // any screen.
        LoginPrensenter.setUserInfoModel(LoginManager.login(ACCOUNT, PASSWORD, ""));
    }

    /** The finance account logged in in place of the session there is; the server's data kept. */
    public static void loggedInAsFinance() throws Exception {
        // Makes no call to freshServer, so it needs a running server already, e.g. after loggedIn.
        noSession();
        LoginPrensenter.setUserInfoModel(LoginManager.login(FINANCE, FINANCE_PASSWORD, ""));
    }

    /**
     * A rule for the classes whose tests open the app's screens: after each test, the app's
     * AsyncTasks still running are let finish and answer, so none answers into the next test.
     */
    public static TestRule settled() {
        // ExternalResource.after runs even when the test fails, so a failing test still drains its
        // tasks.
        return new ExternalResource() {
            @Override
            protected void after() {
                settle();
            }
        };
    }

    /** Lets the app's running AsyncTasks finish and answer. */
    public static void settle() {
        // getActiveCount needs the pool as a ThreadPoolExecutor, hence the cast of AsyncTask's
        // executor.
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // One-element array so the lambda can keep its count across polls.
        int[] quiet = new int[1];
        waitUntil(() -> {
            // The pool must be idle on five polls in a row, because a task's result handler can
            // start a new task between polls. Any busy poll restarts the count: idle, idle, busy,
            // idle gives 1, 2, 0, 1.
            quiet[0] = pool.getActiveCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
    }

    /** Runs the main looper, letting background tasks answer, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is fixed at the first call. Because the condition is read right after the
        // first idle, a wait can end without ever sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first delivers what background tasks posted to the main thread before the
            // condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives background threads time between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next toast and gives its text. */
    public static String nextToast() {
        // Counted before waiting, so a toast already shown is never taken as the answer.
        int before = ShadowToast.shownToastCount();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the step and gives the one toast it shows at once. */
    public static String toastOf(Runnable step) {
        int before = ShadowToast.shownToastCount();
        step.run();
        // A single idle with no background wait: a toast that only comes after a server reply
        // would fail the count check below.
        ShadowLooper.idleMainLooper();
        // Exactly one new toast, neither zero nor two.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity starts another one, and gives that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in next on the poll
        // that finds it.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the intent names, as the app would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the views exist and can be
        // clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        // An explicit intent for the class, with no extras.
        return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener at once on this thread; anything the listener posts needs
        // idleMainLooper or waitUntil afterwards.
        view.performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lays the screen out and checks its page head: each right-hand view that shows stands at the
     * right, side by side in the layout's order, at its full width, clear of 返回 and the left text.
     * Gives how many show.
     */
    public static int headRightSide(Activity activity) {
        // Idling lets pending layout passes run, so widths and positions are set.
        ShadowLooper.idleMainLooper();
        View back = activity.findViewById(R.id.pagehead_btn_pageback);
        // The first right edge is the width of 返回's parent, i.e. the head bar in its own
        // coordinates.
        int edge = ((View) back.getParent()).getWidth();
        assertTrue(edge > 0);
        int shown = 0;
        // Walked right to left. Each shown view must end where the previous one began: with a 480
        // px bar and a 120 px first view, the next must end at 360.
        for (int id : new int[] {R.id.pagehead_tv_right, R.id.pagehead_btn_right, R.id.pagehead_tv_right_left,
                R.id.pagehead_btn_right_left}) {
            View v = activity.findViewById(id);
            if (v.getVisibility() != View.VISIBLE) continue;
            // A width equal to the measured width shows the view was not squeezed.
            assertTrue(v.getWidth() > 0 && v.getWidth() == v.getMeasuredWidth());
            assertEquals(edge, v.getRight());
            edge = v.getLeft();
            shown++;
        }
        for (View left : new View[] {back, activity.findViewById(R.id.pagehead_tv_left)}) {
            // Hidden left views pass; a shown one must end at or before the left edge of the last
            // right view.
            assertTrue(left.getVisibility() != View.VISIBLE || left.getRight() <= edge);
        }
        return shown;
    }

    /**
     * Waits for the newest shown dialog holding that view with that text (null: any text). The
     * main screen's own dialogs (progress, version check) may come and go meanwhile.
     */
    public static Dialog shownDialog(int viewId, String text) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            // Each poll scans every dialog and keeps the last match, so among several the newest
            // wins. Dialogs no longer showing are skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.isShowing() ? d.findViewById(viewId) : null;
                // The TextView cast happens only when a text is asked for; with null any view with
                // the id matches.
                if (v != null && (text == null || text.equals(((TextView) v).getText().toString()))) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The device's media provider, as far as a camera intent needs it: the system scans the file
     * the camera is to write (file uris of apps targeting SDK 22) and gives back its uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up; the data methods below answer null or zero.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
