/*
 * Runs one customer's order screens end to end: viewings (kanfang), renchou, xiaoding and dading.
 * Before each test a sales login creates a fresh customer with phone TEL, and its id is kept for
 * every read-back. Screens are opened from CustomerDetailActy with the intents it starts and
 * filled through AppTestSupport helpers. Results are checked in toasts and by reading orders back
 * through CustomerManager and unit status through PublicManager. The unit picker is answered by a
 * broadcast, photos by gallery and crop results, dates through the calendar pop-up, and header
 * menu entries through the PopupWindow's list, so menu indices are positions in that list.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.CustomerDetailActy;
import com.ixmerex.yijiashuopro.acty.DadingActy;
import com.ixmerex.yijiashuopro.acty.DadingInfoActy;
import com.ixmerex.yijiashuopro.acty.HouseActy;
import com.ixmerex.yijiashuopro.acty.HouseTypeActy;
import com.ixmerex.yijiashuopro.acty.KanfangActy;
import com.ixmerex.yijiashuopro.acty.KanfangInfoActy;
import com.ixmerex.yijiashuopro.acty.NewDadingActy;
import com.ixmerex.yijiashuopro.acty.NewKanfangActy;
import com.ixmerex.yijiashuopro.acty.NewRenchouActy;
import com.ixmerex.yijiashuopro.acty.NewXiaodingActy;
import com.ixmerex.yijiashuopro.acty.RenchouActy;
import com.ixmerex.yijiashuopro.acty.RenchouInfoActy;
import com.ixmerex.yijiashuopro.acty.XiaodingActy;
import com.ixmerex.yijiashuopro.acty.XiaodingInfoActy;
import com.ixmerex.yijiashuopro.acty.XiaodingToDadingActy;
import com.ixmerex.yijiashuopro.customer.CustomerManager;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.KanfangModel;
import com.ixmerex.yijiashuopro.model.RenchouModel;
import com.ixmerex.yijiashuopro.model.XiaodingModel;
import com.ixmerex.yijiashuopro.publicInterface.PublicManager;
import com.ixmerex.yijiashuopro.userInfo.IPublicManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextToast;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.text;
import static com.ixmerex.yijiashuopro.AppTestSupport.toastOf;
import static com.ixmerex.yijiashuopro.AppTestSupport.type;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs E1 to E14: a customer's viewings, reservations and deposits, each opened from the customer
 * detail as the app opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();
    /**
     * TEL is both the customer's phone and the text openDetail waits for before it hands back the
     * detail screen.
     */
    private static final String TEL = "13912345678";
    /**
     * Assigned anew before each test, so every test works on its own customer and starts with
     * empty order lists.
     */
    private String customerId;

    @Before
    public void customer() throws Exception {
        AppTestSupport.loggedIn();
        // The add call answers with JSON whose "customer" object holds the new id; the id is kept
        // as a string, which is the form the list reads take.
        customerId = CustomerManager.addCustomerBySale("李明", "1", "1", "4", "江宁路1号", TEL, "", "4",
                "", "", "", "").getJSONObject("customer").getString("id");
    }

    // ---- E1 to E3 renchou

    @Test
    public void renchouAddedWithPhotoThenEditedAndMadeEffective() throws Exception {
        // fromDetail clicks the given row of the customer detail and returns the intent it
        // started, so the list screen gets the app's own extras.
        Activity list = open(RenchouActy.class, fromDetail(R.id.renchou_info));
        click(list, R.id.pagehead_btn_right);
        NewRenchouActy form = open(NewRenchouActy.class, nextStarted(list));
        type(form, R.id.renchou_order_num, "RC-001");
        type(form, R.id.renchou_money, "20000");
        type(form, R.id.renchou_intent, "想要南向三居");
        click(form, R.id.pagehead_tv_right_left);
        // Saving without a proof photo is refused at once, so the toast is read as the latest one
        // right after the click.
        assertEquals("请上传认筹凭证！", shownToast());
        photo(form, R.id.renchou_img);
        click(form, R.id.pagehead_tv_right_left);
        assertEquals("添加认筹订单成功！", nextToast());
        assertTrue(form.isFinishing());

        // The order is read back with the arguments "0" and "30" that every list read here uses.
        // It must be the only one, with status "1" right after adding and a non-empty image path
        // from the uploaded proof.
        List<RenchouModel> held = CustomerManager.renchouOrderList(customerId, "0", "30");
        assertEquals(1, held.size());
        assertEquals("20000", held.get(0).getMoney());
        assertEquals("1", held.get(0).getStatus());
        assertTrue(held.get(0).getImg().length() > 0);

        // the list reloads on the broadcast, and its row opens the detail
        ListView rows = waitForRows(list, 1);
        // waitForRows advances the clock until a data row exists. getView builds row 0, and
        // clicking it must start the detail screen.
        rows.getAdapter().getView(0, null, rows).performClick();
        RenchouInfoActy info = open(RenchouInfoActy.class, nextStarted(list));
        waitUntil(() -> text(info, R.id.renchou_money).equals("20000"));
        assertEquals("RC-001", text(info, R.id.renchou_order_num));
        // The left header button enters edit mode, and the text button next to it saves.
        click(info, R.id.pagehead_btn_right_left);
        type(info, R.id.renchou_money, "30000");
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改认筹订单Ok！", nextToast());
        assertEquals("30000", CustomerManager.renchouOrderList(customerId, "0", "30").get(0).getMoney());

        // held still carries the first amount, yet the screen must come to show 30000. The detail
        // therefore shows the order as loaded again, not the values of the model passed in the
        // intent.
        RenchouInfoActy again = open(RenchouInfoActy.class, rowIntent(held.get(0)));
        waitUntil(() -> text(again, R.id.renchou_money).equals("30000"));
        menu(again, 0); // 退款: the sales account may not refund
        assertEquals("对不起，您没有相应的权限！", shownToast());
        menu(again, 1); // 生效
        assertEquals("修改认筹订单Ok！", nextToast());
        // After 生效 the status read back is "3", and from then on the edit button is refused.
        assertEquals("3", CustomerManager.renchouOrderList(customerId, "0", "30").get(0).getStatus());
        RenchouInfoActy effective = open(RenchouInfoActy.class, rowIntent(held.get(0)));
        waitUntil(() -> text(effective, R.id.renchou_money).equals("30000"));
        click(effective, R.id.pagehead_btn_right_left);
        assertEquals("认筹已经生效，不能进行更改！", shownToast());
    }

    // ---- E4 to E6 kanfang

    @Test
    public void viewingAddedThenEditedAndDeleted() throws Exception {
        Activity list = open(KanfangActy.class, fromDetail(R.id.kanfang_info));
        click(list, R.id.pagehead_btn_right);
        NewKanfangActy form = open(NewKanfangActy.class, nextStarted(list));
        // Saving before an intent level is chosen is refused first, before any other field is
        // checked.
        click(form, R.id.pagehead_tv_right);
        assertEquals("请选择意向度！", shownToast());
        click(form, R.id.intent_degree);
        choose(1);
        assertEquals("B较强", text(form, R.id.intent_degree));
        type(form, R.id.intent_house, "三室两厅");
        type(form, R.id.house_huxing, "B户型");
        type(form, R.id.intent_fangname, "1号楼102");
        // An area with a leading zero such as "0118" is refused; "118" is accepted and read back
        // as the built area "118".
        type(form, R.id.intent_area, "0118");
        click(form, R.id.pagehead_tv_right);
        assertEquals("意向面积输入有误！", shownToast());
        type(form, R.id.intent_area, "118");
        type(form, R.id.intent_money, "3200000");
        click(form, R.id.pagehead_tv_right);
        assertEquals("看房信息添加ok！", nextToast());
        assertTrue(form.isFinishing());

        ListView rows = waitForRows(list, 1);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("B较强", ((android.widget.TextView) row.findViewById(R.id.intent_degree)).getText().toString());
        // The row appends 元 to the stored amount, so 3200000 shows as 3200000元.
        assertEquals("3200000元", ((android.widget.TextView) row.findViewById(R.id.intent_money)).getText().toString());
        row.performClick();
        KanfangInfoActy info = open(KanfangInfoActy.class, nextStarted(list));
        assertEquals("1号楼102", text(info, R.id.intent_fangname));
        click(info, R.id.pagehead_btn_right_left);
        type(info, R.id.intent_money, "3500000");
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改Ok！", nextToast());
        KanfangModel held = CustomerManager.kanfangOrderList(customerId, "0", "30").get(0);
        assertEquals("3500000", held.getMoney());
        assertEquals("118", held.getBuildArea());
        assertEquals("2", held.getCustomerLevel());

        click(info, R.id.pagehead_btn_right); // 删除
        // After deletion the customer's viewing list is empty.
        assertEquals("删除Ok！", nextToast());
        assertEquals(0, CustomerManager.kanfangOrderList(customerId, "0", "30").size());
    }

    // ---- E8 to E11 xiaoding

    @Test
    public void xiaodingOnAUnitEditedMadeEffectiveAndTurnedIntoDading() throws Exception {
        Activity list = open(XiaodingActy.class, fromDetail(R.id.xiaoding_info));
        click(list, R.id.pagehead_btn_right);
        NewXiaodingActy form = open(NewXiaodingActy.class, nextStarted(list));
        type(form, R.id.order_num, "XD-001");
        click(form, R.id.pagehead_tv_right_left);
        // Saving without a unit is refused before the other fields are checked.
        assertEquals("前选择下订楼房！", shownToast());
        // The form shows 住宅 followed by the unit name, and the total price sent by the picker.
        pickUnit(form, "1001", "101", "2398600");
        assertEquals("住宅101", text(form, R.id.order_house));
        assertEquals("2398600", text(form, R.id.order_total_price));
        type(form, R.id.order_money, "50000");
        photo(form, R.id.order_proof);
        click(form, R.id.pagehead_tv_right_left);
        assertEquals("请选择下订时间！", shownToast());
        // The month argument is zero-based, as DatePicker.updateDate takes it, so 11 is saved as
        // month 12 in the order time asserted below.
        pickDate(R.id.order_time, form, 2026, 11, 14);
        click(form, R.id.pagehead_tv_right_left);
        assertEquals("添加小订订单Ok！", nextToast());

        XiaodingModel held = CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0);
        assertEquals("1", held.getStatus());
        assertEquals("1001", held.getSourceId());
        assertEquals("2026-12-14", held.getOrderTime());
        // Unit 1001's status moves with its xiaoding: "2" once added, "3" once effective, and "4"
        // after the order is turned into a dading.
        assertEquals("2", unitStatus("1001"));

        // E10: the row opens the detail; edit and save, then make it effective
        ListView rows = waitForRows(list, 1);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("1号楼 101", ((android.widget.TextView) row.findViewById(R.id.order_house)).getText().toString());
        row.performClick();
        // The intent to the detail is kept, so that fresh detail screens can be opened after each
        // change and show what the server now holds.
        Intent toDetail = nextStarted(list);
        XiaodingInfoActy info = open(XiaodingInfoActy.class, toDetail);
        waitUntil(() -> text(info, R.id.order_num).equals("XD-001"));
        click(info, R.id.pagehead_btn_right_left);
        type(info, R.id.order_money, "60000");
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改Ok！", nextToast());
        assertEquals("60000", CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0).getMoney());

        XiaodingInfoActy again = open(XiaodingInfoActy.class, toDetail);
        waitUntil(() -> text(again, R.id.order_money).equals("60000"));
        menu(again, 5); // 生效
        assertEquals("修改Ok！", nextToast());
        assertEquals("3", CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0).getStatus());
        assertEquals("3", unitStatus("1001"));

        // E11: 下定 from the effective xiaoding, prefilled
        XiaodingInfoActy effective = open(XiaodingInfoActy.class, toDetail);
        waitUntil(() -> text(effective, R.id.order_money).equals("60000"));
        click(effective, R.id.pagehead_btn_right_left);
        assertEquals("订单已经生效，不能进行更改！", shownToast());
        menu(effective, 4); // 退订: not for the sales account
        assertEquals("对不起，您没有相应的权限！", shownToast());
        menu(effective, 0);
        // The 下定 entry starts XiaodingToDadingActy with the xiaoding's order number and total
        // already filled in; the number is then overwritten.
        XiaodingToDadingActy toDading = open(XiaodingToDadingActy.class, nextStarted(effective));
        assertEquals("XD-001", text(toDading, R.id.order_num));
        assertEquals("2398600", text(toDading, R.id.order_total_price));
        type(toDading, R.id.order_num, "DD-001");
        type(toDading, R.id.order_money, "200000");
        click(toDading, R.id.pagehead_tv_right);
        assertEquals("小订转大定Ok！", nextToast());
        // Turning the order into a dading removes the xiaoding, leaves one dading with the new
        // number and status "3", and sets the unit to "4".
        assertEquals(0, CustomerManager.xiaodingOrderList(customerId, "0", "30").size());
        DadingModel dading = CustomerManager.dadingOrderList(customerId, "0", "30").get(0);
        assertEquals("DD-001", dading.getOrderNumber());
        assertEquals("3", dading.getStatus());
        assertEquals("4", unitStatus("1001"));
    }

    // ---- E12 to E14 dading

    @Test
    public void dadingOnAUnitEditedAndMadeEffective() throws Exception {
        Activity list = open(DadingActy.class, fromDetail(R.id.dading_info));
        click(list, R.id.pagehead_btn_right);
        NewDadingActy form = open(NewDadingActy.class, nextStarted(list));
        type(form, R.id.order_num, "DD-002");
        pickUnit(form, "1003", "201", "2416500"); // 1号楼 201 is not for sale
        // "0100" is refused on the form for its leading zero. Only once the amount is valid does
        // the save reach the server, which refuses unit 1003.
        type(form, R.id.order_money, "0100");
        photo(form, R.id.order_proof);
        pickDate(R.id.order_time, form, 2026, 11, 15);
        click(form, R.id.pagehead_tv_right_left);
        assertEquals("下订金额输入有误！", shownToast());
        type(form, R.id.order_money, "300000");
        click(form, R.id.pagehead_tv_right_left);
        assertEquals("房源不可售", nextToast()); // the server's 1301
        pickUnit(form, "1001", "101", "2398600");
        click(form, R.id.cheku); // a garage is picked, then the residence tab is back with its own unit
        pickUnit(form, "2", "1019", "B1-002", "150000");
        click(form, R.id.zhuzhai);
        // After a garage has been picked and the residence tab chosen again, the form shows the
        // residence unit picked before, and that unit is the one saved.
        assertEquals("住宅101", text(form, R.id.order_house));
        click(form, R.id.pagehead_tv_right_left);
        assertEquals("添加大定订单Ok！", nextToast());
        DadingModel held = CustomerManager.dadingOrderList(customerId, "0", "30").get(0);
        assertEquals("1", held.getStatus());
        assertEquals("1001", held.getSourceId());

        ListView rows = waitForRows(list, 1);
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent toDetail = nextStarted(list);
        DadingInfoActy info = open(DadingInfoActy.class, toDetail);
        click(info, R.id.pagehead_btn_right); // before the detail has come: nothing opens
        click(info, R.id.pagehead_btn_right_left);
        waitUntil(() -> text(info, R.id.order_num).equals("DD-002"));
        // Edit mode is entered again now that the detail has loaded.
        click(info, R.id.pagehead_btn_right_left);
        type(info, R.id.order_money, "320000");
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改Ok！", nextToast());
        assertEquals("320000", CustomerManager.dadingOrderList(customerId, "0", "30").get(0).getMoney());

        DadingInfoActy again = open(DadingInfoActy.class, toDetail);
        waitUntil(() -> text(again, R.id.order_money).equals("320000"));
        menu(again, 4); // 生效
        assertEquals("修改Ok！", nextToast());
        assertEquals("3", CustomerManager.dadingOrderList(customerId, "0", "30").get(0).getStatus());
        // The unit stays "4" both after the dading becomes effective and after the refused
        // cancellation.
        assertEquals("4", unitStatus("1001"));
        menu(again, 3); // 退订: not for the sales account
        assertEquals("对不起，您没有相应的权限！", shownToast());
        assertEquals("4", unitStatus("1001"));
    }

    // ---- E3, E10, E14: 退款 and 退订 by the building's finance account (type 4), its other entries refused

    @Test
    public void financeAccountOnlyRefundsAndCancelsOrders() throws Exception {
        String tel = "13700000009"; // a customer of the finance account, so in its customer list
        // The orders are created directly through CustomerManager while the sales account is still
        // logged in; only afterwards is the session switched.
        String id = CustomerManager.addCustomerBySale("赵九", "1", "1", "4", "", tel, "", "4", AppTestSupport.FINANCE_ID,
                "", "", "").getJSONObject("customer").getString("id");
        CustomerManager.newRenchouOrder(tel, "RC-009", "20000", "南向三居", "huxing-a.jpg", "1");
        CustomerManager.maintainXiaoding(tel, "1", "50000", "1001", "huxing-a.jpg", "", "", "26800", "2398600", "A户型",
                "2026-12-01", "XD-009", "3");
        CustomerManager.maintainDading(tel, "1", "200000", "1002", "huxing-a.jpg", "", "", "27500", "3261500", "B户型",
                "2026-12-02", "DD-009", "3");
        RenchouModel renchou = CustomerManager.renchouOrderList(id, "0", "30").get(0);
        String xiaoding = CustomerManager.xiaodingOrderList(id, "0", "30").get(0).getId();
        String dading = CustomerManager.dadingOrderList(id, "0", "30").get(0).getId();
        // From here on every screen runs under the finance account.
        AppTestSupport.loggedInAsFinance();

        RenchouInfoActy rc = open(RenchouInfoActy.class, rowIntent(renchou));
        waitUntil(() -> text(rc, R.id.renchou_money).equals("20000"));
        click(rc, R.id.pagehead_btn_right_left); // 编辑 stays refused to type 4
        assertEquals("对不起，您没有相应的权限！", shownToast());
        // toastOf runs the menu action and returns its toast. The status still reading "1" shows
        // the refused 生效 changed nothing.
        assertEquals("对不起，您没有相应的权限！", toastOf(() -> menu(rc, 1))); // 生效 too
        assertEquals("1", CustomerManager.getRcOrderDetail(renchou.getId()).getStatus());
        // The refund finishes the screen and moves the renchou to status "2".
        menu(rc, 0); // 退款
        assertEquals("认筹订单退款Ok!", nextToast());
        assertTrue(rc.isFinishing());
        assertEquals("2", CustomerManager.getRcOrderDetail(renchou.getId()).getStatus());

        XiaodingInfoActy xd = open(XiaodingInfoActy.class, new Intent().putExtra("customer_username_tel", tel)
                .putExtra("extra_xiding_id", xiaoding));
        waitUntil(() -> text(xd, R.id.order_num).equals("XD-009"));
        assertEquals("对不起，您没有相应的权限！", toastOf(() -> menu(xd, 0))); // 下定
        // No activity may have been started by the refused entry.
        assertNull(shadowOf(xd).getNextStartedActivity());
        menu(xd, 4); // 退订
        assertEquals("小订订单退订Ok!", nextToast());
        assertTrue(xd.isFinishing());
        assertEquals("2", CustomerManager.getXdOrderDetail(xiaoding).getJSONObject("orderInfo").getString("status"));
        assertEquals("2", unitStatus("1001")); // 可售 again

        DadingInfoActy dd = open(DadingInfoActy.class, new Intent().putExtra("customer_username_tel", tel)
                .putExtra("extra_dading_id", dading));
        waitUntil(() -> text(dd, R.id.order_num).equals("DD-009"));
        assertEquals("对不起，您没有相应的权限！", toastOf(() -> menu(dd, 0))); // 全款
        assertNull(shadowOf(dd).getNextStartedActivity());
        menu(dd, 3); // 退订
        // Cancelling the dading answers with the same toast text as deleting a viewing, then
        // finishes the screen and sets both the order and unit 1002 to "2".
        assertEquals("删除Ok！", nextToast());
        assertTrue(dd.isFinishing());
        assertEquals("2", CustomerManager.getDdOrderDetail(dading).getJSONObject("orderInfo").getString("status"));
        assertEquals("2", unitStatus("1002"));
    }

    // ---- E10: a saved xiaoding moved to another unit

    @Test
    public void savedXiaodingMovedOnlyToAUnitNoOtherCustomerHolds() throws Exception {
        CustomerManager.addCustomerBySale("王芳", "2", "1", "4", "", "13700000000", "", "4", "", "", "", "");
        // Another customer holds unit 1002 through an effective xiaoding, which is what makes the
        // later move to that unit refused.
        CustomerManager.maintainXiaoding("13700000000", "1", "50000", "1002", "", "", "", "27500", "3261500", "B户型",
                "2026-12-01", "XD-100", "3");
        // The proof for this customer's order is uploaded first, and the image root from the
        // answer becomes the order's image.
        String proof = IPublicManager.iconUpload(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)).getString("imageRoot");
        CustomerManager.maintainXiaoding(TEL, "1", "50000", "1001", proof, "", "", "26800", "2398600", "A户型",
                "2026-12-02", "XD-102", "1");
        Intent toDetail = new Intent().putExtra("customer_username_tel", TEL)
                .putExtra("extra_xiding_id", CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0).getId());
        XiaodingInfoActy info = open(XiaodingInfoActy.class, toDetail);
        waitUntil(() -> text(info, R.id.order_num).equals("XD-102"));

        click(info, R.id.pagehead_btn_right_left);
        pickUnit(info, "1002", "102", "3261500");
        assertEquals("住宅102", text(info, R.id.order_house));
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改的房源和现有顾客不是同一个，没有修改权限", nextToast()); // the server's 1304
        // The refused move leaves the saved order on unit 1001.
        assertEquals("1001", CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0).getSourceId());

        click(info, R.id.pagehead_btn_right_left);
        // Unit 1004 is held by nobody, so the move is accepted and the total price the picker sent
        // is stored with it.
        pickUnit(info, "1004", "202", "3285220");
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改Ok！", nextToast());
        XiaodingModel moved = CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0);
        assertEquals("1004", moved.getSourceId());
        assertEquals("3285220", moved.getTotalPrice());
    }

    // ---- E9 for a garage, from the customer detail's menu

    @Test
    public void garageXiaodingRefusedOnAReservedUnitThenTakenOnAFreeOne() throws Exception {
        CustomerManager.addCustomerBySale("王芳", "2", "1", "4", "", "13700000000", "", "4", "", "", "", "");
        // Another customer holds garage 1018, which makes the first pick below refused.
        CustomerManager.maintainXiaoding("13700000000", "2", "5000", "1018", "", "", "", "", "150000", "",
                "2026-12-01", "XD-100", "3");

        CustomerDetailActy detail = openDetail();
        // Entry 2 of the customer detail's menu starts the new-xiaoding form.
        menu(detail, 2); // 小订
        NewXiaodingActy form = open(NewXiaodingActy.class, nextStarted(detail));
        click(form, R.id.cheku);
        // The garage tab hides the unit price row; pickUnit below also sends no unit price for a
        // garage.
        assertEquals(android.view.View.GONE, form.findViewById(R.id.single_price_layout).getVisibility());
        pickUnit(form, "2", "1018", "B1-001", "150000");
        assertEquals("车库B1-001", text(form, R.id.order_house));
        type(form, R.id.order_num, "XD-101");
        type(form, R.id.order_money, "5000");
        photo(form, R.id.order_proof);
        pickDate(R.id.order_time, form, 2026, 11, 14);
        click(form, R.id.pagehead_tv_right); // 生效
        assertEquals("房源已被小订", nextToast()); // the server's 1302
        pickUnit(form, "2", "1019", "B1-002", "150000");
        click(form, R.id.pagehead_tv_right);
        assertEquals("添加小订订单Ok！", nextToast());

        XiaodingModel held = CustomerManager.xiaodingOrderList(customerId, "0", "30").get(0);
        assertEquals("1019", held.getSourceId());
        // Type "2" marks the garage order, and status "3" follows from saving it with 生效.
        assertEquals("2", held.getType());
        assertEquals("150000", held.getTotalPrice());
        assertEquals("3", held.getStatus());
        XiaodingInfoActy info = open(XiaodingInfoActy.class, new Intent().putExtra("customer_username_tel", TEL)
                .putExtra("extra_xiding_id", held.getId()));
        waitUntil(() -> text(info, R.id.order_num).equals("XD-101"));
        // The detail restores the garage tab from the saved type, and it hides the unit price row
        // there as well.
        assertTrue(((android.widget.RadioButton) info.findViewById(R.id.cheku)).isChecked());
        assertEquals(android.view.View.GONE, info.findViewById(R.id.single_price_layout).getVisibility());
        assertEquals("150000", text(info, R.id.order_total_price));
    }

    // ---- shared steps

    /** Answers the unit picker (HouseActy) as the house detail's 选择 does, with a seed unit of 1号楼. */
    private static void pickUnit(Activity form, String id, String name, String total) {
        // Residence units are house type "1", so this overload only fills in that type.
        pickUnit(form, "1", id, name, total);
    }

    private static void pickUnit(Activity form, String houseType, String id, String name, String total) {
        // Before answering, it checks the intent the form started: it must target HouseActy, carry
        // the house type and ask for a choice with extra_choose_info set to true.
        click(form, R.id.order_house);
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(HouseActy.class.getName(), picker.getComponent().getClassName());
        assertEquals(houseType, picker.getStringExtra("choose_house_type"));
        assertTrue(picker.getBooleanExtra("extra_choose_info", false));
        // The choice is answered as a broadcast with the CHOOSE_HOUSE_INFO action. Only a
        // residence (type "1") gets unit price, areas and layout; a garage sends just id, name,
        // type and total.
        Intent chosen = new Intent(HouseTypeActy.CHOOSE_HOUSE_INFO);
        chosen.putExtra("SOURCEID", id);
        chosen.putExtra("SOURCENAME", name);
        chosen.putExtra("HOUSETYPE", houseType);
        chosen.putExtra("TOTALPRICE", total);
        if (houseType.equals("1")) {
            chosen.putExtra("PERPRICE", "26800");
            chosen.putExtra("BUILDINGAREA", "89.50");
            chosen.putExtra("HOUSEAREA", "72.30");
            chosen.putExtra("HUXING", "2室2厅1卫");
        }
        form.sendBroadcast(chosen);
        // Idling delivers the broadcast to the form before the caller reads its fields.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the date in the calendar pop-up of the field and confirms it. */
    private static void pickDate(int field, Activity activity, int year, int month, int day) {
        // Relies on the pop-up's layout: the DatePicker is its second child, and the confirm
        // button is the third child of its first child. updateDate takes a zero-based month.
        click(activity, field);
        android.view.ViewGroup content = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((android.widget.DatePicker) content.getChildAt(1)).updateDate(year, month, day);
        ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    private static String unitStatus(String unitId) throws Exception {
        // Reads the unit's status string through PublicManager with the second argument "1", the
        // value used for every unit here.
        return PublicManager.getResourceDetail(unitId, "1").getStatus();
    }

    /** Picks a row of the open choice dialog. */
    private static void choose(int index) {
        // Rows are counted from 0 in the order the dialog's choice_layout holds them, and the
        // click goes to the row's text view.
        android.view.ViewGroup rows = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choice_layout);
        rows.getChildAt(index).findViewById(R.id.choice_text).performClick();
    }

    /** The toast a click has just shown on the spot. */
    private static String shownToast() {
        // Used right after a click that toasts without a server round trip.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the customer detail, waits for the customer and clicks the row; gives the started intent. */
    private Intent fromDetail(int row) {
        // Opens the detail and waits for the customer to load, then clicks the row.
        CustomerDetailActy detail = openDetail();
        click(detail, row);
        return nextStarted(detail);
    }

    /** The customer detail as the customer list opens it, once the customer has loaded. */
    private CustomerDetailActy openDetail() {
        // The extras are the customer id and status "1", the form in which the test opens the
        // detail.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActy.class);
        i.putExtra("EXTRAID", customerId);
        i.putExtra("EXTRASTATUS", "1");
        CustomerDetailActy detail = open(CustomerDetailActy.class, i);
        waitUntil(() -> text(detail, R.id.cus_tel).equals(TEL));
        return detail;
    }

    private static Intent rowIntent(java.io.Serializable model) {
        // Only renchou screens read the model from this extra; the xiaoding and dading details are
        // opened by id extras instead.
        Intent i = new Intent();
        i.putExtra("extra_renchou_model", model);
        return i;
    }

    /** Lets a list screen's delayed load run and waits for its rows. */
    private static ListView waitForRows(Activity list, int count) {
        // Each poll advances the clock by 1100 ms so the delayed load can run. Header and footer
        // views are subtracted, because the adapter counts them too once the list has any.
        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            return rows.getAdapter().getCount() - rows.getFooterViewsCount() - rows.getHeaderViewsCount() >= count;
        });
        return rows;
    }

    /** Opens the header's pop menu and picks the entry. */
    private static void menu(Activity activity, int index) {
        // The header's right button opens the menu, and the latest PopupWindow must be showing.
        click(activity, R.id.pagehead_btn_right);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView items = (ListView) pop.getContentView().findViewById(R.id.listview);
        // The entry is clicked through the list with a null view, passing the index as both the
        // position and the id.
        items.performItemClick(null, index, index);
    }

    /** Picks a proof photo from the gallery app, cropped by the crop app, and waits for its upload. */
    private static void photo(Activity activity, int field) {
        // Same gallery-then-crop path as the profile avatar. A solid bitmap comes back as the crop
        // result, and the preview's tag turning into an http URL shows the upload has finished.
        click(activity, field);
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.album_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff3366cc);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // the preview shows the uploaded picture
        android.view.View preview = activity.findViewById(R.id.upload_icon);
        waitUntil(() -> String.valueOf(preview.getTag()).startsWith("http://"));
    }
}
