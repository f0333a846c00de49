/*
 * Form screen for creating a deposit order (定单) for a customer, with residence, shop and garage
 * tabs. onCreate builds the form and registers a receiver for "choose_house_info". Tapping the
 * property field opens HouseActy with the current type, and each chosen property arrives by
 * broadcast into a per-type array that also fills the form. A watcher copies edits of the price
 * fields back into those arrays, so on submit the arrays, not the fields, supply the prices. The
 * proof image is picked, cropped and uploaded through the user-info presenter, and its returned
 * path is required before the customer presenter sends the order.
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
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.Utils;
import com.talterel.android.util.customtextUtil.TextParser;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

/**
 * Implements the picker listener so that a cropped proof image comes back through onImageCliped.
 */
public class NewDadingActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener {
    private LinearLayout single_price_layout, house_type_layout, order_area_layout, order_taonei_area_layout;
    private DadingBroadCastReceiver receiver;
    private CustomerPresenter customerPresenter;
    private UserInfoPrensenter userInfoPrensenter;
    private String customer_username;
    private ImageView upload_icon;
    /**
     * house_type is the selected kind as a code string: "1" residence, "3" shop, "2" garage. The
     * chooser launch, the watcher and the submit branch all read it. uploadIconUrl stays null
     * until an upload result arrives, and while it is empty submission is refused.
     */
    private String uploadIconUrl, house_type;

    private TextView order_time, order_proof, order_house, order_house_type,
            order_area, order_taonei_area;
    private EditText order_num, order_single_price, order_total_price, order_money;
    /**
     * Per-type caches of the selected property, filled by the receiver with placeholders wherever
     * a broadcast value is empty. house is [name, single price, total, layout, building area,
     * inner area]; shop is [name, total, building area, inner area, single price, layout]; cheku
     * is [name, total]. Because all three are kept, switching tabs restores each type's earlier
     * choice.
     */
    private String[] house = new String[6], shop = new String[6], cheku = new String[2];
    /**
     * sourceId holds whatever id the last broadcast carried. The per-type ids are what submission
     * sends, so each tab submits its own property.
     */
    private String sourceId, houseSourceId, shopSourceId, chekuSourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass the customer identifier under "customer_username_tel"; it is the
        // first argument of every order submission.
        customer_username = getIntent().getExtras().getString("customer_username_tel");
        setContentView(R.layout.activity_xiaoding_acty);

        setPageTitle("新建定单");
        setPageTvRight("生效");
        setPageTvRightLeft("保存");
        setPageTitleReturnListener(null);

        // Runs after setContentView because it looks up views in the inflated layout.
        initPageUI();

        single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
        house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
        order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
        order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);

        findViewById(R.id.zhuzhai).setOnClickListener(this);
        findViewById(R.id.shangpu).setOnClickListener(this);
        findViewById(R.id.cheku).setOnClickListener(this);

        // Residence is the default tab. The watcher and the submit path call house_type.equals, so
        // it must be non-null before any price text changes.
        house_type = "1";

        userInfoPrensenter = new UserInfoPrensenter(context, this);
        customerPresenter = new CustomerPresenter(context, this);
        receiver = new DadingBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("choose_house_info");
        // On API 33 and up the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    private void initPageUI() {
        // The label views are only needed to style their text below, so they stay local.
        TextView order_num_des = (TextView) findViewById(R.id.order_num_des),
                order_house_des = (TextView) findViewById(R.id.order_house_des),
                order_area_des = (TextView) findViewById(R.id.order_area_des),
                order_area_taonei_des = (TextView) findViewById(R.id.order_taonei_area_des),
                order_single_price_des = (TextView) findViewById(R.id.order_single_price_des),
                order_total_price_des = (TextView) findViewById(R.id.order_total_price_des),
                order_house_type_des = (TextView) findViewById(R.id.order_house_type_des),
                order_money_des = (TextView) findViewById(R.id.order_money_des),
                order_proof_des = (TextView) findViewById(R.id.order_proof_des),
                order_time_des = (TextView) findViewById(R.id.order_time_des);


        order_num = (EditText) findViewById(R.id.order_num);
        order_single_price = (EditText) findViewById(R.id.order_single_price);
        // Each price field gets its own watcher that holds the field, so onTextChanged can tell by
        // view id which price changed.
        order_single_price.addTextChangedListener(new MySelfTextWatcher(order_single_price));
        order_total_price = (EditText) findViewById(R.id.order_total_price);
        order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
        order_house_type = (TextView) findViewById(R.id.order_house_type);
        order_area = (TextView) findViewById(R.id.order_area);
        order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
        order_money = (EditText) findViewById(R.id.order_money);

        order_house = (TextView) findViewById(R.id.order_house);
        // The property, proof and time fields are not typed into; taps go to onClick, which opens
        // the chooser, the image picker or the calendar.
        order_house.setOnClickListener(this);
        order_proof = (TextView) findViewById(R.id.order_proof);
        order_proof.setOnClickListener(this);
        order_time = (TextView) findViewById(R.id.order_time);
        order_time.setOnClickListener(this);

        upload_icon = (ImageView) findViewById(R.id.upload_icon);

        // Every label gets its name in black followed by a red asterisk, both at 15dp converted to
        // pixels, marking each field as required.
        TextParser parserNum = new TextParser();
        parserNum.append("定单号    ", convertDP2PX(15), getResources().getColor(R.color.black));
        parserNum.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserNum.parse(order_num_des);

        TextParser parserOrderHouse = new TextParser();
        parserOrderHouse.append("下定楼房", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderHouse.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderHouse.parse(order_house_des);

        TextParser parserOrderArea = new TextParser();
        parserOrderArea.append("建筑面积", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderArea.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderArea.parse(order_area_des);

        TextParser parserOrderTaoneiArea = new TextParser();
        parserOrderTaoneiArea.append("套内面积", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderTaoneiArea.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderTaoneiArea.parse(order_area_taonei_des);

        TextParser parserOrderSinglePrice = new TextParser();
        parserOrderSinglePrice.append("单价        ", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderSinglePrice.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderSinglePrice.parse(order_single_price_des);

        TextParser parserOrderTotalPrice = new TextParser();
        parserOrderTotalPrice.append("总价        ", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderTotalPrice.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderTotalPrice.parse(order_total_price_des);

        TextParser parserHouseType = new TextParser();
        parserHouseType.append("户型        ", convertDP2PX(15), getResources().getColor(R.color.black));
        parserHouseType.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserHouseType.parse(order_house_type_des);

        TextParser parserOrderMoney = new TextParser();
        parserOrderMoney.append("下定金额", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderMoney.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderMoney.parse(order_money_des);

        TextParser parserOrderProof = new TextParser();
        parserOrderProof.append("下定凭证", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderProof.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderProof.parse(order_proof_des);

        TextParser parserOrderTime = new TextParser();
        parserOrderTime.append("下定时间", convertDP2PX(15), getResources().getColor(R.color.black));
        parserOrderTime.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserOrderTime.parse(order_time_des);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in every onCreate, so it is unregistered here to avoid
        // leaking the activity.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The field values are read on every click, although only the submit branches use them.
        // status stays null except when the 生效 button is tapped.
        String mOrder_num = order_num.getText().toString().trim();
        String mOrder_house = order_house.getText().toString().trim();
        String mOrder_total_price = order_total_price.getText().toString().trim();
        String mOrder_money = order_money.getText().toString().trim();
        String mOrder_time = order_time.getText().toString().trim(), status = null;
        switch (v.getId()) {
            case R.id.order_time:
                // The calendar popup writes the chosen date into order_time, and submission reads
                // it back as text.
                new CalendarPopupWindows(context, v, order_time);
                break;
            case R.id.order_proof:
                // ClippedImagePicker handles picking and cropping; the cropped bitmap returns
                // through onImageCliped.
                ClippedImagePicker picker = new ClippedImagePicker();
                picker.setListener(this);
                picker.startAttach(getSupportFragmentManager());
                break;
            case R.id.zhuzhai:
                // house_type changes before any setText. Each setText on a price field fires the
                // watcher, which then stores the restored values into house rather than into the
                // previous tab's array.
                house_type = "1";
                single_price_layout.setVisibility(View.VISIBLE);
                house_type_layout.setVisibility(View.VISIBLE);
                order_area_layout.setVisibility(View.VISIBLE);
                order_taonei_area_layout.setVisibility(View.VISIBLE);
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
                // Shop values are restored from their own slots: total at index 1 and single price
                // at 4, unlike the residence order.
                house_type = "3";
                order_house.setText(shop[0]);
                order_total_price.setText(shop[1]);
                order_area.setText(shop[2]);
                order_taonei_area.setText(shop[3]);
                order_single_price.setText(shop[4]);
                order_house_type.setText(shop[5]);
                break;
            case R.id.cheku:
                // Garages have no single price, layout or areas, so those rows are hidden and only
                // the name and total are restored.
                single_price_layout.setVisibility(View.GONE);
                house_type_layout.setVisibility(View.GONE);
                order_area_layout.setVisibility(View.GONE);
                order_taonei_area_layout.setVisibility(View.GONE);
                house_type = "2";
                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);
                break;
            case R.id.order_house:
                // The chooser gets the current type. The selection is not handled as an activity
                // result here; the receiver fills the form when a "choose_house_info" broadcast
                // arrives.
                Intent intent = new Intent(context, HouseActy.class);
                intent.putExtra("choose_house_type", house_type);
                intent.putExtra("extra_choose_info", true);
                startActivity(intent);
                break;
            case R.id.pagehead_tv_right:
                status = "3";
                // falls through to the shared submit path with status "3"
            case R.id.pagehead_tv_right_left:
                // Arriving here directly means 保存 was tapped, so status becomes "1"; the 生效 button
                // has already set "3".
                if (Utils.isEmpty(status)) status = "1";
                // The checks run in order and only the first failure is toasted. A total or
                // deposit with a leading zero is rejected unless it is a single digit, so "0"
                // passes and "05" fails. A total equal to the receiver's "总价暂无" placeholder counts
                // as empty.
                if (Utils.isEmpty(mOrder_num))
                    toastMessage("定单号不能为空！");
                else if (Utils.isEmpty(mOrder_house))
                    toastMessage("前选择下订楼房！");
                else if (Utils.isEmpty(mOrder_total_price) || "总价暂无".equals(mOrder_total_price))
                    toastMessage("总价不能为空！");
                else if (mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0"))
                    toastMessage("总价输入有误！");
                else if (Utils.isEmpty(mOrder_money))
                    toastMessage("下订金额不能为空！");
                else if (mOrder_money.length() > 1 && mOrder_money.startsWith("0"))
                    toastMessage("下订金额输入有误！");
                else if (Utils.isEmpty(uploadIconUrl))
                    toastMessage("下订凭证不能为空！");
                else if (Utils.isEmpty(mOrder_time))
                    toastMessage("请选择下订时间！");
                else if (house_type.equals("1")) {
                    // The single price, total and layout come from the house array rather than the
                    // fields; the watcher keeps those entries equal to what the user typed.
                    customerPresenter.mainTainDd(customer_username, house_type, mOrder_money,
                            houseSourceId, uploadIconUrl, "", "", house[1], house[2],
                            house[3], mOrder_time, mOrder_num, status);
                } else if (house_type.equals("3")) {
                    // Shop values are taken from their own indexes: shop[4] for the single price,
                    // shop[1] for the total and shop[5] for the layout.
                    customerPresenter.mainTainDd(customer_username, house_type, mOrder_money,
                            shopSourceId, uploadIconUrl, "", "", shop[4], shop[1],
                            shop[5], mOrder_time, mOrder_num, status);
                } else if (house_type.equals("2")) {
                    // For garages the single price and layout are sent as empty strings, and only
                    // the total comes from cheku[1].
                    customerPresenter.mainTainDd(customer_username, house_type, mOrder_money,
                            chekuSourceId, uploadIconUrl, "", "", "", cheku[1], "",
                            mOrder_time, mOrder_num, status);
                }
                break;
        }
    }

    @Override
    public void onImageCliped(Bitmap bitmap) {
        // Hands the cropped bitmap to the user-info presenter for upload. returnUploadIcon is the
        // override that receives an upload result.
        userInfoPrensenter.getUploadIconUrl(bitmap);
    }

    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
        super.returnUploadIcon(imageRoot, imageUrl);
        // imageRoot is kept as the value that is checked and submitted. imageUrl only feeds the
        // preview, which falls back to the cover placeholder.
        uploadIconUrl = imageRoot;
        ImageCache.displayImage(imageUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
    }

    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        // Runs after a successful add. The "fresh_dading_list" broadcast tells its listeners to
        // refresh before this screen closes.
        toastMessage("添加大定订单Ok！");
        sendBroadcast(new Intent("fresh_dading_list"));
        finish();
    }

    /**
     * Copies a chosen property from the broadcast extras into the array named by HOUSETYPE and
     * into the form. If HOUSETYPE is missing or unknown, only sourceId changes.
     */
    private class DadingBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String house_type_return = intent.getStringExtra("HOUSETYPE");
            sourceId = intent.getStringExtra("SOURCEID");
            if ("1".equals(house_type_return)) {
                houseSourceId = sourceId;
                String house_name = intent.getExtras().getString("SOURCENAME");
                String per_price = intent.getExtras().getString("PERPRICE");
                String total_price = intent.getExtras().getString("TOTALPRICE");
                String huxing = intent.getExtras().getString("HUXING");
                String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                String houseArea = intent.getExtras().getString("HOUSEAREA");
                // Empty extras become placeholders, and a name gets a type prefix, so SOURCENAME
                // "A1" becomes "住宅A1". Setting the price fields afterwards also fires the watcher.
                house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name;
                house[1] = Utils.isEmpty(per_price) ? "单价暂无" : per_price;
                house[2] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                house[3] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;
                house[4] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
                house[5] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;
                order_house.setText(house[0]);
                order_single_price.setText(house[1]);
                order_total_price.setText(house[2]);
                order_house_type.setText(house[3]);
                order_area.setText(house[4]);
                order_taonei_area.setText(house[5]);
            } else if ("3".equals(house_type_return)) {
                shopSourceId = sourceId;
                String house_name = intent.getExtras().getString("SOURCENAME");
                String total_price = intent.getExtras().getString("TOTALPRICE");
                String per_price = intent.getExtras().getString("PERPRICE");
                String buildingArea = intent.getExtras().getString("BUILDINGAREA");
                String houseArea = intent.getExtras().getString("HOUSEAREA");
                String huxing = intent.getExtras().getString("HUXING");
                // Works like the residence branch, but stores values in the shop slot order, uses
                // the "商铺" prefix and has a different single-price placeholder.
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
            } else if ("2".equals(house_type_return)) {
                chekuSourceId = sourceId;
                String house_name = intent.getExtras().getString("SOURCENAME");
                String total_price = intent.getExtras().getString("TOTALPRICE");
                // Garage broadcasts are read for the name and total only.
                cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
                cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
                order_house.setText(cheku[0]);
                order_total_price.setText(cheku[1]);
            }
        }
    }

    /**
     * Mirrors edits of the single-price and total fields into the array of the current house_type,
     * so submission sends the typed values. Garages keep no single price, so edits to that field
     * are dropped while house_type is "2".
     */
    private class MySelfTextWatcher implements TextWatcher {
        private View v;

        public MySelfTextWatcher(View view) {
            v = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (v.getId()) {
                case R.id.order_single_price:
                    if (house_type.equals("1"))
                        house[1] = s.toString();
                    else if (house_type.equals("3"))
                        shop[4] = s.toString();
                    break;
                case R.id.order_total_price:
                    if (house_type.equals("1"))
                        house[2] = s.toString();
                    else if (house_type.equals("3"))
                        shop[1] = s.toString();
                    else if (house_type.equals("2"))
                        cheku[1] = s.toString();
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
