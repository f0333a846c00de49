/*
 * Shows and edits one signed mortgage order inside an Android activity. onCreate reads the order
 * ids from the launching intent and asks CustomerPresenter for the order detail; the qYOrderDetail
 * callback then fills the form, the signer list and the per-kind house data. Every field starts
 * locked. The header edit button unlocks either the whole form or, once the order status is "3",
 * only the mortgage-status picker, and the save button then sends either a status change or a full
 * order update. A broadcast receiver brings back signers that were added, changed or removed and
 * the house picked in HouseActy, while text watchers copy price edits into the house, shop and
 * cheku arrays that the radio buttons and the save call read.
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
 * Implements ISignPeople and the picker listener so that refreshCreatePeoples and onImageCliped
 * can be called on this screen; every click, including the header buttons, goes through the single
 * onClick below.
 */
public class AnjieInfoActy extends BaseActivity implements ISignPeople, ClippedImagePicker.OnImageObtainedListener {

    /**
     * Created in onCreate and used only to upload a clipped voucher image; the result comes back
     * through returnUploadIcon.
     */
    private UserInfoPrensenter userInfoPrensenter;

    private EditText order_num;
    private EditText sign_money;
    private TextView sign_discount_way;
    private EditText sign_discount_money;
    private TextView order_house;
    private EditText sign_area;
    private EditText sign_single_price;
    private EditText order_total_price;
    private TextView sign_create_pepple;
    private TextView order_time;
    private TextView order_proof;
    private EditText order_money;
    private EditText sign_hasbeen_money;
    private EditText sign_anjie_money;
    private TextView sign_anjie_date;
    private TextView sign_anjie_status;

    private LinearLayout sign_people_layout;


    private TextView sign_house_img;
    private ImageView upload_icon;
    /**
     * Server path of the order voucher that is submitted on save. It starts as model.getImg() and
     * is replaced by imageRoot after an upload, while the ImageView shows a separate display URL.
     * Save refuses to proceed while this path is empty.
     */
    private String uploadIconUrl;
    /**
     * Read once when the activity object is constructed; its getType() value drives the permission
     * checks in onClick and MyOnItemClick.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    /**
     * Set only when the order detail carries mortgage data; its id is what the status-only save
     * sends.
     */
    private AnjieInfoModel anjieInfoModel;
    /**
     * orderId (extra_quankuan_id) is the key used to fetch the detail, while orderIdDes
     * (extra_quankuan_orderid) is only displayed as the contract number.
     */
    private String orderId;
    private String customer_username;
    private TextView order_taonei_area;
    private OrderInfoModel model;
    /**
     * Id of the selected house resource. It is loaded from the detail, overwritten when a house
     * arrives in the receiver's house-choice branch, and passed to both the update and
     * invalidOrder calls.
     */
    private String sourceId;
    /**
     * Current house kind, "1", "2" or "3". It selects which of house, cheku or shop the watchers
     * write to and which argument set the save builds. It stays null until the detail arrives,
     * which the watchers check for.
     */
    private String house_type;
    private SignInfoUtil signInfoUtil;
    /**
     * Signers shown in sign_people_layout. After the detail arrives this holds the list object the
     * presenter returned, and the receiver and refreshCreatePeoples change it in place before
     * re-rendering. Save requires at least one entry.
     */
    private List<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
    /**
     * Backing list for the mortgage-status dialog. It is rebuilt each time the dialog opens, so a
     * clicked index maps to the same entry the dialog showed.
     */
    private List<MessageObject> anjieStatusArray = new ArrayList<MessageObject>();
    private MyBroadCastReceiver receiver;
    private TextView order_house_type;
    private String orderIdDes;
    private CustomerPresenter customerPresenter;
    /**
     * Same role as anjieStatusArray, for the discount-way dialog.
     */
    private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();

    /**
     * Values for kind "1": index 0 name, 1 unit price, 2 total price, 3 huxing name, 4 building
     * area, 5 inner area. Empty source values become placeholder text. house[1] to house[3] are
     * passed to the save call as they stand.
     */
    private String[] house = new String[6];
    /**
     * Values for kind "3", in a different order from house: 0 name, 1 total price, 2 building
     * area, 3 inner area, 4 unit price, 5 huxing name. The watcher and both save calls index this
     * array directly, so they depend on this order.
     */
    private String[] shop = new String[6];
    /**
     * Values for kind "2": 0 name and 1 total price only; this kind has no unit price, area or
     * huxing fields.
     */
    private String[] cheku = new String[2];
    /**
     * Discount-type id, "1" for the unit-price discount label and "2" for the total-price one. It
     * is loaded from the order or picked in the dialog, and sent on save.
     */
    private String tempZhekouId;
    /**
     * Mortgage-status id in the dialog's numbering: 1 pending handling, 2 handled, 3 not approved,
     * 4 awaiting loan. It is sent only by the status-only save.
     */
    private String tempAnjieStatusId;
    /**
     * These four rows are hidden together for kind "2" and shown for kinds "1" and "3".
     * anjie_layout is shown only for status "3" orders.
     */
    private LinearLayout single_price_layout;
    private LinearLayout house_type_layout;
    private LinearLayout order_area_layout;
    private LinearLayout order_taonei_area_layout;
    private LinearLayout anjie_layout;

    /**
     * The three extras are read first. getExtras() must be non-null, so the screen has to be
     * started with an intent that carries them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customer_username = getIntent().getExtras().getString("customer_username_tel");
        orderId = getIntent().getExtras().getString("extra_quankuan_id");
        orderIdDes = getIntent().getExtras().getString("extra_quankuan_orderid");

        setContentView(R.layout.activity_anjie_info_acty);
        setPageTitle("按揭合同信息");
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
        setPageTitleReturnListener(null);

        // initView runs before the presenters exist and ends by locking every field, so the form
        // is read-only while the detail request is in flight.
        initView();

        userInfoPrensenter = new UserInfoPrensenter(context, this);
        customerPresenter = new CustomerPresenter(context, this);

        // Asynchronous request. Its result arrives in the qYOrderDetail override below, which
        // needs the views that initView has already bound.
        customerPresenter.qYOrderDetail(orderId);

        // Listens for signer add, modify and delete and for the house choice; onDestroy
        // unregisters it.
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FRESHSIGNPEOPLEINFO");
        filter.addAction("extra_people_model_modify");
        filter.addAction("extra_people_model_delete");
        filter.addAction("choose_house_info");

        // From Android 13 the registration passes an export flag; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Binds the form views and attaches their listeners. The radio buttons are bound later, in
     * qYOrderDetail.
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
        // Only the unit-price and total-price fields get watchers, because those are the values
        // kept in the per-kind arrays and sent on save.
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
        sign_hasbeen_money = (EditText) findViewById(R.id.sign_hasbeen_money);
        sign_anjie_money = (EditText) findViewById(R.id.sign_anjie_money);

        sign_anjie_date = (TextView) findViewById(R.id.sign_anjie_date);
        sign_anjie_date.setOnClickListener(this);
        sign_anjie_status = (TextView) findViewById(R.id.sign_anjie_status);
        sign_anjie_status.setOnClickListener(this);


        upload_icon = (ImageView) findViewById(R.id.upload_icon);
        sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
        signInfoUtil = new SignInfoUtil(context);

        single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
        house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
        order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
        order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);
        anjie_layout = (LinearLayout) findViewById(R.id.anjie_layout);

        // Starts read-only; only the header edit path calls unLock.
        lock();
    }

    /**
     * Receives the fetched order. It rebuilds the signer view and fills the mortgage fields,
     * discount, voucher image and the house section for the resource's kind. The status, discount
     * type, payment status and type strings must be non-null, since each is compared or parsed
     * directly.
     */
    @Override
    public void qYOrderDetail(OrderInfoModel model, ResourceInfoModel resourceInfoModel, List<SignPeopleModel> peoplelist, final AnjieInfoModel anjieInfoModel, List<FenqiModel> fenqiModelList) {
        super.qYOrderDetail(model, resourceInfoModel, peoplelist, anjieInfoModel, fenqiModelList);
        // Radio listeners are attached here, once the detail exists, so a kind click cannot run
        // before house_type and the arrays are filled.
        final RadioButton zhuzhaiBtn = (RadioButton) findViewById(R.id.zhuzhai);
        zhuzhaiBtn.setOnClickListener(this);
        final RadioButton shangpuBtn = (RadioButton) findViewById(R.id.shangpu);
        shangpuBtn.setOnClickListener(this);
        final RadioButton chekubtn = (RadioButton) findViewById(R.id.cheku);
        chekubtn.setOnClickListener(this);

        // Keeps the returned list object itself, so later additions go into it, and renders it
        // into sign_people_layout.
        signPeopleModelList = peoplelist;
        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);

        //回显按揭信息
        if (anjieInfoModel != null) {
            this.anjieInfoModel = anjieInfoModel;
            sign_hasbeen_money.setText(anjieInfoModel.getShoufuMoney());
            sign_anjie_money.setText(anjieInfoModel.getAnjieMoney());
            sign_anjie_date.setText(anjieInfoModel.getAnjieTime());
            // Only status "3" shows the mortgage block and maps the payment status to a label and
            // a dialog id; for other statuses the block keeps its layout visibility.
            if (model.getStatus().equals("3")) {
                anjie_layout.setVisibility(View.VISIBLE);
                String payment_status = model.getPaymentStatus();
                // The payment status and the dialog use different numbering. For example, payment
                // status "4" shows 按揭已办理 and sets id "2", the same id the dialog gives that label.
                // Values outside 2 to 5 leave both unchanged, and the string must parse as an
                // integer.
                switch (Integer.valueOf(payment_status)) {
                    case 2:
                        sign_anjie_status.setText("按揭待办理");
                        tempAnjieStatusId = "1";
                        break;
                    case 3:
                        sign_anjie_status.setText("按揭未通过");
                        tempAnjieStatusId = "3";
                        break;
                    case 4:
                        sign_anjie_status.setText("按揭已办理");
                        tempAnjieStatusId = "2";
                        break;
                    case 5:
                        sign_anjie_status.setText("按揭待放款");
                        tempAnjieStatusId = "4";
                        break;
                }
            }
        }

        this.model = model;
        // The displayed contract number comes from the intent extra, not from the model.
        order_num.setText(orderIdDes);
        order_money.setText(model.getReceiveMoney());

        // Keeps the stored path for saving and a separate display URL for the ImageView.
        uploadIconUrl = model.getImg();
        String displayImgUrl = model.getImgDisplay();

        order_time.setText(model.getOrderTime());
        sign_money.setText(model.getDiscountPrice());
        // Discount type "1" or "2" picks the label. The raw type is kept as tempZhekouId even when
        // it matches neither.
        if (model.getDiscountType().equals("1")) {
            sign_discount_way.setText("单价折扣");
        } else if (model.getDiscountType().equals("2")) {
            sign_discount_way.setText("总价折扣");
        }
        tempZhekouId = model.getDiscountType();
        sign_discount_money.setText(model.getDifferencePrice());


        ImageCache.displayImage(displayImgUrl, upload_icon, R.mipmap.yjs_attention_build_cover);

        // house_type is assigned before the switch and before any setText. The watchers fired by
        // the setText calls below therefore write into the array that matches the kind.
        sourceId = resourceInfoModel.getSourceId();
        house_type = resourceInfoModel.getType();

        // Checks the matching radio and hides the other two, so the user can only re-select the
        // current kind. The arrays for the other kinds stay null unless the receiver fills them.
        switch (Integer.valueOf(house_type)) {
            case 1:
                zhuzhaiBtn.setChecked(true);
                shangpuBtn.setVisibility(View.GONE);
                chekubtn.setVisibility(View.GONE);

                // Each slot falls back to a placeholder when the source value is empty. For
                // example, an empty unit price puts 单价暂无 into house[1] and into the unit-price
                // field.
                house[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
                house[1] = Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" : model.getUnitPrice();
                house[2] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();
                house[3] = Utils.isEmpty(model.getHuxingName()) ? "户型暂无" : model.getHuxingName();
                house[4] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" : resourceInfoModel.getBuildingArea();
                house[5] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "套内面积暂无" : resourceInfoModel.getHouseArea();

                order_house.setText(house[0]);
                sign_single_price.setText(house[1]);
                order_total_price.setText(house[2]);
                order_house_type.setText(house[3]);
                sign_area.setText(house[4]);
                order_taonei_area.setText(house[5]);

                // Kind "1" shows all four detail rows.
                single_price_layout.setVisibility(View.VISIBLE);
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);


                break;
            case 2:
                chekubtn.setChecked(true);
                zhuzhaiBtn.setVisibility(View.GONE);
                shangpuBtn.setVisibility(View.GONE);

                // Only the name and total price exist for this kind, and the detail rows are
                // hidden.
                cheku[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
                cheku[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();

                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);

                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);

                break;
            case 3:
                shangpuBtn.setChecked(true);
                zhuzhaiBtn.setVisibility(View.GONE);
                chekubtn.setVisibility(View.GONE);

                // In shop the total price is in slot 1 and the unit price in slot 4, unlike house.
                shop[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
                shop[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();
                shop[2] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" : resourceInfoModel.getBuildingArea();
                shop[3] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "套内面积描述" : resourceInfoModel.getHouseArea();
                shop[4] = Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" : model.getUnitPrice();
                shop[5] = Utils.isEmpty(model.getHuxingName()) ? "户型暂无" : model.getHuxingName();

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
        }

    }

    /**
     * Enables every editable field. It is called only for orders whose status is not "3".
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
        sign_hasbeen_money.setEnabled(true);
        sign_anjie_money.setEnabled(true);
        sign_anjie_date.setClickable(true);
        sign_anjie_status.setClickable(true);
    }

    /**
     * Mirror of unLock: the EditTexts are disabled and the picker TextViews made non-clickable. It
     * is called at startup and after a full save is sent.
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
        sign_hasbeen_money.setEnabled(false);
        sign_anjie_money.setEnabled(false);
        sign_anjie_date.setClickable(false);
        sign_anjie_status.setClickable(false);
    }


    /**
     * Removes the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Single handler for the form, radio and header clicks. It first sets up the header save view,
     * then refuses every action for some login types before dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both header views are looked up on each click because the edit branch hides one and
        // shows the other, and the save branch swaps them back.
        final ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        final TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
        save.setText("保存");
        save.setOnClickListener(this);
        final String type = userLoginInfoModel.getType();
        // Types "3", "5", "6" and "9" are refused every action. Type "4" is refused everything
        // except the header menu button, and MyOnItemClick checks its entries again. Other types
        // reach the switch.
        if ("6".equals(type) || "3".equals(type) || ("4".equals(type) && v.getId() != R.id.pagehead_btn_right) || "5".equals(type) || "9".equals(type)) {
            toastMessage("对不起，您没有相应的权限！");
        } else {
            switch (v.getId()) {
                case R.id.order_time:
                    // The calendar popup writes the picked date straight into order_time, which
                    // save reads back as text.
                    new CalendarPopupWindows(context, v, order_time);
                    break;
                case R.id.sign_discount_way:
                    OkChoiceDialog dialog = new OkChoiceDialog(context);
                    dialog.setTitle("折扣方式选择");
                    // The options are rebuilt before the dialog is shown, and the click listener
                    // reads the same list by index, so the label and id stay paired.
                    zhekouArray.clear();
                    zhekouArray.add(new MessageObject("1", "单价折扣"));
                    zhekouArray.add(new MessageObject("2", "总价折扣"));
                    dialog.setDialogMsg(zhekouArray);
                    dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                        @Override
                        public void onItemClicked(int index) {
                            sign_discount_way.setText(zhekouArray.get(index).getmMsg());
                            tempZhekouId = zhekouArray.get(index).getmId();
                        }
                    });
                    dialog.show();

                    break;
                case R.id.order_proof:
                    // Picking and clipping happen in the picker; the clipped bitmap comes back
                    // through onImageCliped.
                    ClippedImagePicker picker = new ClippedImagePicker();
                    picker.setListener(this);
                    picker.startAttach(getSupportFragmentManager());
                    break;
                case R.id.sign_anjie_status:
                    // Same rebuild-then-show pattern as the discount dialog. The chosen id is sent
                    // only by the status-only save for status "3" orders.
                    OkChoiceDialog dialogAnjie = new OkChoiceDialog(context);
                    dialogAnjie.setTitle("按揭状态选择");
                    anjieStatusArray.clear();
                    anjieStatusArray.add(new MessageObject("1", "按揭待办理"));
                    anjieStatusArray.add(new MessageObject("2", "按揭已办理"));
                    anjieStatusArray.add(new MessageObject("3", "按揭未通过"));
                    anjieStatusArray.add(new MessageObject("4", "按揭待放款"));
                    dialogAnjie.setDialogMsg(anjieStatusArray);
                    dialogAnjie.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                        @Override
                        public void onItemClicked(int index) {
                            sign_anjie_status.setText(anjieStatusArray.get(index).getmMsg());
                            tempAnjieStatusId = anjieStatusArray.get(index).getmId();
                        }
                    });
                    dialogAnjie.show();

                    break;
                // house_type is set before the setText calls, so the watchers store the shown
                // values into this kind's array rather than the previous kind's.
                case R.id.zhuzhai:
                    single_price_layout.setVisibility(View.VISIBLE);
                    house_type_layout.setVisibility(View.VISIBLE);
                    order_area_layout.setVisibility(View.VISIBLE);
                    order_taonei_area_layout.setVisibility(View.VISIBLE);
                    house_type = "1";
                    order_house.setText(house[0]);
                    sign_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    sign_area.setText(house[4]);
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
                    sign_area.setText(shop[2]);
                    order_taonei_area.setText(shop[3]);
                    sign_single_price.setText(shop[4]);
                    order_house_type.setText(shop[5]);
                    break;
                // Kind "2" has no unit price, so sign_single_price keeps its old text; it is
                // hidden together with its row.
                case R.id.cheku:
                    single_price_layout.setVisibility(View.GONE);
                    house_type_layout.setVisibility(View.GONE);
                    order_area_layout.setVisibility(View.GONE);
                    order_taonei_area_layout.setVisibility(View.GONE);
                    house_type = "2";
                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);
                    break;
                // HouseActy receives the current kind and a choose flag. A chosen house is applied
                // by the receiver's final branch from the HOUSETYPE, SOURCEID and related extras.
                case R.id.order_house:
                    Intent intent = new Intent(context, HouseActy.class);
                    intent.putExtra("choose_house_type", house_type);
                    intent.putExtra("extra_choose_info", true);
                    startActivity(intent);
                    break;
                case R.id.sign_create_pepple:
                    Intent intent1 = new Intent(context, NewSignPeopleActy.class);
                    startActivity(intent1);
                    break;
                case R.id.pagehead_btn_right:
                    // Both header branches do nothing until the detail has loaded.
                    if (model == null) {
                        break;
                    }
                    //显示悬浮框
                    PopMenuUtil popMenuUtil = new PopMenuUtil(context);
                    // The 退房 entry is always present; 生效 is added only while the status is "1".
                    // MyOnItemClick handles index 0 and index 1.
                    popMenuUtil.addItem("退房");
                    popMenuUtil.addItem(R.mipmap.yjs_icon_menu_td);
                    if (model.getStatus().equals("1")) {
                        popMenuUtil.addItem("生效");
                        popMenuUtil.addItem(R.mipmap.yjs_icon_menu_effect);
                    }
                    popMenuUtil.showAsDropDown(v);
                    popMenuUtil.setOnItemClickListener(new MyOnItemClick());
                    break;
                case R.id.pagehead_btn_right_left:
                    if (model == null) {
                        break;
                    }
                    // For status "3" only the mortgage-status picker is enabled, and the later
                    // save sends only the status; otherwise the whole form is unlocked.
                    if (model.getStatus().equals("3")) {
                        toastMessage("合同已经生效，只能更改按揭状态！");
                        sign_anjie_status.setClickable(true);
                        edit.setVisibility(View.GONE);
                        save.setVisibility(View.VISIBLE);
                    } else {
                        unLock();
                        edit.setVisibility(View.GONE);
                        save.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status "3" sends just the mortgage-status id through modifyAnjieStatus. Other
                // statuses validate every field in order, stop at the first failure with a toast,
                // and otherwise send the full update.
                case R.id.pagehead_tv_right_left:
                    if (model.getStatus().equals("3")) {
                        customerPresenter.modifyAnjieStatus(anjieInfoModel.getId(), tempAnjieStatusId);
                    } else {
                        // Each check breaks out of the switch on failure. The form stays unlocked
                        // and the save button visible, so the user can correct the field and save
                        // again.
                        final String mOrder_num = order_num.getText().toString().trim();
                        if (Utils.isEmpty(mOrder_num)) {
                            toastMessage("合同编号不能为空！");
                            break;
                        }
                        final String mSign_date = order_time.getText().toString().trim();
                        if (Utils.isEmpty(mSign_date)) {
                            toastMessage("请选择签约日期！");
                            break;
                        }
                        final String mSign_money = sign_money.getText().toString().trim();
                        if (Utils.isEmpty(mSign_money)) {
                            toastMessage("签约金额不能为空！");
                            break;
                        }
                        // Leading-zero check on the raw text. "0" passes, while "05" and "0.5" are
                        // rejected because they are longer than one character and start with 0.
                        // The same rule is applied to the discount, down-payment and mortgage
                        // amounts.
                        if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                            toastMessage("签约金额输入有误！");
                            break;
                        }
                        final String mSign_discount_way = sign_discount_way.getText().toString().trim();
                        if (Utils.isEmpty(mSign_discount_way)) {
                            toastMessage("请选择折扣方式！");
                            break;
                        }
                        final String mSign_discount_money = sign_discount_money.getText().toString().trim();
                        if (Utils.isEmpty(mSign_discount_money)) {
                            toastMessage("折扣金额不能为空！");
                            break;
                        }
                        if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                            toastMessage("折扣金额输入有误！");
                            break;
                        }
                        // The voucher path must be present, and it is not a form field: it comes
                        // from the loaded order or from a finished upload.
                        if (Utils.isEmpty(uploadIconUrl)) {
                            toastMessage("请上传订单凭证！");
                            break;
                        }
                        final String mSign_hasbeen_money = sign_hasbeen_money.getText().toString().trim();
                        if (Utils.isEmpty(mSign_hasbeen_money)) {
                            toastMessage("首付金额不能为空！");
                            break;
                        }
                        if (mSign_hasbeen_money.length() > 1 && mSign_hasbeen_money.startsWith("0")) {
                            toastMessage("首付金额输入有误！");
                            break;
                        }
                        final String mSign_anjie_money = sign_anjie_money.getText().toString().trim();
                        if (Utils.isEmpty(mSign_anjie_money)) {
                            toastMessage("按揭金额不能为空！");
                            break;
                        }
                        if (mSign_anjie_money.length() > 1 && mSign_anjie_money.startsWith("0")) {
                            toastMessage("按揭金额输入有误！");
                            break;
                        }
                        final String mSign_anjie_date = sign_anjie_date.getText().toString().trim();
                        if (Utils.isEmpty(mSign_anjie_date)) {
                            toastMessage("按揭日期不能为空！");
                            break;
                        }
                        final String mSign_house = order_house.getText().toString().trim();
                        if (Utils.isEmpty(mSign_house)) {
                            toastMessage("请选择签约房源！");
                            break;
                        }
                        // At least one signer is required; refreshCreatePeoples keeps duplicate
                        // card ids out of the list.
                        if (signPeopleModelList.size() == 0) {
                            toastMessage("请添加一个有效的签约人信息！");
                            break;
                        }

                        // Each signer becomes an object with name, cardId, tel and the two card
                        // image paths. A JSONException for one signer is only printed, and the
                        // loop continues.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < signPeopleModelList.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("name", signPeopleModelList.get(i).getName());
                                jsonObject.put("cardId", signPeopleModelList.get(i).getCardId());
                                jsonObject.put("tel", signPeopleModelList.get(i).getTel());
                                jsonObject.put("cardImg", signPeopleModelList.get(i).getCardIdZhengImage());
                                jsonObject.put("cardImg2", signPeopleModelList.get(i).getCardIdFanImage());
                                array.put(i, jsonObject);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }


                        // The form is locked and the header buttons swapped before the request is
                        // sent, without waiting for its result.
                        lock();
                        save.setVisibility(View.GONE);
                        edit.setVisibility(View.VISIBLE);
                        // The argument lists differ by kind. The total price is passed twice from
                        // the kind's array. Unit price and huxing come from house[1] and house[3]
                        // or from shop[4] and shop[5], and cheku sends empty strings for both. The
                        // last argument is "1" here and "3" from the 生效 menu entry.
                        if (house_type.equals("1")) {
                            customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId, uploadIconUrl,
                                    "", "2", "", "", mOrder_num, array.toString(), house[2], tempZhekouId, "", mSign_discount_money,
                                    mSign_anjie_money, mSign_hasbeen_money, mSign_anjie_date, "",
                                    mSign_date, house[1], house[2], house[3], "1");
                        } else if (house_type.equals("3")) {
                            customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId, uploadIconUrl,
                                    "", "2", "", "", mOrder_num, array.toString(), shop[1], tempZhekouId, "",
                                    mSign_discount_money, mSign_anjie_money, mSign_hasbeen_money, mSign_anjie_date, "",
                                    mSign_date, shop[4], shop[1], shop[5], "1");
                        } else if (house_type.equals("2")) {
                            customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId, uploadIconUrl,
                                    "", "2", "", "", mOrder_num, array.toString(), cheku[1], tempZhekouId, "",
                                    mSign_discount_money, mSign_anjie_money, mSign_hasbeen_money, mSign_anjie_date, "",
                                    mSign_date, "", cheku[1], "", "1");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callback override: shows 退订Ok, broadcasts fresh_anjie_list and closes the screen.
     */
    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        toastMessage("退订Ok!");
        sendBroadcast(new Intent("fresh_anjie_list"));
        finish();
    }

    /**
     * Same pattern for the update callback: a toast, the fresh_anjie_list broadcast, then finish.
     */
    @Override
    public void newAndEditOrder() {
        super.newAndEditOrder();
        toastMessage("修改Ok!");
        sendBroadcast(new Intent("fresh_anjie_list"));
        finish();
    }

    /**
     * Handles the header menu. Index 0 invalidates the order through invalidOrder; index 1 reruns
     * the full validation and update with final argument "3".
     */
    private class MyOnItemClick implements PopMenuUtil.OnItemClickListener {
        @Override
        public void onItemClick(int index) {
            // Type 4 may only use 退房 here; the other entries keep the refusal.
            if ("4".equals(userLoginInfoModel.getType()) && index != 0) {
                toastMessage("对不起，您没有相应的权限！");
                return;
            }
            switch (index) {
                // Only type "4" reaches invalidOrder; any other type that gets this far sees the
                // refusal toast.
                case 0:
                    final String type = userLoginInfoModel.getType();
                    if (!"4".equals(type)) {
                        toastMessage("对不起，您没有相应的权限！");
                    } else {
                        customerPresenter.invalidOrder(model.getCustomerId(), house_type, sourceId, "");
                    }

                    break;
                // Same checks as the header save, in the same order, but this path neither locks
                // the form nor swaps the header buttons.
                case 1:
                    final String mOrder_num = order_num.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_num)) {
                        toastMessage("合同编号不能为空！");
                        break;
                    }
                    final String mSign_date = order_time.getText().toString().trim();
                    if (Utils.isEmpty(mSign_date)) {
                        toastMessage("请选择签约日期！");
                        break;
                    }
                    final String mSign_money = sign_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_money)) {
                        toastMessage("签约金额不能为空！");
                        break;
                    }
                    if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                        toastMessage("签约金额输入有误！");
                        break;
                    }
                    final String mSign_discount_way = sign_discount_way.getText().toString().trim();
                    if (Utils.isEmpty(mSign_discount_way)) {
                        toastMessage("请选择折扣方式！");
                        break;
                    }
                    final String mSign_discount_money = sign_discount_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_discount_money)) {
                        toastMessage("折扣金额不能为空！");
                        break;
                    }
                    if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                        toastMessage("折扣金额输入有误！");
                        break;
                    }
                    if (Utils.isEmpty(uploadIconUrl)) {
                        toastMessage("请上传订单凭证！");
                        break;
                    }
                    final String mSign_hasbeen_money = sign_hasbeen_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_hasbeen_money)) {
                        toastMessage("首付金额不能为空！");
                        break;
                    }
                    if (mSign_hasbeen_money.length() > 1 && mSign_hasbeen_money.startsWith("0")) {
                        toastMessage("首付金额输入有误！");
                        break;
                    }
                    final String mSign_anjie_money = sign_anjie_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_anjie_money)) {
                        toastMessage("按揭金额不能为空！");
                        break;
                    }
                    if (mSign_anjie_money.length() > 1 && mSign_anjie_money.startsWith("0")) {
                        toastMessage("按揭金额输入有误！");
                        break;
                    }
                    final String mSign_anjie_date = sign_anjie_date.getText().toString().trim();
                    if (Utils.isEmpty(mSign_anjie_date)) {
                        toastMessage("按揭日期不能为空！");
                        break;
                    }
                    final String mSign_house = order_house.getText().toString().trim();
                    if (Utils.isEmpty(mSign_house)) {
                        toastMessage("请选择签约房源！");
                        break;
                    }
                    if (signPeopleModelList.size() == 0) {
                        toastMessage("请添加一个有效的签约人信息！");
                        break;
                    }
                    // Built exactly as in the save path, so the two copies have to be changed
                    // together.
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < signPeopleModelList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("name", signPeopleModelList.get(i).getName());
                            jsonObject.put("cardId", signPeopleModelList.get(i).getCardId());
                            jsonObject.put("tel", signPeopleModelList.get(i).getTel());
                            jsonObject.put("cardImg", signPeopleModelList.get(i).getCardIdZhengImage());
                            jsonObject.put("cardImg2", signPeopleModelList.get(i).getCardIdFanImage());
                            array.put(i, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Differs from the header save call only in the final "3".
                    if (house_type.equals("1")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId, uploadIconUrl,
                                "", "2", "", "", mOrder_num, array.toString(), house[2], tempZhekouId, "", mSign_discount_money,
                                mSign_anjie_money, mSign_hasbeen_money, mSign_anjie_date, "",
                                mSign_date, house[1], house[2], house[3], "3");
                    } else if (house_type.equals("3")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId, uploadIconUrl,
                                "", "2", "", "", mOrder_num, array.toString(), shop[1], tempZhekouId, "",
                                mSign_discount_money, mSign_anjie_money, mSign_hasbeen_money, mSign_anjie_date, "",
                                mSign_date, shop[4], shop[1], shop[5], "3");
                    } else if (house_type.equals("2")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId, uploadIconUrl,
                                "", "2", "", "", mOrder_num, array.toString(), cheku[1], tempZhekouId, "",
                                mSign_discount_money, mSign_anjie_money, mSign_hasbeen_money, mSign_anjie_date, "",
                                mSign_date, "", cheku[1], "", "3");
                    }
                    break;
            }
        }
    }

    /**
     * Appends a signer unless one with the same card id is already listed, then re-renders the
     * whole signer layout. The incoming model's card id must be non-null.
     */
    @Override
    public void refreshCreatePeoples(SignPeopleModel model) {
        for (SignPeopleModel oldModel : signPeopleModelList) {
            if (model.getCardId().equals(oldModel.getCardId())) {
                toastMessage("该用户已经添加，请勿重复添加！");
                return;
            }
        }
        signPeopleModelList.add(model);
        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
    }

    /**
     * Hands the clipped bitmap to the upload. The resulting path arrives later in
     * returnUploadIcon, and until then save keeps the previous voucher path.
     */
    @Override
    public void onImageCliped(Bitmap bitmap) {
        userInfoPrensenter.getUploadIconUrl(bitmap);
    }

    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        String displayUrl;
        // imageRoot becomes the path sent on save and imageUrl is only displayed, keeping the same
        // split as the initial load.
        uploadIconUrl = imageRoot;
        displayUrl = imageUrl;
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
    }


    /**
     * Dispatches on the action. Any action other than the three signer actions is treated as a
     * house choice, which means choose_house_info, since those four are the only registered
     * actions.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Additions go through refreshCreatePeoples, so the duplicate card-id check also
            // applies to broadcast additions.
            if (action.equals("FRESHSIGNPEOPLEINFO")) {
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                refreshCreatePeoples(model);
            } else if (action.equals("extra_people_model_modify")) {
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                // Finds the signer with the same card id. Breaking right after the change stops
                // the for-each from continuing over the modified list, which would throw
                // ConcurrentModificationException.
                for (SignPeopleModel oldModel : signPeopleModelList) {
                    if (model.getCardId().equals(oldModel.getCardId())) {
                        // The modified signer is appended rather than put back in its old place,
                        // so it moves to the end of the list. If no card id matches, the broadcast
                        // changes nothing.
                        signPeopleModelList.remove(oldModel);
                        signPeopleModelList.add(model);
                        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
                        break;
                    }
                }
            } else if (action.equals("extra_people_model_delete")) {
                // Removes the first signer whose card id matches, and breaks at once for the same
                // reason as the modify branch.
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                for (SignPeopleModel oldModel : signPeopleModelList) {
                    if (model.getCardId().equals(oldModel.getCardId())) {
                        signPeopleModelList.remove(oldModel);
                        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
                        break;
                    }
                }
            } else {
                // HOUSETYPE picks which array is filled. sourceId is replaced before the kind
                // check, and house_type itself is not changed here.
                final String house_type_return = intent.getExtras().getString("HOUSETYPE");
                sourceId = intent.getExtras().getString("SOURCEID");

                if (house_type_return.equals("1")) {
                    final String house_name = intent.getExtras().getString("SOURCENAME");
                    final String per_price = intent.getExtras().getString("PERPRICE");
                    final String total_price = intent.getExtras().getString("TOTALPRICE");
                    final String huxing = intent.getExtras().getString("HUXING");
                    final String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    final String houseArea = intent.getExtras().getString("HOUSEAREA");

                    // Names chosen here get a kind prefix (住宅, 商铺 or 车库), unlike names loaded from
                    // the detail, and several placeholders differ from the load path.
                    house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name;
                    house[1] = Utils.isEmpty(per_price) ? "单价暂无" : per_price;
                    house[2] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                    house[3] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;
                    house[4] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
                    house[5] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;

                    // These setText calls also fire the watchers, which copy the prices into the
                    // array for the current house_type.
                    order_house.setText(house[0]);
                    sign_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    sign_area.setText(house[4]);
                    order_taonei_area.setText(house[5]);

                } else if (house_type_return.equals("3")) {
                    final String house_name = intent.getExtras().getString("SOURCENAME");
                    final String total_price = intent.getExtras().getString("TOTALPRICE");
                    final String per_price = intent.getExtras().getString("PERPRICE");
                    final String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    final String houseArea = intent.getExtras().getString("HOUSEAREA");
                    final String huxing = intent.getExtras().getString("HUXING");


                    shop[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "商铺" + house_name;
                    shop[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                    shop[2] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
                    shop[3] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;
                    shop[4] = Utils.isEmpty(per_price) ? "单价描述" : per_price;
                    shop[5] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;

                    order_house.setText(shop[0]);
                    order_total_price.setText(shop[1]);
                    sign_area.setText(shop[2]);
                    order_taonei_area.setText(shop[3]);
                    sign_single_price.setText(shop[4]);
                    order_house_type.setText(shop[5]);

                } else if (house_type_return.equals("2")) {
                    final String house_name = intent.getExtras().getString("SOURCENAME");
                    final String total_price = intent.getExtras().getString("TOTALPRICE");


                    cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
                    cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;

                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);

                }
            }
        }
    }

    /**
     * 监听价格输入框中的变化
     */
    private class MySelfTextWatcher implements TextWatcher {

        /**
         * The field whose text is watched; its id decides which slot is updated.
         */
        private View v;

        public MySelfTextWatcher(View v) {
            this.v = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Copies the new text into the slot for the current kind. For example, typing 12000 into
         * the unit price while house_type is "1" sets house[1] to "12000", which the save call
         * later sends.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Before the detail arrives there is no kind yet, so text changes are not stored.
            if (house_type == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.sign_single_price:
                    if (house_type.equals("1")) {
                        house[1] = s.toString();
                    } else if (house_type.equals("3")) {
                        shop[4] = s.toString();
                    }
                    break;
                // Every kind has a total price, stored in house[2], shop[1] or cheku[1]; a unit
                // price typed while the kind is "2" is not stored.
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
}
