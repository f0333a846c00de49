/*
 * Edits an existing customer that arrives as the intent extra "EXTRAINFO". onCreate fills the form
 * from that model, from the login user and from the cached province, city and county lists. Each
 * tap in onClick then opens a choice dialog or another screen, and the choice is written into one
 * of the id fields shared with the dialog listeners, the sale-info broadcast receiver and the
 * three area adapters. The confirm button validates the form and sends all of those ids to
 * CustomerPresenter.editUserInfo. On success, ifAddCustomer asks the detail page to refresh and
 * closes this screen; the receiver is registered in onCreate and removed in onDestroy.
 */
package com.ixmerex.yijiashuopro.acty;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.OkChoiceDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.login.ValidityChecker;
import com.ixmerex.yijiashuopro.model.CityModel;
import com.ixmerex.yijiashuopro.model.ComeFromModel;
import com.ixmerex.yijiashuopro.model.CountyModel;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.ProvinceModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:客户模块-编辑客户
 */
public class EditCustomerActy extends BaseActivity {

    /**
     * Option lists are rebuilt each time their dialog opens. The dialog listener maps the clicked
     * position back to an id through the same list, so a list must stay unchanged while its dialog
     * is showing.
     */
    private List<MessageObject> sexArray = new ArrayList<MessageObject>();
    private List<MessageObject> sourceTypeArray = new ArrayList<MessageObject>();
    private List<MessageObject> comeFromArray = new ArrayList<MessageObject>();
    /**
     * Name and id of the follow-up salesperson. They are seeded from the login user in onCreate
     * and replaced when a "refresh_sale_info" broadcast arrives; only the id is saved.
     */
    private String sale_manager_name;
    private String sale_manager_id;
    /**
     * Ids of the current choices that are sent on save. Each stays null until it is set from the
     * model or from a dialog.
     */
    private String tempSexCurrentId;
    private String tempSourceCurrentId;
    private String comeFromCurrentId;
    private EditCustomerActyBroadCastReceiver receiver;
    private CustomerPresenter presenter;
    private EnterpriseCustomerModel model;
    private EditText name;
    private TextView sex, intent_source, visitor_channel,sale_by;
    private EditText tel, zhuzhai;
    //当前用户登录信息
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_customer_add_edit_acty);

        // Customer being edited. If it is null, the block below that fills the form is skipped.
        model = (EnterpriseCustomerModel) getIntent().getSerializableExtra("EXTRAINFO");
        //Head
        setPageTitle("编辑信息");
        setPageTitleReturnListener(null);
        setPageTvRight("确认");
        // The right-hand header text works as the save button; its clicks reach onClick's
        // pagehead_tv_right case.
        findViewById(R.id.pagehead_tv_right).setOnClickListener(this);

        // The presenter is given this activity; its results are handled in the overridden
        // callbacks below, ifAddCustomer and saleCusChannels.
        presenter = new CustomerPresenter(context, EditCustomerActy.this);

        name = (EditText) findViewById(R.id.name_edit);
        sex = (TextView) findViewById(R.id.sex_edit);
        tel = (EditText) findViewById(R.id.tel_edit);
        zhuzhai = (EditText) findViewById(R.id.address_edit);
        intent_source = (TextView) findViewById(R.id.intention_source_edit);
        visitor_channel = (TextView) findViewById(R.id.visitor_channel_edit);
        sale_by = (TextView) findViewById(R.id.sale_by_edit);
        sex.setOnClickListener(this);
        intent_source.setOnClickListener(this);
        visitor_channel.setOnClickListener(this);
        sale_by.setOnClickListener(this);

        if (model != null) {
            // Empty fields show placeholder text. On save, the name and address placeholders are
            // treated as empty.
            name.setText(Utils.isEmpty(model.getName()) ? "姓名暂无" : model.getName());

            // Sex code "0" means unknown and leaves tempSexCurrentId null. "1" shows 男, and any
            // other code shows 女 and keeps that code as the id.
            if (model.getSex().equals("0")) {
                sex.setText("性别暂无");
            } else {
                sex.setText(model.getSex().equals("1") ? "男" : "女");
                tempSexCurrentId = model.getSex();
            }

            tel.setText(Utils.isEmpty(model.getTel()) ? "电话暂无" : model.getTel());
            zhuzhai.setText(Utils.isEmpty(model.getAddress()) ? "住址暂无" : model.getAddress());

            // The source type is parsed only to pick a label, and codes 1 to 4 match the choices
            // offered in onClick. Any other number leaves the label unchanged, but the raw code is
            // still kept for saving.
            int sourceType = Integer.valueOf(model.getSourceType());
            tempSourceCurrentId = model.getSourceType();
            switch (sourceType) {
                case 1://1家说
                    intent_source.setText("1家说");
                    break;
                case 2://去电
                    intent_source.setText("去电");
                    break;
                case 3://来电
                    intent_source.setText("来电");
                    break;
                case 4://上门
                    intent_source.setText("上门");
                    break;
            }
            // Only the channel's display text is shown; its id is what gets saved.
            visitor_channel.setText(model.getComeFromDisplay());
            comeFromCurrentId = model.getComeFrom();

            //获取登录用户信息
            UserLoginInfoModel userInfomation = LoginPrensenter.getUserInfomation();

            // The follow-up person starts as the current login user, not as the model's own
            // manager; the receiver below can replace it.
            sale_manager_name = userInfomation.getRealname();
            sale_manager_id = userInfomation.getManagerId();
            sale_by.setText(sale_manager_name);

        }

        // Listens for "refresh_sale_info", which carries the salesperson picked on SaleChooseActy.
        // From TIRAMISU onward the registration takes an export flag, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        receiver = new EditCustomerActyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_sale_info");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Must run after setContentView, because it looks up the area buttons. It must also run
        // after model is read, because it matches the model's area ids.
        initFindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the null check covers a destroy that happens
        // before that registration ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    @Override
    public void onClick(View v) {
        // Each case does one of three things: opens a local choice dialog, asks the presenter for
        // data, or validates and saves. Choices only change the shared fields until the confirm
        // button is pressed.
        switch (v.getId()) {
            case R.id.sex_edit:
                /**
                 * 性别
                 */
                final OkChoiceDialog dialog = new OkChoiceDialog(context);
                dialog.setTitle("性别选择");
                // Cleared before refilling so that repeated taps do not stack duplicate entries. A
                // dialog position maps to the same index here; for example, position 1 gives id
                // "2" and label 女.
                sexArray.clear();
                sexArray.add(new MessageObject("1", "男"));
                sexArray.add(new MessageObject("2", "女"));
                dialog.setDialogMsg(sexArray);
                dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(int position) {
                        tempSexCurrentId = sexArray.get(position).getmId();
                        sex.setText(sexArray.get(position).getmMsg());

                    }
                });
                dialog.show();
                break;

            // The area dialogs come in three levels. Level 1 lists all provinces, and levels 2 and
            // 3 are filtered by the id chosen one level up.
            case R.id.btn_province:
                createDialog(1);
                break;
            case R.id.btn_city:
                // The guard reads the button text, so a level only opens once the level above
                // shows a name.
                if (Utils.isEmpty(btn_province.getText().toString())) {
                    toastMessage("请选择省份");
                    return;
                }

                createDialog(2);
                break;

            case R.id.btn_county:
                if (Utils.isEmpty(btn_city.getText().toString())) {
                    toastMessage("请选择城市");
                    return;
                }
                createDialog(3);
                break;
            case R.id.intention_source_edit:
                /**
                 * 意向来源
                 1.1家说、2.去电、3.来电、4.上门
                 */
                final OkChoiceDialog dialogIntentSource = new OkChoiceDialog(context);
                // These codes must match the label switch in onCreate; for example, tapping 来电
                // stores "3".
                sourceTypeArray.clear();
                sourceTypeArray.add(new MessageObject("1", "1家说"));
                sourceTypeArray.add(new MessageObject("2", "去电"));
                sourceTypeArray.add(new MessageObject("3", "来电"));
                sourceTypeArray.add(new MessageObject("4", "上门"));
                dialogIntentSource.setDialogMsg(sourceTypeArray);
                dialogIntentSource.setTitle("意向来源选择");
                dialogIntentSource.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(int position) {

                        tempSourceCurrentId = sourceTypeArray.get(position).getmId();
                        intent_source.setText(sourceTypeArray.get(position).getmMsg());
                    }
                });
                dialogIntentSource.show();
                break;
            case R.id.visitor_channel_edit:
                /**
                 * 来客渠道
                 */
                presenter.getSaleCustomerChannel(model.getManagerId());
                break;

            case R.id.sale_by_edit:

                /**
                 * 跟进人
                 */
                if (userLoginInfoModel != null) {
                    String type = userLoginInfoModel.getType();//获取用户类型
                    if ("6".equals(type) || "7".equals(type)
                            || "3".equals(type) || "8".equals(type) || "1".equals(type)) {
                        Intent intent = new Intent(context, SaleChooseActy.class);
                        startActivity(intent);
                    } else {
                        toastMessage("对不起，您没有相应的权限！");
                    }
                }

                break;

            case R.id.pagehead_tv_right:
                // Validation stops at the first failure with a toast. It checks first for a name
                // that is empty or still the placeholder, then for an empty phone.
                String mName = name.getText().toString();

                // The placeholders filled in onCreate for a missing name or address are not saved.
                if (Utils.isEmpty(mName) || "姓名暂无".equals(mName)) {
                    toastMessage("姓名不能为空!");
                    return;
                }

                String mTel = tel.getText().toString();
                // The address placeholder is saved as an empty string.
                String mAddress = "住址暂无".equals(zhuzhai.getText().toString()) ? "" : zhuzhai.getText().toString();

                if (Utils.isEmpty(mTel)) {
                    toastMessage("联系方式不能为空!");
                    return;
                }

                // A hyphen routes the number to the landline check and anything else to the mobile
                // check; for example, "010-12345678" goes to checkLandLineFormat. Each branch
                // saves only when its checker returns true, and both send the same arguments.
                // Those include area ids that may be null or "" when a province or city change
                // found no county.
                if (mTel.contains("-")) {
                    if (ValidityChecker.checkLandLineFormat(context, mTel)) {
                        presenter.editUserInfo(name.getText().toString(), tempSexCurrentId,
                                model.getId(), mAddress, tel.getText().toString(),
                                tempSourceCurrentId, comeFromCurrentId, sale_manager_id, tempProvinceId,tempCityId,tempCountyId);
                    }
                } else {
                    if (ValidityChecker.checkMoblieFormat(context, mTel)) {
                        presenter.editUserInfo(name.getText().toString(), tempSexCurrentId,
                                model.getId(), mAddress, tel.getText().toString(),
                                tempSourceCurrentId, comeFromCurrentId, sale_manager_id, tempProvinceId,tempCityId,tempCountyId);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Nothing to do here; the form was already filled from the intent extra in onCreate.
     */
    @Override
    public void updateCustomerDetail(EnterpriseCustomerModel model) {
    }

    @Override
    public void ifAddCustomer() {
        // Runs after a successful save. It tells the detail page to reload through
        // CustomerDetailActy.FRESH_PAGE_INFO, then closes this screen.
        ToastUitls.toastMessage("修改成功",context);
        sendBroadcast(new Intent(CustomerDetailActy.FRESH_PAGE_INFO));
        finish();
    }


    @Override
    public void saleCusChannels(final List<ComeFromModel> list) {
        super.saleCusChannels(list);

        // An empty list opens no dialog and leaves the current channel unchanged.
        if (list.size() != 0) {

            // comeFromArray mirrors list index for index, so a clicked position points to the same
            // channel in both; the id is taken from comeFromArray and the label from list.
            comeFromArray.clear();

            final OkChoiceDialog dialogIntentSource = new OkChoiceDialog(context);

            for (int i = 0; i < list.size(); i++) {
                comeFromArray.add(new MessageObject(list.get(i).getComeFromId(), list.get(i).getComeFromdisplay()));
            }

            dialogIntentSource.setDialogMsg(comeFromArray);
            dialogIntentSource.setTitle("来客渠道选择");
            dialogIntentSource.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                @Override
                public void onItemClicked(int position) {

                    comeFromCurrentId = comeFromArray.get(position).getmId();
                    visitor_channel.setText(list.get(position).getComeFromdisplay());
                }
            });
            dialogIntentSource.show();
        }
    }

    /**
     * Overwrites both salesperson fields and the shown name on every matching broadcast, so the
     * last pick wins.
     */
    private class EditCustomerActyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_sale_info")) {
                sale_manager_id = intent.getExtras().getString("sale_manager_id");
                sale_manager_name = intent.getExtras().getString("sale_real_name");
                sale_by.setText(sale_manager_name);
            }
        }
    }

    /**
     * Shared by createDialog and the three adapters so that a row click can dismiss whichever area
     * dialog is open. Each new createDialog call replaces the reference.
     */
    private Dialog dialog;
    private Button btn_county, btn_city, btn_province;
    //    当前所在省市区areaIds
    private String tempProvinceId;
    private String tempCityId;
    private String tempCountyId;

    //    找到xml该部分控件
    public void initFindView() {
        // At each level, the loop scans the whole cached list for the model's id. On a match it
        // sets the button text and copies the model's id; with no match, the button keeps its
        // layout text and the id stays null.
        btn_province = (Button) findViewById(R.id.btn_province);
        btn_city = (Button) findViewById(R.id.btn_city);
        btn_county = (Button) findViewById(R.id.btn_county);
        btn_province.setOnClickListener(this);
        btn_city.setOnClickListener(this);
        btn_county.setOnClickListener(this);
//当前所在省
        for (int i = 0; i < provinceList.size(); i++) {
            if (model.getProvinceId().equals(provinceList.get(i).getId())) {
                btn_province.setText(provinceList.get(i).getAreaName());
                tempProvinceId = model.getProvinceId();
            }
        }
//        当前所在市
        for (int j = 0; j < cityList.size(); j++) {
            if (model.getCityId().equals(cityList.get(j).getId())) {
                btn_city.setText(cityList.get(j).getAreaName());
                tempCityId = model.getCityId();
            }
        }

//当前所在县
        for (int k = 0; k < countyList.size(); k++) {
            if (model.getCountryId().equals(countyList.get(k).getId())) {
                btn_county.setText(countyList.get(k).getAreaName());
                tempCountyId = model.getCountryId();
            }
        }

    }

    //获取省市区信息
    private List<ProvinceModel> provinceList = LocationPrensenter.getProvinceList();
    /**
     * These lists are loaded once, when the activity object is built. Field initializers run
     * before onCreate, so initFindView and createDialog can use them even though they are declared
     * lower down.
     */
    private List<CityModel> cityList = LocationPrensenter.getCityListt();
    private List<CountyModel> countyList = LocationPrensenter.getCountyList();

    //创建省市区Dialog
    public void createDialog(final int type) {
        // Type 1 shows every province. Type 2 shows cities whose parent id equals tempProvinceId,
        // and type 3 shows counties whose parent id equals tempCityId; for example, with
        // tempCityId "A", only counties with parentId "A" are listed.
        ListView lv = new ListView(this);                                            //实例化listView
        dialog = new Dialog(this);
        dialog.setTitle("列表选择框");
        List<CountyModel> tempCountyList = new ArrayList<CountyModel>();
        List<CityModel> tempcityList = new ArrayList<CityModel>();//临时存储区域数组
        if (type == 1)
        {
            ProvinceAdapter pAdapter = new ProvinceAdapter(provinceList);
            lv.setAdapter(pAdapter);
        } else if (type == 2) {
            tempcityList.clear();
            for (int i = 0; i < cityList.size(); i++) {
                if (tempProvinceId.equals(cityList.get(i).getParentId())) {
                    tempcityList.add(cityList.get(i));
                }
            }
            CityAdapter cAdapter = new CityAdapter(tempcityList);
            lv.setAdapter(cAdapter);
        } else if (type == 3) {
            tempCountyList.clear();
            for (int i = 0; i < countyList.size(); i++) {
                if (tempCityId.equals(countyList.get(i).getParentId())) {
                    tempCountyList.add(countyList.get(i));
                }
            }
            CountyAdapter coAdapter = new CountyAdapter(tempCountyList);
            lv.setAdapter(coAdapter);
        }
        // Only the county level checks for an empty result. An empty city list still opens a
        // dialog with no rows.
        if (type == 3 && tempCountyList.size() == 0) {
            toastMessage("无可选地区！");
        } else {
            dialog.setContentView(lv);
            dialog.show();
        }
    }

    //    省Dialog每行获取的内容
    class ProvinceAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list it was given. Row clicks read adapter_list by position
         * directly, so getItem and getItemId are not involved in choosing an area.
         */
        public List<ProvinceModel> adapter_list;

        public ProvinceAdapter(List<ProvinceModel> list)    //构造函数传入要显示的列表
        {
            adapter_list = list;
        }

        @Override
        public int getCount() {
            return adapter_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call builds a new TextView instead of reusing convertView. The selection comes
            // from this row's own click listener, not from an item-click listener on the ListView.
            final TextView tv = new TextView(context);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(position).getAreaName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a province also selects the first city under it and then the first
                    // county under that city, in cached list order. If no city matches, tempCityId
                    // and the city text keep their old values, and the county search runs against
                    // that old city.
                    tempProvinceId = adapter_list.get(position).getId();
                    btn_province.setText(adapter_list.get(position).getAreaName());
                    int i = 0;
                    for (i = 0; i < cityList.size(); i++) {
                        if (tempProvinceId.equals(cityList.get(i).getParentId())) {
                            btn_city.setText(cityList.get(i).getAreaName());
                            tempCityId = cityList.get(i).getId();
                            break;
                        }
                    }
                    // The county is cleared before the search, so a city without counties leaves
                    // an empty county and an id of "" instead of the previous one.
                    btn_county.setText("");
                    tempCountyId = "";
                    for (i = 0; i < countyList.size(); i++) {
                        if (tempCityId.equals(countyList.get(i).getParentId())) {
                            btn_county.setText(countyList.get(i).getAreaName());
                            tempCountyId = countyList.get(i).getId();
                            break;
                        }
                    }
                    dialog.dismiss();

                }
            });
            return tv;
        }
    }

    //    市Dialog每行获取的内容
    class CityAdapter extends BaseAdapter {
        public List<CityModel> adapter_list;

        public CityAdapter(List<CityModel> list) {
            adapter_list = list;
        }

        @Override
        public int getCount() {
            return adapter_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextView tv = new TextView(context);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(position).getAreaName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same cascade one level down: set the new city, clear the county, then pick
                    // the first county whose parent is this city.
                    tempCityId = adapter_list.get(position).getId();
                    btn_city.setText(adapter_list.get(position).getAreaName());
                    btn_county.setText("");
                    tempCountyId = "";
                    for (int i = 0; i < countyList.size(); i++) {
                        if (tempCityId.equals(countyList.get(i).getParentId())) {
                            btn_county.setText(countyList.get(i).getAreaName());
                            tempCountyId = countyList.get(i).getId();
                            break;
                        }
                    }
                    dialog.dismiss();

                }
            });
            return tv;
        }
    }

    //    县Dialog每行获取的内容
    class CountyAdapter extends BaseAdapter {
        public List<CountyModel> adapter_list;

        public CountyAdapter(List<CountyModel> list) {
            adapter_list = list;
        }

        @Override
        public int getCount() {
            return adapter_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextView tv = new TextView(context);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(position).getAreaName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lowest level, so only the county id and its text change before the dialog
                    // closes.
                    tempCountyId = adapter_list.get(position).getId();
                    btn_county.setText(adapter_list.get(position).getAreaName());
                    dialog.dismiss();

                }
            });
            return tv;
        }
    }
}
