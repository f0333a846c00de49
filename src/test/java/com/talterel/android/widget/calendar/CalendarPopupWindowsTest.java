/*
 * Exercises TimeChooseActy opened with REPORTTYPE 1. Each of its start and end fields opens a
 * PopupWindow holding a DatePicker and a 确定 button, and the right header button sends the chosen
 * range as a fresh_customer_report broadcast. The helpers find the latest popup through the
 * application's shadow, set its DatePicker and press its confirm button. They locate views by type
 * and label, not by id. The test also checks that reopening the start picker shows the date
 * already chosen.
 */
package com.talterel.android.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.TimeChooseActy;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The report time filter: both dates come from the pop-up and reach the report as yyyy-MM-dd. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPopupWindowsTest {

    @Test
    public void pickedDatesReachTheReportAsYyyyMmDd() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, TimeChooseActy.class).putExtra("REPORTTYPE", 1);
        TimeChooseActy acty = Robolectric.buildActivity(TimeChooseActy.class, start).setup().get();

        acty.findViewById(R.id.start_time).performClick();
        pick(2016, 1, 9);    // February: months count from 0
        acty.findViewById(R.id.end_time).performClick();
        // December is month 11. The 31st gives a two-digit month and day, so the padding of both
        // is checked at their widest.
        pick(2016, 11, 31);
        TextView startTxt = (TextView) acty.findViewById(R.id.start_time_txt);
        // The field shows the date as yyyy-MM-dd, with the month one more than the picker's 1,
        // giving 02.
        assertEquals("2016-02-09", startTxt.getText().toString());

        // Opened again, the pop-up starts at the date already there.
        acty.findViewById(R.id.start_time).performClick();
        // The latest popup is the one this click just opened, so its picker state is the state
        // shown on reopening.
        DatePicker again = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), DatePicker.class);
        assertEquals(2016, again.getYear());
        assertEquals(1, again.getMonth());
        assertEquals(9, again.getDayOfMonth());
        // The popup is closed without confirming, so the start date stays 2016-02-09.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // The right header text button submits the range.
        acty.findViewById(R.id.pagehead_tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is taken, because the application shadow may hold earlier
        // ones.
        Intent report = sent.get(sent.size() - 1);
        assertEquals("fresh_customer_report", report.getAction());
        assertEquals("2016-02-09", report.getStringExtra("STARTTIME"));
        // The end date proves the end field got its own picked date and was not just copied from
        // the start date.
        assertEquals("2016-12-31", report.getStringExtra("ENDTIME"));
    }

    private static void pick(int year, int month, int day) {
        // This must follow the click that opens the popup, because it acts on whichever popup the
        // application shadow saw most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), DatePicker.class).updateDate(year, month, day);
        // Every button labelled 确定 is clicked. contentEquals compares with the CharSequence from
        // getText without converting it to a String.
        for (Button b : findAll(popup.getContentView())) {
            if ("确定".contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    /**
     * A depth-first, pre-order search: the view itself is checked before its children, and the
     * first match wins. It returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static List<Button> findAll(View v) {
        // Each call makes its own list, and the results are merged upward through the recursion.
        List<Button> out = new java.util.ArrayList<Button>();
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup && !(v instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
