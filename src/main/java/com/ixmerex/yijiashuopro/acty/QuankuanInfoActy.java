/*
 * Shows one full-payment contract, loaded by the id passed in the intent, and lets permitted users
 * edit and resave it, mark it effective or cancel it. onCreate asks CustomerPresenter for the
 * detail, and qYOrderDetail then fills the form. It also picks one of three property kinds (1
 * residence, 2 garage, 3 shop) and caches that kind's values in the house, shop or cheku array.
 * The form starts locked; the header edit button unlocks it, and save or the 生效 menu entry
 * validates the fields and sends them through updateQianyueSignOrder with status "1" or "3". A
 * private receiver and two text watchers keep the signing-people list and the cached arrays in
 * step with broadcasts and typing, and the success callbacks broadcast "fresh_quankuan_list" and
 * close the screen.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.PopMenuUtil;
import com.talterel.android.util.SignInfoUtil;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.OkChoiceDialog;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.i.ISignPeople;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.AnjieInfoModel;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.OrderInfoModel;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全款合同详情
 */

public class QuankuanInfoActy extends BaseActivity implements ISignPeople,
        ClippedImagePicker.OnImageObtainedListener {

    /**
     * The seven contract input fields; lock() and unLock() switch all of them together with six of
     * the text views below, while order_taonei_area is display only.
     */
    private EditText order_num, sign_money, sign_discount_money, sign_area,
            sign_single_price, order_total_price, order_money;
    private TextView sign_discount_way, order_taonei_area, order_house_type,
            sign_create_pepple, order_house, order_proof, order_time;
    private ImageView upload_icon;
    private LinearLayout sign_people_layout;
    private SignInfoUtil signInfoUtil;
    /**
     * Signing people drawn into sign_people_layout; replaced by the server list in qYOrderDetail
     * and changed by the receiver. Entries are matched by card id, and save and 生效 both refuse to
     * send when it is empty.
     */
    private List<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
    /**
     * Choices for the discount dialog, cleared and refilled on each open so repeated opens never
     * stack duplicate entries.
     */
    private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
    /**
     * Discount code sent to the server, "1" for per-unit and "2" for total-price; taken from the
     * loaded contract and replaced when the user picks in the dialog.
     */
    private String tempZhekouId;
    /**
     * Stored proof image path sent with save; starts as the contract's getImg value and is
     * replaced by the imageRoot of a new upload, while the preview uses a separate display URL.
     */
    private String uploadIconUrl;
    /**
     * Property id sent with save and cancel; set from the detail and overwritten by the "SOURCEID"
     * extra of a property-choice broadcast.
     */
    private String sourceId;
    /**
     * Property kind as a numeric string: "1" residence, "2" garage, "3" shop. It decides which
     * cache array the text watchers write and which argument set save uses, and it stays null
     * until the detail arrives.
     */
    private String house_type;

    private UserInfoPrensenter userInfoPrensenter;
    private String customer_username;

    /**
     * Built with this activity as its callback target; it loads the detail and sends the update
     * and cancel requests.
     */
    private CustomerPresenter customerPresenter;//退定金

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while the activity
     * exists.
     */
    private MyBroadCastReceiver receiver;

    //当前页面的使用信息
    private OrderInfoModel model;

    /**
     * Sent with the detail request; the number shown to the user is orderIdDes.
     */
    private String orderId;//全款合同Id

    /**
     * Residence cache: 0 name, 1 unit price, 2 total price, 3 layout, 4 building area, 5 inner
     * area; each slot holds a placeholder text when its source value is empty.
     */
    private String[] house = new String[6];//房源先存起来
    /**
     * Shop cache in a different order: 0 name, 1 total price, 2 building area, 3 inner area, 4
     * unit price, 5 layout; save reads index 1 as the total and index 4 as the unit price.
     */
    private String[] shop = new String[6];//房源先存起来
    /**
     * Garage cache: 0 name, 1 total price; a garage has no unit price, area or layout here.
     */
    private String[] cheku = new String[2];//房源先存起来

    /*可选择显示的布局*/

    private LinearLayout  single_price_layout, house_type_layout,
            order_area_layout, order_taonei_area_layout;
    /**
     * Human-readable contract number shown in order_num; it is not the id used for requests.
     */
    private String orderIdDes;//合同编号
    /**
     * Read once when the activity object is built; its getType value drives the permission checks
     * in onClick and MyOnItemClick.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();//用户信息

    /**
     * Reads the ids from the intent, builds the page, requests the detail and then registers the
     * receiver for the four actions below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customer_username = getIntent().getExtras().getString(
                "customer_username_tel");
        orderId = getIntent().getExtras().getString("extra_quankuan_id");
        orderIdDes = getIntent().getExtras().getString("extra_quankuan_orderid");

        setContentView(R.layout.activity_quankuan_acty);
        setPageTitle("全款合同信息");
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
        setPageTitleReturnListener(null);
        // initView has to run after setContentView because it looks views up in that layout, and
        // it leaves the form locked.
        initView();
        userInfoPrensenter = new UserInfoPrensenter(context, this);

        customerPresenter = new CustomerPresenter(context, this);
        // The form is filled only when qYOrderDetail is called back with the result; until then
        // model and house_type stay null.
        customerPresenter.qYOrderDetail(orderId);

        receiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The first three actions carry a SignPeopleModel under "EXTRASIGNPEOPLE"; the fourth
        // carries a chosen property.
        intentFilter.addAction("FRESHSIGNPEOPLEINFO");
        intentFilter.addAction("extra_people_model_modify");
        intentFilter.addAction("extra_people_model_delete");
        intentFilter.addAction("choose_house_info");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Looks up every form view, attaches click listeners and the two price watchers, and ends by
     * locking the form.
     */
    private void initView() {
        order_num = (EditText) findViewById(R.id.order_num);

        sign_money = (EditText) findViewById(R.id.sign_money);
        sign_discount_way = (TextView) findViewById(R.id.sign_discount_way);
        sign_discount_way.setOnClickListener(this);
        sign_discount_money = (EditText) findViewById(R.id.sign_discount_money);
        sign_area = (EditText) findViewById(R.id.sign_area);
        order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
        sign_single_price = (EditText) findViewById(R.id.sign_single_price);
        // The watchers copy typed unit and total prices back into the current kind's cache array,
        // because save sends the array values, not the text of these two fields.
        sign_single_price.addTextChangedListener(new MySelfTextWatcher(sign_single_price));
        order_house_type = (TextView) findViewById(R.id.order_house_type);
        order_house_type.setOnClickListener(this);
        order_total_price = (EditText) findViewById(R.id.order_total_price);
        order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
        sign_create_pepple = (TextView) findViewById(R.id.sign_create_pepple);
        sign_create_pepple.setOnClickListener(this);
        order_house = (TextView) findViewById(R.id.order_house);
        order_house.setOnClickListener(this);
        order_proof = (TextView) findViewById(R.id.order_proof);
        order_proof.setOnClickListener(this);
        order_time = (TextView) findViewById(R.id.order_time);
        order_time.setOnClickListener(this);
        order_money = (EditText) findViewById(R.id.order_money);

        upload_icon = (ImageView) findViewById(R.id.upload_icon);
        sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
        // Renders the signing-people rows into sign_people_layout whenever the list changes.
        signInfoUtil = new SignInfoUtil(context);

        //可选择的布局
        single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
        house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
        order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
        order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);

        // Must come after the setOnClickListener calls, since setting a click listener makes a
        // view clickable again; locking earlier would leave the text views tappable.
        lock();

    }


    /**
     * Fills the page from the detail answer, stores the contract in model and caches the property
     * values for the loaded kind.
     */
    @Override
    public void qYOrderDetail(OrderInfoModel _model,
                              ResourceInfoModel resourceInfoModel, List<SignPeopleModel> peoplelist,
                              AnjieInfoModel anjieInfoModel, List<FenqiModel> fenqiModels) {
        super.qYOrderDetail(_model, resourceInfoModel, peoplelist,
                anjieInfoModel, fenqiModels);

        // The three kind buttons get listeners here, not in initView, and lock() does not touch
        // them, so they stay clickable while the form is locked.
        RadioButton radioButtonZhu = (RadioButton) findViewById(R.id.zhuzhai);
        radioButtonZhu.setOnClickListener(this);
        RadioButton radioButtonShang = (RadioButton) findViewById(R.id.shangpu);
        radioButtonShang.setOnClickListener(this);
        RadioButton radioButtonChe = (RadioButton) findViewById(R.id.cheku);
        radioButtonChe.setOnClickListener(this);

        signPeopleModelList = peoplelist;

        // Status "1" lets the signing-people rows be edited and "3" makes them read only; any
        // other status leaves SignInfoUtil's current setting.
        if (_model.getStatus().equals("1")) {
            signInfoUtil.setSignPeopleEdit(true);
        } else if (_model.getStatus().equals("3")) {
            signInfoUtil.setSignPeopleEdit(false);
        }

        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);


        model = _model;

        // The contract number comes from the intent extra rather than from the loaded model.
        order_num.setText(orderIdDes);
        order_money.setText(_model.getReceiveMoney());
        // Keeping the stored path lets an unchanged proof pass the save check without a new
        // upload.
        uploadIconUrl = _model.getImg();

        order_time.setText(_model.getOrderTime());
        sign_money.setText(_model.getDiscountPrice());
        // Codes other than "1" and "2" leave the discount text as it was, but tempZhekouId still
        // takes the raw code.
        if (_model.getDiscountType().equals("1")) {
            sign_discount_way.setText("单价折扣");
        } else if (_model.getDiscountType().equals("2")) {
            sign_discount_way.setText("总价折扣");
        }
        tempZhekouId = _model.getDiscountType();
        sign_discount_money.setText(_model.getDifferencePrice());
        String displayUrl = _model.getImgDisplay();
        ImageCache.displayImage(displayUrl, upload_icon,
                R.mipmap.yjs_attention_build_cover);

        sourceId = resourceInfoModel.getSourceId();
        house_type = resourceInfoModel.getType();//房源类型：1.住宅,2.车库,3.商铺
        // house_type is assigned before any setText below, so the watchers fired by those calls
        // already know the kind and write into the matching array. Integer.valueOf needs a numeric
        // string; any other number falls to default, which leaves all three buttons visible and
        // the arrays unfilled.
        switch (Integer.valueOf(house_type)) {
            case 1:
                // Only the loaded kind's button stays visible, so a later kind click in onClick
                // can only select this same kind again.
                radioButtonZhu.setChecked(true);
                radioButtonShang.setVisibility(View.GONE);
                radioButtonChe.setVisibility(View.GONE);

                // Each slot falls back to a placeholder when Utils.isEmpty reports the value; for
                // example an empty unit price makes house[1] "单价暂无", which then appears in
                // sign_single_price.
                house[0] = !Utils.isEmpty(resourceInfoModel.getName()) ? resourceInfoModel.getName() : "楼房名称暂无";
                house[1] = !Utils.isEmpty(_model.getUnitPrice()) ? _model.getUnitPrice() : "单价暂无";
                house[2] = !Utils.isEmpty(_model.getTotalPrice()) ? _model.getTotalPrice() : "总价暂无";
                house[3] = !Utils.isEmpty(_model.getHuxingName()) ? _model.getHuxingName() : "户型暂无";
                house[4] = !Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? resourceInfoModel.getBuildingArea() : "建筑面积暂无";
                house[5] = !Utils.isEmpty(resourceInfoModel.getHouseArea()) ? resourceInfoModel.getHouseArea() : "套内面积暂无";

                order_house.setText(house[0]);
                // This setText fires the watcher, which writes the same value back into house[1];
                // the total field does the same for house[2].
                sign_single_price.setText(house[1]);
                order_total_price.setText(house[2]);
                order_house_type.setText(house[3]);
                sign_area.setText(house[4]);
                order_taonei_area.setText(house[5]);

                // A residence shows all four optional rows.
                single_price_layout.setVisibility(View.VISIBLE);
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);

                break;
            case 2:
                radioButtonChe.setChecked(true);
                radioButtonZhu.setVisibility(View.GONE);
                radioButtonShang.setVisibility(View.GONE);

                // A garage fills only name and total; the unit price, layout and area fields keep
                // whatever they held and are hidden below.
                cheku[0] = !Utils.isEmpty(resourceInfoModel.getName()) ? resourceInfoModel.getName() : "楼房名称暂无";
                cheku[1] = !Utils.isEmpty(_model.getTotalPrice()) ? _model.getTotalPrice() : "总价暂无";

                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);

                //控制view是否隐藏
                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);

                break;
            case 3:
                radioButtonShang.setChecked(true);
                radioButtonZhu.setVisibility(View.GONE);
                radioButtonChe.setVisibility(View.GONE);

                // A shop fills all six slots in the shop order, and the fields are then set from
                // the matching indexes.
                shop[0] = !Utils.isEmpty(resourceInfoModel.getName()) ? resourceInfoModel.getName() : "楼房名称暂无";
                shop[1] = !Utils.isEmpty(_model.getTotalPrice()) ? _model.getTotalPrice() : "总价暂无";
                shop[2] = !Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? resourceInfoModel.getBuildingArea() : "建筑面积暂无";
                shop[3] = !Utils.isEmpty(resourceInfoModel.getHouseArea()) ? resourceInfoModel.getHouseArea() : "套内面积描述";
                shop[4] = !Utils.isEmpty(_model.getUnitPrice()) ? _model.getUnitPrice() : "单价暂无";
                shop[5] = !Utils.isEmpty(_model.getHuxingName()) ? _model.getHuxingName() : "户型暂无";

                order_house.setText(shop[0]);
                order_total_price.setText(shop[1]);
                sign_area.setText(shop[2]);
                order_taonei_area.setText(shop[3]);
                sign_single_price.setText(shop[4]);
                order_house_type.setText(shop[5]);

                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
                single_price_layout.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }

    }

    /**
     * Makes the contract fields editable again; only the edit button calls it, and it must list
     * the same views as lock().
     */
    private void unLock() {
        order_num.setEnabled(true);
        order_time.setClickable(true);
        sign_money.setEnabled(true);
        sign_discount_way.setClickable(true);
        sign_discount_money.setEnabled(true);
        order_house.setClickable(true);
        sign_area.setEnabled(true);
        sign_single_price.setEnabled(true);
        order_house_type.setClickable(true);
        order_total_price.setEnabled(true);
        sign_create_pepple.setClickable(true);
        order_proof.setClickable(true);
        order_money.setEnabled(true);
    }

    /**
     * Read-only mode: inputs are disabled and the text views made unclickable, so their onClick
     * cases cannot start.
     */
    private void lock() {
        order_num.setEnabled(false);
        order_time.setClickable(false);
        sign_money.setEnabled(false);
        sign_discount_way.setClickable(false);
        sign_discount_money.setEnabled(false);
        order_house.setClickable(false);
        sign_area.setEnabled(false);
        sign_single_price.setEnabled(false);
        order_house_type.setClickable(false);
        order_total_price.setEnabled(false);
        sign_create_pepple.setClickable(false);
        order_proof.setClickable(false);
        order_money.setEnabled(false);
    }

    /**
     * The receiver is set in onCreate; unregistering here matches that registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            this.unregisterReceiver(receiver);
    }


    /**
     * BaseActivity's handler runs first. The header save text view then gets its label and this
     * listener on every click, so it is ready by the time the edit button reveals it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        final ImageView imageViewLeft = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        final TextView tvSave = (TextView) findViewById(R.id.pagehead_tv_right_left);
        tvSave.setText("保存");
        tvSave.setOnClickListener(this);
        String type = userLoginInfoModel.getType();
        // Types 3, 4, 5, 6 and 9 are refused before the switch, bar type 4's header menu. For them
        // every other click handled here, including type buttons and save, only shows the toast.
        if ("6".equals(type) || "3".equals(type) || ("4".equals(type) && v.getId() != R.id.pagehead_btn_right) || "5".equals(type) || "9".equals(type)) {
            toastMessage("对不起，您没有相应的权限！");
            return;
        }

        switch (v.getId()) {

            case R.id.order_time:// 签约时间
                // The calendar popup is anchored to the clicked view and writes the chosen date
                // into order_time.
                new CalendarPopupWindows(context, v, order_time);
                break;

            case R.id.sign_discount_way:// 折扣方式
                final OkChoiceDialog okChoicedialog = new OkChoiceDialog(context);
                okChoicedialog.setTitle("折扣方式选择");
                zhekouArray.clear();
                zhekouArray.add(new MessageObject("1", "单价折扣"));
                zhekouArray.add(new MessageObject("2", "总价折扣"));
                okChoicedialog.setDialogMsg(zhekouArray);
                okChoicedialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {

                    @Override
                    public void onItemClicked(int pos) {
                        // Text and code come from the same entry, so they always match; picking
                        // position 1 shows "总价折扣" and stores code "2".
                        sign_discount_way.setText(zhekouArray.get(pos).getmMsg());
                        tempZhekouId = zhekouArray.get(pos).getmId();
                    }
                });
                okChoicedialog.show();
                break;
            case R.id.order_proof:// 上传订单凭证
                ClippedImagePicker picker = new ClippedImagePicker();
                picker.setListener(this);
                // The picker hands the cropped bitmap to onImageCliped, which starts the upload.
                picker.startAttach(getSupportFragmentManager());
                break;

            //签约房源
            case R.id.zhuzhai://1
                // Switching kind refills the fields from that kind's cache, so values typed for
                // another kind stay in that kind's own array.
                single_price_layout.setVisibility(View.VISIBLE);
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
                // Set before the setText calls so the watchers they trigger write into this kind's
                // array.
                house_type = "1";
                order_house.setText(house[0]);
                sign_single_price.setText(house[1]);
                order_total_price.setText(house[2]);
                order_house_type.setText(house[3]);
                sign_area.setText(house[4]);
                order_taonei_area.setText(house[5]);
                break;
            case R.id.shangpu://3
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
                single_price_layout.setVisibility(View.VISIBLE);
                house_type = "3";
                order_house.setText(shop[0]);
                order_total_price.setText(shop[1]);
                sign_area.setText(shop[2]);
                order_taonei_area.setText(shop[3]);
                sign_single_price.setText(shop[4]);
                order_house_type.setText(shop[5]);
                break;
            // A garage hides the four optional rows and only fills name and total; the hidden
            // fields keep their text.
            case R.id.cheku://2
                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);
                house_type = "2";
                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);
                break;

            case R.id.order_house:// 签约房源
                //跳转到房源界面选择房源
                Intent houseChoose = new Intent(context, HouseActy.class);
                // The receiver's last branch handles the chosen property when a
                // "choose_house_info" broadcast arrives.
                houseChoose.putExtra("choose_house_type", house_type);
                houseChoose.putExtra("extra_choose_info", true);
                startActivity(houseChoose);
                break;

            case R.id.sign_create_pepple://添加签约人
                // The receiver adds any person that arrives in a "FRESHSIGNPEOPLEINFO" broadcast.
                Intent newSignPeople = new Intent(context, NewSignPeopleActy.class);
                startActivity(newSignPeople);
                break;

            // 右边按钮
            case R.id.pagehead_btn_right:
                // The menu needs the contract status, so nothing opens before the detail has
                // loaded and model is set.
                if (model == null) {
                    break;
                }

                PopMenuUtil popMenuUtil = new PopMenuUtil(context);
                // Each entry is a text followed by its icon. 退房 is always position 0; 生效 is added
                // as position 1 only for status "1", which matches the cases in MyOnItemClick.
                popMenuUtil.addItem("退房");
                popMenuUtil.addItem(R.mipmap.yjs_icon_menu_td);

                if (model.getStatus().equals("1")) {
                    popMenuUtil.addItem("生效");
                    popMenuUtil.addItem(R.mipmap.yjs_icon_menu_effect);
                }

                popMenuUtil.showAsDropDown(v);

                popMenuUtil.setOnItemClickListener(new MyOnItemClick());
                break;

            // 修改按钮，左边
            case R.id.pagehead_btn_right_left:
                if (model == null) {
                    break;
                }
                // Status "3" marks an effective contract that may not change; any other status
                // unlocks the form and swaps the edit icon for the save text.
                if (model.getStatus().equals("3")) {

                    toastMessage("合同已经生效，不能进行更改！");
                    return;
                } else {
                    // 描述置可编辑，原本的修改改为保存字样，点击保存，再恢复不可编辑
                    unLock();
                    imageViewLeft.setVisibility(View.GONE);
                    tvSave.setVisibility(View.VISIBLE);
                }

                break;
            // 保存
            case R.id.pagehead_tv_right_left:

                // The checks run in this order and stop at the first failure with a toast, leaving
                // the form unlocked so the user can correct it.
                String mOrder_num = order_num.getText().toString()
                        .trim();
                if (Utils.isEmpty(mOrder_num)) {
                    toastMessage("合同编号不能为空！");
                    return;
                }
                String mSign_date = order_time.getText().toString().trim();
                if (Utils.isEmpty(mSign_date)) {
                    toastMessage("请选择签约日期！");
                    return;
                }
                String mSign_money = sign_money.getText().toString().trim();
                if (Utils.isEmpty(mSign_money)) {
                    toastMessage("签约金额不能为空！");
                    return;
                } else if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                    toastMessage("签约金额输入有误！");
                    return;
                }
                String mDiscount_way = sign_discount_way.getText().toString().trim();
                if (Utils.isEmpty(mDiscount_way)) {
                    toastMessage("请选择折扣方式！");
                    return;
                }
                String mSign_discount_money = sign_discount_money.getText()
                        .toString().trim();
                if (Utils.isEmpty(mSign_discount_money)) {
                    toastMessage("折扣金额不能为空！");
                    return;
                } else if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                    toastMessage("折扣金额输入有误！");
                    return;
                }

                String mOrder_money = order_money.getText().toString().trim();
                if (Utils.isEmpty(mOrder_money)) {
                    toastMessage("下订金额不能为空！");
                    return;
                } else if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                    toastMessage("下订金额输入有误！");
                    return;
                }
                // Either the proof path loaded with the contract or a fresh upload satisfies this.
                if (Utils.isEmpty(uploadIconUrl)) {
                    toastMessage("请上传订单凭证！");
                    return;
                }

                // 看有没有选择房源，
                String ishouse = order_house.getText().toString().trim();
                if (Utils.isEmpty(ishouse)) {
                    toastMessage("请选择签约房源！");
                    return;
                }

                if (signPeopleModelList.size() == 0) {
                    toastMessage("请添加一个有效的签约人信息！");
                    return;
                }
                // The form is locked again and the header returns to the edit icon before the
                // request is sent.
                lock();
                tvSave.setVisibility(View.GONE);
                imageViewLeft.setVisibility(View.VISIBLE);

                // Each person becomes an object with name, cardId, tel and the two card image
                // keys, at the same index as in the list.
                JSONArray array = new JSONArray();
                for (int i = 0; i < signPeopleModelList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", signPeopleModelList.get(i)
                                .getName());
                        jsonObject.put("cardId", signPeopleModelList.get(i)
                                .getCardId());
                        jsonObject.put("tel", signPeopleModelList.get(i)
                                .getTel());
                        jsonObject.put("cardImg", signPeopleModelList.get(i)
                                .getCardIdZhengImage());
                        jsonObject.put("cardImg2", signPeopleModelList.get(i)
                                .getCardIdFanImage());

                        array.put(i, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                //修改的时候，总价直接给
                if (house_type.equals("1")) {
                    // The three branches differ only in which cache slots supply total, unit price
                    // and layout: a shop uses shop[1] as total and shop[4] as unit price, and a
                    // garage sends empty unit price and layout. The last argument "1" is the
                    // status of a plain save; the 生效 path sends "3".
                    customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money,
                            sourceId, uploadIconUrl, "", "1",
                            mOrder_money, "", mOrder_num
                            , array.toString(), house[2], tempZhekouId, "",
                            mSign_discount_money, "", "", "", "", mSign_date,
                            house[1], house[2], house[3], "1");
                } else if (house_type.equals("3")) {
                    customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money,
                            sourceId, uploadIconUrl, "", "1",
                            mOrder_money, "", mOrder_num
                            , array.toString(), shop[1], tempZhekouId, "",
                            mSign_discount_money, "", "", "", "", mSign_date
                            , shop[4], shop[1], shop[5], "1");
                } else if (house_type.equals("2")) {
                    customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money,
                            sourceId, uploadIconUrl, "", "1",
                            mOrder_money, "", mOrder_num
                            , array.toString(), cheku[1], tempZhekouId, "",
                            mSign_discount_money, "", "", "", "", mSign_date
                            , "", cheku[1], "", "1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退定金回调
     */
    @Override
    public void ifAddCustomer() {
        // Runs after a successful cancel: it reports success, broadcasts the refresh action and
        // closes this screen.
        super.ifAddCustomer();
        toastMessage("退订Ok!");
        //发送刷新全款列表的广播
        Intent intent = new Intent("fresh_quankuan_list");
        sendBroadcast(intent);
        finish();
    }

    /**
     * 提交和修改订单回调
     */

    @Override
    public void newAndEditOrder() {
        // Success path for both save and 生效, which share updateQianyueSignOrder; it sends the same
        // refresh broadcast as a cancel and closes the screen.
        super.newAndEditOrder();
        toastMessage("修改Ok!");
        Intent intent = new Intent("fresh_quankuan_list");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void refreshCreatePeoples(SignPeopleModel model) {

        // Duplicates are found by card id only: a person whose card id equals an existing entry's
        // is refused even if other fields differ. Otherwise the person is appended and every row
        // is redrawn.
        for (SignPeopleModel modelOld : signPeopleModelList) {
            if (model.getCardId().equals(modelOld.getCardId())) {
                toastMessage("该用户已经添加，请勿重复添加！");
                return;
            }
        }

        signPeopleModelList.add(model);
        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);

    }

    @Override
    public void onImageCliped(Bitmap bitmap) {
        // Sends the cropped proof image for upload; returnUploadIcon then stores its path.
        userInfoPrensenter.getUploadIconUrl(bitmap);
    }

    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        // imageRoot is kept for the server request, while imageUrl only drives the preview.
        uploadIconUrl = imageRoot;
        String displayUrl = imageUrl;
        ImageCache.displayImage(displayUrl, upload_icon,
                R.mipmap.yjs_attention_build_cover);
    }

    /**
     * Dispatches on the four registered actions; anything that is not one of the first three is
     * treated as a property choice.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new person goes through refreshCreatePeoples, so the same card-id duplicate check
            // applies.
            if (action.equals("FRESHSIGNPEOPLEINFO")) {
                SignPeopleModel model = (SignPeopleModel) intent
                        .getSerializableExtra("EXTRASIGNPEOPLE");
                refreshCreatePeoples(model);
            } else if (action.equals("extra_people_model_modify")) {
                // 收到刷新修改后的签约人广播

                SignPeopleModel model = (SignPeopleModel) intent
                        .getSerializableExtra("EXTRASIGNPEOPLE");
                // Replacement removes the old entry and appends the new one, so an edited person
                // moves to the end; editing the first of three people makes them third. Breaking
                // right after changing the list also keeps the for-each iterator from throwing
                // ConcurrentModificationException on its next step.
                for (SignPeopleModel modelOld : signPeopleModelList) {
                    if (model.getCardId().equals(modelOld.getCardId())) {
                        signPeopleModelList.remove(modelOld);
                        signPeopleModelList.add(model);
                        signInfoUtil.signPeopleLayout(sign_people_layout,
                                signPeopleModelList);
                        // 列表已修改，停止遍历
                        break;
                    }
                }
            } else if (action.equals("extra_people_model_delete")) {
                // 收到刷新删除后的签约人广播

                SignPeopleModel model = (SignPeopleModel) intent
                        .getSerializableExtra("EXTRASIGNPEOPLE");
                // Deletion also matches by card id; a card id that is not in the list changes
                // nothing.
                for (SignPeopleModel modelOld : signPeopleModelList) {
                    if (model.getCardId().equals(modelOld.getCardId())) {
                        signPeopleModelList.remove(modelOld);

                        signInfoUtil.signPeopleLayout(sign_people_layout,
                                signPeopleModelList);
                        // 列表已修改，停止遍历
                        break;
                    }
                }
            } else {
                // 收到选择房源后的广播，刷新界面
                String house_type_return = intent.getExtras().getString("HOUSETYPE");
                // The returned kind chooses which cache array is refilled, but house_type itself
                // is not changed here, so the watchers and save keep using the current kind.
                // sourceId is replaced for every kind.
                sourceId = intent.getExtras().getString("SOURCEID");

                if (house_type_return.equals("1")) {
                    //设置右边的展示房源信息

                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String per_price = intent.getExtras().getString("PERPRICE");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    String huxing = intent.getExtras().getString("HUXING");
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    String houseArea = intent.getExtras().getString("HOUSEAREA");

                    // Names from this broadcast get a kind prefix, so a name "A1" shows as "住宅A1",
                    // unlike names loaded with the detail; some placeholders also differ from
                    // qYOrderDetail's.
                    house[0] = !Utils.isEmpty(house_name) ? "住宅" + house_name : "楼房名称暂无";
                    house[1] = !Utils.isEmpty(per_price) ? per_price : "单价暂无";
                    house[2] = !Utils.isEmpty(total_price) ? total_price : "总价暂无";
                    house[3] = !Utils.isEmpty(huxing) ? huxing : "暂无描述";
                    house[4] = !Utils.isEmpty(buildingArea) ? buildingArea : "建筑面积描述";
                    house[5] = !Utils.isEmpty(houseArea) ? houseArea : "套内面积描述";

                    // These setText calls fire the price watchers, which write into the array of
                    // the current house_type.
                    order_house.setText(house[0]);
                    sign_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    sign_area.setText(house[4]);
                    order_taonei_area.setText(house[5]);

                } else if (house_type_return.equals("3")) {

                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String total_price = intent
                            .getExtras().getString("TOTALPRICE");
                    String per_price = intent.getExtras().getString("PERPRICE");
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    String houseArea = intent.getExtras().getString("HOUSEAREA");
                    String huxing = intent.getExtras().getString("HUXING");

                    // Shop slots are filled in the shop order, the same order used when the detail
                    // is loaded.
                    shop[0] = !Utils.isEmpty(house_name) ? "商铺" + house_name : "楼房名称暂无";
                    shop[1] = !Utils.isEmpty(total_price) ? total_price : "总价暂无";
                    shop[2] = !Utils.isEmpty(buildingArea) ? buildingArea : "建筑面积描述";
                    shop[3] = !Utils.isEmpty(houseArea) ? houseArea : "套内面积描述";
                    shop[4] = !Utils.isEmpty(per_price) ? per_price : "单价描述";
                    shop[5] = !Utils.isEmpty(huxing) ? huxing : "暂无描述";

                    order_house.setText(shop[0]);
                    order_total_price.setText(shop[1]);
                    sign_area.setText(shop[2]);
                    order_taonei_area.setText(shop[3]);
                    sign_single_price.setText(shop[4]);
                    order_house_type.setText(shop[5]);

                } else if (house_type_return.equals("2")) {
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String total_price = intent.getExtras().getString("TOTALPRICE");

                    // A garage choice only carries a name and a total.
                    cheku[0] = !Utils.isEmpty(house_name) ? "车库" + house_name : "楼房名称暂无";
                    cheku[1] = !Utils.isEmpty(total_price) ? total_price : "总价暂无";

                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);

                }


            }
        }

    }

    /**
     * Copies typed text into the cache arrays, choosing the slot by which field it watches; v is
     * the watched field.
     */
    private class MySelfTextWatcher implements TextWatcher {

        private View v;
        public MySelfTextWatcher(View v) {

            this.v = v;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Before the detail sets house_type there is no kind and so no array to write into.
            if (house_type == null) {
                return;
            }
            switch (v.getId()) {
                // The unit price goes to house[1] or shop[4], and a garage stores nothing; typing
                // "12000" while a shop is loaded sets shop[4] to "12000".
                case R.id.sign_single_price:
                    if (house_type.equals("1")) {
                        house[1] = s.toString();
                    } else if (house_type.equals("3")) {
                        shop[4] = s.toString();
                    } else if (house_type.equals("2")) {
                    }
                    break;

                // The total price goes to house[2], shop[1] or cheku[1], the slots that save sends
                // as the total.
                case R.id.order_total_price:

                    if (house_type.equals("1")) {
                        house[2] = s.toString();
                    } else if (house_type.equals("3")) {
                        shop[1] = s.toString();
                    } else if (house_type.equals("2")) {
                        cheku[1] = s.toString();
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Handles the header menu: position 0 cancels the contract, and position 1, present only for
     * status "1", resends it with status "3".
     */
    private class MyOnItemClick implements PopMenuUtil.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // Type 4 may only use 退房 here; the other entries keep the refusal.
            if ("4".equals(userLoginInfoModel.getType()) && position != 0) {
                toastMessage("对不起，您没有相应的权限！");
                return;
            }
            switch (position) {
                case 0:// 退定金
                    // Together with the check above, position 0 runs only for type 4, and position
                    // 1 only for the other types that passed onClick's gate. The cancel uses the
                    // contract's customer id, not its contract id, along with the current kind and
                    // property id.
                    String type = userLoginInfoModel.getType();
                    if (!"4".equals(type)) {
                        toastMessage("对不起，您没有相应的权限！");
                        return;
                    }
                    // 直接退订
                    customerPresenter.invalidOrder(model.getCustomerId(), house_type, sourceId, "");

                    break;
                case 1:// 生效，提交状态为3的订单

                    // 数据验证等

                    String mOrder_num = order_num.getText().toString()
                            .trim();
                    // Same checks and payload as save, except that the form is not locked first
                    // and the final status argument is "3"; after that the edit button refuses
                    // changes.
                    if (Utils.isEmpty(mOrder_num)) {
                        toastMessage("合同编号不能为空！");
                        return;
                    }
                    String mSign_date = order_time.getText().toString().trim();
                    if (Utils.isEmpty(mSign_date)) {
                        toastMessage("请选择签约日期！");
                        return;
                    }
                    String mSign_money = sign_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_money)) {
                        toastMessage("签约金额不能为空！");
                        return;
                    } else if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                        toastMessage("签约金额输入有误！");
                        return;
                    }
                    String mDiscount_way = sign_discount_way.getText().toString().trim();
                    if (Utils.isEmpty(mDiscount_way)) {
                        toastMessage("请选择折扣方式！");
                        return;
                    }
                    String mSign_discount_money = sign_discount_money.getText()
                            .toString().trim();
                    if (Utils.isEmpty(mSign_discount_money)) {
                        toastMessage("折扣金额不能为空！");
                        return;
                    } else if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                        toastMessage("折扣金额输入有误！");
                        return;
                    }

                    String mOrder_money = order_money.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_money)) {
                        toastMessage("下订金额不能为空！");
                        return;
                    } else if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                        toastMessage("下订金额输入有误！");
                        return;
                    }
                    if (Utils.isEmpty(uploadIconUrl)) {
                        toastMessage("请上传订单凭证！");
                        return;
                    }

                    // 看有没有选择房源，
                    String ishouse = order_house.getText().toString().trim();
                    if (Utils.isEmpty(ishouse)) {
                        toastMessage("请选择签约房源！");
                        return;
                    }

                    if (signPeopleModelList.size() == 0) {
                        toastMessage("请添加一个有效的签约人信息！");
                        return;
                    }

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < signPeopleModelList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("name", signPeopleModelList.get(i)
                                    .getName());
                            jsonObject.put("cardId", signPeopleModelList.get(i)
                                    .getCardId());
                            jsonObject.put("tel", signPeopleModelList.get(i)
                                    .getTel());
                            jsonObject.put("cardImg", signPeopleModelList.get(i)
                                    .getCardIdZhengImage());
                            jsonObject.put("cardImg2", signPeopleModelList.get(i)
                                    .getCardIdFanImage());

                            array.put(i, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Branch selection and slot choice match save; only the final status differs.
                    if (house_type.equals("1")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money,
                                sourceId, uploadIconUrl, "", "1",
                                mOrder_money, "", mOrder_num
                                , array.toString(), house[2], tempZhekouId, "",
                                mSign_discount_money, "", "", "", "", mSign_date,
                                house[1], house[2], house[3], "3");
                    } else if (house_type.equals("3")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money,
                                sourceId, uploadIconUrl, "", "1",
                                mOrder_money, "", mOrder_num
                                , array.toString(), shop[1], tempZhekouId, "",
                                mSign_discount_money, "", "", "", "", mSign_date
                                , shop[4], shop[1], shop[5], "3");
                    } else if (house_type.equals("2")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money,
                                sourceId, uploadIconUrl, "", "1",
                                mOrder_money, "", mOrder_num
                                , array.toString(), cheku[1], tempZhekouId, "",
                                mSign_discount_money, "", "", "", "", mSign_date
                                , "", cheku[1], "", "3");
                    }


                    break;

            }
        }
    }

}
