/*
 * Converts an existing deposit order into an installment signing order, starting from the deposit
 * model and property model passed in the launching intent. onCreate reads both models, and
 * initView fills the form and three per-type caches (house, shop, cheku), picked by the property
 * type. A private receiver takes results from child screens: signers added, changed or removed,
 * the installment JSON, and a newly chosen property. onClick runs the pickers and the type radio
 * buttons, opens the child screens, and has the two header buttons validate the form and submit it
 * through customerPresenter. Text watchers copy unit-price and total-price edits back into the
 * cache for the current type, so switching type restores that type's values.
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
import com.talterel.android.util.SignInfoUtil;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.OkChoiceDialog;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.i.ISignPeople;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every clickable view, as the image-crop listener for the
 * proof picker, and as the ISignPeople callback for both presenters.
 */
public class DadingToFenqiActy extends BaseActivity implements ISignPeople, ClippedImagePicker.OnImageObtainedListener {

    private LinearLayout sign_people_layout; // 添加签约人信息区域
    private TextView sign_create_pepple; // 添加签约人
    private TextView sign_fenqi; // 添加分期按钮
    private LinearLayout sign_fenqi_layout; // 添加分期区域
    private TextView order_house_type; // 户型
    private TextView order_proof; // 订单电子凭证按钮
    private TextView order_time; // 日期选择按钮
    private TextView order_total_price; // 总价
    private TextView order_house; // 房源
    private EditText order_num; // 合同编号
    private EditText sign_money; // 签约金额
    private TextView sign_discount_way; // 折扣方式
    private EditText sign_discount_money; // 折扣金额
    private TextView sign_area; // 面积
    private TextView order_taonei_area; // 套内面积
    private TextView sign_single_price; // 单价
    private EditText order_money; // 已付金额
    private ImageView upload_icon;
    private SignInfoUtil signInfoUtil;

    private LinearLayout single_price_layout; // 单价
    private LinearLayout house_type_layout; // 户型
    private LinearLayout order_area_layout; // 面积
    private LinearLayout order_taonei_area_layout; // 套内面积

    /**
     * Per-type value caches, read back when a type radio button is pressed and when the form is
     * submitted. house holds name, unit price, total price, layout, building area and inner area
     * at 0–5. shop holds name, total, building area, inner area, unit price and layout at 0–5.
     * cheku holds only name and total.
     */
    private String[] house = new String[6];
    private String[] shop = new String[6];
    private String[] cheku = new String[2];

    /**
     * Deposit order being converted. It supplies the contract number, paid amount, proof image,
     * date, prices and layout shown at start.
     */
    private DadingModel model;

    /**
     * Starts as the property model's id and is replaced whenever a property is chosen on the
     * HouseActy screen. It is sent on submission.
     */
    private String sourceId;// 房源的id
    /**
     * Starts as the deposit's image and is replaced after a new proof upload. Submission is
     * refused while it is empty.
     */
    private String uploadIconUrl; // 图片上传到服务器后，返回的图片地址

    // 签约人列表和分期列表
    private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<>();
    /**
     * Installment models shown in sign_fenqi_layout. Submission sends fenqiInfo, not this list.
     */
    private ArrayList<FenqiModel> fenqiModellList = new ArrayList<>();

    /**
     * Used only to upload the cropped proof image.
     */
    private UserInfoPrensenter userInfoPrensenter;
    /**
     * Receives the final signing-order submission, and is passed this activity as its callback.
     */
    private CustomerPresenter customerPresenter;

    /**
     * Read from the "customer_username_tel" extra and sent as the first argument of the
     * submission.
     */
    private String customer_username; // 被签约的用户账号
    /**
     * Installment list as a JSON string, set by the "fenqi_string_notify" broadcast. It is passed
     * to FenqiListActy so earlier entries reappear, and it must be non-empty before submission.
     */
    private String fenqiInfo; // 分期列表Json字符串

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyBroadCastReceiver receiver;
    private ResourceInfoModel resourceInfoModel;// 房源Model

    /**
     * Id of the chosen discount option: "1" for unit-price discount, "2" for total-price discount.
     * It stays null until the dialog is used.
     */
    private String tempZhekouId;
    /**
     * Backing list for the discount dialog. The click callback indexes into it, so it must hold
     * the same items, in the same order, that the dialog shows.
     */
    private List<MessageObject> zhekouArray = new ArrayList<>();

    /**
     * Type code: "1" residence, "2" garage, "3" shop. It decides which cache the text watchers
     * write to and which submission branch runs.
     */
    private String house_type; // 区分住宅、商铺还是车库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both models must be read before initView, which dereferences model and resourceInfoModel
        // straight away.
        Bundle bundle = getIntent().getExtras();
        customer_username = bundle.getString("customer_username_tel");
        model = (DadingModel) getIntent().getSerializableExtra("extra_dading_model"); // 获取大定Model
        resourceInfoModel = (ResourceInfoModel) getIntent().getSerializableExtra("fresh_resource_model"); // 房源Model
        setContentView(R.layout.activity_to_fenqi_acty);
        setPageTitle("大定转换为分期");
        // The right header button submits with status "3" and the button left of it submits with
        // status "1". Both are handled in onClick.
        setPageTvRight("生效");
        setPageTvRightLeft("保存");
        setPageTitleReturnListener(null);
        // initView also fixes house_type from the property model, and the text watchers depend on
        // that value.
        initView(); // 房源类型由房源Model决定

        // Both presenters report back through this activity's ISignPeople callbacks, such as
        // returnUploadIcon and ifAddCustomer.
        userInfoPrensenter = new UserInfoPrensenter(context, this);
        customerPresenter = new CustomerPresenter(context, this);

        receiver = new MyBroadCastReceiver();
        // The last four actions come from child screens. "choose_house_info" has no branch of its
        // own and is handled by the final else in the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("FRESHSIGNPEOPLEINFO");
        filter.addAction("extra_people_model_modify");
        filter.addAction("extra_people_model_delete");
        filter.addAction("fenqi_string_notify");
        filter.addAction("choose_house_info");
        // From Android 13 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Binds views, wires listeners, fills the deposit fields, and then sets up the form for the
     * property type. The watchers are registered before house_type is set, but the first setText
     * on a watched view comes only after it is assigned.
     */
    private void initView() {
        order_num = (EditText) findViewById(R.id.order_num);
        sign_money = (EditText) findViewById(R.id.sign_money);
        sign_discount_way = (TextView) findViewById(R.id.sign_discount_way);
        sign_discount_way.setOnClickListener(this);
        sign_discount_money = (EditText) findViewById(R.id.sign_discount_money);
        sign_area = (TextView) findViewById(R.id.sign_area);
        order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
        sign_single_price = (TextView) findViewById(R.id.sign_single_price);
        // Edits to unit price and total price are copied into the current type's cache.
        // Programmatic setText calls here and in onClick fire these watchers too.
        sign_single_price.addTextChangedListener(new MySelfTextWatcher(sign_single_price));
        order_house_type = (TextView) findViewById(R.id.order_house_type);
        order_house_type.setOnClickListener(this);
        order_total_price = (TextView) findViewById(R.id.order_total_price);
        order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
        sign_create_pepple = (TextView) findViewById(R.id.sign_create_pepple);
        sign_create_pepple.setOnClickListener(this);
        sign_fenqi = (TextView) findViewById(R.id.sign_fenqi);
        sign_fenqi.setOnClickListener(this);
        order_house = (TextView) findViewById(R.id.order_house);
        order_house.setOnClickListener(this);
        order_proof = (TextView) findViewById(R.id.order_proof);
        order_proof.setOnClickListener(this);
        order_time = (TextView) findViewById(R.id.order_time);
        order_time.setOnClickListener(this);
        order_money = (EditText) findViewById(R.id.order_money);
        upload_icon = (ImageView) findViewById(R.id.upload_icon);
        sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
        sign_fenqi_layout = (LinearLayout) findViewById(R.id.sign_fenqi_layout);
        // Rebuilds the signer and installment rows into the given layouts.
        signInfoUtil = new SignInfoUtil(context);

        single_price_layout = (LinearLayout)findViewById(R.id.single_price_layout);
        house_type_layout = (LinearLayout)findViewById(R.id.house_type_layout);
        order_area_layout = (LinearLayout)findViewById(R.id.order_area_layout);
        order_taonei_area_layout = (LinearLayout)findViewById(R.id.order_taonei_area_layout);

        RadioButton zhuzhaiBtn = (RadioButton)findViewById(R.id.zhuzhai);
        zhuzhaiBtn.setOnClickListener(this);
        RadioButton shangpuBtn = (RadioButton)findViewById(R.id.shangpu);
        shangpuBtn.setOnClickListener(this);
        RadioButton chekubtn = (RadioButton)findViewById(R.id.cheku);
        chekubtn.setOnClickListener(this);

        // Fields shared by every type come straight from the deposit model.
        order_num.setText(model.getOrderNumber());
        order_money.setText(model.getMoney());
        uploadIconUrl = model.getImg();
        order_time.setText(model.getOrderTime());
        String displayUrl = model.getImgDisplay();
        // Shows the stored proof image, or the cover placeholder while it loads or if it fails.
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);

        sourceId = resourceInfoModel.getSourceId();
        // Integer.valueOf below throws NumberFormatException if the type is not a decimal integer.
        // Values other than 1, 2 and 3 match no case, so all three radio buttons stay visible and
        // every cache slot stays null.
        house_type = resourceInfoModel.getType();

        // Only the radio button for the property's own type stays visible, which keeps the user on
        // that type.
        switch (Integer.valueOf(house_type)) {
            case 1: // 住宅
                zhuzhaiBtn.setChecked(true);
                shangpuBtn.setVisibility(View.GONE);
                chekubtn.setVisibility(View.GONE);

                // Each empty value is replaced by a placeholder label, so the cache and the views
                // never hold an empty string for a residence.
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

                single_price_layout.setVisibility(View.VISIBLE);
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
                break;
            // A garage caches only name and total price, and the unit-price, layout and both area
            // rows are hidden.
            case 2: // 车库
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
            // A shop shows the same rows as a residence, but the shop array stores them in its own
            // order: total at index 1 and unit price at index 4.
            case 3: // 商铺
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
     * Unregisters the receiver registered in onCreate, so broadcasts no longer reach a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Handles every click. The form text is read first, so the validation and submission branches
     * see the values as they stood at the time of the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String mOrder_num = order_num.getText().toString().trim();
        String mOrder_money = order_money.getText().toString().trim();
        String mSign_date = order_time.getText().toString().trim();
        String mSign_money = sign_money.getText().toString().trim();
        String mSign_discount_way = sign_discount_way.getText().toString().trim();
        String mSign_discount_money = sign_discount_money.getText().toString().trim();
        String mSign_house = order_house.getText().toString().trim();
        // Stays null except on the right header button, which lets the save case fall through and
        // detect which button was pressed.
        String status = null;
        switch (v.getId()) {
            case R.id.order_time: // 订单日期选择
                // The calendar popup writes the chosen date into order_time.
                new CalendarPopupWindows(context, v, order_time);
                break;
            case R.id.sign_discount_way: // 折扣方式
                OkChoiceDialog dialog = new OkChoiceDialog(context);
                dialog.setTitle("折扣方式选择");
                // Cleared before refilling, so repeated opens do not stack duplicate options.
                zhekouArray.clear();
                zhekouArray.add(new MessageObject("1", "单价折扣"));
                zhekouArray.add(new MessageObject("2", "总价折扣"));
                dialog.setDialogMsg(zhekouArray);
                dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(int i) {
                        // The dialog position i maps to the same index in zhekouArray. For
                        // example, i = 1 shows "总价折扣" and stores id "2".
                        sign_discount_way.setText(zhekouArray.get(i).getmMsg());
                        tempZhekouId = zhekouArray.get(i).getmId();
                    }
                });
                dialog.show();
                break;
            case R.id.order_proof: // 订单凭证
                ClippedImagePicker picker = new ClippedImagePicker();
                picker.setListener(this);
                // The cropped image arrives in onImageCliped.
                picker.startAttach(getSupportFragmentManager());
                break;
            // Each type button sets house_type before calling setText, so the watchers store the
            // restored values back into the matching cache and not into the previous type's cache.
            case R.id.zhuzhai: // 住宅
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
            case R.id.shangpu: // 商铺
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
            // A garage sets only name and total, and the hidden rows keep whatever text they held.
            case R.id.cheku: // 车库
                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);
                house_type = "2";
                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);
                break;
            case R.id.order_house: // 选择房源
                // The chosen type goes to HouseActy. The selection comes back as a
                // "choose_house_info" broadcast.
                Intent intent = new Intent(context, HouseActy.class);
                intent.putExtra("choose_house_type", house_type);
                intent.putExtra("extra_choose_info", true);
                startActivity(intent);
                break;
            case R.id.sign_create_pepple:
                Intent intent2 = new Intent(context, NewSignPeopleActy.class);
                startActivity(intent2);
                break;
            // Opens the installment list only when the signing amount is larger than the paid
            // amount. Both are parsed with Integer.valueOf, so a value with a decimal point or
            // non-digit characters throws NumberFormatException.
            case R.id.sign_fenqi: // 添加分期
                if (Utils.isEmpty(mOrder_money)) {
                    toastMessage("已付金额不能为空！");
                    return;
                }

                if (Utils.isEmpty(mSign_money)) {
                    toastMessage("签约金额不能为空！");
                    return;
                }

                // Example: a signing amount of 500000 and a paid amount of 100000 give 400000, so
                // the screen opens. Equal amounts give 0 and are rejected.
                if ((Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money)) <= 0) {
                    toastMessage("输入金额有误，请核对已付金额或者签约金额！");
                    return;
                }

                Intent intent1 = new Intent(context, FenqiListActy.class);
                intent1.putExtra("extra_fenqi_model_edit", false);
                // The existing JSON lets the list screen show earlier entries. The remaining
                // amount is what is left to split into installments.
                intent1.putExtra("fenqi_string_info", fenqiInfo);
                intent1.putExtra("fenqi_last_money", (Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money)));
                startActivity(intent1);
                break;
            // There is deliberately no break, so "3" is kept and execution continues into the save
            // case below.
            case R.id.pagehead_tv_right: // 标记生效
                status = "3";
            case R.id.pagehead_tv_right_left: // 草稿
                // On the save button, status is still null here and becomes "1". On the right
                // button, "3" is kept.
                if (Utils.isEmpty(status)) {
                    status = "1";
                }

                // Checks run in order and only the first failure is shown. Leading-zero checks
                // reject "05" but accept a single "0".
                if (Utils.isEmpty(mOrder_num)) {
                    toastMessage("合同编号不能为空！");
                } else if (Utils.isEmpty(mOrder_money)) {
                    toastMessage("已付金额不能为空！");
                } else if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                    toastMessage("已付金额输入有误！");
                } else if (Utils.isEmpty(mSign_date)) {
                    toastMessage("请选择签约日期！");
                } else if (Utils.isEmpty(mSign_money)) {
                    toastMessage("签约金额不能为空！");
                } else if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                    toastMessage("签约金额输入有误！");
                } else if (Utils.isEmpty(mSign_discount_way)) {
                    toastMessage("请选择折扣方式！");
                } else if (Utils.isEmpty(mSign_discount_money)) {
                    toastMessage("折扣金额不能为空！");
                } else if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                    toastMessage("折扣金额输入有误！");
                } else if (Utils.isEmpty(uploadIconUrl)) {
                    toastMessage("请上传订单凭证！");
                } else if (Utils.isEmpty(mSign_house)) {
                    toastMessage("请选择签约房源！");
                } else if (signPeopleModelList.size() == 0) {
                    toastMessage("请添加一个有效的签约人信息！");
                } else {
                    // Builds one JSON object per signer, holding name, card id, phone and both
                    // card images, at the same index as in the list.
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

                    // The installment check comes after the signer array is built, so an empty
                    // fenqiInfo only shows a message and sends nothing.
                    if (Utils.isEmpty(fenqiInfo)) {
                        toastMessage("请添加一个有效的分期信息！");
                    } else {

                            // The type branches differ only in which cache entries are sent. Total
                            // price goes both as the preferential price and as the argument after
                            // the market price. Unit price goes as the market price, and layout
                            // goes as the type. A garage sends empty strings for unit price and
                            // layout.
                            if (house_type.equals("1")) { // 住宅

                                // Residence cache: index 2 is total, 1 is unit price, 3 is layout.
                                String preferPrice = house[2];
                                String mShichangjia = house[1];
                                String mSuoString = house[2];
                                String mType = house[3];

                                // status: 1 保存，3 生效
                                customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId,
                                        uploadIconUrl, "", "3", mOrder_money, "", mOrder_num,
                                        array.toString(), preferPrice, tempZhekouId, "",
                                        mSign_discount_money, "", "", "",
                                        fenqiInfo, mSign_date, mShichangjia, mSuoString,
                                        mType, status);
                            } else if (house_type.equals("3")) { // 商铺

                                // Shop cache: index 1 is total, 4 is unit price, 5 is layout.
                                String preferPrice = shop[1];
                                String mShichangjia = shop[4];
                                String mSuoString = shop[1];
                                String mType = shop[5];

                                customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId,
                                        uploadIconUrl, "", "3", mOrder_money, "", mOrder_num,
                                        array.toString(), preferPrice, tempZhekouId, "",
                                        mSign_discount_money, "", "", "",
                                        fenqiInfo, mSign_date, mShichangjia, mSuoString,
                                        mType, status);
                            } else if (house_type.equals("2")) { // 车库

                                // Garage cache holds only the total at index 1.
                                String preferPrice = cheku[1];
                                String mSuoString = cheku[1];

                                customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId,
                                        uploadIconUrl, "", "3", mOrder_money, "", mOrder_num,
                                        array.toString(), preferPrice, tempZhekouId, "",
                                        mSign_discount_money, "", "", "",
                                        fenqiInfo, mSign_date, "", mSuoString,
                                        "", status);
                            }
                    }
                }
                break;
        }
    }

    /**
     * Reports success, tells listeners of "fresh_dading_list" to refresh, and closes this screen.
     */
    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        toastMessage("大定转换分期Ok!");
        sendBroadcast(new Intent("fresh_dading_list"));
        finish();
    }

    /**
     * Adds a signer unless one with the same card id is already listed, then redraws every signer
     * row.
     */
    @Override
    public void refreshCreatePeoples(SignPeopleModel model) {
        for (SignPeopleModel model1 : signPeopleModelList) {
            if (model.getCardId().equals(model1.getCardId())) {
                toastMessage("该用户已经添加，请勿重复添加！");
                return;
            }
        }
        signPeopleModelList.add(model);
        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
    }

    /**
     * Appends an installment and redraws the installment rows. This does not change fenqiInfo,
     * which is what submission sends.
     */
    public void refreshFenqis(FenqiModel fenqimodel) {
        fenqiModellList.add(fenqimodel);
        signInfoUtil.signFenqiLayout(sign_fenqi_layout, fenqiModellList);
    }

    // 凭证图片裁剪后的回调，上传图片
    @Override
    public void onImageCliped(Bitmap bitmap) {
        // Uploads the cropped proof. The shown image changes only when returnUploadIcon supplies a
        // URL.
        userInfoPrensenter.getUploadIconUrl(bitmap);
    }

    /**
     * Stores the uploaded image's URL for submission and shows it in the proof thumbnail.
     * imageRoot is not used here.
     */
    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        uploadIconUrl = imageUrl;
        String displayUrl = imageUrl;
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
    }


    /**
     * Applies results broadcast by the child screens to this screen's lists, caches and views.
     * Extras are read without null checks.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Adding goes through refreshCreatePeoples, so its card-id duplicate check applies.
            if (action.equals("FRESHSIGNPEOPLEINFO")) { // 添加
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                refreshCreatePeoples(model);
            } else if (action.equals("fenqi_string_notify")) { // 添加分期通知
                // Replaces the whole installment JSON. It is not merged with the previous value.
                fenqiInfo = intent.getExtras().getString("fenqi_string_info");
            } else if (action.equals("extra_people_model_modify")) { // 修改
                // Changing a signer removes the entry with the same card id and appends the new
                // one, so the changed signer moves to the end of the list.
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                for (SignPeopleModel model1 : signPeopleModelList) {
                    if (model.getCardId().equals(model1.getCardId())) {
                        signPeopleModelList.remove(model1);
                        signPeopleModelList.add(model);
                        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
                        break; // 列表已改动，不能继续遍历
                    }
                }
            } else if (action.equals("extra_people_model_delete")) { // 删除
                // Only the first entry whose card id matches is removed. If no entry matches,
                // nothing changes.
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                for (SignPeopleModel model1 : signPeopleModelList) {
                    if (model.getCardId().equals(model1.getCardId())) {
                        signPeopleModelList.remove(model1);
                        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
                        break; // 列表已改动，不能继续遍历
                    }
                }
            } else { // 选择房源后刷新
                // The chosen property's id replaces sourceId for every type, even one that matches
                // no branch below.
                String house_type_return = intent.getExtras().getString("HOUSETYPE");
                sourceId = intent.getExtras().getString("SOURCEID");
                 // Only the cache for the returned type is refilled, and house_type is not changed
                 // here. The watchers fired by setText write into the cache for the current
                 // house_type.
                 if (house_type_return.equals("1")) { // 住宅
                    String house_name = intent.getExtras().getString("SOURCENAME"); // 房源名称
                    String per_price = intent.getExtras().getString("PERPRICE"); // 房源单价
                    String total_price = intent.getExtras().getString("TOTALPRICE"); // 房源总价
                    String huxing = intent.getExtras().getString("HUXING"); // 户型
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA"); // 建筑面积
                    String houseArea = intent.getExtras().getString("HOUSEAREA"); // 套内面积
                    // Names from the picker get a type prefix, for example "住宅" plus the name,
                    // while names loaded in initView have no prefix.
                    house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name;
                    house[1] = Utils.isEmpty(per_price) ? "单价暂无" : per_price;
                    house[2] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                    house[3] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;
                    house[4] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
                    house[5] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;

                    order_house.setText(house[0]);
                    sign_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    sign_area.setText(house[4]);
                    order_taonei_area.setText(house[5]);
                } else if (house_type_return.equals("3")) { // 商铺
                     // Shop values are read in the same order they are stored: total at 1 and unit
                     // price at 4.
                     String house_name = intent.getExtras().getString("SOURCENAME"); // 房源名称
                     String total_price = intent.getExtras().getString("TOTALPRICE"); // 房源总价
                     String per_price = intent.getExtras().getString("PERPRICE"); // 房源单价
                     String buildingArea = intent.getExtras().getString("BUILDINGAREA"); // 建筑面积
                     String houseArea = intent.getExtras().getString("HOUSEAREA"); // 套内面积
                     String huxing = intent.getExtras().getString("HUXING"); // 户型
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
                } else if (house_type_return.equals("2")) { // 车库
                    // A garage refreshes only name and total, and the other views keep their
                    // current text.
                    String house_name = intent.getExtras().getString("SOURCENAME"); // 房源名称
                    String total_price = intent.getExtras().getString("TOTALPRICE"); // 房源总价
                    cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
                    cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;

                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);
                }
            }
        }
    }

    /** 记录单价和总价输入框的内容 */
    private class MySelfTextWatcher implements TextWatcher {

        /**
         * The view this watcher is attached to. Its id picks which cache slot is updated.
         */
        private View v;

        public MySelfTextWatcher(View view) {
            this.v = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Copies every change, including setText calls, into the current type's cache, so
         * switching types and submitting use the latest shown values.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (v.getId()) {
                // A garage has no unit-price slot, so unit-price edits are not stored when
                // house_type is "2".
                case R.id.sign_single_price:
                    if (house_type.equals("1")) { // 住宅
                        house[1] = s.toString();
                    } else if (house_type.equals("3")) { // 商铺
                        shop[4] = s.toString();
                    }
                    break;
                // Total price maps to index 2 for a residence, 1 for a shop and 1 for a garage.
                case R.id.order_total_price:
                    if (house_type.equals("1")) { // 住宅
                        house[2] = s.toString();
                    } else if (house_type.equals("3")) { // 商铺
                        shop[1] = s.toString();
                    } else if (house_type.equals("2")) { // 车库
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
