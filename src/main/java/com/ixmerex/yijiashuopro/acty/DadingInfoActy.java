/*
 * Displays one order fetched by id through CustomerPresenter and lets permitted users edit and
 * resubmit it. A header menu opens payment screens, cancels the order or marks it effective. The
 * detail callback fills three parallel string arrays, one per property kind (house, shop, cheku).
 * Radio buttons, price text watchers and picked-property broadcasts keep those arrays and the
 * visible fields in step, keyed by house_type. Saving and the 生效 action read the same validated
 * fields and send the current kind's array slots with status "1" or "3". Fields start locked: the
 * edit header button unlocks them and swaps in a save button, which locks them again on submit.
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
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

/**
 * 定单信息详情
 */
public class DadingInfoActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener {
    /**
     * Receives both the picked-property action and the refresh action. It is created and
     * registered in onCreate and unregistered in onDestroy.
     */
    private DadingBroadCastReceiver receiver;
    private EditText order_total_price;//总额
    private EditText order_single_price;//单价
    private TextView order_proof;//下定凭证
    private TextView order_time;//下定时间
    private EditText order_money;//下定金额
    private EditText order_num;//定单号
    private TextView order_house;//楼盘
    private TextView order_area;//建筑面积
    private TextView order_taonei_area;//套内面积
    private TextView order_house_type;//户型
    private TextView order_money_des;//下定金额
    private TextView order_proof_des;//下定凭证
    private TextView order_time_des;//下定时间
    /**
     * Read once when the activity object is built. Its getType() value drives every permission
     * check in onClick and in the menu listener.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
    private LinearLayout single_price_layout, house_type_layout, order_area_layout, order_taonei_area_layout;
    private RadioButton zhuzhaiBtn, chekubtn, shangpuBtn;

    private UserInfoPrensenter userInfoPrensenter;
    private ImageView upload_icon;
    /**
     * uploadIconUrl holds the stored image path that is sent back on submit, not the display URL.
     * house_type is "1", "2" or "3" as a string and stays null until the detail arrives. sourceId
     * is sent with every modification.
     */
    private String uploadIconUrl, orderId, house_type, sourceId, customer_name;
    /**
     * Caches the residential values so switching radio buttons restores them. Slots are 0 name, 1
     * unit price, 2 total, 3 huxing, 4 building area, 5 taonei area.
     */
    private String[] house = new String[6];
    /**
     * Uses a different slot order from house: 0 name, 1 total, 2 building area, 3 taonei area, 4
     * unit price, 5 huxing. The save calls and the watcher index by this order.
     */
    private String[] shop = new String[6];
    /**
     * Only 0 name and 1 total are kept, matching the cheku layout, which hides the price, type and
     * area rows.
     */
    private String[] cheku = new String[2];
    /**
     * Null until dDOrderDetail runs. The menu and edit branches break out early while it is null.
     */
    private DadingModel model;
    private CustomerPresenter customerPresenter;
    private ResourceInfoModel resourceInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read with no null check on getExtras(), so the starting intent must
        // carry a bundle. customer_username_tel is only forwarded to the payment screens.
        customer_name = getIntent().getExtras().getString("customer_username_tel");
        orderId = getIntent().getExtras().getString("extra_dading_id");
        setContentView(R.layout.activity_dading_acty);
        setPageTitle("定单详情");
        setPageTitleReturnListener(null);
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
        // Views are bound before the detail request is made, so the dDOrderDetail callback always
        // finds them.
        initView();
        userInfoPrensenter = new UserInfoPrensenter(context, this);
        customerPresenter = new CustomerPresenter(context, this);
        // The fetched order and property arrive through the dDOrderDetail override below.
        customerPresenter.dDOrderDetail(orderId);
        receiver = new DadingBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("choose_house_info");
        filter.addAction("fresh_dading_list");
        // On Android 13 and later, the exported flag is passed so this receiver does not take
        // these actions from other apps. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initView() {
        order_num = (EditText) findViewById(R.id.order_num);
        order_house = (TextView) findViewById(R.id.order_house);
        order_house.setOnClickListener(this);
        order_area = (TextView) findViewById(R.id.order_area);
        order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
        order_single_price = (EditText) findViewById(R.id.order_single_price);
        // Each price field gets its own watcher that writes edits back into the current kind's
        // array. A save after typing therefore sends the typed value.
        order_single_price.addTextChangedListener(new MySelfTextWatcher(order_single_price));
        order_total_price = (EditText) findViewById(R.id.order_total_price);
        order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
        order_house_type = (TextView) findViewById(R.id.order_house_type);
        order_proof = (TextView) findViewById(R.id.order_proof);
        order_proof.setOnClickListener(this);
        order_money = (EditText) findViewById(R.id.order_money);
        order_money.setTextColor(getResources().getColor(R.color.red_rose));
        order_time = (TextView) findViewById(R.id.order_time);
        order_time.setTextColor(getResources().getColor(R.color.red_rose));
        order_time.setOnClickListener(this);
        order_money_des = (TextView) findViewById(R.id.order_money_des);
        order_money_des.setTextColor(getResources().getColor(R.color.red_rose));
        order_proof_des = (TextView) findViewById(R.id.order_proof_des);
        order_proof_des.setTextColor(getResources().getColor(R.color.red_rose));
        order_time_des = (TextView) findViewById(R.id.order_time_des);
        order_time_des.setTextColor(getResources().getColor(R.color.red_rose));
        upload_icon = (ImageView) findViewById(R.id.upload_icon);

        single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
        house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
        order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
        order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);
        zhuzhaiBtn = (RadioButton) findViewById(R.id.zhuzhai);
        zhuzhaiBtn.setOnClickListener(this);
        shangpuBtn = (RadioButton) findViewById(R.id.shangpu);
        shangpuBtn.setOnClickListener(this);
        chekubtn = (RadioButton) findViewById(R.id.cheku);
        chekubtn.setOnClickListener(this);
        // lock runs after the setOnClickListener calls because setting a click listener makes a
        // view clickable again. Doing it the other way round would undo setClickable(false).
        lock();
    }

    /**
     * Stores both models for the menu and save paths, shows number, deposit, time and proof image,
     * then picks the layout from resourceInfoModel.getType().
     */
    @Override
    public void dDOrderDetail(DadingModel model, ResourceInfoModel resourceInfoModel) {
        super.dDOrderDetail(model, resourceInfoModel);
        this.model = model;
        this.resourceInfoModel = resourceInfoModel;
        order_num.setText(model.getOrderNumber());
        order_money.setText(model.getMoney());
        // The stored img value is what save sends back. The separate display URL only renders the
        // thumbnail, and returnUploadIcon keeps the same split.
        uploadIconUrl = model.getImg();
        String displayUrl = model.getImgDisplay();
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
        order_time.setText(model.getOrderTime());
        sourceId = resourceInfoModel.getSourceId();
        house_type = resourceInfoModel.getType();
        // Integer.valueOf throws on a null or non-numeric type. A number other than 1, 2 or 3
        // matches no case, which leaves the arrays holding nulls and all three radio buttons
        // visible.
        switch (Integer.valueOf(house_type)) {
            // For the residential kind, the other two radio buttons are hidden so the kind cannot
            // be switched after loading. Empty values become placeholder texts; for example, an
            // empty unit price shows 单价暂无.
            case 1:
                zhuzhaiBtn.setChecked(true);
                shangpuBtn.setVisibility(View.GONE);
                chekubtn.setVisibility(View.GONE);
                // house_type is already set, so the watcher fired by the setText calls below
                // writes the same values back into house[1] and house[2].
                house[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
                house[1] = Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" : model.getUnitPrice();
                house[2] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();
                house[3] = Utils.isEmpty(model.getHuxingName()) ? "户型暂无" : model.getHuxingName();
                house[4] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" : resourceInfoModel.getBuildingArea();
                house[5] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "套内面积暂无" : resourceInfoModel.getHouseArea();

                order_house.setText(house[0]);
                order_single_price.setText(house[1]);
                order_total_price.setText(house[2]);
                order_house_type.setText(house[3]);
                order_area.setText(house[4]);
                order_taonei_area.setText(house[5]);

                single_price_layout.setVisibility(View.VISIBLE);
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
                break;
            // For cheku, only name and total are filled, and the price, type and both area rows
            // are hidden.
            case 2:
                chekubtn.setChecked(true);
                zhuzhaiBtn.setVisibility(View.GONE);
                shangpuBtn.setVisibility(View.GONE);
                cheku[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
                cheku[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();
                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);
                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);
                break;
            // The shop kind shows the same rows as residential, but reads its own slot order:
            // shop[1] is the total and shop[4] the unit price.
            case 3:
                shangpuBtn.setChecked(true);
                zhuzhaiBtn.setVisibility(View.GONE);
                chekubtn.setVisibility(View.GONE);
                shop[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
                shop[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();
                shop[2] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" : resourceInfoModel.getBuildingArea();
                shop[3] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "套内面积描述" : resourceInfoModel.getHouseArea();
                shop[4] = Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" : model.getUnitPrice();
                shop[5] = Utils.isEmpty(model.getHuxingName()) ? "户型暂无" : model.getHuxingName();

                order_house.setText(shop[0]);
                order_total_price.setText(shop[1]);
                order_area.setText(shop[2]);
                order_taonei_area.setText(shop[3]);
                order_single_price.setText(shop[4]);
                order_house_type.setText(shop[5]);

                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
                single_price_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reverses lock for the same nine views. EditTexts are toggled with setEnabled and click-only
     * TextViews with setClickable. Neither method touches the radio buttons or order_taonei_area.
     */
    private void unLock() {
        order_num.setEnabled(true);
        order_house.setClickable(true);
        order_area.setEnabled(true);
        order_single_price.setEnabled(true);
        order_total_price.setEnabled(true);
        order_house_type.setEnabled(true);
        order_money.setEnabled(true);
        order_proof.setClickable(true);
        order_time.setClickable(true);
    }

    /**
     * Makes the form read-only. It is called once from initView and again after a save passes
     * validation.
     */
    private void lock() {
        order_num.setEnabled(false);
        order_house.setClickable(false);
        order_area.setEnabled(false);
        order_single_price.setEnabled(false);
        order_total_price.setEnabled(false);
        order_house_type.setEnabled(false);
        order_money.setEnabled(false);
        order_proof.setClickable(false);
        order_time.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registerReceiver in onCreate is matched here by one unregisterReceiver. The null
        // check skips this when registration never happened.
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header edit image and save text are looked up on every click. The save text is
        // relabelled and bound to this listener before any branch runs.
        ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
        save.setText("保存");
        save.setOnClickListener(this);
        String type = userLoginInfoModel.getType();
        // Types 6, 3, 5 and 9 are refused for every view. Type 4 passes only for the menu button
        // pagehead_btn_right, and every other type passes for all views. For example, a type 4
        // user tapping order_time gets the refusal toast, while tapping the menu button opens the
        // menu.
        if (!"6".equals(type) && !"3".equals(type) && (!"4".equals(type) || v.getId() == R.id.pagehead_btn_right) && !"5".equals(type) && !"9".equals(type)) {
            switch (v.getId()) {
                case R.id.order_time://选择下定时间
                    new CalendarPopupWindows(context, v, order_time);
                    break;
                case R.id.order_proof://下定凭证
                    // The picker reports the clipped bitmap through onImageCliped, which starts
                    // the upload.
                    ClippedImagePicker picker = new ClippedImagePicker();
                    picker.setListener(this);
                    picker.startAttach(getSupportFragmentManager());
                    break;
                // Radio switches set house_type before calling setText. That order makes the price
                // watcher file the restored text into the newly selected array rather than the
                // previous kind's.
                case R.id.zhuzhai:
                    single_price_layout.setVisibility(View.VISIBLE);
                    house_type_layout.setVisibility(View.VISIBLE);
                    order_area_layout.setVisibility(View.VISIBLE);
                    order_taonei_area_layout.setVisibility(View.VISIBLE);
                    house_type = "1";
                    order_house.setText(house[0]);
                    order_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    order_area.setText(house[4]);
                    order_taonei_area.setText(house[5]);
                    break;
                case R.id.shangpu:
                    house_type_layout.setVisibility(View.VISIBLE);
                    order_area_layout.setVisibility(View.VISIBLE);
                    order_taonei_area_layout.setVisibility(View.VISIBLE);
                    single_price_layout.setVisibility(View.VISIBLE);
                    house_type = "3";
                    order_house.setText(shop[0]);
                    order_total_price.setText(shop[1]);
                    order_area.setText(shop[2]);
                    order_taonei_area.setText(shop[3]);
                    order_single_price.setText(shop[4]);
                    order_house_type.setText(shop[5]);
                    break;
                // Only name and total are written here. The hidden rows keep whatever text the
                // previous kind left in them.
                case R.id.cheku:
                    single_price_layout.setVisibility(View.GONE);
                    house_type_layout.setVisibility(View.GONE);
                    order_area_layout.setVisibility(View.GONE);
                    order_taonei_area_layout.setVisibility(View.GONE);
                    house_type = "2";
                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);
                    break;
                // No activity result is requested. This screen takes picked-property data only
                // from the choose_house_info broadcast.
                case R.id.order_house:
                    Intent intent = new Intent(context, HouseActy.class);
                    intent.putExtra("choose_house_type", house_type);
                    intent.putExtra("extra_choose_info", true);
                    startActivity(intent);
                    break;
                case R.id.pagehead_btn_right://点击展开操作菜单
                    if (model == null) {
                        break;
                    }
                    // MyOnItemClick reads indexes 0 to 3 as 全款, 分期, 按揭 and 退订, and index 4 as 生效.
                    // That entry is added only when the order status is "1".
                    PopMenuUtil popMenuUtil = new PopMenuUtil(context);
                    popMenuUtil.addItem("全款");
                    popMenuUtil.addItem("分期");
                    popMenuUtil.addItem("按揭");
                    popMenuUtil.addItem("退订");
                    popMenuUtil.addItem(R.mipmap.yjs_icon_sign_quankuan);
                    popMenuUtil.addItem(R.mipmap.yjs_icon_sign_fenqi);
                    popMenuUtil.addItem(R.mipmap.yjs_icon_sign_anjie);
                    popMenuUtil.addItem(R.mipmap.yjs_icon_menu_td);
                    // getStatus() must be non-null, since equals is called on it directly.
                    if (model.getStatus().equals("1")) {
                        popMenuUtil.addItem("生效");
                        popMenuUtil.addItem(R.mipmap.yjs_icon_menu_effect);
                    }
                    popMenuUtil.setOnItemClickListener(new MyOnItemClick());
                    popMenuUtil.showAsDropDown(v);
                    break;
                case R.id.pagehead_btn_right_left://编辑按钮点击
                    if (model == null) {
                        break;
                    }
                    // Status "3" is the value the 生效 action submits, so an order made effective
                    // can no longer be unlocked. Any other status unlocks the form and swaps the
                    // edit image for the save text.
                    if (model.getStatus().equals("3")) {
                        toastMessage("定单已经生效，不能进行更改！");
                    } else {
                        unLock();
                        edit.setVisibility(View.GONE);
                        save.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.pagehead_tv_right_left://保存按钮点击
                    // Validation stops at the first failing field with a toast. The order is
                    // number, property, total, deposit, proof, then time, and the 生效 menu action
                    // repeats the same sequence.
                    String mOrder_num = order_num.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_num)) {
                        toastMessage("定单号不能为空！");
                        break;
                    }
                    String mOrder_house = order_house.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_house)) {
                        toastMessage("前选择下定楼房！");
                        break;
                    }
                    String mOrder_total_price = order_total_price.getText().toString().trim();
                    // The total may still hold the placeholder 总价暂无 from loading or picking, which
                    // counts as empty here. Other placeholders, such as 单价暂无, are not checked.
                    if (Utils.isEmpty(mOrder_total_price) || "总价暂无".equals(mOrder_total_price)) {
                        toastMessage("总价不能为空！");
                        break;
                    }
                    // Rejects a leading zero on a value longer than one character. "05" and "0.5"
                    // both fail, while a lone "0" and "50" pass.
                    if (mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0")) {
                        toastMessage("总价输入有误！");
                        break;
                    }
                    String mOrder_money = order_money.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_money)) {
                        toastMessage("下定金额不能为空！");
                        break;
                    }
                    if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                        toastMessage("下定金额输入有误！");
                        break;
                    }
                    // The proof is checked through the stored upload path, not the image view. A
                    // loaded order whose img was non-empty therefore passes without a new upload.
                    if (Utils.isEmpty(uploadIconUrl)) {
                        toastMessage("下定凭证不能为空！");
                        break;
                    }
                    String mOrder_time = order_time.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_time)) {
                        toastMessage("请选择下定时间！");
                        break;
                    }
                    // The form is locked and the edit button restored before the request is sent.
                    lock();
                    save.setVisibility(View.GONE);
                    edit.setVisibility(View.VISIBLE);
                    // Each kind sends unit price, total and huxing from its own array slots. The
                    // two empty strings and the trailing status "1" are fixed for a plain save,
                    // and cheku sends empty unit price and huxing.
                    if (house_type.equals("1")) {//住宅
                        customerPresenter.modifyDadingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", house[1], house[2], house[3], mOrder_time, mOrder_num, "1");
                    } else if (house_type.equals("3")) {//商铺
                        customerPresenter.modifyDadingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", shop[4], shop[1], shop[5], mOrder_time, mOrder_num, "1");
                    } else if (house_type.equals("2")) {//车库
                        customerPresenter.modifyDadingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", "", cheku[1], "", mOrder_time, mOrder_num, "1");
                    }
                    break;
            }
        } else {
            toastMessage("对不起，您没有相应的权限！");
        }

    }

    /**
     * Presenter callback: it toasts, broadcasts fresh_dading_list and finishes. This activity's
     * own receiver also listens for that action and calls finish again while the screen is
     * closing.
     */
    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        toastMessage("删除Ok！");
        sendBroadcast(new Intent("fresh_dading_list"));
        finish();
    }

    /**
     * Presenter callback for a modified order. Like ifAddCustomer, it toasts, sends
     * fresh_dading_list and finishes.
     */
    @Override
    public void newAndEditOrder() {
        super.newAndEditOrder();
        toastMessage("修改Ok！");
        sendBroadcast(new Intent("fresh_dading_list"));
        finish();
    }

    /**
     * The upload result is taken by the returnUploadIcon override below.
     */
    @Override
    public void onImageCliped(Bitmap bitmap) {
        userInfoPrensenter.getUploadIconUrl(bitmap);
    }

    /**
     * imageRoot replaces uploadIconUrl and is what save and 生效 submit. imageUrl is used only to
     * show the new thumbnail.
     */
    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        uploadIconUrl = imageRoot;
        String displayUrl = imageUrl;
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
    }


    /**
     * fresh_dading_list closes the screen. Any other registered action is treated as a picked
     * property whose extras overwrite the matching kind's array and the visible fields.
     */
    private class DadingBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("fresh_dading_list")) {
                finish();
            } else {
                // getExtras() and HOUSETYPE must be present, since a missing type makes equals
                // throw. sourceId is replaced before the kind check, so it changes even for a type
                // other than 1, 2 or 3.
                String house_type_return = intent.getExtras().getString("HOUSETYPE");//1住宅2车库3商铺
                sourceId = intent.getExtras().getString("SOURCEID");
                if (house_type_return.equals("1")) {//选择住宅后返回
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String per_price = intent.getExtras().getString("PERPRICE");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    String huxing = intent.getExtras().getString("HUXING");
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    String houseArea = intent.getExtras().getString("HOUSEAREA");
                    // Picked names get a kind prefix; a name of A1 becomes 住宅A1. The placeholders
                    // for empty extras differ from those set in dDOrderDetail; for example, area
                    // uses 建筑面积描述 instead of 建筑面积暂无.
                    house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name;
                    house[1] = Utils.isEmpty(per_price) ? "单价暂无" : per_price;
                    house[2] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                    house[3] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;
                    house[4] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
                    house[5] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;
                    // Writing the price fields fires their watchers, which store the text into the
                    // array of the current house_type. This receiver does not change house_type
                    // itself.
                    order_house.setText(house[0]);
                    order_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    order_area.setText(house[4]);
                    order_taonei_area.setText(house[5]);
                } else if (house_type_return.equals("3")) {//选择商铺后返回
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    String per_price = intent.getExtras().getString("PERPRICE");
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    String houseArea = intent.getExtras().getString("HOUSEAREA");
                    String huxing = intent.getExtras().getString("HUXING");
                    // Shop slots follow the shop order, so the total lands in shop[1], the unit
                    // price in shop[4] and huxing in shop[5].
                    shop[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "商铺" + house_name;
                    shop[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                    shop[2] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
                    shop[3] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;
                    shop[4] = Utils.isEmpty(per_price) ? "单价描述" : per_price;
                    shop[5] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;

                    order_house.setText(shop[0]);
                    order_total_price.setText(shop[1]);
                    order_area.setText(shop[2]);
                    order_taonei_area.setText(shop[3]);
                    order_single_price.setText(shop[4]);
                    order_house_type.setText(shop[5]);
                } else if (house_type_return.equals("2")) {//选择车库后返回
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    // Cheku keeps only the prefixed name and total, and the hidden rows are not
                    // rewritten.
                    cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
                    cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);
                }
            }
        }
    }

    /**
     * Mirrors typed prices into the current kind's array slot so save and 生效 send the edited
     * value. There is one instance per watched field, told apart by the stored view's id.
     */
    private class MySelfTextWatcher implements TextWatcher {
        private View v;

        public MySelfTextWatcher(View view) {
            this.v = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // house_type is null until dDOrderDetail sets it, so text changes made before a kind
            // is known are ignored.
            if (house_type == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.order_total_price:
                    // A total goes to house[2], shop[1] or cheku[1]. A unit price goes to house[1]
                    // or shop[4], and cheku has no unit-price slot.
                    if (house_type.equals("1")) {
                        house[2] = s.toString();
                    } else if (house_type.equals("3")) {
                        shop[1] = s.toString();
                    } else if (house_type.equals("2")) {
                        cheku[1] = s.toString();
                    }
                    break;
                case R.id.order_single_price:
                    if (house_type.equals("1")) {
                        house[1] = s.toString();
                    } else if (house_type.equals("3")) {
                        shop[4] = s.toString();
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Menu actions by index: 0 to 2 open the 全款, 分期 and 按揭 screens with the order, its property
     * and the customer name; 3 cancels; and 4 submits the order as effective.
     */
    private class MyOnItemClick implements PopMenuUtil.OnItemClickListener {
        @Override
        public void onItemClick(int index) {
            // Type 4 may only use 退订 here; the other entries keep the refusal.
            if ("4".equals(userLoginInfoModel.getType()) && index != 3) {
                toastMessage("对不起，您没有相应的权限！");
                return;
            }
            switch (index) {
                case 0://全款
                    Intent intent = new Intent(context, DaDingToQuankuanActy.class);
                    Bundle bundle = new Bundle();
                    // Each payment screen receives both models as Serializable extras under the
                    // same two keys.
                    bundle.putSerializable("extra_dading_model", model);
                    bundle.putSerializable("fresh_resource_model", resourceInfoModel);
                    intent.putExtra("customer_username_tel", customer_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 1://分期
                    Intent intent1 = new Intent(context, DadingToFenqiActy.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("extra_dading_model", model);
                    bundle1.putSerializable("fresh_resource_model", resourceInfoModel);
                    intent1.putExtra("customer_username_tel", customer_name);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    break;
                case 2://按揭
                    Intent intent2 = new Intent(context, DadingToAnjieActy.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("extra_dading_model", model);
                    bundle2.putSerializable("fresh_resource_model", resourceInfoModel);
                    intent2.putExtra("customer_username_tel", customer_name);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case 3://退订
                    // Every type reaches index 3, but only type 4 sends invalidOrder, using the
                    // loaded order's customer, type and source ids and an empty last argument.
                    // Together with the gate above, type 4 can only cancel, and the other types
                    // that reach the menu can use every entry except cancel.
                    String type = userLoginInfoModel.getType();
                    if ("4".equals(type)) {
                        customerPresenter.invalidOrder(model.getCustomerId(), model.getType(), model.getSourceId(), "");
                    } else {
                        toastMessage("对不起，您没有相应的权限！");
                    }
                    break;
                // This entry exists only when the status was "1" when the menu was built. It
                // repeats the save checks but leaves the lock state and header buttons untouched.
                case 4://生效 先判断输入框是否存在非法数据
                    String mOrder_num = order_num.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_num)) {
                        toastMessage("定单号不能为空！");
                        break;
                    }
                    String mOrder_house = order_house.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_house)) {
                        toastMessage("前选择下定楼房！");
                        break;
                    }
                    String mOrder_total_price = order_total_price.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_total_price) || "总价暂无".equals(mOrder_total_price)) {
                        toastMessage("总价不能为空！");
                        break;
                    }
                    if (mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0")) {
                        toastMessage("总价输入有误！");
                        break;
                    }
                    String mOrder_money = order_money.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_money)) {
                        toastMessage("下定金额不能为空！");
                        break;
                    }
                    if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                        toastMessage("下定金额输入有误！");
                        break;
                    }
                    if (Utils.isEmpty(uploadIconUrl)) {
                        toastMessage("下定凭证不能为空！");
                        break;
                    }
                    String mOrder_time = order_time.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_time)) {
                        toastMessage("请选择下定时间！");
                        break;
                    }
                    // The argument layout matches the save call; only the final status differs,
                    // "3" instead of "1".
                    if (house_type.equals("1")) {//住宅
                        customerPresenter.modifyDadingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", house[1], house[2], house[3], mOrder_time, mOrder_num, "3");
                    } else if (house_type.equals("3")) {//商铺
                        customerPresenter.modifyDadingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", shop[4], shop[1], shop[5], mOrder_time, mOrder_num, "3");
                    } else if (house_type.equals("2")) {//车库
                        customerPresenter.modifyDadingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", "", cheku[1], "", mOrder_time, mOrder_num, "3");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
