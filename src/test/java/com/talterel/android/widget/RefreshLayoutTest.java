/*
 * Checks load-more on the RefreshLayout (R.id.swipe_container) of layout activity_normal_acty by
 * dragging its ListView with synthetic touch events until the last row shows. The load listener
 * must fire exactly once on reaching the end, not again while loading is on, and again after
 * setLoading(false). The list's item count tracks the loading state: it is one higher (a footer
 * row) while loading.
 */
package com.talterel.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixmerex.yijiashuopro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list screen (layout activity_normal_acty): pulling the list up past its end loads the next page once. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void pullUpAtTheEndLoadsOnceUntilLoadingEnds() {
        Activity acty = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the layout as content attaches the views to the activity's window, so touches
        // dispatched to the root reach them.
        acty.setContentView(R.layout.activity_normal_acty);
        RefreshLayout swipe = (RefreshLayout) acty.findViewById(R.id.swipe_container);
        ListView list = (ListView) acty.findViewById(R.id.listview);
        List<String> rows = new ArrayList<String>();
        // Forty rows give enough content that the last row isn't visible at first and can only be
        // reached by dragging.
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(acty, android.R.layout.simple_list_item_1, rows));
        // A one-element array lets the anonymous listener change a count the test can read, since
        // captured locals must be effectively final.
        final int[] loads = {0};
        swipe.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        // Idling runs the pending layout and posted work, so the check that nothing has loaded yet
        // is made on a settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, loads[0]);
        // Each drag moves upward from 80% to 20% of the list height until the last row is visible.
        // The cap of 30 drags means a list that never scrolls fails the next assertion instead of
        // looping forever.
        for (int i = 0; i < 30 && list.getLastVisiblePosition() < rows.size() - 1; i++) {
            drag(list, 0.8f, 0.2f);
        }
        assertTrue(list.getLastVisiblePosition() >= rows.size() - 1);
        // Only the drag that reaches the end starts a load; the earlier drags don't.
        assertEquals(1, loads[0]);
        int withFooter = list.getCount();
        drag(list, 0.8f, 0.2f);      // still loading: no second call
        assertEquals(1, loads[0]);
        // While loading, the count is 40 rows plus one footer, giving 41.
        assertEquals(rows.size() + 1, withFooter);   // the loading footer is shown

        swipe.setLoading(false);
        // Ending loading removes the footer, so the count returns to 40.
        assertEquals(rows.size(), list.getCount());
        drag(list, 0.8f, 0.2f);
        // At the end with loading off, one more drag loads again.
        assertEquals(2, loads[0]);
    }

    // A finger drag on the list from one height fraction to another.
    private static void drag(ListView list, float from, float to) {
        int[] loc = new int[2];
        list.getLocationInWindow(loc);
        float x = list.getWidth() / 2f;
        float y0 = list.getHeight() * from;
        float y1 = list.getHeight() * to;
        long t = SystemClock.uptimeMillis();
        // The events go to the root view, which routes them down the view tree, so every view on
        // the way sees the gesture, not only the list. Adding the list's window offset puts the
        // touch over the list.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, loc[0] + x, loc[1] + y0, 0));
        for (int i = 1; i <= 10; i++) {
            // The drag uses ten evenly spaced moves. For a 400-pixel list, it goes from 320 to 80
            // in steps of 24 pixels.
            float y = y0 + (y1 - y0) * i / 10;
            // Event times advance 10 ms per move and the lift comes at 200 ms, so the gesture has
            // a real duration rather than happening all at one instant.
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, loc[0] + x, loc[1] + y, 0));
        }
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, loc[0] + x, loc[1] + y1, 0));
        // Idling lets the scroll and any callbacks it posted finish before the caller checks
        // positions or load counts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
