/*
 * Runs the app with no device. main starts StubServer and has JUnitCore run the inner Start class,
 * so the Robolectric runner builds its sandbox. Start opens AppWelcomeActy, then repeats up to
 * five times: print the view tree, idle three seconds of looper time, and open the next started
 * intent as the new screen. The last screen reached is measured at a fixed size, drawn into a
 * bitmap and saved.
 */
package com.ixmerex.yijiashuopro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.acty.AppWelcomeActy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only. It starts the stand-in server, then the manifest's launcher
 * activity under Robolectric, follows the screens it opens, prints each screen's views with
 * their ids and texts and writes a PNG of the last one to target/screen.png.
 * Run it with: mvn -q test-compile exec:exec@launch
 */
public class LaunchApp {

    public static void main(String[] args) {
        stubserver.StubServer.ensureRunning();
        // Going through JUnitCore is what lets RobolectricTestRunner set up the Android
        // environment; calling start directly would not.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits 0 only when the test passed, so the build step fails otherwise. System.exit also
        // ends the JVM while non-daemon threads still run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics make draw put real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity activity = Robolectric.buildActivity(AppWelcomeActy.class).setup().get();
            // At most five screens, so screens that start each other cannot loop forever.
            for (int screen = 0; screen < 5; screen++) {
                print(activity);
                // Runs delayed posts up to three seconds ahead, such as a timed move to another
                // screen, before checking for a started intent.
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // No started intent: the current screen is the last.
                if (next == null) break;
                // The screen class is loaded by the component name the intent carries.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            File png = new File("target/screen.png");
            View root = activity.getWindow().getDecorView();
            // Exactly 480 by 800 pixels, whatever the emulated display's size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Quality is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG of " + activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getName());
            // Starts at android.R.id.content, so the window decor above the app's layout is left
            // out.
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        }

        private static void print(View view, String indent) {
            String id = "";
            try {
                // getResourceEntryName throws for an id with no resource name, e.g. one set in
                // code; the raw number is printed then.
                if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " #" + view.getId();
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
            System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Each level is indented two more spaces.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
