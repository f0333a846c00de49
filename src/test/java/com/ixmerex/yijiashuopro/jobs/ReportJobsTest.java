/*
 * Exercises the report screens reached from the work tab and checks that each count shown matches
 * what the server holds after the test adds its own customers. openReports() is the shared start:
 * it logs in, opens the main screen, waits for the default building, adds two customers through
 * CustomerManager and opens ReportManagerActy from the work grid. Each report changes mode through
 * clicks on its fragment's views. Dates are chosen on a year-month wheel dialog, in the day picker
 * activity or in the range activity. Every result is awaited, since it arrives after the click,
 * and private helpers read text, click and then idle the looper, and find views inside the
 * calendar pop-up.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.DayTimeChooseActy;
import com.ixmerex.yijiashuopro.acty.ReportManagerActy;
import com.ixmerex.yijiashuopro.acty.TimeChooseActy;
import com.ixmerex.yijiashuopro.customer.CustomerManager;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.talterel.android.util.DateUtils;
import com.talterel.android.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F: the reports, opened from the work tab's 报表, counted by the server from what it holds. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * Applied around each test; the rule comes from AppTestSupport.settled().
     */
    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /** F1: 客户报表 in its four modes: total, month, day and a range. */
    @Test
    public void customerReportCountsTheStoredCustomers() throws Exception {
        ReportManagerActy report = openReports();
        View custom = report.getSupportFragmentManager().findFragmentByTag("customFragment").getView();
        // 总: both new customers, one not yet shown a unit (a), one at 看房 with a viewing (c)
        waitUntil(() -> "2".equals(text(custom, R.id.d_txt)));
        // The order is a, c, d, 意向, 看房: one customer never shown a unit, one shown one, two added,
        // and one each at 意向 and 看房.
        assertCounts(custom, "1", "1", "2", "1", "1");
        assertEquals("所有未到访客户 今日需要到访客户 本月到访客户 本月新增客户", labelOf(custom, R.id.a_txt) + " "
                + labelOf(custom, R.id.b_txt) + " " + labelOf(custom, R.id.c_txt) + " " + labelOf(custom, R.id.d_txt));

        // 月 opens on this month
        click(custom, R.id.month_report);
        assertEquals(DateUtils.getMonth(), text(custom, R.id.tip_title));
        // Cleared so the wait below sees a value written after the mode switch, not the total that
        // already shows 2.
        setText(custom, R.id.d_txt, "");
        waitUntil(() -> "2".equals(text(custom, R.id.d_txt)));
        // the wheel opens on this month
        click(custom, R.id.tip_title);
        // Confirming the wheel without moving it must leave the title on this month.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtils.getMonth(), text(custom, R.id.tip_title));
        // another month from the wheel: none added then
        click(custom, R.id.tip_title);
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        WheelView year = (WheelView) wheel.findViewById(R.id.wheel_view_year);
        WheelView month = (WheelView) wheel.findViewById(R.id.wheel_view_month);
        // Year index 6 and month index 2 land on 2016-03, as the title check below shows; months
        // count from 0 on this wheel.
        year.setSeletion(6);
        month.setSeletion(2);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "0".equals(text(custom, R.id.d_txt)));
        assertEquals("2016-03", text(custom, R.id.tip_title));
        // Only a stays at 1: its label 所有未到访客户 counts every customer not yet visited, not just
        // those of the chosen month.
        assertCounts(custom, "1", "0", "0", "0", "0");

        // 日: today from the day picker
        click(custom, R.id.day_report);
        assertEquals(DateUtils.getDay(), text(custom, R.id.tip_title));
        waitUntil(() -> "2".equals(text(custom, R.id.d_txt)));
        click(custom, R.id.tip_title);
        // Tapping the title in day mode starts DayTimeChooseActy, which is opened here from the
        // intent the report screen started.
        DayTimeChooseActy day = open(DayTimeChooseActy.class, nextStarted(report));
        click(day, R.id.day_time);
        // Month 4 is May, since DatePicker months count from 0, which gives the 2016-05-20 title
        // below.
        pick(2016, 4, 20);
        click(day, R.id.pagehead_tv_right);
        waitUntil(() -> "0".equals(text(custom, R.id.d_txt)));
        assertEquals("2016-05-20", text(custom, R.id.tip_title));

        // 时间段: a range up to today holds both; one before them holds none
        click(custom, R.id.time_report);
        // Range mode starts TimeChooseActy as soon as it is chosen, without a tap on the title.
        TimeChooseActy range = open(TimeChooseActy.class, nextStarted(report));
        click(range, R.id.start_time);
        pick(2016, 0, 1);
        click(range, R.id.end_time);
        // Month 11 is December, giving the end 2099-12-31 shown in the title.
        pick(2099, 11, 31);
        click(range, R.id.pagehead_tv_right);
        waitUntil(() -> "2".equals(text(custom, R.id.d_txt)));
        assertEquals("2016-01-01~2099-12-31", text(custom, R.id.tip_title));
        assertCounts(custom, "1", "1", "2", "1", "1");
    }

    /** F2: 房源报表: units by kind and sale state, with a xiaoding taking one residence. */
    @Test
    public void houseReportCountsUnitsBySaleState() throws Exception {
        ReportManagerActy report = openReports();
        // Records a xiaoding for the second customer's phone number before the report opens, so
        // the residence row shows one 小定 while the other sale states stay 0.
        CustomerManager.maintainXiaoding("13911110002", "1", "20000", "1001", "huxing-a.jpg", "", "",
                "26800", "2398600", "2室2厅1卫", DateUtils.getDay(), "XD-001", "3");
        // Child 1 of the block row opens 房源报表, as the title check confirms.
        block(report, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("房源报表", AppTestSupport.text(report, R.id.pagehead_tv_pagetitle));
        View house = report.getSupportFragmentManager().findFragmentByTag("houseFragment").getView();
        // Waits on the residence total first; the remaining counts are then read without waiting.
        waitUntil(() -> "14".equals(text(house, R.id.zhuzhai_total_txt)));
        assertEquals("1", text(house, R.id.zhuzhai_xiaoding_txt));
        assertEquals("0", text(house, R.id.zhuzhai_dading_txt));
        assertEquals("0", text(house, R.id.zhuzhai_yishou_txt));
        assertEquals("3", text(house, R.id.shop_total_txt));
        assertEquals("0", text(house, R.id.shop_yishou_txt));
        assertEquals("4", text(house, R.id.cheku_total_txt));
        assertEquals("0", text(house, R.id.cheku_xiaoding_txt));
    }

    /** F3: 渠道报表: the new customers by channel, total, this or another month, and a range. */
    @Test
    public void channelReportCountsCustomersByChannel() throws Exception {
        ReportManagerActy report = openReports();
        block(report, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("渠道报表", AppTestSupport.text(report, R.id.pagehead_tv_pagetitle));
        View channel = report.getSupportFragmentManager().findFragmentByTag("channelFragment").getView();
        LinearLayout rows = (LinearLayout) channel.findViewById(R.id.channel_layout);
        // One row per channel, five in all; the row count is awaited before the rows are read.
        waitUntil(() -> rows.getChildCount() == 5);
        assertEquals("网络推广 1, 户外广告 0, 朋友介绍 1, 路过到访 0, 老带新 0", rowsOf(rows));

        click(channel, R.id.month_report);
        assertEquals(DateUtils.getMonth(), text(channel, R.id.tip_title));
        // Emptied so the wait below sees rows rebuilt for month mode rather than the total's rows.
        rows.removeAllViews();
        waitUntil(() -> rows.getChildCount() == 5);
        assertEquals("网络推广 1, 户外广告 0, 朋友介绍 1, 路过到访 0, 老带新 0", rowsOf(rows));
        // another month from the wheel
        click(channel, R.id.tip_title);
        // Year index 7 and month index 10 give 2017-11, one year after the index 6 that gave 2016
        // in the customer report.
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_view_year)).setSeletion(7);
        ((WheelView) wheel.findViewById(R.id.wheel_view_month)).setSeletion(10);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2017-11", text(channel, R.id.tip_title));
        // The wait is on the rows' text, because the row count stays at 5 whatever month is shown.
        waitUntil(() -> rowsOf(rows).equals("网络推广 0, 户外广告 0, 朋友介绍 0, 路过到访 0, 老带新 0"));

        click(channel, R.id.time_report);
        TimeChooseActy range = open(TimeChooseActy.class, nextStarted(report));
        click(range, R.id.start_time);
        pick(2016, 0, 1);
        click(range, R.id.end_time);
        pick(2099, 11, 31);
        click(range, R.id.pagehead_tv_right);
        // The range screen reports its choice in a toast before the rows refresh.
        assertEquals("开始时间:2016-01-01结束时间:2099-12-31", ShadowToast.getTextOfLatestToast());
        assertEquals("2016-01-01~2099-12-31", text(channel, R.id.tip_title));
        waitUntil(() -> rowsOf(rows).equals("网络推广 1, 户外广告 0, 朋友介绍 1, 路过到访 0, 老带新 0"));
    }

    /** The date pickers refuse a missing date and a range that ends before it starts. */
    @Test
    public void datePickersRefuseMissingOrReversedDates() throws Exception {
        // Only a login is needed here: both picker screens are opened straight from intents,
        // without going through the report screen.
        AppTestSupport.loggedIn();
        Intent rangeIntent = new Intent(RuntimeEnvironment.getApplication(), TimeChooseActy.class);
        TimeChooseActy range = open(TimeChooseActy.class, rangeIntent.putExtra("REPORTTYPE", 1));
        // Confirming with no dates gives the start-date message first; the end date is only
        // checked once a start is set.
        click(range, R.id.pagehead_tv_right);
        assertEquals("起始时间不能为空", ShadowToast.getTextOfLatestToast());
        click(range, R.id.start_time);
        pick(2016, 5, 1);
        click(range, R.id.pagehead_tv_right);
        assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
        click(range, R.id.end_time);
        // The start is 2016-06-01 (month 5) and the end 2016-05-31 (month 4), so the range ends a
        // day before it starts.
        pick(2016, 4, 31);
        click(range, R.id.pagehead_tv_right);
        assertEquals("起始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the user can correct the dates.
        assertEquals(false, range.isFinishing());

        Intent dayIntent = new Intent(RuntimeEnvironment.getApplication(), DayTimeChooseActy.class);
        DayTimeChooseActy day = open(DayTimeChooseActy.class, dayIntent.putExtra("REPORTTYPE", 3));
        // Confirming the day screen with no day set is refused in the same way.
        click(day, R.id.pagehead_tv_right);
        assertEquals("您并未选择时间", ShadowToast.getTextOfLatestToast());
        assertEquals(false, day.isFinishing());
    }

    // ---- the way there, and the screen's parts

    /**
     * Logged in, two customers added this day through the app's own manager (from 网络推广 and
     * 朋友介绍, the second shown a unit), then 工作 → 报表.
     */
    private static ReportManagerActy openReports() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        // Waits for the main screen's building request before adding customers; getManagerId then
        // supplies the salesperson argument for both.
        waitUntil(() -> LoginPrensenter.getUserInfomation().getBuildId() != null);
        String me = LoginPrensenter.getUserInfomation().getManagerId();
        CustomerManager.addCustomerBySale("张明", "1", "1", "1", "南京", "13911110001", "", "1", me, "320000", "320100", "320106");
        CustomerManager.addCustomerBySale("李娜", "2", "1", "1", "南京", "13911110002", "", "3", me, "320000", "320100", "320106");
        // Records a 看房 visit for the second customer by phone number, which moves that customer
        // from a to c in the customer report.
        CustomerManager.maintainKanfang("13911110002", "", "101", "1号楼", "89.50", "240", "2", "住宅");

        main.findViewById(R.id.main_tab_job).performClick();
        ShadowLooper.idleMainLooper();
        GridView jobs = (GridView) main.getSupportFragmentManager().findFragmentByTag("jobFragment")
                .getView().findViewById(R.id.job_gridview);
        // Clicks the second cell as built by the adapter, so the grid need not be laid out; the
        // intent this starts is then opened as ReportManagerActy.
        jobs.getAdapter().getView(1, null, jobs).performClick();
        return open(ReportManagerActy.class, nextStarted(main));
    }

    private static View block(ReportManagerActy report, int i) {
        // Child i of the block row: 1 is 房源报表 and 2 is 渠道报表, going by the titles the tests check.
        return ((LinearLayout) report.findViewById(R.id.me_block_layout)).getChildAt(i);
    }

    /** a (not yet shown a unit), c (shown one in the period), d (added), 意向, 看房. */
    private static void assertCounts(View custom, String a, String c, String d, String yixiang, String kanfang) {
        // Joins the five values into one string, so a failure shows all of them side by side.
        assertEquals(a + " " + c + " " + d + " " + yixiang + " " + kanfang,
                text(custom, R.id.a_txt) + " " + text(custom, R.id.c_txt) + " " + text(custom, R.id.d_txt) + " "
                        + text(custom, R.id.yixiang_txt) + " " + text(custom, R.id.kanfang_txt));
    }

    /** The label shown above a count. */
    private static String labelOf(View custom, int id) {
        // Relies on the layout placing each count's label as the first child of the count's
        // parent.
        return ((TextView) ((ViewGroup) custom.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    private static String rowsOf(LinearLayout rows) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Builds name-count pairs joined by commas, such as 网络推广 1, 户外广告 0.
            s.append(i == 0 ? "" : ", ").append(text(row, R.id.channel_name)).append(' ').append(text(row, R.id.channel_num));
        }
        return s.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Used to blank a count, so a later wait can tell a new result from the old one.
     */
    private static void setText(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles the main looper after each click, so queued work such as a fragment switch or a
        // dialog has run before the next check.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The same as the view overload, for a view inside an activity.
     */
    private static void click(Activity activity, int id) {
        AppTestSupport.click(activity, id);
        ShadowLooper.idleMainLooper();
    }

    /** Picks a date in the calendar pop-up (months from 0) and confirms it. */
    private static void pick(int year, int month, int day) {
        // The calendar is a PopupWindow, taken from the application shadow as the latest one
        // shown, so pick must directly follow the click that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Months count from 0, as in DatePicker.updateDate.
        find(popup.getContentView(), DatePicker.class).updateDate(year, month, day);
        // Confirms with the button labelled 确定 in the same pop-up.
        find(popup.getContentView(), Button.class, "确定").performClick();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, null);
    }

    /**
     * Searches depth-first and returns the first view of the given type whose text matches label,
     * when a label is given; it returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type, String label) {
        // With a label, the matched view must be a TextView, since its text is read through that
        // cast.
        if (type.isInstance(v) && (label == null || label.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        // When searching by label, a DatePicker's own children are skipped, so only a button
        // outside the picker can match 确定.
        if (v instanceof ViewGroup && !(v instanceof DatePicker && label != null)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, label);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
