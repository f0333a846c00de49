/*
 * Drives the app's customer screens under Robolectric against the server the app calls, checking
 * the stage lists, adding, the detail screen, editing and the maintenance log through clicks,
 * typing, shown toasts and started intents. Each test starts logged in, and the @After clears the
 * system property the tests use to move the server's day forward. Server-side data is seeded
 * directly through CustomerManager, LoginManager and SalesManager. Results are checked on screen
 * and again by reading back through those same calls. Private helpers at the end wrap the choice
 * dialogs, pop menus and list adapters that the screens use.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.ixmerex.yijiashuopro.acty.DadingActy;
import com.ixmerex.yijiashuopro.acty.KanfangActy;
import com.ixmerex.yijiashuopro.acty.NewAnjieActy;
import com.ixmerex.yijiashuopro.acty.NewDadingActy;
import com.ixmerex.yijiashuopro.acty.NewFenqiActy;
import com.ixmerex.yijiashuopro.acty.NewKanfangActy;
import com.ixmerex.yijiashuopro.acty.NewQuankuanActy;
import com.ixmerex.yijiashuopro.acty.NewRenchouActy;
import com.ixmerex.yijiashuopro.acty.NewXiaodingActy;
import com.ixmerex.yijiashuopro.acty.RenchouActy;
import com.ixmerex.yijiashuopro.acty.SignActy;
import com.ixmerex.yijiashuopro.acty.XiaodingActy;
import com.ixmerex.yijiashuopro.acty.EditCustomerActy;
import com.ixmerex.yijiashuopro.acty.MainTainDetail;
import com.ixmerex.yijiashuopro.acty.MainTainListActy;
import com.ixmerex.yijiashuopro.acty.MainTainNormalActy;
import com.ixmerex.yijiashuopro.acty.SaleAddCustomerActy;
import com.ixmerex.yijiashuopro.acty.CustomerManagerActy;
import com.ixmerex.yijiashuopro.acty.SaleAddCustomerMainWorkspaceActy;
import com.ixmerex.yijiashuopro.acty.SaleChooseActy;
import com.ixmerex.yijiashuopro.customer.CustomerManager;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.login.CaptchaSender;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.sale.SalesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.headRightSide;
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

    @Rule
    public final TestRule settled = AppTestSupport.settled();
    /**
     * Runs before every test, so each screen opened finds a logged-in user. me() reads its manager
     * id, and seeded customers are added under that id.
     */
    @Before
    public void login() throws Exception {
        AppTestSupport.loggedIn();
    }

    @After
    public void clock() {
        // Runs whether the test passed or failed, so a day offset set by one test never shifts the
        // server's day in the next one. Clearing a property that was never set does nothing.
        System.clearProperty("stubserver.daysAhead");
    }

    // ---- C1, C5b, C7, C6

    @Test
    public void customerAddedFromWorkTabShowsInDetailAndIsFoundBySearch() throws Exception {
        // Reached through the work tab's grid, as a user gets there, rather than by a bare intent
        // as the later tests do.
        CustomerManagerActy manager = open(CustomerManagerActy.class, fromWorkTab());
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        // Nine stage entries. The other tests click grid positions 1, 2 and 6 by index, so
        // changing this grid's order breaks them.
        assertEquals(9, grid.getAdapter().getCount());

        click(manager, R.id.pagehead_btn_right);
        // nextStarted takes the intent the manager just started, and open builds the add screen
        // from it. The manager stays alive and is reused for the search at the end.
        SaleAddCustomerMainWorkspaceActy form = open(SaleAddCustomerMainWorkspaceActy.class, nextStarted(manager));
        type(form, R.id.name_edit, "张伟");
        click(form, R.id.sex_edit);
        choose(0); // 男
        // At this point the name and sex are set but no type is chosen, so submitting stops at the
        // type check with only a toast and sends nothing.
        assertEquals("请选择客户类型！", AppTestSupport.toastOf(() -> click(form, R.id.pagehead_tv_right)));
        click(form, R.id.customer_type_edit);
        choose(1); // 看房客户
        type(form, R.id.tel_edit, "13911112222");
        click(form, R.id.btn_province);
        // Picking a province also fills the city button, so no separate city pick is needed here.
        pickRow(0);
        assertTrue(text(form, R.id.btn_city).length() > 0);
        type(form, R.id.address_edit, "江宁路1号");
        click(form, R.id.intention_source_edit);
        choose(2); // 来电
        click(form, R.id.visitor_channel_edit);
        // The channel dialog appears only once its choices exist. The check for choice_layout
        // makes sure the latest dialog is the choice dialog and not the sex or source dialog shown
        // earlier.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.choice_layout) != null);
        choose(0);
        // The channel label comes from the choice list rather than from the test, so it is
        // captured here and compared on the detail screen.
        String channel = text(form, R.id.visitor_channel_edit);
        assertTrue(channel.length() > 0);

        // C7: the owning salesperson, chosen from the building's sales list
        click(form, R.id.sale_by_edit);
        SaleChooseActy sales = open(SaleChooseActy.class, nextStarted(form));
        ListView salesRows = (ListView) sales.findViewById(R.id.listview);
        // later idles the main looper so that the list's posted load can land before rows are
        // counted.
        later(() -> rows(salesRows) > 0);
        // Tapping a row's contact_detail picks that salesperson and closes the picker, which the
        // isFinishing check confirms.
        row(salesRows, 0).findViewById(R.id.contact_detail).performClick();
        assertTrue(sales.isFinishing());
        // The chosen name reaches the form only after the picker finishes, so the test waits for
        // it instead of reading the field at once.
        waitUntil(() -> text(form, R.id.sale_by_edit).equals("王晓峰"));

        assertEquals("添加成功", clickToast(form, R.id.pagehead_tv_right));
        // On success the form starts the new customer's detail screen. The check below makes sure
        // the intent names CustomerDetailActy.
        Intent shown = nextStarted(form);
        assertEquals(CustomerDetailActy.class.getName(), shown.getComponent().getClassName());

        // C6: the new customer's detail
        CustomerDetailActy detail = open(CustomerDetailActy.class, shown);
        // Detail fields are filled when the server's answer arrives. Waiting on the phone number
        // makes the other fields safe to read straight after.
        waitUntil(() -> text(detail, R.id.cus_tel).equals("13911112222"));
        assertEquals("张伟", text(detail, R.id.cus_name));
        assertEquals("男", text(detail, R.id.cus_xingbie));
        assertEquals("江宁路1号", text(detail, R.id.address));
        assertEquals("来电", text(detail, R.id.intention_source));
        assertEquals(channel, text(detail, R.id.cus_channel));
        assertEquals("王晓峰", text(detail, R.id.careater));
        // Only the prefix is checked here. The exact due date is checked in the detail test.
        assertTrue(text(detail, R.id.maintain).startsWith("逾期维护:"));

        // C1: the server search by phone or name
        type(manager, R.id.customer_search, "1391111");
        ListView found = (ListView) manager.findViewById(R.id.search_result);
        // The search asks the server, so the test waits until the result list holds exactly the
        // one match. Matching hides the stage grid.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("张伟", cell(row(found, 0), R.id.contact_name));
        type(manager, R.id.customer_search, "李");
        // A term that matches nobody shows the no-result view instead of rows.
        waitUntil(() -> manager.findViewById(R.id.tv_noresult).getVisibility() == View.VISIBLE);
        // An empty term brings the stage grid back.
        type(manager, R.id.customer_search, "");
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Reads my status-"2" customers back from the server. The source type saved is "3" for the
        // third intention-source entry picked above, which shows the label is turned into a code
        // before it is sent.
        List<EnterpriseCustomerModel> held = CustomerManager.getCustomerList("0", "30", "2", "", me(), "", "");
        assertEquals(1, held.size());
        assertEquals("3", held.get(0).getSourceType());
    }


    // ---- C2, C3, C4, C5, C12

    @Test
    public void listsByStageAndTheirMenuListsShowAndFilterTheirOwnCustomers() throws Exception {
        // Two of my customers in status "2" and one in "1". A colleague then hands over a fourth
        // one in status "2".
        add("李明", "13900000011", "2");
        add("刘洋", "13900000012", "2");
        add("陈静", "13900000013", "1");
        colleagueGives("赵磊", "13900000014", "2");

        CustomerManagerActy manager = open(CustomerManagerActy.class);
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        // Grid position 2 is 看房. Building the cell with getView and clicking it runs the cell's
        // own click listener.
        grid.getAdapter().getView(2, null, grid).performClick(); // 看房客户
        CustomerTypeActy kanfang = open(CustomerTypeActy.class, nextStarted(manager));
        assertEquals("看房客户列表", text(kanfang, R.id.pagehead_tv_pagetitle));
        ListView list = (ListView) kanfang.findViewById(R.id.listview);
        // Three rows: my two status-"2" customers and the one handed over. The status-"1" customer
        // is not in this list.
        later(() -> rows(list) == 3);
        assertEquals("李明", cell(row(list, 0), R.id.contact_name));
        type(kanfang, R.id.customer_search, "刘");
        ListView found = (ListView) kanfang.findViewById(R.id.search_result);
        // Counted without waiting: the in-list search filters rows already loaded, unlike the
        // manager's server search.
        assertEquals(1, rows(found));
        assertEquals("13900000012", cell(row(found, 0), R.id.contact_way));
        // Clearing the search first makes the rows below come from the full list, not from the
        // search result.
        type(kanfang, R.id.customer_search, "");

        // C12: the row's phone and SMS buttons hand the number to the dialer and the SMS app
        row(list, 0).findViewById(R.id.phone).performClick();
        // The phone button only opens the dialer with the number as a tel: URI. It does not place
        // a call.
        Intent dial = nextStarted(kanfang);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        row(list, 0).findViewById(R.id.sms).performClick();
        Intent sms = nextStarted(kanfang);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000011", sms.getDataString());
        // The msg button builds the same smsto: intent as the sms button.
        row(list, 0).findViewById(R.id.msg).performClick();
        assertEquals("smsto:13900000011", nextStarted(kanfang).getDataString());
        row(list, 0).findViewById(R.id.contact_detail).performClick();
        // The row opens the detail screen with the list's own status, "2" here.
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
        // All four customers show, the status-"1" one and the handed-over one included, so the due
        // list covers every stage.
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
        // "L" matches two names by their pinyin initial (李 and 刘). The other two, starting 陈 and
        // 赵, do not match.
        type(overdue, R.id.customer_search, "L");
        assertEquals(2, rows((ListView) overdue.findViewById(R.id.search_result)));
        type(overdue, R.id.customer_search, "王");
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.tv_noresult).getVisibility());
    }

    // ---- C2: the pop menu's payment filters

    @Test
    public void instalmentListFiltersByPaymentState() throws Exception {
        add("周强", "13900000021", "5");
        add("吴芳", "13900000022", "5");
        // Two instalment customers, one with its single payment in state "1" and one in state "2".
        // These are the states the menu filters separate.
        contract("13900000021", "1001", "1"); // nothing paid yet
        contract("13900000022", "1002", "2"); // paid

        CustomerManagerActy manager = open(CustomerManagerActy.class);
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        // Grid position 6 is 分期.
        grid.getAdapter().getView(6, null, grid).performClick(); // 分期客户
        CustomerTypeActy fenqi = open(CustomerTypeActy.class, nextStarted(manager));
        assertEquals("分期客户列表", text(fenqi, R.id.pagehead_tv_pagetitle));
        ListView list = (ListView) fenqi.findViewById(R.id.listview);
        later(() -> rows(list) == 2);
        menu(fenqi, "分期未付款");
        // Each menu pick reloads the list, so the test waits for both the count and the name.
        later(() -> rows(list) == 1 && cell(row(list, 0), R.id.contact_name).equals("周强"));
        menu(fenqi, "分期结束");
        later(() -> rows(list) == 1 && cell(row(list, 0), R.id.contact_name).equals("吴芳"));
        menu(fenqi, "分期进行中");
        // An empty result adds a footer instead of rows. rows() counts the wrapped adapter, so the
        // footer does not count as a row.
        later(() -> rows(list) == 0 && list.getFooterViewsCount() > 0); // 暂无数据
        menu(fenqi, "全部分期客户");
        later(() -> rows(list) == 2);
    }

    @Test
    public void stageListLoadsMoreAndRefreshes() throws Exception {
        for (int i = 0; i < 31; i++) {
            // Phones run 13900000100 to 13900000130: %02d pads i, so i = 0 gives "00" and i = 30
            // gives "30", and all 31 stay distinct.
            add("客户" + i, String.format("139000001%02d", i), "2");
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomerTypeActy.class);
        // An int extra picks the stage directly, here the same 看房 list the grid opens at position
        // 2.
        i.putExtra("customer_type", 2);
        CustomerTypeActy kanfang = open(CustomerTypeActy.class, i);
        ListView list = (ListView) kanfang.findViewById(R.id.listview);
        // The first load stops at 30 of the 31 customers.
        later(() -> rows(list) == 30);
        kanfang.onLoad(); // scrolled to the bottom
        // Loading more appends the one remaining customer.
        later(() -> rows(list) == 31);
        kanfang.onRefresh(); // pulled down
        // A refresh reloads only the first 30 and drops the appended row.
        later(() -> rows(list) == 30);
    }

    // ---- C5a and the rules of adding

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void customerAddedFromAStageListWithItsRules() throws Exception {
        // The phone of my own customer, used below to hit the duplicate rule.
        add("李明", "13900000011", "1");
        // The colleague keeps this customer, so adding the same phone asks for confirmation
        // instead of refusing.
        colleagueHas("孙丽", "13900000031");
        // The home page fills the region cache that the province picker below reads from.
        home();
        CustomerManagerActy manager = open(CustomerManagerActy.class);
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        grid.getAdapter().getView(1, null, grid).performClick(); // 意向客户
        CustomerTypeActy yixiang = open(CustomerTypeActy.class, nextStarted(manager));
        assertEquals(2, headRightSide(yixiang)); // the menu and the "+"
        click(yixiang, R.id.pagehead_btn_right_left);
        Intent adding = nextStarted(yixiang);
        // The "+" passes the list's stage, "1", on to the add form.
        assertEquals("1", adding.getStringExtra("EXTRASTATUS"));
        SaleAddCustomerActy form = open(SaleAddCustomerActy.class, adding);

        // Each submit below stops at the first missing field with a toast, so the fields are
        // filled in the same order the form checks them.
        assertEquals("姓名不能为空！", clickToast(form, R.id.pagehead_tv_right));
        type(form, R.id.name_edit, "孙丽");
        assertEquals("请选择性别！", clickToast(form, R.id.pagehead_tv_right));
        click(form, R.id.sex_edit);
        choose(1); // 女
        assertEquals("联系电话不能为空！", clickToast(form, R.id.pagehead_tv_right));
        // A seven-digit number passes the empty-phone check. Its format is judged only after every
        // other field is present, at the account_format_illegal toast.
        type(form, R.id.tel_edit, "1390000");
        assertEquals("请选择省份", clickToast(form, R.id.pagehead_tv_right));
        click(form, R.id.btn_province);
        pickRow(2); // 江苏省, and its first city and county
        assertEquals("南京市", text(form, R.id.btn_city));
        assertEquals("请输入详细地址", clickToast(form, R.id.pagehead_tv_right));
        type(form, R.id.address_edit, "汉中路5号");
        assertEquals("请选择意向来源！", clickToast(form, R.id.pagehead_tv_right));
        click(form, R.id.intention_source_edit);
        choose(1); // 去电
        assertEquals("请选择来客渠道！", clickToast(form, R.id.pagehead_tv_right));
        click(form, R.id.visitor_channel_edit);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.choice_layout) != null);
        choose(2);
        assertEquals(form.getString(R.string.account_format_illegal), clickToast(form, R.id.pagehead_tv_right));
        type(form, R.id.tel_edit, "025-123");
        // A number with a dash gets its own landline message rather than the mobile-format
        // message.
        assertEquals("座机号码不正确", clickToast(form, R.id.pagehead_tv_right));
        type(form, R.id.tel_edit, "13900000011"); // my own customer's phone
        // A phone already held by one of my customers is refused outright.
        assertEquals("不能添加该客户，该用户已被添加", clickToast(form, R.id.pagehead_tv_right));

        type(form, R.id.tel_edit, "13900000031"); // the colleague's customer: asked first
        click(form, R.id.pagehead_tv_right);
        // Adding the colleague's customer asks first. The waits make sure the latest dialog is
        // this confirm dialog before dlg_ok is tapped.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
        assertEquals("添加成功", nextToast());
        Intent shown = nextStarted(form);
        // The detail screen keeps the stage the form was opened with.
        assertEquals("1", shown.getStringExtra("EXTRASTATUS"));
        CustomerDetailActy detail = open(CustomerDetailActy.class, shown);
        waitUntil(() -> text(detail, R.id.cus_tel).equals("13900000031"));
        assertEquals("女", text(detail, R.id.cus_xingbie));
        // The third channel entry's label is fixed here, unlike the first test, which reads it
        // from the screen.
        assertEquals("朋友介绍", text(detail, R.id.cus_channel));
        assertEquals("去电", text(detail, R.id.intention_source));

        // Reading back by name with my id shows that the customer is now held under me, with the
        // address typed.
        List<EnterpriseCustomerModel> mine = CustomerManager.getCustomerList("0", "30", "1", "孙丽", me(), "", "");
        assertEquals(1, mine.size());
        assertEquals("汉中路5号", mine.get(0).getAddress());
    }

    // ---- C6: the maintenance due date, the links and the + menu

    @Test
    public void detailShowsDueDateOrOverdueAndOpensEveryOrderScreen() throws Exception {
        String id = add("李明", "13900000011", "2");
        CustomerDetailActy detail = open(CustomerDetailActy.class, detailIntent(id));
        waitUntil(() -> text(detail, R.id.cus_tel).equals("13900000011"));
        // The due date is the day added plus 14 days, written as LocalDate.toString gives it
        // (yyyy-MM-dd). With the server 12 days ahead the customer is due soon, and with it 15
        // days ahead the customer is overdue.
        assertEquals("逾期维护:" + LocalDate.now().plusDays(14), text(detail, R.id.maintain));

        // Parallel arrays: each link at index i must start the list screen at the same index.
        int[] links = {R.id.renchou_info, R.id.kanfang_info, R.id.xiaoding_info, R.id.dading_info, R.id.qianyue_info};
        Class<?>[] lists = {RenchouActy.class, KanfangActy.class, XiaodingActy.class, DadingActy.class, SignActy.class};
        for (int i = 0; i < links.length; i++) {
            click(detail, links[i]);
            Intent list = nextStarted(detail);
            assertEquals(lists[i].getName(), list.getComponent().getClassName());
            // Each list screen gets both the phone number and the customer id, as extras read
            // under these keys.
            assertEquals("13900000011", list.getStringExtra("customer_username_tel"));
            assertEquals(id, list.getStringExtra("customer_extra_id"));
        }
        // Seven order forms in the order of the + menu's positions 0 to 6.
        Class<?>[] forms = {NewRenchouActy.class, NewKanfangActy.class, NewXiaodingActy.class, NewDadingActy.class,
                NewQuankuanActy.class, NewFenqiActy.class, NewAnjieActy.class};
        for (int i = 0; i < forms.length; i++) {
            click(detail, R.id.pagehead_btn_right);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) pop.getContentView().findViewById(R.id.listview)).performItemClick(null, i, i);
            Intent form = nextStarted(detail);
            assertEquals(forms[i].getName(), form.getComponent().getClassName());
            assertEquals("13900000011", form.getStringExtra("customer_username_tel"));
        }

        System.setProperty("stubserver.daysAhead", "15");
        CustomerDetailActy later = open(CustomerDetailActy.class, detailIntent(id));
        // Fifteen days ahead, the due date has passed, so the label shows only 逾期 and no date.
        waitUntil(() -> text(later, R.id.maintain).equals("逾期"));
    }

    // ---- C8

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void customerEditedFromDetailAndDetailReloads() throws Exception {
        // Fills the region cache, so the edit screen can show the province name for the customer's
        // stored code.
        home();
        String id = add("李明", "13900000011", "2");
        add("刘洋", "13900000012", "2");
        CustomerDetailActy detail = open(CustomerDetailActy.class, detailIntent(id));
        waitUntil(() -> text(detail, R.id.cus_name).equals("李明"));
        // Two header icons. The left one opens the editor.
        assertEquals(2, headRightSide(detail)); // the + menu and the edit icon
        click(detail, R.id.pagehead_btn_right_left);
        EditCustomerActy edit = open(EditCustomerActy.class, nextStarted(detail));
        assertEquals("李明", text(edit, R.id.name_edit));
        assertEquals("江苏省", text(edit, R.id.btn_province));

        type(edit, R.id.name_edit, "");
        // The edit screen's empty-name toast ends in a half-width "!", unlike the add screen's.
        assertEquals("姓名不能为空!", clickToast(edit, R.id.pagehead_tv_right));
        type(edit, R.id.name_edit, "李明明");
        type(edit, R.id.tel_edit, "13900000012"); // another customer's phone
        // Saving with another customer's phone fails on the server, and the screen shows that as
        // 修改失败.
        assertEquals("修改失败", clickToast(edit, R.id.pagehead_tv_right));

        type(edit, R.id.tel_edit, "13900000019");
        click(edit, R.id.visitor_channel_edit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.choice_layout) != null);
        choose(3);
        String channel = text(edit, R.id.visitor_channel_edit);
        assertEquals("修改成功", clickToast(edit, R.id.pagehead_tv_right));
        // A successful save closes the editor, and the detail screen reloads with the new values.
        assertTrue(edit.isFinishing());
        waitUntil(() -> text(detail, R.id.cus_name).equals("李明明"));
        assertEquals("13900000019", text(detail, R.id.cus_tel));
        assertEquals(channel, text(detail, R.id.cus_channel));

        EnterpriseCustomerModel held = CustomerManager.getCustomerById(id);
        assertEquals("李明明", held.getName());
        // The region was not touched, so the county code stays the one add() saved.
        assertEquals("320106", held.getCountryId());

        // a customer held with no address: the placeholder shown is not saved as one
        String bare = CustomerManager.addCustomerBySale("王芳", "1", "2", "2", "", "13900000013", "", "1", me(),
                "320000", "320100", "320106").getJSONObject("customer").getString("id");
        CustomerDetailActy other = open(CustomerDetailActy.class, detailIntent(bare));
        waitUntil(() -> text(other, R.id.cus_tel).equals("13900000013"));
        click(other, R.id.pagehead_btn_right_left);
        Intent saleInfo = new Intent("refresh_sale_info");
        // Counts the receivers for this action before the edit screen exists, so the screen's own
        // registration can be seen to come and go.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(saleInfo).size();
        // Built through a controller rather than open(), so the test can drive the screen through
        // destroy.
        ActivityController<EditCustomerActy> screen = Robolectric.buildActivity(EditCustomerActy.class, nextStarted(other)).setup();
        EditCustomerActy unplaced = screen.get();
        assertEquals("住址暂无", text(unplaced, R.id.address_edit));
        // Saving unchanged must not write the placeholder back as the address, as the last
        // assertion confirms.
        assertEquals("修改成功", clickToast(unplaced, R.id.pagehead_tv_right));
        // closed, it no longer listens for the follower picked on another screen
        screen.pause().stop().destroy();
        // The count returns to its earlier value, so destroying the screen unregisters its
        // receiver.
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(saleInfo).size());
        assertEquals("", CustomerManager.getCustomerById(bare).getAddress());
    }

    // ---- C9, C10, C11

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void maintenanceRecordAddedEditedAndDeleted() throws Exception {
        String id = add("李明", "13900000011", "2");
        CustomerDetailActy detail = open(CustomerDetailActy.class, detailIntent(id));
        waitUntil(() -> text(detail, R.id.cus_tel).equals("13900000011"));
        click(detail, R.id.maintain_list);
        MainTainListActy logs = open(MainTainListActy.class, nextStarted(detail));
        ListView list = (ListView) logs.findViewById(R.id.listview);
        // Adding a customer writes one log entry by itself.
        later(() -> rows(list) == 1);
        assertEquals("录入客户", cell(row(list, 0), R.id.des));

        // Set before the record is submitted, because the server dates the record when it is
        // saved.
        System.setProperty("stubserver.daysAhead", "3"); // the new log is dated on the server's day
        click(logs, R.id.pagehead_btn_right);
        MainTainNormalActy form = open(MainTainNormalActy.class, nextStarted(logs));
        assertEquals("请选择维护类型！", clickToast(form, R.id.pagehead_tv_right));
        click(form, R.id.intention_source_edit);
        choose(2); // 电话
        assertEquals("请输入维护记录！", clickToast(form, R.id.pagehead_tv_right));
        type(form, R.id.maintain_content, "带看样板间");
        // Each submit stops at the first missing field, first the type and then the text, before
        // the save succeeds.
        assertEquals("普通维护信息添加成功", clickToast(form, R.id.pagehead_tv_right));
        assertTrue(form.isFinishing());
        // Closing the form refreshes the log list, and the newest record comes first.
        later(() -> rows(list) == 2);
        assertEquals("带看样板间", cell(row(list, 0), R.id.des));
        assertEquals("电话", cell(row(list, 0), R.id.type));
        // The date cell starts with the server's shifted day plus a space. The trailing space
        // makes sure the text is a date followed by more text, not a date alone.
        assertTrue(cell(row(list, 0), R.id.date).startsWith(LocalDate.now().plusDays(3) + " "));

        row(list, 0).performClick();
        MainTainDetail record = open(MainTainDetail.class, nextStarted(logs));
        assertEquals("带看样板间", text(record, R.id.maintain_content));
        assertEquals("电话", text(record, R.id.intention_source_edit));
        // Two header icons: the left one switches to editing, and the right one deletes.
        assertEquals(2, headRightSide(record)); // delete and edit
        click(record, R.id.pagehead_btn_right_left);
        type(record, R.id.maintain_content, "");
        // While editing, the save action sits on pagehead_tv_right_left, not on pagehead_tv_right.
        assertEquals("维护记录不能为空！", clickToast(record, R.id.pagehead_tv_right_left));
        type(record, R.id.maintain_content, "带看样板间，意向三居");
        assertEquals("修改ok！", clickToast(record, R.id.pagehead_tv_right_left));
        assertTrue(record.isFinishing());
        later(() -> cell(row(list, 0), R.id.des).equals("带看样板间，意向三居"));
        // Reads the record back from the server to show that the edit was saved, not just shown.
        assertEquals("带看样板间，意向三居", SalesManager.getCustomerRizhi("0", "30", id).get(0).getDescribe());

        row(list, 0).performClick();
        MainTainDetail again = open(MainTainDetail.class, nextStarted(logs));
        // Deleting closes the record screen, and the list drops back to the one entry created with
        // the customer.
        assertEquals("删除ok！", clickToast(again, R.id.pagehead_btn_right));
        later(() -> rows(list) == 1);
        assertEquals(1, SalesManager.getCustomerRizhi("0", "30", id).size());
    }

    // ---- shared steps

    private static String me() {
        // The id of whoever is logged in. After colleague() runs, this is my id again, because
        // that helper logs back in at the end.
        return LoginPrensenter.getUserInfomation().getManagerId();
    }

    /** The main screen as login leaves it; its home page fills the region cache. */
    private static MainActivity home() {
        MainActivity main = open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits until the county list is filled, since the screens that pick or show regions read
        // it.
        waitUntil(() -> !LocationPrensenter.getCountyList().isEmpty());
        return main;
    }

    /** From the main screen: 工作 → 客户管理. */
    private static Intent fromWorkTab() {
        MainActivity main = home();
        main.findViewById(R.id.main_tab_job).performClick();
        // The fragment appears only after the tab's transaction runs, and its view after that, so
        // the test waits for both before looking up the grid.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("jobFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("jobFragment").getView() != null);
        GridView jobs = (GridView) main.getSupportFragmentManager().findFragmentByTag("jobFragment")
                .getView().findViewById(R.id.job_gridview);
        // Position 0 of the work grid is 客户管理. The intent it starts is returned for open().
        jobs.getAdapter().getView(0, null, jobs).performClick();
        return nextStarted(main);
    }

    /** A customer of mine, added as the add screen adds it. */
    private static String add(String name, String tel, String status) throws Exception {
        // Every seeded customer gets the same sex, address and region codes. Only the name, phone
        // and stage vary, and the new id is read from the response's customer object.
        return CustomerManager.addCustomerBySale(name, "1", status, "2", "江宁路1号", tel, "", "1", me(),
                "320000", "320100", "320106").getJSONObject("customer").getString("id");
    }

    private static Intent detailIntent(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActy.class);
        // Status "0" opens the detail screen without a stage list behind it.
        i.putExtra("EXTRAID", id);
        i.putExtra("EXTRASTATUS", "0");
        return i;
    }

    /** An instalment contract on a unit, one payment of the given state. */
    private static void contract(String tel, String unit, String paid) throws Exception {
        // Only the phone, the unit and the payment's status vary between calls. The payment JSON
        // holds exactly one entry, so the status passed decides whether the contract counts as
        // unpaid or paid.
        CustomerManager.newSignInfo(tel, "1", "1000000", unit, "", "", "3", "", "", "", "[]", "", "1", "",
                "0", "", "", "", "[{\"level\":\"1\",\"money\":\"1000000\",\"timeDisplay\":\"2027-01-01\",\"status\":\""
                        + paid + "\"}]", "2026-12-01", "", "", "", "3");
    }

    /**
     * A colleague registers through the app's own calls (the SMS code read from the server's log),
     * adds a customer and gives it to me; then I log in again.
     */
    private static void colleagueGives(String name, String tel, String status) throws Exception {
        colleague(name, tel, status, me());
    }

    /** The colleague's own customer. */
    private static void colleagueHas(String name, String tel) throws Exception {
        colleague(name, tel, "1", "");
    }

    private static void colleague(String name, String tel, String status, String owner) throws Exception {
        // The same colleague phone is used for each call.
        String phone = "13700000002";
        // Drops my session, so the register and login calls below run as a fresh user would make
        // them.
        AppTestSupport.noSession(); // as the register screen is used
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The server prints the SMS code to standard output, so output is captured while the code
        // is sent.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            CaptchaSender.sendMobileVCode(phone, CaptchaSender.SEND_TYPE_REGISTER);
        } finally {
            // Restored in finally, so a failing send cannot leave System.out redirected for the
            // rest of the run.
            System.setOut(out);
        }
        // Reads the six-digit code printed for this phone. If no such line was printed, the
        // assertion below fails the test.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(code.find());
        LoginManager.register(phone, "pass123456", code.group(1), "");
        AppTestSupport.noSession();
        LoginManager.login(phone, "pass123456", "");
        // An empty owner leaves the customer with the colleague. My id as owner hands it to me.
        CustomerManager.addCustomerBySale(name, "1", status, "2", "中山路2号", tel, "", "1", owner, "320000",
                "320100", "320106");
        AppTestSupport.noSession();
        // Logs back in as the test account and stores the user info, so me() and the screens
        // opened afterwards act as me.
        LoginPrensenter.setUserInfoModel(LoginManager.login(AppTestSupport.ACCOUNT, AppTestSupport.PASSWORD, ""));
    }

    /** Clicks the view and gives the toast that follows, shown at once or when the server answers. */
    private static String clickToast(Activity activity, int id) {
        // The toast count is taken before the click, so a toast shown earlier is never mistaken
        // for this one.
        int before = ShadowToast.shownToastCount();
        click(activity, id);
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper, its delayed posts included, until the condition holds. */
    private static void later(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances the main looper's clock by one second, so delayed posts such as a
            // list's load run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    /** Picks an entry of the choice dialog now showing. */
    private static void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout choices = (LinearLayout) dialog.findViewById(R.id.choice_layout);
        // Clicks the entry's text view, which carries the listener, rather than the row container.
        choices.getChildAt(index).findViewById(R.id.choice_text).performClick();
    }

    /** Taps a row of the list dialog now showing (the region pickers). */
    private static void pickRow(int index) {
        // The region dialog's content holds the list as its first child.
        ListView list = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The row is built from the adapter and clicked directly, which runs its own click
        // listener rather than a list item listener.
        list.getAdapter().getView(index, null, list).performClick();
    }

    private static ListAdapter rowsOf(ListView list) {
        ListAdapter a = list.getAdapter();
        // Headers and footers such as the empty-list footer live in the wrapping adapter, so rows
        // are counted and built from the adapter inside it.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(ListView list) {
        return rowsOf(list).getCount();
    }

    private static View row(ListView list, int index) {
        // Builds a fresh row view from the adapter instead of finding the one on screen. Rows are
        // read without laying out the list.
        return rowsOf(list).getView(index, null, list);
    }

    private static String cell(View row, int id) {
        // Expects the id to be a TextView inside the row. A missing id throws, which fails the
        // test.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the pop menu that the header's right icon opens. */
    private static void menu(Activity activity, String title) {
        // The pop menu is shown from the header's right icon, and the latest popup window is taken
        // as that menu.
        click(activity, R.id.pagehead_btn_right);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by equals against the title, so the menu's adapter items must be
            // the title strings themselves.
            if (title.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry has this title, which fails the test with the title that was
        // asked for.
        throw new AssertionError("no menu entry " + title);
    }
}
