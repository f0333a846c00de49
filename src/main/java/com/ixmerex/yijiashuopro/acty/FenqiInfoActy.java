/*
 * Shows and edits one signed installment order. onCreate reads the order id from the launching
 * intent and asks CustomerPresenter for its detail. The qYOrderDetail callback then fills the
 * locked form, caches the property values for each property type and serialises the installment
 * plan into fenqiInfo. The header edit button unlocks the fields; the save text validates them and
 * submits through updateQianyueSignOrder with a final "1", while the 生效 menu entry runs the same
 * checks and submits with "3". Other screens send broadcasts for added, changed or deleted
 * signers, a rebuilt installment plan, a chosen property or a close request, and
 * MyBroadCastReceiver folds them into the shared lists, arrays and strings.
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
 * 分期详情
 */

public class FenqiInfoActy extends BaseActivity implements ISignPeople, ClippedImagePicker.OnImageObtainedListener {
    private TextView sign_discount_way, order_proof, order_time, sign_create_pepple, order_house, order_house_type,sign_fenqi,order_taonei_area;

    private EditText order_num, sign_discount_money, order_money,sign_money,order_total_price,sign_area,sign_single_price;

    private ImageView upload_icon;

    /**
     * Discount choices for the dialog. They are cleared and refilled with ids "1" and "2" each
     * time the dialog opens, so the position the dialog returns indexes straight into this list.
     */
    private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();

    private MyBroadCastReceiver receiver;

    private LinearLayout sign_people_layout, sign_fenqi_layout;

    /**
     * Signers in display order. On save or 生效 they are serialised into a JSON array of name,
     * cardId, tel, cardImg and cardImg2. refreshCreatePeoples keeps the list free of duplicate
     * card ids, and the receiver replaces or removes entries by card id.
     */
    private List<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();

    /**
     * Installments as delivered by the detail callback; fenqiInfo and fenqiInfoMoney are derived
     * from this list there. refreshFenqis only appends to it and redraws, leaving those two values
     * as they were.
     */
    private List<FenqiModel> fenqiModellList = new ArrayList<FenqiModel>();

    private UserInfoPrensenter userInfoPrensenter;

    private CustomerPresenter customerPresenter;

    /**
     * tempZhekouId is the discount-type id that gets submitted. uploadIconUrl holds the order
     * image or the root returned by returnUploadIcon, and it must be non-empty to submit. orderId
     * keys the detail request, while orderIdDes is only shown as the contract number. house_type
     * is "1", "2" or "3" and picks which cached array the watchers write and save reads.
     */
    private String tempZhekouId, uploadIconUrl, orderId, orderIdDes, fenqiInfo, sourceId, house_type,customer_username;

    private SignInfoUtil signInfoUtil;

    /**
     * Total of all installment amounts. Save and 生效 both require it to equal the signed amount
     * minus the paid amount. It is summed in qYOrderDetail and replaced outright by a
     * fenqi_string_notify broadcast.
     */
    private int fenqiInfoMoney;

    private OrderInfoModel model;

    /**
     * Residence values by index: 0 name, 1 unit price, 2 total price, 3 layout, 4 building area, 5
     * inner area. The field texts are rebuilt from these when the residence button is pressed.
     */
    private String[] house = new String[6];

    /**
     * Shop values use a different order: 0 name, 1 total price, 2 building area, 3 inner area, 4
     * unit price, 5 layout.
     */
    private String[] shop = new String[6];

    /**
     * Garage values are only 0 name and 1 total price; the garage view hides unit price, layout
     * and both areas.
     */
    private String[] cheku = new String[2];

    private LinearLayout single_price_layout,house_type_layout,order_area_layout,order_taonei_area_layout;

    /**
     * Read once when the activity object is built. Its type decides the permission checks in
     * onClick and in MyOnItemClick.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the launcher passed no extras, and this line would then
        // throw. The three string keys must therefore be supplied by whoever starts this screen.
        customer_username = getIntent().getExtras().getString("customer_username_tel");
        orderId = getIntent().getExtras().getString("extra_fenqi_id");
        orderIdDes = getIntent().getExtras().getString("extra_fenqi_orderid");
        setContentView(R.layout.activity_fenqi_acty);
        setPageTitle("分期详情");
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
        setPageTitleReturnListener(null);
        // initView depends on the content view set above. It ends with lock(), so the form opens
        // read-only until the edit button is pressed.
        initView();

        userInfoPrensenter = new UserInfoPrensenter(context, FenqiInfoActy.this);

        customerPresenter = new CustomerPresenter(context, this);
        // The reply arrives in qYOrderDetail, which is the only place model is assigned. The
        // header-button cases in onClick test model for null because of this.
        customerPresenter.qYOrderDetail(orderId);


        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FRESHSIGNPEOPLEINFO");
        filter.addAction("extra_people_model_modify");
        filter.addAction("extra_people_model_delete");
        filter.addAction("choose_house_info");
        filter.addAction("fenqi_string_notify");
        filter.addAction("finish_fenqi_info");
        // From Android 13 a flag may be passed to registerReceiver; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out. Older versions only have the two-argument form.
        // onDestroy unregisters the receiver in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initView() {
        order_num = (EditText) findViewById(R.id.order_num);
        sign_money= (EditText) findViewById(R.id.sign_money);
        sign_discount_way = (TextView) findViewById(R.id.sign_discount_way);
        // All views wired to this share the onClick switch, which routes by view id after the
        // permission check.
        sign_discount_way.setOnClickListener(this);
        sign_discount_money = (EditText) findViewById(R.id.sign_discount_money);
        sign_area= (EditText) findViewById(R.id.sign_area);
        order_taonei_area= (TextView) findViewById(R.id.order_taonei_area);
        sign_single_price= (EditText) findViewById(R.id.sign_single_price);
        // The watchers copy typed prices back into the cached array of the current type. Switching
        // the type buttons and saving therefore use the edited values rather than the loaded ones.
        sign_single_price.addTextChangedListener(new MySelfTextWatcher(sign_single_price));
        order_house_type= (TextView) findViewById(R.id.order_house_type);
        order_house_type.setOnClickListener(this);
        order_total_price= (EditText) findViewById(R.id.order_total_price);
        order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
        sign_create_pepple = (TextView) findViewById(R.id.sign_create_pepple);
        sign_create_pepple.setOnClickListener(this);
        sign_fenqi= (TextView) findViewById(R.id.sign_fenqi);
        sign_fenqi.setOnClickListener(this);
        order_house= (TextView) findViewById(R.id.order_house);
        order_house.setOnClickListener(this);
        order_proof = (TextView) findViewById(R.id.order_proof);
        order_proof.setOnClickListener(this);
        order_time = (TextView) findViewById(R.id.order_time);
        order_time.setOnClickListener(this);
        order_money = (EditText) findViewById(R.id.order_money);

        upload_icon = (ImageView) findViewById(R.id.upload_icon);
        sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
        sign_fenqi_layout = (LinearLayout) findViewById(R.id.sign_fenqi_layout);
        // SignInfoUtil rebuilds the signer rows and the installment rows inside these two layouts
        // from the lists passed to it. It is called again after every list change.
        signInfoUtil = new SignInfoUtil(context);

        single_price_layout= (LinearLayout) findViewById(R.id.single_price_layout);
        house_type_layout= (LinearLayout) findViewById(R.id.house_type_layout);
        order_area_layout= (LinearLayout) findViewById(R.id.order_area_layout);
        order_taonei_area_layout= (LinearLayout) findViewById(R.id.order_taonei_area_layout);
        findViewById(R.id.zhuzhai).setOnClickListener(this);
        findViewById(R.id.shangpu).setOnClickListener(this);
        findViewById(R.id.cheku).setOnClickListener(this);
        lock();
    }

    //UI解锁
    private void unLock(){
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
        // model must already be set; the only caller checks it first. A status-"1" order gets
        // sign_fenqi enabled only here, because qYOrderDetail turns it off for that status. Such
        // orders can open the installment list only in edit mode.
        if (model.getStatus().equals("1")){
            sign_fenqi.setClickable(true);
        }
        order_money.setEnabled(true);
        order_proof.setClickable(true);
    }

    //UI上锁
    private void lock(){
        // sign_fenqi is left as it is here, so its clickability stays as qYOrderDetail or unLock
        // last set it.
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
        order_money.setEnabled(false);
        order_proof.setClickable(false);
    }

    @Override
    public void qYOrderDetail(OrderInfoModel model, ResourceInfoModel resourceInfoModel, List<SignPeopleModel> peoplelist, AnjieInfoModel anjieInfoModel, List<FenqiModel> fenqiModelList) {
        super.qYOrderDetail(model, resourceInfoModel, peoplelist, anjieInfoModel, fenqiModelList);
        RadioButton zhuzhaiBtn= (RadioButton) findViewById(R.id.zhuzhai);
        zhuzhaiBtn.setOnClickListener(this);
        RadioButton shangpuBtn= (RadioButton) findViewById(R.id.shangpu);
        shangpuBtn.setOnClickListener(this);
        RadioButton chekubtn= (RadioButton) findViewById(R.id.cheku);
        chekubtn.setOnClickListener(this);
        // The field now points at the presenter's list, so later signer additions and removals
        // modify that same list object.
        signPeopleModelList = peoplelist;
        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);

        fenqiModellList = fenqiModelList;
        JSONArray fenqiarray = new JSONArray();
        // Each installment becomes one JSON object with level, money, timeDisplay, status and id,
        // and its amount is added to fenqiInfoMoney. For example, amounts "100000" and "50000"
        // give a two-element array and add 150000. A money string that is not an integer throws
        // NumberFormatException, which the JSONException handler does not catch.
        for (int i = 0; i < fenqiModellList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("level", fenqiModellList.get(i).getLevel());
                jsonObject.put("money", fenqiModellList.get(i).getMoney());
                jsonObject.put("timeDisplay", fenqiModellList.get(i).getTimeDisplay());
                jsonObject.put("status", fenqiModellList.get(i).getStatus());
                fenqiInfoMoney += Integer.valueOf(fenqiModellList.get(i).getMoney());
                // Inner try: a failure on the id alone still keeps the entry with its other four
                // keys.
                try {
                    jsonObject.put("id", fenqiModellList.get(i).getId());
                }catch (Exception e){
                    e.printStackTrace();
                }
                fenqiarray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty installment list serialises to "[]". That is not an empty string, so the
        // fenqiInfo emptiness checks on submit pass and the amount comparison decides instead.
        fenqiInfo = fenqiarray.toString();

        this.model=model;

        // Status "1" disables the installment entry until edit mode; any other status enables it
        // right away.
        if (model.getStatus().equals("1")){
            sign_fenqi.setClickable(false);
        }else {
            sign_fenqi.setClickable(true);
        }

        //赋初始值
        order_num.setText(orderIdDes);//合同编号
        order_money.setText(model.getReceiveMoney());//已付金额
        uploadIconUrl=model.getImg();
        order_time.setText(model.getOrderTime());//签约时间
        sign_money.setText(model.getDiscountPrice());//签约金额
        // The ids "1" and "2" match the two entries in the discount dialog, so a loaded discount
        // type and a newly picked one share the same meaning for tempZhekouId.
        if (model.getDiscountType().equals("1")){
            sign_discount_way.setText("单价折扣");
        }else if (model.getDiscountType().equals("2")){
            sign_discount_way.setText("总价折扣");
        }
        tempZhekouId=model.getDiscountType();//折扣方式
        sign_discount_money.setText(model.getDifferencePrice());//折扣金额
        String displayUrl=model.getImgDisplay();//订单证明
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
        sourceId = resourceInfoModel.getSourceId();
        house_type = resourceInfoModel.getType();
        // A non-numeric type throws here. In each case only the matching type button stays
        // visible, so the type cannot be switched later. Empty values are replaced by placeholder
        // text, and that text is what the array, and therefore save, then carries.
        switch (Integer.valueOf(house_type)){
            case 1:
                zhuzhaiBtn.setChecked(true);
                shangpuBtn.setVisibility(View.GONE);
                chekubtn.setVisibility(View.GONE);
                house[0] = (Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName());
                house[1] = (Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" : model.getUnitPrice());
                house[2] = (Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice());
                house[3] = (Utils.isEmpty(model.getHuxingName()) ? "户型暂无" : model.getHuxingName());
                house[4] = (Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" : resourceInfoModel.getBuildingArea());
                house[5] = (Utils.isEmpty(resourceInfoModel.getHouseArea())?"套内面积暂无":resourceInfoModel.getHouseArea());

                // house_type is already set above, so each setText fires the watchers, which write
                // the same values back into house.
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
            case 2:
                chekubtn.setChecked(true);
                zhuzhaiBtn.setVisibility(View.GONE);
                shangpuBtn.setVisibility(View.GONE);
                cheku[0] = (Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName());
                cheku[1] = (Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice());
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
                // The shop array order differs from house: the total price sits at index 1 and the
                // unit price at index 4.
                shop[0] = (Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName());
                shop[1] = (Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice());
                shop[2] = (Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" : resourceInfoModel.getBuildingArea());
                shop[3] = (Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "套内面积描述" : resourceInfoModel.getHouseArea());
                shop[4] = (Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" : model.getUnitPrice());
                shop[5] = (Utils.isEmpty(model.getHuxingName()) ? "户型暂无" : model.getHuxingName());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header views are looked up on every click. The save text and its listener are also
        // reset each time, so a tap on it comes back to this method as pagehead_tv_right_left.
        final ImageView edit= (ImageView) findViewById(R.id.pagehead_btn_right_left);
        final TextView save= (TextView) findViewById(R.id.pagehead_tv_right_left);
        save.setText("保存");
        save.setOnClickListener(this);

        String type=userLoginInfoModel.getType();
        // Login types 3, 4, 5, 6 and 9 are refused every click on this page but type 4's header
        // menu, including the other header buttons, because this check runs before the switch.
        if ("6".equals(type)||"3".equals(type)||("4".equals(type)&&v.getId()!=R.id.pagehead_btn_right)||"5".equals(type)||"9".equals(type)){
            toastMessage("对不起，您没有相应的权限！");
            return;
        }

        // Both amounts are read before the switch because the sign_fenqi case and the save case
        // each need them.
        final String mOrder_money = order_money.getText().toString().trim();
        final String mSign_money = sign_money.getText().toString().trim();
        switch (v.getId()) {
            case R.id.order_time:
                //签约日期
                CalendarPopupWindows calendarPopupWindows = new CalendarPopupWindows(context, v, order_time);
                break;
            case R.id.sign_discount_way:
                //折扣方式
                final OkChoiceDialog dialog = new OkChoiceDialog(context);
                dialog.setTitle("折扣方式选择");
                zhekouArray.clear();
                zhekouArray.add(new MessageObject("1", "单价折扣"));
                zhekouArray.add(new MessageObject("2", "总价折扣"));
                dialog.setDialogMsg(zhekouArray);
                // The chosen position sets both the shown text and tempZhekouId, and that id is
                // what save submits as the discount type.
                dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(int position) {
                        sign_discount_way.setText(zhekouArray.get(position).getmMsg());
                        tempZhekouId = zhekouArray.get(position).getmId();
                    }
                });
                dialog.show();
                break;
            case R.id.order_proof:
                //上传订单凭证
                ClippedImagePicker picker = new ClippedImagePicker();
                picker.setListener(this);
                picker.startAttach(getSupportFragmentManager());
                break;
            case R.id.zhuzhai:
                //住宅的选中状态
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
                //商铺的选中状态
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
            case R.id.cheku:
                //车库的选中状态
                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);
                house_type = "2";
                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);
                break;
            case R.id.order_house:
                //选择房源
                Intent intent = new Intent(context, HouseActy.class);
                intent.putExtra("choose_house_type", house_type);
                intent.putExtra("extra_choose_info", true);
                startActivity(intent);
                break;
            case R.id.sign_create_pepple:
                //添加签约人页面
                intent = new Intent(context, NewSignPeopleActy.class);
                startActivity(intent);
                break;
            case R.id.sign_fenqi:
                // Orders with status "1" or "3" need both amounts, because the remaining sum is
                // sent along. For example, signed "800000" and paid "300000" give fenqi_last_money
                // 500000. These Integer.valueOf calls are not guarded, so a non-integer amount
                // throws. Other statuses send only fenqi_string_info.
                if ((model.getStatus().equals("1") || model.getStatus().equals("3"))
                        && (Utils.isEmpty(mSign_money) || Utils.isEmpty(mOrder_money))) {
                    toastMessage("签约金额和已付金额不能为空！");
                    return;
                }
                intent = new Intent(context, FenqiListActy.class);
                // Status "1" opens the list with extra_fenqi_model_edit false; status "3" opens it
                // with true.
                if (model.getStatus().equals("1")){
                    intent.putExtra("extra_fenqi_model_edit", false);
                    intent.putExtra("fenqi_last_money", (Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money)));
                }else if (model.getStatus().equals("3")){
                    intent.putExtra("extra_fenqi_model_edit", true);
                    intent.putExtra("fenqi_last_money", (Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money)));
                }
                intent.putExtra("fenqi_string_info", fenqiInfo);
                startActivity(intent);
                break;
            case R.id.pagehead_btn_right:
                // model stays null until the detail callback has run.
                if (model == null) {
                    break;
                }
                //退房或生效
                PopMenuUtil popMenuUtil = new PopMenuUtil(context);
                // Position 0 is 退房 and position 1 is 生效, matching the switch in MyOnItemClick. 生效
                // is only offered while the status is "1".
                popMenuUtil.addItem("退房");
                popMenuUtil.addItem(R.mipmap.yjs_icon_menu_td);
                if (model.getStatus().equals("1")){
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
                //编辑更改信息
                if (model.getStatus().equals("3")){
                    toastMessage("合同已经生效，不能进行更改！");
                    return;
                }
                unLock();
                edit.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
                break;
            case R.id.pagehead_tv_right_left:
                //保存按钮
                //合同编号
                String mOrder_num = order_num.getText().toString().trim();
                // The submit checks run in a fixed order, and the first failure shows its toast
                // and stops. The same sequence is repeated for 生效 in MyOnItemClick.
                if (Utils.isEmpty(mOrder_num)) {
                    toastMessage("合同编号不能为空！");
                    return;
                }
                //已付金额
                if (Utils.isEmpty(mOrder_money)) {
                    toastMessage("已付金额不能为空！");
                    return;
                }
                // Leading-zero rule: "0" and "500" pass, while "05" is rejected. Non-digit input
                // passes here and fails later at the integer parse.
                if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                    toastMessage("已付金额输入有误！");
                    return;
                }

                String mSign_date = order_time.getText().toString().trim();
                if (Utils.isEmpty(mSign_date)) {
                    toastMessage("请选择签约日期！");
                    return;
                }
                //签约金额
                if (Utils.isEmpty(mSign_money)) {
                    toastMessage("签约金额不能为空！");
                    return;
                }
                if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                    toastMessage("签约金额输入有误！");
                    return;
                }
                String mSign_discount_way = sign_discount_way.getText().toString().trim();
                if (Utils.isEmpty(mSign_discount_way)) {
                    toastMessage("请选择折扣方式！");
                    return;
                }
                String mSign_discount_money = sign_discount_money.getText().toString().trim();
                if (Utils.isEmpty(mSign_discount_money)) {
                    toastMessage("折扣金额不能为空！");
                    return;
                }
                if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                    toastMessage("折扣金额输入有误！");
                    return;
                }
                // uploadIconUrl comes from the loaded order image or from a new upload reported by
                // returnUploadIcon.
                if (Utils.isEmpty(uploadIconUrl)) {
                    toastMessage("请上传订单凭证！");
                    return;
                }
                String mSign_house = order_house.getText().toString().trim();
                if (Utils.isEmpty(mSign_house)) {
                    toastMessage("请选择签约房源！");
                    return;
                }
                // At least one signer is required; an empty list stops the save before any JSON is
                // built.
                if (signPeopleModelList.size() == 0) {
                    toastMessage("请添加一个有效的签约人信息！");
                    return;
                }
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

                if (Utils.isEmpty(fenqiInfo)) {
                    toastMessage("请添加一个有效的分期信息！");
                    return;
                } else {
                    // The installments must cover exactly the unpaid part. With signed 800000 and
                    // paid 300000, all is 500000, and any fenqiInfoMoney other than 500000 is
                    // refused, whether lower or higher.
                    int all;
                    try {
                        all = Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money);
                    } catch (NumberFormatException e) {
                        toastMessage("签约金额或已付金额输入有误！");
                        return;
                    }
                    if (all != fenqiInfoMoney) {
                        toastMessage("请继续添加分期金额！");
                        return;
                    }
                }
                // The fields lock and the buttons swap back before the request is sent.
                lock();
                save.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                // Each type sends values from its own array, and a garage sends empty unit price
                // and layout. These calls are identical to the 生效 ones except for the last
                // argument, "1" here and "3" there. A house_type other than 1, 2 or 3 sends no
                // request.
                if (house_type.equals("1")) {
                    customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId,
                            uploadIconUrl, "", "3", mOrder_money, "", mOrder_num, array.toString(),house[2], tempZhekouId, "", mSign_discount_money,
                            "", "", "", fenqiInfo, mSign_date,house[1],house[2],house[3],"1");
                } else if (house_type.equals("3")) {
                    customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId,
                            uploadIconUrl, "", "3", mOrder_money, "", mOrder_num, array.toString(), shop[1],tempZhekouId, "", mSign_discount_money,
                            "", "", "", fenqiInfo, mSign_date,shop[4],shop[1],shop[5],"1");
                } else if (house_type.equals("2")) {
                    customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId,
                            uploadIconUrl, "", "3", mOrder_money, "", mOrder_num, array.toString(), cheku[1],tempZhekouId, "", mSign_discount_money,
                            "", "", "", fenqiInfo, mSign_date,"",cheku[1],"","1");
                }
                break;
        }

    }

    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        toastMessage("退订Ok!");
        sendBroadcast(new Intent("fresh_fenqi_list"));
        finish();
    }

    @Override
    public void newAndEditOrder() {
        super.newAndEditOrder();
        toastMessage("修改Ok!");
        sendBroadcast(new Intent("fresh_fenqi_list"));
        finish();
    }

    /**
     * Ties one of the two price fields to the cached arrays. The view passed in decides which slot
     * gets written.
     */
    private class MySelfTextWatcher implements TextWatcher{
        private View v;

        public MySelfTextWatcher(View v) {
            this.v = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watchers fire before the detail has loaded (house_type still null), and then
            // there is no array to write into.
            if (house_type == null) {
                return;
            }
            // Unit price goes to house[1] or shop[4], and a garage has no slot for it. Total price
            // goes to house[2], shop[1] or cheku[1].
            switch (v.getId()){
                case R.id.sign_single_price:
                    if (house_type.equals("1"))
                        house[1] =s.toString();
                    else if(house_type.equals("3"))
                        shop[4]= s.toString();
                    break;
                case R.id.order_total_price:
                    if (house_type.equals("1"))
                        house[2] =s.toString();
                    else if(house_type.equals("3"))
                        shop[1]= s.toString();
                    else if (house_type.equals("2"))
                        cheku[1]=s.toString();
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onImageCliped(Bitmap bitmap) {
        //upLoadImage
        userInfoPrensenter.getUploadIconUrl(bitmap);
    }

    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        // The root value is kept for submission, and the full url is only used to show the image.
        uploadIconUrl = imageRoot;
        String displayUrl = imageUrl;
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
    }

    @Override
    public void refreshCreatePeoples(SignPeopleModel model) {
        // Signers are matched by card id. A repeat is refused with a toast, and the list and
        // layout stay unchanged.
        for (SignPeopleModel signPeopleModel : signPeopleModelList) {
            if (model.getCardId().equals(signPeopleModel.getCardId())) {
                toastMessage("该用户已经添加，请勿重复添加！");
                return;
            }
        }
        signPeopleModelList.add(model);
        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
    }

    /**
     * Appends one installment and redraws its rows. fenqiInfo and fenqiInfoMoney are not touched,
     * so the submit checks still use the earlier values.
     */
    public void refreshFenqis(FenqiModel model) {
        fenqiModellList.add(model);
        signInfoUtil.signFenqiLayout(sign_fenqi_layout, fenqiModellList);
    }

    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The intent filter admits only the six registered actions, so action is one of them
            // and the final else covers choose_house_info.
            if (action.equals("FRESHSIGNPEOPLEINFO")) {
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                refreshCreatePeoples(model);
            } else if (action.equals("extra_people_model_modify")) {
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                // A replaced signer is moved to the end of the list. The break is required: the
                // list was just modified inside the for-each, and going on iterating would throw
                // ConcurrentModificationException.
                for (SignPeopleModel signPeopleModel : signPeopleModelList) {
                    if (model.getCardId().equals(signPeopleModel.getCardId())) {
                        signPeopleModelList.remove(signPeopleModel);
                        signPeopleModelList.add(model);
                        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
                        break;
                    }
                }
            } else if (action.equals("extra_people_model_delete")) {
                SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
                for (SignPeopleModel signPeopleModel : signPeopleModelList) {
                    // The break after the removal is needed for the same reason: the loop must not
                    // continue over a list it has just changed.
                    if (model.getCardId().equals(signPeopleModel.getCardId())) {
                        signPeopleModelList.remove(signPeopleModel);
                        signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
                        break;
                    }
                }
            }  else if (action.equals("fenqi_string_notify")) {
                // Both values are replaced together, which drops the sum computed from the detail.
                // The sender must keep fenqi_money equal to the total of the amounts in the JSON.
                fenqiInfo = intent.getExtras().getString("fenqi_string_info");
                fenqiInfoMoney = intent.getExtras().getInt("fenqi_money");
            } else if (action.equals("finish_fenqi_info")) {
                finish();
            }else {
                // The returned type selects which array is refilled, but house_type and the type
                // buttons are not changed. A name chosen here is prefixed with its type word,
                // unlike the names loaded from the detail.
                String house_type_return = intent.getExtras().getString("HOUSETYPE");
                sourceId = intent.getExtras().getString("SOURCEID");
                if (house_type_return.equals("1")) {
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String per_price = intent.getExtras().getString("PERPRICE");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    String huxing = intent.getExtras().getString("HUXING");
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    String houseArea = intent.getExtras().getString("HOUSEAREA");
                    house[0] = (Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name);
                    house[1] = (Utils.isEmpty(per_price) ? "单价暂无" : per_price);
                    house[2] = (Utils.isEmpty(total_price) ? "总价暂无" : total_price);
                    house[3]= (Utils.isEmpty(huxing) ? "暂无描述" : huxing);
                    house[4]=(Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea);
                    house[5]=(Utils.isEmpty(houseArea)?"套内面积描述":houseArea);

                    order_house.setText(house[0]);
                    sign_single_price.setText(house[1]);
                    order_total_price.setText(house[2]);
                    order_house_type.setText(house[3]);
                    sign_area.setText(house[4]);
                    order_taonei_area.setText(house[5]);

                } else if (house_type_return.equals("3")) {
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    String per_price = intent.getExtras().getString("PERPRICE");
                    String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                    String houseArea = intent.getExtras().getString("HOUSEAREA");
                    String huxing = intent.getExtras().getString("HUXING");

                    shop[0] = (Utils.isEmpty(house_name) ? "楼房名称暂无" : "商铺" + house_name);
                    shop[1] = (Utils.isEmpty(total_price) ? "总价暂无" : total_price);
                    shop[2] = (Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea);
                    shop[3] = (Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea);
                    shop[4] = (Utils.isEmpty(per_price) ? "单价描述" : per_price);
                    shop[5] = (Utils.isEmpty(huxing) ? "暂无描述" : huxing);

                    order_house.setText(shop[0]);
                    order_total_price.setText(shop[1]);
                    sign_area.setText(shop[2]);
                    order_taonei_area.setText(shop[3]);
                    sign_single_price.setText(shop[4]);
                    order_house_type.setText(shop[5]);
                } else if (house_type_return.equals("2")) {
                    String house_name = intent.getExtras().getString("SOURCENAME");
                    String total_price = intent.getExtras().getString("TOTALPRICE");
                    cheku[0] = (Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name);
                    cheku[1] = (Utils.isEmpty(total_price) ? "总价暂无" : total_price);
                    order_house.setText(cheku[0]);
                    order_total_price.setText(cheku[1]);
                }
            }
        }
    }

    /**
     * Handles the header drop-down menu. Only users who pass the onClick permission check can open
     * it.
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
                case 0:
                    //退房
                    String type = userLoginInfoModel.getType();
                    if (!"4".equals(type)) {
                        toastMessage("对不起，您没有相应的权限！");
                        return;
                    }
                    customerPresenter.invalidOrder(model.getCustomerId(),house_type,sourceId,"");
                    break;
                case 1:
                    //生效
                    //合同编号
                    String mOrder_num = order_num.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_num)) {
                        toastMessage("合同编号不能为空！");
                        return;
                    }
                    String mOrder_money = order_money.getText().toString().trim();
                    if (Utils.isEmpty(mOrder_money)) {
                        toastMessage("已付金额不能为空！");
                        return;
                    }
                    if (mOrder_money.length() > 1 && mOrder_money.startsWith("0")) {
                        toastMessage("已付金额输入有误！");
                        return;
                    }

                    String mSign_date = order_time.getText().toString().trim();
                    if (Utils.isEmpty(mSign_date)) {
                        toastMessage("请选择签约日期！");
                        return;
                    }
                    //签约金额
                    String mSign_money = sign_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_money)) {
                        toastMessage("签约金额不能为空！");
                        return;
                    }
                    if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
                        toastMessage("签约金额输入有误！");
                        return;
                    }
                    String mSign_discount_way = sign_discount_way.getText().toString().trim();
                    if (Utils.isEmpty(mSign_discount_way)) {
                        toastMessage("请选择折扣方式！");
                        return;
                    }
                    String mSign_discount_money = sign_discount_money.getText().toString().trim();
                    if (Utils.isEmpty(mSign_discount_money)) {
                        toastMessage("折扣金额不能为空！");
                        return;
                    }
                    if (mSign_discount_money.length() > 1 && mSign_discount_money.startsWith("0")) {
                        toastMessage("折扣金额输入有误！");
                        return;
                    }
                    if (Utils.isEmpty(uploadIconUrl)) {
                        toastMessage("请上传订单凭证！");
                        return;
                    }
                    String mSign_house = order_house.getText().toString().trim();
                    if (Utils.isEmpty(mSign_house)) {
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

                    if (Utils.isEmpty(fenqiInfo)) {
                        toastMessage("请添加一个有效的分期信息！");
                        return;
                    }
                    // Same exact-coverage rule as save: signed minus paid must equal
                    // fenqiInfoMoney, and a non-integer amount is reported instead of throwing.
                    int all;
                    try {
                        all = Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money);
                    } catch (NumberFormatException e) {
                        toastMessage("签约金额或已付金额输入有误！");
                        return;
                    }
                    if (all != fenqiInfoMoney) {
                        toastMessage("请继续添加分期金额！");
                        return;
                    }
                    // Identical to the save request except for the final "3".
                    if (house_type.equals("1")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId,
                                uploadIconUrl, "", "3", mOrder_money, "", mOrder_num, array.toString(),house[2], tempZhekouId, "", mSign_discount_money,
                                "", "", "", fenqiInfo, mSign_date,house[1],house[2],house[3],"3");
                    } else if (house_type.equals("3")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId,
                                uploadIconUrl, "", "3", mOrder_money, "", mOrder_num, array.toString(), shop[1],tempZhekouId, "", mSign_discount_money,
                                "", "", "", fenqiInfo, mSign_date,shop[4],shop[1],shop[5],"3");
                    } else if (house_type.equals("2")) {
                        customerPresenter.updateQianyueSignOrder(model.getId(), house_type, mSign_money, sourceId,
                                uploadIconUrl, "", "3", mOrder_money, "", mOrder_num, array.toString(), cheku[1],tempZhekouId, "", mSign_discount_money,
                                "", "", "", fenqiInfo, mSign_date,"",cheku[1],"","3");
                    }
                    break;
            }
        }
    }
}
