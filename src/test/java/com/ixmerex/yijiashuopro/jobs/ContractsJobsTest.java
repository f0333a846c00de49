/*
 * Robolectric tests that drive the app's signed-contract screens and then check the results. There
 * are three kinds of contract: full payment, mortgage and instalments. Most tests log in through
 * AppTestSupport and create a customer or seed contracts and deposits with CustomerManager calls.
 * They then open SignActy or a form, act through clicks, typing, popup items and choice dialogs,
 * and follow each started Intent into the next screen with open. Results are read back from
 * toasts, from whether a screen is finishing, and from fresh CustomerManager list and detail
 * calls. The static field converted is written by convert and read afterwards by assertConverted,
 * so each conversion test must call convert first.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.AnjieInfoActy;
import com.ixmerex.yijiashuopro.acty.FenqiFenqiInfoActy;
import com.ixmerex.yijiashuopro.acty.FenqiInfoActy;
import com.ixmerex.yijiashuopro.acty.DaDingToQuankuanActy;
import com.ixmerex.yijiashuopro.acty.DadingInfoActy;
import com.ixmerex.yijiashuopro.acty.DadingToAnjieActy;
import com.ixmerex.yijiashuopro.acty.DadingToFenqiActy;
import com.ixmerex.yijiashuopro.acty.FenqiListActy;
import com.ixmerex.yijiashuopro.acty.HouseActy;
import com.ixmerex.yijiashuopro.acty.HouseDetailActy;
import com.ixmerex.yijiashuopro.acty.NewAnjieActy;
import com.ixmerex.yijiashuopro.acty.NewFenqiActy;
import com.ixmerex.yijiashuopro.acty.NewFenqiFenqiActy;
import com.ixmerex.yijiashuopro.acty.NewQuankuanActy;
import com.ixmerex.yijiashuopro.acty.NewSignPeopleActy;
import com.ixmerex.yijiashuopro.acty.QuankuanInfoActy;
import com.ixmerex.yijiashuopro.acty.SignActy;
import com.ixmerex.yijiashuopro.acty.SignPeopleInfoActy;
import com.ixmerex.yijiashuopro.acty.XiaoDingToQuankuanActy;
import com.ixmerex.yijiashuopro.acty.XiaodingInfoActy;
import com.ixmerex.yijiashuopro.acty.XiaodingToAnjieActy;
import com.ixmerex.yijiashuopro.acty.XiaodingToFenqiActy;
import com.ixmerex.yijiashuopro.customer.CustomerManager;
import com.ixmerex.yijiashuopro.model.SignModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextToast;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.type;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs E15 to E22: signed contracts (全款 / 按揭 / 分期), their signers, detail, mortgage progress
 * and instalment status, driven through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractsJobsTest {

    /**
     * Every test in this class runs inside the rule that AppTestSupport.settled() returns.
     */
    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /**
     * Walks the 新建全款 path end to end: SignActy's menu, then NewQuankuanActy, then the signer and
     * unit pickers, then 生效, then the full-payment tab and the server list.
     */
    @Test
    public void newFullPaymentContractFromSignList() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000011");
        SignActy sign = signList(id, "13900000011");

        click(sign, R.id.pagehead_btn_right);
        // In SignActy's menu, across these tests, index 0 starts the full-payment form, 1 the
        // instalment form and 2 the mortgage form.
        popupItem(0); // 新建全款
        Intent started = nextStarted(sign);
        assertEquals(NewQuankuanActy.class.getName(), started.getComponent().getClassName());
        NewQuankuanActy form = open(NewQuankuanActy.class, started);
        type(form, R.id.order_num, "QK-0001");
        pickDate(form, R.id.order_time);
        type(form, R.id.sign_money, "2300000");
        choose(form, R.id.sign_discount_way, "总价折扣");
        type(form, R.id.sign_discount_money, "98600");
        pickPhoto(form, R.id.order_proof, "uploadIconUrl");
        pickUnit(form, "11", "1");
        assertEquals("住宅101", AppTestSupport.text(form, R.id.order_house));
        // The sign money plus the discount typed above, 2300000 + 98600, equals the 2398600 total
        // shown once the unit is picked.
        assertEquals("2398600", AppTestSupport.text(form, R.id.order_total_price));
        addSigner(form, "张三", "13911112222", "320106199001011234");
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.sign_people_layout)).getChildCount());

        // On these forms pagehead_tv_right is 生效 and pagehead_tv_right_left is 保存. In this file 生效
        // leads to order status "3" and 保存 to status "1".
        click(form, R.id.pagehead_tv_right); // 生效
        assertEquals("添加Ok!", nextToast());
        assertTrue(form.isFinishing());

        // Tab 0 of SignActy lists full-payment contracts. The list is refreshed after a delay, so
        // waitList polls until exactly one row shows.
        ListView list = listOf(sign, 0);
        waitList(list, 1);
        // The last argument selects the payment type. These tests use "1" for full payment, "2"
        // for mortgage and "3" for instalments.
        List<SignModel> rows = CustomerManager.qianyueOrderList(id, "0", "10", "1");
        assertEquals(1, rows.size());
        assertEquals("QK-0001", rows.get(0).getOrderId());
        assertEquals("2300000", rows.get(0).getQianyueMoney());
    }

    /**
     * Same flow for a mortgage on a shop unit, saved with 保存 rather than 生效, so the stored order
     * status stays "1".
     */
    @Test
    public void newMortgageContractForAShop() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000012");
        SignActy sign = signList(id, "13900000012");
        click(sign, R.id.pagehead_btn_right);
        popupItem(2); // 新建按揭
        Intent started = nextStarted(sign);
        assertEquals(NewAnjieActy.class.getName(), started.getComponent().getClassName());
        NewAnjieActy form = open(NewAnjieActy.class, started);
        type(form, R.id.order_num, "AJ-0001");
        pickDate(form, R.id.order_time);
        type(form, R.id.sign_money, "1600000");
        choose(form, R.id.sign_discount_way, "单价折扣");
        type(form, R.id.sign_discount_money, "27200");
        pickPhoto(form, R.id.order_proof, "uploadIconUrl");
        // Down payment and loan, 500000 + 1100000, add up to the 1600000 sign money typed above.
        type(form, R.id.sign_hasbeen_money, "500000");
        type(form, R.id.sign_anjie_money, "1100000");
        pickDate(form, R.id.sign_anjie_date);
        // The shop switch changes the house type the unit picker is asked for. pickUnit checks
        // that the started HouseActy Intent carries type "3".
        click(form, R.id.shangpu);
        pickUnit(form, "31", "3");
        assertEquals("商铺S101", AppTestSupport.text(form, R.id.order_house));
        addSigner(form, "李四", "13922223333", "32010619850202123X");

        click(form, R.id.pagehead_tv_right_left); // 保存
        assertEquals("添加Ok!", nextToast());
        assertTrue(form.isFinishing());

        ListView list = listOf(sign, 2);
        waitList(list, 1);
        SignModel row = CustomerManager.qianyueOrderList(id, "0", "10", "2").get(0);
        assertEquals("AJ-0001", row.getOrderId());
        JSONObject detail = CustomerManager.getQyOrderDetail(row.getId());
        assertEquals("2", detail.getJSONObject("orderInfo").getString("paymentType"));
        assertEquals("1", detail.getJSONObject("orderInfo").getString("status"));
        assertEquals("1100000", detail.getJSONObject("anjie").getString("anjieMoney"));
        assertEquals("500000", detail.getJSONObject("anjie").getString("shoufuMoney"));
        // The signer's card id is stored as typed, a trailing X included.
        assertEquals("32010619850202123X", detail.getJSONArray("peopleList").getJSONObject(0).getString("cardId"));
    }

    /**
     * Builds an instalment contract, whose plan is entered on FenqiListActy. The plan's amounts
     * are capped by what is still unpaid, and the total shows up in the server's fenqiList.
     */
    @Test
    public void newInstalmentContractWithItsPlan() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000013");
        SignActy sign = signList(id, "13900000013");
        click(sign, R.id.pagehead_btn_right);
        popupItem(1); // 新建分期
        Intent started = nextStarted(sign);
        assertEquals(NewFenqiActy.class.getName(), started.getComponent().getClassName());
        NewFenqiActy form = open(NewFenqiActy.class, started);
        type(form, R.id.order_num, "FQ-0001");
        // order_money is the amount already paid. The balance the plan must cover is the sign
        // money minus this amount.
        type(form, R.id.order_money, "150000");
        pickDate(form, R.id.order_time);
        type(form, R.id.sign_money, "150000");
        // With sign money equal to the paid amount (150000 each), nothing is left to plan, so 分期
        // is refused with a toast and no screen starts.
        click(form, R.id.sign_fenqi);
        assertEquals("输入金额有误，请核对已付金额或者签约金额！", ShadowToast.getTextOfLatestToast());
        // Sign money 450000 minus the 150000 paid leaves the 300000 that the two instalments below
        // share.
        type(form, R.id.sign_money, "450000");
        choose(form, R.id.sign_discount_way, "总价折扣");
        type(form, R.id.sign_discount_money, "0");
        pickPhoto(form, R.id.order_proof, "uploadIconUrl");
        // The garage switch makes pickUnit expect house type "2".
        click(form, R.id.cheku);
        pickUnit(form, "21", "2");
        // A landline-style number with an area code and dash is accepted as the signer's phone.
        addSigner(form, "王五", "025-86661234", "320106197703033456");

        // 分期: the plan, two instalments sharing the 300000 left to pay
        click(form, R.id.sign_fenqi);
        Intent toList = nextStarted(form);
        assertEquals(FenqiListActy.class.getName(), toList.getComponent().getClassName());
        // Built with a Robolectric controller rather than open, so the test can drive the plan
        // screen through pause, stop and destroy afterwards.
        ActivityController<FenqiListActy> listCtl = Robolectric.buildActivity(FenqiListActy.class, toList).setup();
        FenqiListActy plan = listCtl.get();
        // Instalment 1 may take at most the full 300000 balance, so 300001 is refused with that
        // limit in the toast.
        addInstalment(plan, "1", "300001", "输入金额有误，最多输入金额300000");
        addInstalment(plan, "1", "200000", null);
        // After 200000 went to instalment 1, instalment 2 is capped at 300000 - 200000 = 100000.
        addInstalment(plan, "2", "100001", "输入金额有误，最多输入金额100000");
        addInstalment(plan, "2", "100000", null);
        assertEquals("2期", AppTestSupport.text(plan, R.id.fenqi_num));
        assertEquals(2, ((LinearLayout) plan.findViewById(R.id.sign_fenqi_layout)).getChildCount());
        // Finishing and destroying the plan screen, then idling the looper, returns control to the
        // form before 生效 is tapped.
        plan.finish();
        listCtl.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        click(form, R.id.pagehead_tv_right); // 生效
        assertEquals("添加Ok!", nextToast());
        assertTrue(form.isFinishing());

        ListView list = listOf(sign, 1);
        waitList(list, 1);
        SignModel row = CustomerManager.qianyueOrderList(id, "0", "10", "3").get(0);
        JSONObject detail = CustomerManager.getQyOrderDetail(row.getId());
        assertEquals("3", detail.getJSONObject("orderInfo").getString("status"));
        // receiveMoney on the server is the 150000 typed into order_money.
        assertEquals("150000", detail.getJSONObject("orderInfo").getString("receiveMoney"));
        org.json.JSONArray fenqi = detail.getJSONArray("fenqiList");
        assertEquals(2, fenqi.length());
        assertEquals("200000", fenqi.getJSONObject(0).getString("money"));
        assertEquals("100000", fenqi.getJSONObject(1).getString("money"));
    }

    /**
     * Seeds one contract of each payment type and checks that each lands in its own SignActy tab,
     * in the order full, instalments, mortgage.
     */
    @Test
    public void contractsListedByPaymentType() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000014");
        contract("13900000014", "1002", "1", "1", "QK-1501", "3", "");
        // Only the instalment contract is given the PLAN instalments.
        contract("13900000014", "1004", "1", "3", "FQ-1501", "1", PLAN);
        contract("13900000014", "1005", "1", "2", "AJ-1501", "1", "");
        SignActy sign = signList(id, "13900000014");
        String[] numbers = {"QK-1501", "FQ-1501", "AJ-1501"};
        for (int page = 0; page < 3; page++) {
            ListView list = listOf(sign, page);
            waitList(list, 1);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(numbers[page], ((TextView) row.findViewById(R.id.order_num)).getText().toString());
            assertEquals("2000000", ((TextView) row.findViewById(R.id.order_money)).getText().toString());
            // The mortgage row's layout puts the date in the view with id order_status, not
            // order_time.
            int date = page == 2 ? R.id.order_status : R.id.order_time; // the anjie row's date column
            assertEquals("2026-12-01", ((TextView) row.findViewById(date)).getText().toString());
        }
        click(sign, R.id.pagehead_btn_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The new-contract menu offers exactly three items, one per payment type.
        assertEquals(3, ((ListView) menu.getContentView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    /**
     * Signers on an unsaved full-payment form. A repeated card id is refused, an existing row can
     * be edited in SignPeopleInfoActy, and a row can be deleted there.
     */
    @Test
    public void signersAddedRefusedTwiceEditedAndDeleted() throws Exception {
        AppTestSupport.loggedIn();
        customer("13900000015");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewQuankuanActy.class);
        i.putExtra("customer_username_tel", "13900000015");
        NewQuankuanActy form = open(NewQuankuanActy.class, i);
        LinearLayout rows = (LinearLayout) form.findViewById(R.id.sign_people_layout);
        addSigner(form, "张三", "13911112222", "320106199001011234");
        // Name and phone differ from the first signer but the card id is the same, and that alone
        // is enough for the duplicate refusal.
        addSigner(form, "张三丰", "13911113333", "320106199001011234");
        assertEquals("该用户已经添加，请勿重复添加！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getChildCount());

        // the row opens SignPeopleInfoActy, editable on a new contract
        rows.getChildAt(0).performClick();
        Intent toInfo = nextStarted(form);
        assertEquals(SignPeopleInfoActy.class.getName(), toInfo.getComponent().getClassName());
        SignPeopleInfoActy info = open(SignPeopleInfoActy.class, toInfo);
        assertEquals("13911112222", AppTestSupport.text(info, R.id.sign_tel));
        // SignPeopleInfoActy opens read-only. 编辑 (pagehead_btn_right_left) enables the fields.
        assertFalse(info.findViewById(R.id.sign_name).isEnabled());
        click(info, R.id.pagehead_btn_right_left); // 编辑
        assertTrue(info.findViewById(R.id.sign_name).isEnabled());
        type(info, R.id.sign_tel, "025-86665555");
        click(info, R.id.pagehead_tv_right_left); // 保存
        ShadowLooper.idleMainLooper();
        assertTrue(info.isFinishing());
        // Child 1 of a signer row is the phone text, and it shows the edited number once the info
        // screen has saved and finished.
        assertEquals("025-86665555", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());

        rows.getChildAt(0).performClick();
        SignPeopleInfoActy again = open(SignPeopleInfoActy.class, nextStarted(form));
        // On SignPeopleInfoActy pagehead_btn_right deletes the signer. Because this contract is
        // not yet effective, the row leaves the form.
        click(again, R.id.pagehead_btn_right); // 删除
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getChildCount());
    }

    /**
     * A saved (status "1") full-payment contract is edited from its detail screen, made effective
     * from the menu, and afterwards refuses edits and signer deletion.
     */
    @Test
    public void fullPaymentDetailEditedThenMadeEffective() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000016");
        // Seeded with status "1", so the detail screen still allows edits.
        contract("13900000016", "1002", "1", "1", "QK-2001", "1", "");
        SignActy sign = signList(id, "13900000016");
        QuankuanInfoActy info = openRow(sign, 0, QuankuanInfoActy.class);
        assertEquals("QK-2001", AppTestSupport.text(info, R.id.order_num));
        assertEquals("2000000", AppTestSupport.text(info, R.id.sign_money));
        assertEquals("总价折扣", AppTestSupport.text(info, R.id.sign_discount_way));
        // Detail fields stay disabled until 编辑 is tapped.
        assertFalse(info.findViewById(R.id.sign_money).isEnabled());

        click(info, R.id.pagehead_btn_right_left); // 编辑
        type(info, R.id.sign_money, "2100000");
        click(info, R.id.pagehead_tv_right_left); // 保存
        assertEquals("修改Ok!", nextToast());
        assertTrue(info.isFinishing());
        SignModel row = CustomerManager.qianyueOrderList(id, "0", "10", "1").get(0);
        // The edited sign money reaches the server through 保存.
        assertEquals("2100000", row.getQianyueMoney());

        info = openRow(sign, 0, QuankuanInfoActy.class);
        click(info, R.id.pagehead_btn_right);
        // The detail screen's menu holds 退房 at index 0 and 生效 at index 1, the same layout the
        // finance test uses for all three contract kinds.
        popupItem(1); // 生效
        assertEquals("修改Ok!", nextToast());
        JSONObject detail = CustomerManager.getQyOrderDetail(row.getId());
        assertEquals("3", detail.getJSONObject("orderInfo").getString("status"));
        // Once the contract is effective, both the order status "3" and the unit's resource status
        // "5" are set.
        assertEquals("5", detail.getJSONObject("resourceInfo").getJSONObject("resource").getString("status")); // the unit is sold

        info = openRow(sign, 0, QuankuanInfoActy.class);
        click(info, R.id.pagehead_btn_right_left);
        assertEquals("合同已经生效，不能进行更改！", ShadowToast.getTextOfLatestToast());
        // an effective contract's signers can no longer be deleted
        ((LinearLayout) info.findViewById(R.id.sign_people_layout)).getChildAt(0).performClick();
        SignPeopleInfoActy people = open(SignPeopleInfoActy.class, nextStarted(info));
        click(people, R.id.pagehead_btn_right);
        assertEquals("签约信息已经生效，不能删除签约人信息！", ShadowToast.getTextOfLatestToast());
        // 退房 is for account type 4 only; the seed sales account (type 8) is refused
        click(info, R.id.pagehead_btn_right);
        popupItem(0);
        assertEquals("对不起，您没有相应的权限！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An effective mortgage contract only lets the mortgage progress change. Choosing 按揭已办理 moves
     * the list row's payment status to "4" and the mortgage record's status to "2".
     */
    @Test
    public void mortgageProgressOfAnEffectiveContract() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000017");
        contract("13900000017", "1004", "1", "2", "AJ-2101", "3", "");
        SignActy sign = signList(id, "13900000017");
        AnjieInfoActy info = openRow(sign, 2, AnjieInfoActy.class);
        assertEquals("按揭待办理", AppTestSupport.text(info, R.id.sign_anjie_status));
        // 1500000 is the loan figure that the contract helper sends for every seeded contract.
        assertEquals("1500000", AppTestSupport.text(info, R.id.sign_anjie_money));
        click(info, R.id.pagehead_btn_right_left); // 编辑
        // 编辑 on an effective mortgage shows this toast but still opens the status choice, which
        // the next line uses.
        assertEquals("合同已经生效，只能更改按揭状态！", ShadowToast.getTextOfLatestToast());
        choose(info, R.id.sign_anjie_status, "按揭已办理");
        click(info, R.id.pagehead_tv_right_left); // 保存
        assertEquals("修改Ok!", nextToast());
        SignModel row = CustomerManager.qianyueOrderList(id, "0", "10", "2").get(0);
        assertEquals("4", row.getPaymentStatus());
        assertEquals("2", CustomerManager.getQyOrderDetail(row.getId()).getJSONObject("anjie").getString("status"));

        // saved again without a new choice, the progress stays as shown
        info = openRow(sign, 2, AnjieInfoActy.class);
        assertEquals("按揭已办理", AppTestSupport.text(info, R.id.sign_anjie_status));
        // Edit and save with no new choice; the status already shown is sent back unchanged.
        click(info, R.id.pagehead_btn_right_left);
        click(info, R.id.pagehead_tv_right_left);
        assertEquals("修改Ok!", nextToast());
        assertEquals("4", CustomerManager.qianyueOrderList(id, "0", "10", "2").get(0).getPaymentStatus());
    }

    /**
     * On an effective instalment contract, instalments can't be deleted and only their status can
     * change. Paying instalment 1 marks it "2" and leaves instalment 2 at "1".
     */
    @Test
    public void instalmentPaidOnAnEffectiveContract() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000018");
        contract("13900000018", "1005", "1", "3", "FQ-2201", "3", PLAN);
        SignActy sign = signList(id, "13900000018");
        FenqiInfoActy info = openRow(sign, 1, FenqiInfoActy.class);
        click(info, R.id.sign_fenqi);
        Intent toList = nextStarted(info);
        // The detail screen opens the plan with the edit extra set to true, unlike a new form.
        assertTrue(toList.getBooleanExtra("extra_fenqi_model_edit", false));
        FenqiListActy plan = open(FenqiListActy.class, toList);
        assertEquals("2期", AppTestSupport.text(plan, R.id.fenqi_num));
        LinearLayout rows = (LinearLayout) plan.findViewById(R.id.sign_fenqi_layout);
        // Child 3 of a plan row shows the instalment's status text.
        assertEquals("待付款", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(3)).getText().toString());
        rows.getChildAt(0).performClick();
        FenqiFenqiInfoActy one = open(FenqiFenqiInfoActy.class, nextStarted(plan));
        // 700000 is the first entry of PLAN.
        assertEquals("700000", AppTestSupport.text(one, R.id.fenqi_money));
        click(one, R.id.pagehead_btn_right);
        assertEquals("签约信息已经生效，不能删除分期信息！", ShadowToast.getTextOfLatestToast());
        click(one, R.id.pagehead_btn_right_left); // 编辑
        assertEquals("签约信息已经生效，只能编辑分期状态信息！", ShadowToast.getTextOfLatestToast());
        choose(one, R.id.fenqi_status, "已付款");
        click(one, R.id.pagehead_tv_right_left); // 保存
        assertEquals("分期信息状态修改Ok!", nextToast());
        assertTrue(one.isFinishing());
        // Saving the instalment status also finishes the plan screen underneath it.
        assertTrue(plan.isFinishing());

        SignModel row = CustomerManager.qianyueOrderList(id, "0", "10", "3").get(0);
        assertEquals("7", row.getPaymentStatus()); // 进行中
        org.json.JSONArray fenqi = CustomerManager.getQyOrderDetail(row.getId()).getJSONArray("fenqiList");
        assertEquals("2", fenqi.getJSONObject(0).getString("status"));
        assertEquals("1", fenqi.getJSONObject(1).getString("status"));
    }

    /** A saved instalment contract: 分期 wants both amounts, and 生效 wants the plan to cover the balance. */
    @Test
    public void instalmentDetailChecksItsBalanceBeforePlanAndEffect() throws Exception {
        // The contract is seeded as saved (status "1") with PLAN, whose two instalments total
        // 700000 + 800000 = 1500000.
        AppTestSupport.loggedIn();
        String id = customer("13900000019");
        contract("13900000019", "1006", "1", "3", "FQ-2301", "1", PLAN);
        SignActy sign = signList(id, "13900000019");
        FenqiInfoActy info = openRow(sign, 1, FenqiInfoActy.class);
        click(info, R.id.pagehead_btn_right_left); // 编辑
        // An empty paid amount makes 分期 refuse before any plan screen starts.
        type(info, R.id.order_money, "");
        click(info, R.id.sign_fenqi);
        assertEquals("签约金额和已付金额不能为空！", ShadowToast.getTextOfLatestToast());
        type(info, R.id.order_money, "600000"); // leaves 1400000; the plan holds 1500000
        click(info, R.id.pagehead_btn_right);
        popupItem(1); // 生效
        assertEquals("请继续添加分期金额！", ShadowToast.getTextOfLatestToast());
        // 2000000 - 500000 leaves 1500000, equal to the plan's total, so 生效 is accepted this time.
        type(info, R.id.order_money, "500000");
        click(info, R.id.pagehead_btn_right);
        popupItem(1);
        assertEquals("修改Ok!", nextToast());
        String row = CustomerManager.qianyueOrderList(id, "0", "10", "3").get(0).getId();
        assertEquals("3", CustomerManager.getQyOrderDetail(row).getJSONObject("orderInfo").getString("status"));
    }

    /** E20 退房 by the building's finance account (type 4), from each kind of contract's detail; its 生效 is refused. */
    @Test
    @SuppressWarnings("unchecked")
    public void financeAccountOnlyChecksOutContracts() throws Exception {
        // Contracts are seeded under the usual login; the test switches to the finance account
        // only after seeding.
        AppTestSupport.loggedIn();
        String tel = "13900000019"; // a customer of the finance account, so in its customer list
        // Unlike customer(), this passes AppTestSupport.FINANCE_ID, which puts the customer in the
        // finance account's customer list.
        String id = CustomerManager.addCustomerBySale("客户0019", "1", "1", "1", "", tel, "", "1",
                AppTestSupport.FINANCE_ID, "320000", "320100", "").getJSONObject("customer").getString("id");
        contract(tel, "1002", "1", "1", "QK-2401", "1", "");
        contract(tel, "1004", "1", "2", "AJ-2402", "1", "");
        contract(tel, "1005", "1", "3", "FQ-2403", "1", PLAN);
        AppTestSupport.loggedInAsFinance();
        SignActy sign = signList(id, tel);
        // Each entry holds the SignActy tab index, the payment type used to look up the contract,
        // and the detail screen the row should open.
        Object[][] tabs = {{0, "1", QuankuanInfoActy.class}, {2, "2", AnjieInfoActy.class}, {1, "3", FenqiInfoActy.class}};
        for (Object[] tab : tabs) {
            String contract = CustomerManager.qianyueOrderList(id, "0", "10", (String) tab[1]).get(0).getId();
            Activity info = openRow(sign, (Integer) tab[0], (Class<? extends Activity>) tab[2]);
            click(info, R.id.pagehead_btn_right_left); // 编辑 stays refused to type 4
            assertEquals("对不起，您没有相应的权限！", ShadowToast.getTextOfLatestToast());
            // toastOf runs the menu action and returns the toast it produced, so the refused 生效 is
            // checked separately from the 编辑 toast before it.
            assertEquals("对不起，您没有相应的权限！", AppTestSupport.toastOf(() -> {
                click(info, R.id.pagehead_btn_right);
                popupItem(1); // 生效 too
            }));
            // The refused 生效 left the order at status "1".
            assertEquals("1", CustomerManager.getQyOrderDetail(contract).getJSONObject("orderInfo").getString("status"));
            click(info, R.id.pagehead_btn_right);
            popupItem(0); // 退房
            assertEquals("退订Ok!", nextToast());
            assertTrue(info.isFinishing());
            JSONObject held = CustomerManager.getQyOrderDetail(contract);
            // 退房 sets the order to status "2" and releases the unit back to resource status "2".
            assertEquals("2", held.getJSONObject("orderInfo").getString("status"));
            assertEquals("2", held.getJSONObject("resourceInfo").getJSONObject("resource").getString("status")); // 可售
        }
    }

    /**
     * A small deposit's 全款 conversion, made effective. The unit picked here replaces the
     * deposit's, so the contract's source becomes 1001 instead of 1006.
     */
    @Test
    public void smallDepositToFullPayment() throws Exception {
        Activity form = convert("13900000021", "1006", true, 1, XiaoDingToQuankuanActy.class);
        // The conversion form opens with the deposit's unit already filled in.
        assertEquals("302", AppTestSupport.text(form, R.id.order_house));
        pickUnit(form, "11", "1"); // 1号楼's first unit, 101, in place of the small deposit's
        contractFields(form, "QK-3001");
        click(form, R.id.pagehead_tv_right); // 生效
        assertEquals("小订转换为全款Ok!", nextToast());
        assertConverted("1", "QK-3001", "1001", "3");
    }

    @Test
    public void smallDepositToMortgage() throws Exception {
        // On the small-deposit detail screen, menu index 3 converts to a mortgage, 2 to
        // instalments and 1 to full payment. Saved with 保存, so status "1".
        Activity form = convert("13900000022", "1006", true, 3, XiaodingToAnjieActy.class);
        contractFields(form, "AJ-3001");
        mortgageFields(form);
        click(form, R.id.pagehead_tv_right_left); // 保存
        assertEquals("小订转按揭Ok!", nextToast());
        assertConverted("2", "AJ-3001", "1006", "1");
    }

    @Test
    public void smallDepositToInstalments() throws Exception {
        // Instalment conversion: 500000 is paid, and plan() adds one instalment of the 2700000
        // left.
        Activity form = convert("13900000023", "1006", true, 2, XiaodingToFenqiActy.class);
        contractFields(form, "FQ-3001");
        type(form, R.id.order_money, "500000");
        plan(form);
        click(form, R.id.pagehead_tv_right); // 生效
        assertEquals("小订转换分期Ok!", nextToast());
        assertConverted("3", "FQ-3001", "1006", "3");
    }

    @Test
    public void depositToFullPayment() throws Exception {
        // On the main-deposit detail screen, menu index 0 converts to full payment, 1 to
        // instalments and 2 to a mortgage.
        Activity form = convert("13900000024", "1006", false, 0, DaDingToQuankuanActy.class);
        contractFields(form, "QK-3002");
        click(form, R.id.pagehead_tv_right);
        assertEquals("大定转换为全款Ok!", nextToast());
        assertConverted("1", "QK-3002", "1006", "3");
    }

    @Test
    public void depositToMortgage() throws Exception {
        // Made effective with 生效, so the stored status is "3" and the unit is checked as sold.
        Activity form = convert("13900000025", "1006", false, 2, DadingToAnjieActy.class);
        contractFields(form, "AJ-3002");
        mortgageFields(form);
        click(form, R.id.pagehead_tv_right);
        assertEquals("大定转按揭Ok!", nextToast());
        assertConverted("2", "AJ-3002", "1006", "3");
    }

    /**
     * Deposits on a shop (type "3") and on a garage (type "2") keep their unit through conversion,
     * and the total stays the deposit's 3308940.
     */
    @Test
    public void shopOrGarageDepositsKeepTheirUnitTypeWhenConverted() throws Exception {
        Activity form = convert("13900000027", "3", "1015", false, 2, DadingToAnjieActy.class);
        assertEquals("S101", AppTestSupport.text(form, R.id.order_house));
        contractFields(form, "AJ-3003");
        mortgageFields(form);
        click(form, R.id.pagehead_tv_right);
        assertEquals("大定转按揭Ok!", nextToast());
        assertConverted("2", "AJ-3003", "1015", "3");
        // converted now holds the customer id that the convert call above stored.
        JSONObject shop = CustomerManager.getQyOrderDetail(CustomerManager.qianyueOrderList(converted, "0", "10", "2").get(0).getId());
        // The 3200000 sign money plus the 108940 discount from contractFields makes this total.
        assertEquals("3308940", shop.getJSONObject("orderInfo").getString("totalPrice"));

        // A second convert call overwrites converted with the garage customer's id, so the
        // assertions below refer to that customer.
        form = convert("13900000028", "2", "1018", true, 2, XiaodingToFenqiActy.class);
        assertEquals("B1-001", AppTestSupport.text(form, R.id.order_house));
        contractFields(form, "FQ-3003");
        type(form, R.id.order_money, "500000");
        plan(form);
        click(form, R.id.pagehead_tv_right);
        assertEquals("小订转换分期Ok!", nextToast());
        assertConverted("3", "FQ-3003", "1018", "3");
        JSONObject garage = CustomerManager.getQyOrderDetail(CustomerManager.qianyueOrderList(converted, "0", "10", "3").get(0).getId());
        assertEquals("3308940", garage.getJSONObject("orderInfo").getString("totalPrice"));
    }

    @Test
    public void depositToInstalments() throws Exception {
        Activity form = convert("13900000026", "1006", false, 1, DadingToFenqiActy.class);
        contractFields(form, "FQ-3002");
        // The form fills the paid amount with the deposit's 50000, which is the amount convert
        // sent to maintainDading.
        assertEquals("50000", AppTestSupport.text(form, R.id.order_money)); // the deposit paid
        // Raised to 500000, so 3200000 - 500000 = 2700000 remains, the single instalment that
        // plan() enters.
        type(form, R.id.order_money, "500000");
        plan(form);
        click(form, R.id.pagehead_tv_right_left); // 保存
        assertEquals("大定转换分期Ok!", nextToast());
        assertConverted("3", "FQ-3002", "1006", "1");
    }

    /**
     * Each tap of 生效 is refused with the first missing or malformed field's toast. Fields are
     * filled one by one so the next check shows, in the order the form validates them.
     */
    @Test
    public void contractFormRefusesMissingAndMalformedFields() throws Exception {
        AppTestSupport.loggedIn();
        customer("13900000031");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewQuankuanActy.class);
        i.putExtra("customer_username_tel", "13900000031");
        NewQuankuanActy form = open(NewQuankuanActy.class, i);
        refused(form, "合同编号不能为空！");
        type(form, R.id.order_num, "QK-4001");
        refused(form, "请选择签约日期！");
        pickDate(form, R.id.order_time);
        refused(form, "签约金额不能为空！");
        // A leading zero makes the sign money malformed; the same value without it passes at the
        // next step.
        type(form, R.id.sign_money, "02300000");
        refused(form, "签约金额输入有误！");
        type(form, R.id.sign_money, "2300000");
        refused(form, "请选择折扣方式！");
        choose(form, R.id.sign_discount_way, "单价折扣");
        // The discount amount follows the same rule: a leading zero is refused.
        type(form, R.id.sign_discount_money, "0100");
        refused(form, "折扣金额输入有误！");
        type(form, R.id.sign_discount_money, "100");
        refused(form, "请上传订单凭证！");
        pickPhoto(form, R.id.order_proof, "uploadIconUrl");
        refused(form, "请选择签约房源！");
        pickUnit(form, "11", "1");
        refused(form, "请添加一个有效的签约人信息！");
    }

    @Test
    public void signerAndInstalmentFormsRefuseMissingAndMalformedFields() throws Exception {
        AppTestSupport.loggedIn();
        NewSignPeopleActy people = open(NewSignPeopleActy.class);
        refused(people, "姓名不能为空！");
        type(people, R.id.sign_name, "孙八");
        refused(people, "联系方式不能为空！");
        // Ten digits is refused with the app's account-format message rather than as a landline.
        type(people, R.id.sign_tel, "1391111222");
        refused(people, people.getString(R.string.account_format_illegal));
        // A number containing a dash is checked as a landline, and this short one is refused.
        type(people, R.id.sign_tel, "25-8666");
        refused(people, "座机号码不正确");
        type(people, R.id.sign_tel, "13911112222");
        refused(people, "身份证号码不能为空！");
        type(people, R.id.sign_cardid, "320106199001011234");
        refused(people, "请上传身份证正面！");
        pickPhoto(people, R.id.sign_cardid_zheng, "uploadIconzhengUrl");
        refused(people, "请选择身份证反面");

        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewFenqiFenqiActy.class);
        // The balance limit is passed as an int extra. 1000 allows the 1000 typed below, so the
        // refusal that follows is about the missing time.
        i.putExtra("fenqi_temp_money", 1000);
        NewFenqiFenqiActy one = open(NewFenqiFenqiActy.class, i);
        refused(one, "请输入分期数！");
        type(one, R.id.fenqi_num, "1");
        refused(one, "请输入金额！");
        type(one, R.id.fenqi_money, "1000");
        refused(one, "请选择时间！");
    }

    /**
     * The form is filled first and the unit is taken by another customer before it is sent. Each
     * tap then shows the server's own message, and no contract is stored for this customer.
     */
    @Test
    public void contractOnAUnitTakenMeanwhileShowsTheServerMessage() throws Exception {
        AppTestSupport.loggedIn();
        String id = customer("13900000032");
        customer("13900000033");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewQuankuanActy.class);
        i.putExtra("customer_username_tel", "13900000032");
        NewQuankuanActy form = open(NewQuankuanActy.class, i);
        type(form, R.id.order_num, "QK-4002");
        pickDate(form, R.id.order_time);
        type(form, R.id.sign_money, "2300000");
        choose(form, R.id.sign_discount_way, "总价折扣");
        type(form, R.id.sign_discount_money, "98600");
        pickPhoto(form, R.id.order_proof, "uploadIconUrl");
        pickUnit(form, "11", "1");
        addSigner(form, "张三", "13911112222", "320106199001011234");

        // another customer's small deposit on 101 takes effect, then that customer's contract
        CustomerManager.maintainXiaoding("13900000033", "1", "50000", "1001", "huxing-a.jpg", "", "", "26800",
                "2398600", "", "2026-12-01", "XD-4003", "3");
        click(form, R.id.pagehead_tv_right);
        assertEquals("房源已被小订", nextToast());
        // Another customer's effective contract on the same unit changes the refusal to "not for
        // sale".
        contract("13900000033", "1001", "1", "1", "QK-4003", "3", "");
        click(form, R.id.pagehead_tv_right);
        assertEquals("房源不可售", nextToast());
        assertFalse(form.isFinishing());
        assertEquals(0, CustomerManager.qianyueOrderList(id, "0", "10", "1").size());
    }

    // ---- helpers

    /** Taps 生效 and expects the toast, with nothing sent. */
    static void refused(Activity form, String toast) {
        // The toast is read after idling the looper. The form must stay open, which shows the tap
        // produced no success that would finish it.
        click(form, R.id.pagehead_tv_right);
        ShadowLooper.idleMainLooper();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * A small (xiaoding) or main (dading) deposit made effective through the app's own manager call,
     * opened as its list row opens it; its menu item starts the conversion screen, which is opened.
     */
    static Activity convert(String tel, String unit, boolean small, int menuItem, Class<? extends Activity> screen)
            throws Exception {
        // Defaults the unit type to "1", a residence.
        return convert(tel, "1", unit, small, menuItem, screen);
    }

    /** As above, for a unit of that type: 1 residence, 2 garage, 3 shop. */
    static Activity convert(String tel, String type, String unit, boolean small, int menuItem,
            Class<? extends Activity> screen) throws Exception {
        AppTestSupport.loggedIn();
        // Also records the customer id in converted for assertConverted and for later lookups in
        // the calling test.
        String id = converted = customer(tel);
        Intent i;
        Activity info;
        if (small) {
            CustomerManager.maintainXiaoding(tel, type, "50000", unit, "huxing-a.jpg", "", "", "26800", "3308940",
                    "2室2厅1卫", "2026-12-01", "XD-" + tel.substring(7), "3");
            i = new Intent(RuntimeEnvironment.getApplication(), XiaodingInfoActy.class);
            i.putExtra("customer_username_tel", tel);
            // The deposit just made is the customer's only one, so row 0 holds its id.
            i.putExtra("extra_xiding_id", CustomerManager.xiaodingOrderList(id, "0", "10").get(0).getId());
            info = open(XiaodingInfoActy.class, i);
        } else {
            CustomerManager.maintainDading(tel, type, "50000", unit, "huxing-a.jpg", "", "", "26800", "3308940",
                    "2室2厅1卫", "2026-12-01", "DD-" + tel.substring(7), "3");
            i = new Intent(RuntimeEnvironment.getApplication(), DadingInfoActy.class);
            i.putExtra("customer_username_tel", tel);
            i.putExtra("extra_dading_id", CustomerManager.dadingOrderList(id, "0", "10").get(0).getId());
            info = open(DadingInfoActy.class, i);
        }
        // An effectively final copy of info, so the lambda can use it.
        Activity shown = info;
        // The detail request answers asynchronously; the menu is only used once the screen's
        // private model field is set.
        waitUntil(() -> field(shown, "model") != null);
        click(info, R.id.pagehead_btn_right);
        popupItem(menuItem);
        Intent started = nextStarted(info);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The conversion screen must receive the customer's phone, the same key the other forms
        // use.
        assertEquals(tel, started.getStringExtra("customer_username_tel"));
        return open(screen, started);
    }

    /** What a contract needs beyond the deposit's prefilled unit, date and proof. */
    static void contractFields(Activity form, String number) {
        // Sign money 3200000 plus discount 108940 equals the 3308940 total the deposits were made
        // with.
        type(form, R.id.order_num, number);
        type(form, R.id.sign_money, "3200000");
        choose(form, R.id.sign_discount_way, "总价折扣");
        type(form, R.id.sign_discount_money, "108940");
        addSigner(form, "钱七", "13944445555", "320106199212124321");
    }

    static void mortgageFields(Activity form) {
        // Paid 1000000 plus loan 2200000 equals the 3200000 sign money from contractFields.
        type(form, R.id.sign_hasbeen_money, "1000000");
        type(form, R.id.sign_anjie_money, "2200000");
        pickDate(form, R.id.sign_anjie_date);
    }

    /** 分期 on a form: one instalment of what is left to pay, through FenqiListActy and back. */
    static void plan(Activity form) {
        // Tapping 分期 starts FenqiListActy. It is built with a controller so it can be finished and
        // destroyed before control goes back to the form.
        click(form, R.id.sign_fenqi);
        ActivityController<FenqiListActy> ctl = Robolectric.buildActivity(FenqiListActy.class, nextStarted(form)).setup();
        // 2700000 covers the whole balance when 500000 has been paid on 3200000. A larger amount
        // would be refused, and addInstalment would then fail on its finishing check.
        addInstalment(ctl.get(), "1", "2700000", null);
        ctl.get().finish();
        ctl.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The converted customer's contract of that payment type, as the server now holds it. */
    static void assertConverted(String payType, String number, String unit, String status) throws Exception {
        // Reads through converted, so convert must have run first in the same test. Exactly one
        // contract of the payment type is expected.
        List<SignModel> rows = CustomerManager.qianyueOrderList(converted, "0", "10", payType);
        assertEquals(1, rows.size());
        assertEquals(number, rows.get(0).getOrderId());
        JSONObject detail = CustomerManager.getQyOrderDetail(rows.get(0).getId());
        assertEquals(status, detail.getJSONObject("orderInfo").getString("status"));
        assertEquals(unit, detail.getJSONObject("orderInfo").getString("sourceId"));
        // The signer added by contractFields must be the first in peopleList.
        assertEquals("钱七", detail.getJSONArray("peopleList").getJSONObject(0).getString("name"));
        // The sold check applies only to effective contracts; saved ones are not checked for unit
        // status.
        if (status.equals("3")) { // the unit is sold to the customer
            assertEquals("5", detail.getJSONObject("resourceInfo").getJSONObject("resource").getString("status"));
        }
    }

    /**
     * Shared between convert and the assertion helpers. It holds the last converted customer's id
     * and is overwritten by every convert call.
     */
    static String converted;

    /**
     * Two unpaid (status "1") instalments of 700000 and 800000, together 1500000, sent as the
     * pay-info argument of seeded instalment contracts.
     */
    static final String PLAN = "[{\"level\":\"1\",\"money\":\"700000\",\"timeDisplay\":\"2027-03-01\",\"status\":\"1\"},"
            + "{\"level\":\"2\",\"money\":\"800000\",\"timeDisplay\":\"2027-09-01\",\"status\":\"1\"}]";

    /** A contract made through the app's own manager call, as the new-contract screens send it. */
    static void contract(String tel, String unit, String type, String payType, String number, String status,
                         String payInfo) throws Exception {
        // One signer, serialized as the JSON array string the contract call takes.
        String people = new org.json.JSONArray().put(new JSONObject().put("name", "赵六").put("tel", "13933334444")
                .put("cardId", "320106198808083210").put("cardImg", "huxing-a.jpg").put("cardImg2", "huxing-b.jpg")).toString();
        // Sign money is 2000000 for every seeded contract. Only pay type "3" is also sent 500000,
        // and 2000000 minus it leaves 1500000, the total of PLAN.
        CustomerManager.newSignInfo(tel, type, "2000000", unit, "huxing-a.jpg", "", payType,
                payType.equals("3") ? "500000" : "", "", number, people, "2398600", "2", "", "398600",
                "1500000", "500000", "2027-01-15", payInfo, "2026-12-01", "26800", "2398600", "2室2厅1卫", status);
    }

    /** Taps a row of a SignActy tab and opens the detail screen it starts; waits for its detail. */
    static <T extends Activity> T openRow(SignActy sign, int page, Class<T> type) {
        // Row 0 of the tab is tapped, so the tab is expected to hold the contract under test as
        // its only row.
        ListView list = listOf(sign, page);
        waitList(list, 1);
        list.getAdapter().getView(0, null, list).performClick();
        Intent i = nextStarted(sign);
        assertEquals(type.getName(), i.getComponent().getClassName());
        T info = open(type, i);
        // Returns only after the detail request has filled the screen's private model field, so
        // callers can read fields and use the menu at once.
        waitUntil(() -> field(info, "model") != null);
        return info;
    }

    /** A customer of the seed account, added through the app's own manager call; gives its id. */
    static String customer(String tel) throws Exception {
        // The customer name is "客户" plus the phone's last four digits, e.g. "客户0015" for
        // "13900000015".
        JSONObject j = CustomerManager.addCustomerBySale("客户" + tel.substring(7), "1", "1", "1", "",
                tel, "", "1", "", "320000", "320100", "");
        // The id comes from the customer object in the reply and is what SignActy and the list
        // calls take.
        return j.getJSONObject("customer").getString("id");
    }

    /** SignActy as CustomerDetailActy's 签约 row opens it. */
    static SignActy signList(String id, String tel) {
        // Opened with both the customer's phone and id extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SignActy.class);
        i.putExtra("customer_username_tel", tel);
        i.putExtra("customer_extra_id", id);
        return open(SignActy.class, i);
    }

    /** Lets the delayed refresh (1000 ms) run. */
    static void later() {
        // Advances the main looper's clock 1100 ms, 100 ms past the refresh delay, so the delayed
        // refresh has surely run.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static ListView listOf(Activity pagerActy, int page) {
        // Selects the tab, idles so the pager shows it, then returns the list of the first
        // fragment that has a view and is marked visible to the user.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pagerActy.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        android.support.v4.app.FragmentActivity a = (android.support.v4.app.FragmentActivity) pagerActy;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        // Reached when no fragment with a view is marked user-visible after the switch.
        throw new AssertionError("no page " + page);
    }

    static void waitList(ListView list, int rows) {
        waitUntil(() -> {
            later();
            // Each poll first runs the delayed refresh. Footer views are not counted, so one data
            // row plus a loading footer still counts as 1.
            return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
        });
    }

    static void popupItem(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
        // Unlaid rows have no child view, so null is passed and only the position reaches the item
        // listener.
        list.performItemClick(list.getChildCount() > index ? list.getChildAt(index) : null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the date popup of a field and takes the date it shows (today). */
    static void pickDate(Activity a, int id) {
        click(a, id);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The date popup is confirmed through its 确定 text view, found by a search of its view
        // tree.
        assertTrue(clickText(popup.getContentView(), "确定"));
    }

    /** Opens a choice dialog by its field and picks the row with that text. */
    static void choose(Activity a, int id, String row) {
        click(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        // The choice dialog's rows are found by their visible text in the dialog's decor view.
        assertTrue(clickText(d.getWindow().getDecorView(), row));
    }

    /**
     * Depth-first search that clicks the first TextView whose text matches exactly and stops
     * there. It returns false when no view matches.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The photo picker: album, then the crop screen answering with a bitmap; waits for the upload. */
    static void pickPhoto(Activity a, int id, String urlField) {
        click(a, id);
        ShadowLooper.idleMainLooper();
        // The picker dialog's album button starts the system pick Intent checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_photo).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a media content URI; the screen then starts the crop Intent.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowLooper.idleMainLooper();
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 40×40 filled bitmap is returned as the crop's "data" extra.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        // The upload runs asynchronously, so this waits until the screen's private URL field for
        // that photo is set.
        waitUntil(() -> field(a, urlField) != null);
    }

    /** A private field of a screen (where an upload or a detail request answers). */
    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, so the field must be declared on
            // the screen class itself. A missing field fails the test with an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a unit through HouseActy and HouseDetailActy's 选择, as the user does. */
    static void pickUnit(Activity form, String resourceId, String houseType) {
        // HouseActy is only checked through its Intent and is never shown. HouseDetailActy is then
        // opened directly with the extras that HouseActy passes when a choice is wanted.
        click(form, R.id.order_house);
        Intent toHouses = nextStarted(form);
        assertEquals(HouseActy.class.getName(), toHouses.getComponent().getClassName());
        // The form must ask for the expected house type, which its residence, shop or garage
        // switch sets.
        assertEquals(houseType, toHouses.getStringExtra("choose_house_type"));
        assertTrue(toHouses.getBooleanExtra("extra_choose_info", false));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActy.class);
        detail.putExtra("RESOURCEID", resourceId);
        detail.putExtra("EXTRAHOUSEtYPE", houseType);
        detail.putExtra("EXTRA_CHOOSE_INFO", true);
        HouseDetailActy house = open(HouseDetailActy.class, detail);
        // 选择 works only after the unit's detail has loaded into currentModel.
        waitUntil(() -> field(house, "currentModel") != null);
        click(house, R.id.pagehead_tv_right); // 选择
        ShadowLooper.idleMainLooper();
    }

    /** FenqiListActy "+": one instalment in NewFenqiFenqiActy; refused with the toast when given. */
    static void addInstalment(FenqiListActy plan, String level, String money, String refused) {
        // The plan screen's "+" starts NewFenqiFenqiActy, where the level, amount and date are
        // entered.
        click(plan, R.id.pagehead_btn_right);
        Intent i = nextStarted(plan);
        assertEquals(NewFenqiFenqiActy.class.getName(), i.getComponent().getClassName());
        NewFenqiFenqiActy one = open(NewFenqiFenqiActy.class, i);
        type(one, R.id.fenqi_num, level);
        type(one, R.id.fenqi_money, money);
        pickDate(one, R.id.fenqi_time);
        click(one, R.id.pagehead_tv_right);
        ShadowLooper.idleMainLooper();
        // A refused instalment leaves its screen open; an accepted one finishes it.
        if (refused != null) {
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            assertFalse(one.isFinishing());
        } else {
            assertTrue(one.isFinishing());
        }
    }

    /** 新建签约人 on a contract form: fills NewSignPeopleActy and confirms. */
    static void addSigner(Activity form, String name, String tel, String cardId) {
        // The form's new-signer button starts NewSignPeopleActy. Both card photos must upload
        // before the confirm is accepted.
        click(form, R.id.sign_create_pepple);
        Intent i = nextStarted(form);
        assertEquals(NewSignPeopleActy.class.getName(), i.getComponent().getClassName());
        NewSignPeopleActy people = open(NewSignPeopleActy.class, i);
        type(people, R.id.sign_name, name);
        type(people, R.id.sign_tel, tel);
        type(people, R.id.sign_cardid, cardId);
        pickPhoto(people, R.id.sign_cardid_zheng, "uploadIconzhengUrl");
        pickPhoto(people, R.id.sign_cardid_fan, "uploadIconfanUrl");
        click(people, R.id.pagehead_tv_right);
        ShadowLooper.idleMainLooper();
        // The signer screen finishes on success, which hands the signer back to the form's signer
        // list.
        assertTrue(people.isFinishing());
    }
}
