package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.CustomerBeOverdueActy;
import com.ixmerex.yijiashuopro.acty.CustomerDetailActy;
import com.ixmerex.yijiashuopro.acty.CustomerFenpeiActy;
import com.ixmerex.yijiashuopro.acty.CustomerOverdueActy;
import com.ixmerex.yijiashuopro.acty.CustomerTypeActy;
import com.ixmerex.yijiashuopro.acty.CustomerManagerActy;
import com.ixmerex.yijiashuopro.acty.SaleAddCustomerMainWorkspaceActy;
import com.ixmerex.yijiashuopro.acty.SaleChooseActy;
import com.ixmerex.yijiashuopro.customer.CustomerManager;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.login.CaptchaSender;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextToast;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.text;
import static com.ixmerex.yijiashuopro.AppTestSupport.type;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs C1 to C12: the work tab's 客户管理, its customer lists, adding, showing and editing a
 * customer, and the customer's maintenance log, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersJobsTest {
    @Before
    public void login() throws Exception {
        AppTestSupport.loggedIn();
    }

    @After
    public void clock() {
        System.clearProperty("stubserver.daysAhead");
    }

    // ---- C1, C5b, C7, C6

    @Test
    public void customerAddedFromWorkTabShowsInDetailAndIsFoundBySearch() throws Exception {
        CustomerManagerActy manager = open(CustomerManagerActy.class, fromWorkTab());
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        assertEquals(9, grid.getAdapter().getCount());

        click(manager, R.id.pagehead_btn_right);
        SaleAddCustomerMainWorkspaceActy form = open(SaleAddCustomerMainWorkspaceActy.class, nextStarted(manager));
        type(form, R.id.name_edit, "张伟");
        click(form, R.id.sex_edit);
        choose(0); // 男
        click(form, R.id.customer_type_edit);
        choose(1); // 看房客户
        type(form, R.id.tel_edit, "13911112222");
        click(form, R.id.btn_province);
        pickRow(0);
        assertTrue(text(form, R.id.btn_city).length() > 0);
        type(form, R.id.address_edit, "江宁路1号");
        click(form, R.id.intention_source_edit);
        choose(3); // 上门
        click(form, R.id.visitor_channel_edit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.choice_layout) != null);
        choose(0);
        String channel = text(form, R.id.visitor_channel_edit);
        assertTrue(channel.length() > 0);

        // C7: the owning salesperson, chosen from the building's sales list
        click(form, R.id.sale_by_edit);
        SaleChooseActy sales = open(SaleChooseActy.class, nextStarted(form));
        ListView salesRows = (ListView) sales.findViewById(R.id.listview);
        later(() -> rows(salesRows) > 0);
        row(salesRows, 0).findViewById(R.id.contact_detail).performClick();
        assertTrue(sales.isFinishing());
        waitUntil(() -> text(form, R.id.sale_by_edit).equals("王晓峰"));

        click(form, R.id.pagehead_tv_right);
        assertEquals("添加成功", nextToast());
        Intent shown = nextStarted(form);
        assertEquals(CustomerDetailActy.class.getName(), shown.getComponent().getClassName());

        // C6: the new customer's detail
        CustomerDetailActy detail = open(CustomerDetailActy.class, shown);
        waitUntil(() -> text(detail, R.id.cus_tel).equals("13911112222"));
        assertEquals("张伟", text(detail, R.id.cus_name));
        assertEquals("男", text(detail, R.id.cus_xingbie));
        assertEquals("江宁路1号", text(detail, R.id.address));
        assertEquals("上门", text(detail, R.id.intention_source));
        assertEquals(channel, text(detail, R.id.cus_channel));
        assertEquals("王晓峰", text(detail, R.id.careater));
        assertTrue(text(detail, R.id.maintain).startsWith("逾期维护:"));

        // C1: the server search by phone or name
        type(manager, R.id.customer_search, "1391111");
        ListView found = (ListView) manager.findViewById(R.id.search_result);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("张伟", cell(row(found, 0), R.id.contact_name));
        type(manager, R.id.customer_search, "李");
        waitUntil(() -> manager.findViewById(R.id.tv_noresult).getVisibility() == View.VISIBLE);
        type(manager, R.id.customer_search, "");
        assertEquals(View.VISIBLE, grid.getVisibility());

        List<EnterpriseCustomerModel> held = CustomerManager.getCustomerList("0", "30", "2", "", me(), "", "");
        assertEquals(1, held.size());
        assertEquals("4", held.get(0).getSourceType());
    }


    // ---- C2, C3, C4, C5, C12

    @Test
    public void listsByStageAndTheirMenuListsShowAndFilterTheirOwnCustomers() throws Exception {
        add("李明", "13900000011", "2");
        add("刘洋", "13900000012", "2");
        add("陈静", "13900000013", "1");
        colleagueGives("赵磊", "13900000014", "2");

        CustomerManagerActy manager = open(CustomerManagerActy.class);
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        grid.getAdapter().getView(2, null, grid).performClick(); // 看房客户
        CustomerTypeActy kanfang = open(CustomerTypeActy.class, nextStarted(manager));
        assertEquals("看房客户列表", text(kanfang, R.id.pagehead_tv_pagetitle));
        ListView list = (ListView) kanfang.findViewById(R.id.listview);
        later(() -> rows(list) == 3);
        assertEquals("李明", cell(row(list, 0), R.id.contact_name));
        type(kanfang, R.id.customer_search, "刘");
        ListView found = (ListView) kanfang.findViewById(R.id.search_result);
        assertEquals(1, rows(found));
        assertEquals("13900000012", cell(row(found, 0), R.id.contact_way));
        type(kanfang, R.id.customer_search, "");

        // C12: the row's phone and SMS buttons hand the number to the dialer and the SMS app
        row(list, 0).findViewById(R.id.phone).performClick();
        Intent dial = nextStarted(kanfang);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        row(list, 0).findViewById(R.id.sms).performClick();
        Intent sms = nextStarted(kanfang);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000011", sms.getDataString());
        row(list, 0).findViewById(R.id.contact_detail).performClick();
        assertEquals("2", nextStarted(kanfang).getStringExtra("EXTRASTATUS"));

        // C5: the customer the colleague gave me, and its search
        menu(kanfang, "新分配客户");
        CustomerFenpeiActy fenpei = open(CustomerFenpeiActy.class, nextStarted(kanfang));
        ListView given = (ListView) fenpei.findViewById(R.id.listview);
        later(() -> rows(given) == 1);
        assertEquals("赵磊", cell(row(given, 0), R.id.contact_name));
        type(fenpei, R.id.customer_search, "赵");
        assertEquals(1, rows((ListView) fenpei.findViewById(R.id.search_result)));
        assertEquals(View.VISIBLE, fenpei.findViewById(R.id.search_result).getVisibility());

        // C3: twelve days later every customer is due within days
        System.setProperty("stubserver.daysAhead", "12");
        menu(kanfang, "到期维护");
        CustomerBeOverdueActy due = open(CustomerBeOverdueActy.class, nextStarted(kanfang));
        ListView dueList = (ListView) due.findViewById(R.id.listview);
        later(() -> rows(dueList) == 4);
        type(due, R.id.customer_search, "陈");
        ListView dueFound = (ListView) due.findViewById(R.id.search_result);
        assertEquals(View.VISIBLE, dueFound.getVisibility());
        assertEquals("陈静", cell(row(dueFound, 0), R.id.contact_name));

        // C4: fifteen days later they are overdue; the search also takes a pinyin initial
        System.setProperty("stubserver.daysAhead", "15");
        menu(kanfang, "逾期未维护");
        CustomerOverdueActy overdue = open(CustomerOverdueActy.class, nextStarted(kanfang));
        ListView overdueList = (ListView) overdue.findViewById(R.id.listview);
        later(() -> rows(overdueList) == 4);
        type(overdue, R.id.customer_search, "L");
        assertEquals(2, rows((ListView) overdue.findViewById(R.id.search_result)));
        type(overdue, R.id.customer_search, "王");
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.tv_noresult).getVisibility());
    }

    // ---- shared steps

    private static String me() {
        return LoginPrensenter.getUserInfomation().getManagerId();
    }

    /** The main screen as login leaves it; its home page fills the region cache; then 工作 → 客户管理. */
    private static Intent fromWorkTab() {
        MainActivity main = open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> !LocationPrensenter.getCountyList().isEmpty());
        main.findViewById(R.id.main_tab_job).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("jobFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("jobFragment").getView() != null);
        GridView jobs = (GridView) main.getSupportFragmentManager().findFragmentByTag("jobFragment")
                .getView().findViewById(R.id.job_gridview);
        jobs.getAdapter().getView(0, null, jobs).performClick();
        return nextStarted(main);
    }

    /** A customer of mine, added as the add screen adds it. */
    private static String add(String name, String tel, String status) throws Exception {
        return CustomerManager.addCustomerBySale(name, "1", status, "2", "江宁路1号", tel, "", "1", me(),
                "320000", "320100", "320106").getJSONObject("customer").getString("id");
    }

    /**
     * A colleague registers through the app's own calls (the SMS code read from the server's log),
     * adds a customer and gives it to me; then I log in again.
     */
    private static void colleagueGives(String name, String tel, String status) throws Exception {
        String mine = me(), phone = "13700000002";
        loggedOut(); // as the register screen is used
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            CaptchaSender.sendMobileVCode(phone, CaptchaSender.SEND_TYPE_REGISTER);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(code.find());
        LoginManager.register(phone, "pass123456", code.group(1), "");
        loggedOut();
        LoginManager.login(phone, "pass123456", "");
        CustomerManager.addCustomerBySale(name, "1", status, "2", "中山路2号", tel, "", "1", mine, "320000",
                "320100", "320106");
        loggedOut();
        LoginPrensenter.setUserInfoModel(LoginManager.login(AppTestSupport.ACCOUNT, AppTestSupport.PASSWORD, ""));
    }

    private static void loggedOut() {
        HttpProxy.set_account(null);
        HttpProxy.set_password(null);
        HttpProxy.set_token(null);
    }

    /** Runs the main looper, its delayed posts included, until the condition holds. */
    private static void later(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    /** Picks an entry of the choice dialog now showing. */
    private static void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout choices = (LinearLayout) dialog.findViewById(R.id.choice_layout);
        choices.getChildAt(index).findViewById(R.id.choice_text).performClick();
    }

    /** Taps a row of the list dialog now showing (the region pickers). */
    private static void pickRow(int index) {
        ListView list = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        list.getAdapter().getView(index, null, list).performClick();
    }

    private static ListAdapter rowsOf(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(ListView list) {
        return rowsOf(list).getCount();
    }

    private static View row(ListView list, int index) {
        return rowsOf(list).getView(index, null, list);
    }

    private static String cell(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the pop menu that the header's right icon opens. */
    private static void menu(Activity activity, String title) {
        click(activity, R.id.pagehead_btn_right);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static Uri data(Intent intent) {
        return intent.getData();
    }
}
