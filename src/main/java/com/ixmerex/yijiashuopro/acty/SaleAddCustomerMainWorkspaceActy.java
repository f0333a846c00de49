/*
 * Android screen where a salesperson enters a new customer's details and saves them through
 * CustomerPresenter. Each picker writes both a visible label and a hidden id field, and the ids
 * are what get sent on save. Saving checks that the required fields are filled and that the phone
 * is in a valid format, then asks the presenter to check the phone; the presenter answers through
 * checkAddCustomer, which may call addCustomerBySale. ifAddCustomer(id, status) then opens the
 * customer detail screen. The province, city and county pickers cascade: choosing a province fills
 * in its first city and that city's first county. A refresh_sale_info broadcast replaces the
 * owning salesperson.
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
import com.talterel.android.util.customtextUtil.TextParser;
import com.talterel.android.widget.OkCancelDialog;
import com.talterel.android.widget.OkChoiceDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.location.LocationPrensenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.login.ValidityChecker;
import com.ixmerex.yijiashuopro.model.CityModel;
import com.ixmerex.yijiashuopro.model.CountyModel;
import com.ixmerex.yijiashuopro.model.CustomerFromModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.ProvinceModel;
import com.ixmerex.yijiashuopro.model.UserCheckModle;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SaleAddCustomerMainWorkspaceActy extends BaseActivity implements View.OnClickListener {
	private TextView name_des;
	private TextView sex_des;
	private TextView tel_des;
	private TextView customer_type_des;
	private TextView intent_source_des;
	private TextView visitor_channel_des;
	private TextView sale_by_des;
	private EditText name;
	private TextView sex;		
	private EditText tel;
	private Button btn_province;
    private Button btn_city;
    private Button btn_county;		
	private EditText zhuzhai;	
	private TextView customer_type;
	private TextView intent_source;
	private TextView sale_by;
	private TextView visitor_channel;
	private CustomerPresenter presenter;
	private SaleAddCustomerBroadCastReceiver receiver;
	/**
	 * Each option list is cleared and refilled whenever its dialog opens, and the click listener
	 * reads the list at the tapped position, so the list must stay in the order the dialog was
	 * given.
	 */
	private List<MessageObject> sexArray = new ArrayList<MessageObject>();
	private List<MessageObject> sourceTypeArray = new ArrayList<MessageObject>();
	private List<MessageObject> comeFromArray = new ArrayList<MessageObject>();
	private List<MessageObject> customerStatusArray = new ArrayList<MessageObject>();
	/**
	 * The ids picked in the dialogs and sent on save; each stays null until its picker is used,
	 * and is set at the same moment as its label.
	 */
	private String tempSexCurrentId;
	private String tempSourceCurrentId;
	private String comeFromCurrentId;
    private String customerStatusCurrentId;
    private String tempProvinceId;
    private String tempCityId;
    private String tempCountyId;
	/**
	 * Read once when the activity is built; it supplies the default salesperson and the user type
	 * checked before the salesperson can be changed.
	 */
	private UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
	/**
	 * Starts as the logged-in user's manager id and is replaced when a refresh_sale_info broadcast
	 * arrives; this id, not the label, is what save sends.
	 */
	private String sale_manager_id;
	private String sale_manager_name;
	/**
	 * The one region dialog that is open; createDialog replaces it on every call, and the adapter
	 * rows dismiss whatever it holds.
	 */
	private Dialog dialog;
    /**
     * The region tables are captured once; cities and counties are linked to their parent through
     * getParentId.
     */
    private List<ProvinceModel> provinceList = LocationPrensenter.getProvinceList();
    private List<CityModel> cityList = LocationPrensenter.getCityListt();
    private List<CountyModel> countyList = LocationPrensenter.getCountyList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_customer_add_acty);

		// The presenter is given this activity so that its results come back through the
		// overridden callbacks below.
		presenter = new CustomerPresenter(context, this);
		setPageTitle("新增顾客");

		setPageTitleReturnListener(null);

		// The right header text works as the save button and is handled in onClick under
		// pagehead_tv_right.
		setPageTvRight("存储");
		findViewById(R.id.pagehead_tv_right).setOnClickListener(this);
		
		name_des = (TextView) findViewById(R.id.name);
		sex_des = (TextView) findViewById(R.id.sex);
		customer_type_des = (TextView) findViewById(R.id.customer_type);
		tel_des = (TextView) findViewById(R.id.tel);
		intent_source_des = (TextView) findViewById(R.id.intention_source);
		visitor_channel_des = (TextView) findViewById(R.id.visitor_channel);
		sale_by_des = (TextView) findViewById(R.id.sale_by);
		
		
		// Each label is built as black text followed by a red asterisk in the same 15dp size,
		// which marks the field as required.
		TextParser parser = new TextParser();
		parser.append("姓名        ", convertDP2PX(15), getResources().getColor(R.color.black));
		parser.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parser.parse(name_des);
		
		TextParser parserSex = new TextParser();
		parserSex.append("性别        ", convertDP2PX(15), getResources().getColor(R.color.black));
		parserSex.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parserSex.parse(sex_des);
		
		TextParser parserCustomerType = new TextParser();
		parserCustomerType.append("客户类型", convertDP2PX(15), getResources().getColor(R.color.black));
		parserCustomerType.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parserCustomerType.parse(customer_type_des);
		
		TextParser parserTel = new TextParser();
		parserTel.append("联系电话", convertDP2PX(15), getResources().getColor(R.color.black));
		parserTel.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parserTel.parse(tel_des);
		
		TextParser parserIntent = new TextParser();
		parserIntent.append("意向来源", convertDP2PX(15), getResources().getColor(R.color.black));
		parserIntent.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parserIntent.parse(intent_source_des);
		
		TextParser parserVistor = new TextParser();
		parserVistor.append("来客渠道", convertDP2PX(15), getResources().getColor(R.color.black));
		parserVistor.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parserVistor.parse(visitor_channel_des);
		
		TextParser parserSale = new TextParser();
		parserSale.append("所属销售", convertDP2PX(15), getResources().getColor(R.color.black));
		parserSale.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
		parserSale.parse(sale_by_des);
		
		name = (EditText) findViewById(R.id.name_edit);
		sex = (TextView) findViewById(R.id.sex_edit);
		customer_type = (TextView) findViewById(R.id.customer_type_edit);
		tel = (EditText) findViewById(R.id.tel_edit);
		zhuzhai = (EditText) findViewById(R.id.address_edit);
		intent_source = (TextView) findViewById(R.id.intention_source_edit);
		visitor_channel = (TextView) findViewById(R.id.visitor_channel_edit);
		sale_by = (TextView) findViewById(R.id.sale_by_edit);
		// The owner defaults to the logged-in user's real name, so the salesperson check on save
		// passes unless a broadcast clears it.
		sale_by.setText(model.getRealname());
		sale_manager_id = model.getManagerId();
		sale_manager_name = sale_by.getText().toString();
		sex.setOnClickListener(this);
		customer_type.setOnClickListener(this);
		intent_source.setOnClickListener(this);
		visitor_channel.setOnClickListener(this);
		sale_by.setOnClickListener(this);
		
		receiver = new SaleAddCustomerBroadCastReceiver();  
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_sale_info");
		// From API 33, receivers registered at runtime must declare whether they are exported;
		// RECEIVER_NOT_EXPORTED keeps this one to broadcasts from inside the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		// This binds the region buttons; onClick and the adapters use them, so it must run before
		// any region click.
		initFindView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered here to match its registration in onCreate.
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	}
	@Override
	public void onClick(View v) {
		// One handler serves every clickable field plus the save text, chosen by view id.
		switch (v.getId()) {
		case R.id.customer_type_edit:
			OkChoiceDialog dialogCT = new OkChoiceDialog(context);
			dialogCT.setTitle("客户类型选择");
			// Clearing first keeps a second opening from showing duplicate entries.
			customerStatusArray.clear();
			customerStatusArray.add(new MessageObject("1","意向客户"));
			customerStatusArray.add(new MessageObject("2","看房客户"));
			customerStatusArray.add(new MessageObject("3","小订客户"));
			customerStatusArray.add(new MessageObject("4","大定客户"));
			customerStatusArray.add(new MessageObject("5","签约客户"));
			// The ids skip 6, so the tapped position is not the id; the listener always reads the
			// id from the list.
			customerStatusArray.add(new MessageObject("7","认筹客户"));
			dialogCT.setDialogMsg(customerStatusArray);
			dialogCT.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int i) {
					customerStatusCurrentId = customerStatusArray.get(i).getmId();
					customer_type.setText(customerStatusArray.get(i).getmMsg());
				}
			});
			dialogCT.show();
			break;
		case R.id.sex_edit:
			OkChoiceDialog dialog =new OkChoiceDialog(context);
			dialog.setTitle("性别选择");
			sexArray.clear();
			sexArray.add(new MessageObject("1","男"));
			sexArray.add(new MessageObject("2","女"));
			dialog.setDialogMsg(sexArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int i) {
					tempSexCurrentId = sexArray.get(i).getmId();
					sex.setText(sexArray.get(i).getmMsg());
				}
			});
			dialog.show();
			break;
		case R.id.btn_province:
    		createDialog(1);
    		break;
    	case R.id.btn_city:
    		// A city can only be picked once a province label is set, and a province label is set
    		// only together with tempProvinceId, so the city filter has an id to match.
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
			OkChoiceDialog dialogIntentSource = new OkChoiceDialog(context);
			sourceTypeArray.clear();
			sourceTypeArray.add(new MessageObject("1","一家说"));
			sourceTypeArray.add(new MessageObject("2","去电"));
			sourceTypeArray.add(new MessageObject("3","来电"));
			sourceTypeArray.add(new MessageObject("4","上门"));
			dialogIntentSource.setDialogMsg(sourceTypeArray);
			dialogIntentSource.setTitle("意向来源选择");
			dialogIntentSource.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int i) {
					tempSourceCurrentId = sourceTypeArray.get(i).getmId();
					intent_source.setText(sourceTypeArray.get(i).getmMsg());
				}
			});
			dialogIntentSource.show();
			break;
		case R.id.visitor_channel_edit:
			// The fetch returns later through getCustomerComeFromType, which builds and shows this
			// dialog.
			presenter.getCustomerFromType();
			break;
		case R.id.sale_by_edit:
			if (model != null) {
				String type = model.getType();
				// Only user types 6, 7, 3, 8 and 1 may open the salesperson chooser; anyone else
				// gets a permission toast, and a null model does nothing.
				if ("6".equals(type) || "7".equals(type) || "3".equals(type) || "8".equals(type) || "1".equals(type)) {
					Intent intent = new Intent(context, SaleChooseActy.class);
					startActivity(intent);
				}else {
					toastMessage("对不起，您没有相应的权限！");
				}
			}
			break;
		case R.id.pagehead_tv_right:
			// Save checks fields in this order and stops at the first empty one with a toast.
			// County is not checked, so it may be sent as "".
			if(Utils.isEmpty(name.getText().toString())){
				ToastUitls.toastMessage("姓名不能为空！", context);
				return;
			}
			if(Utils.isEmpty(sex.getText().toString())){
				ToastUitls.toastMessage("请选择性别！", context);
				return;
			}
			if(Utils.isEmpty(customer_type.getText().toString())){
				ToastUitls.toastMessage("请选择客户类型！", context);
				return;
			}
			String phoneStr = tel.getText().toString();	
			if(Utils.isEmpty(phoneStr)){
				ToastUitls.toastMessage("联系电话不能为空！", context);
				return;
			}
			if(Utils.isEmpty(btn_province.getText().toString())){
				toastMessage("请选择省份");
				return;
			}
			if(Utils.isEmpty(btn_city.getText().toString())){
				toastMessage("请选择城市");
				return;
			}
			if(Utils.isEmpty(zhuzhai.getText().toString())){
				toastMessage("请输入详细地址");
				return;
			}
			String intent_sourceStr = intent_source.getText().toString();
			if(Utils.isEmpty(intent_sourceStr)){
				ToastUitls.toastMessage("请选择意向来源！", context);
				return;
			}
			String visitor_channelStr = visitor_channel.getText().toString();
			if(Utils.isEmpty(visitor_channelStr)){
				ToastUitls.toastMessage("请选择来客渠道！", context);
				return;
			}
			String sale_byStr = sale_by.getText().toString();
			if(Utils.isEmpty(sale_byStr)){
				ToastUitls.toastMessage("请选择所属销售！", context);
				return;
			}
			// A hyphen means a landline is checked; otherwise a mobile number is checked. For
			// example "010-1234567" takes the landline path and "13800000000" the mobile path. If
			// the format check fails, nothing is sent.
			if (phoneStr.contains("-")) {
	            if (ValidityChecker.checkLandLineFormat(context, phoneStr)) {
	            	presenter.checkAddCustomer(phoneStr);
	            }
	        } else {
	            if (ValidityChecker.checkMoblieFormat(context, phoneStr)) {
	            	presenter.checkAddCustomer(phoneStr);
	            }
	        }
			break;
		}
	}
	
	@Override
	public void getCustomerComeFromType(List<CustomerFromModel> customerFromModels) {
		super.getCustomerComeFromType(customerFromModels);
		// An empty channel list returns without showing a dialog, so the label stays empty and
		// save will refuse.
		if (customerFromModels.size() == 0) {
			return;
		}
		comeFromArray.clear();
		OkChoiceDialog dialogIntentSource = new OkChoiceDialog(context);
		for (int i = 0; i < customerFromModels.size(); i++) {
			// The dialog options are rebuilt from the server models, keeping each model's id with
			// its name so the listener can store comeFromCurrentId.
			comeFromArray.add(new MessageObject(customerFromModels.get(i).getId(),customerFromModels.get(i).getName()));
		}
		dialogIntentSource.setDialogMsg(comeFromArray);
		dialogIntentSource.setTitle("来客渠道选择");
		dialogIntentSource.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
			@Override
			public void onItemClicked(int i) {
				comeFromCurrentId = comeFromArray.get(i).getmId();
				visitor_channel.setText(comeFromArray.get(i).getmMsg());
			}
		});
		dialogIntentSource.show();
	}
	
	/**
	 * The version without arguments does nothing here; success is handled by the version that
	 * takes an id and a status.
	 */
	@Override
	public void ifAddCustomer() {
	}
	
	@Override
	public void ifAddCustomer(String id, String status) {
		// On success the new customer's id and status are passed as EXTRAID and EXTRASTATUS, and
		// finish closes this form so Back does not return to it.
		super.ifAddCustomer(id, status);
		ToastUitls.toastMessage("添加成功", context);
		Intent intent = new Intent(context,CustomerDetailActy.class);
		intent.putExtra("EXTRAID", id);
		intent.putExtra("EXTRASTATUS", status);
		context.startActivity(intent);
		finish();
	}
	
	@Override
	public void checkAddCustomer(UserCheckModle modle) {
		// The flags arrive as the strings "true" or otherwise. canBeAdd true with hashOtherSale
		// true asks for confirmation first, canBeAdd true alone adds at once, and anything else
		// only shows a toast.
		if (modle.getCanBeAdd().equals("true")) {
			if (modle.getHashOtherSale().equals("true")) {
				OkCancelDialog dialog = new OkCancelDialog(context);
				dialog.setTitle("该客户已经被其他销售所拥有，是否强制添加");
				dialog.setOnOKClickedListener(new OkCancelDialog.OnOKClickedListener() {
					@Override
					public void onOKClicked() {
						// The fields are read again when OK is tapped, so edits made while the
						// dialog is open are what get saved.
						presenter.addCustomerBySale(name.getText().toString(), tempSexCurrentId, customerStatusCurrentId,
								tempSourceCurrentId,zhuzhai.getText().toString(), tel.getText().toString(),"",
								comeFromCurrentId, sale_manager_id,tempProvinceId,tempCityId,tempCountyId);
					}
				});
				dialog.show();
			} else {
				presenter.addCustomerBySale(name.getText().toString(), tempSexCurrentId, customerStatusCurrentId,
						tempSourceCurrentId,zhuzhai.getText().toString(), tel.getText().toString(),"",
						comeFromCurrentId, sale_manager_id,tempProvinceId,tempCityId,tempCountyId);
			}
		}else {
			ToastUitls.toastMessage("不能添加该客户，该用户已被添加", context);
		}
	}
		/**
		 * This finds the three region buttons and sends their clicks to onClick.
		 */
		public void initFindView() {
			btn_province= (Button) findViewById(R.id.btn_province);
			btn_city= (Button) findViewById(R.id.btn_city);
			btn_county= (Button) findViewById(R.id.btn_county);
			btn_province.setOnClickListener(this);
			btn_city.setOnClickListener(this);
			btn_county.setOnClickListener(this);
		}
		/**
		 * A type of 1 lists every province. A type of 2 lists the cities whose parentId equals
		 * tempProvinceId, and 3 lists the counties whose parentId equals tempCityId. A fresh
		 * ListView and Dialog are made on each call.
		 */
		public void createDialog(int type){
			ListView lv = new ListView(this);
			dialog = new Dialog(this);
			dialog.setTitle("列表选择框");
			List<CountyModel> tempCountyList = new ArrayList<CountyModel>();
			List<CityModel> tempcityList = new ArrayList<CityModel>();
			if (type == 1) {
				ProvinceAdapter pAdapter = new ProvinceAdapter(provinceList);
				lv.setAdapter(pAdapter);
			}else if (type == 2) {
				tempcityList.clear();
				for (int i = 0; i < cityList.size(); i++) {
					if(tempProvinceId.equals(cityList.get(i).getParentId())){
						tempcityList.add(cityList.get(i));
					} 
				}
				CityAdapter cAdapter = new CityAdapter(tempcityList);
				lv.setAdapter(cAdapter);
			}else if (type == 3) {
				tempCountyList.clear();
				for (int i = 0; i < countyList.size(); i++) {
					if(tempCityId.equals(countyList.get(i).getParentId())){
						tempCountyList.add(countyList.get(i));
					} 
				}
				CountyAdapter coAdapter = new CountyAdapter(tempCountyList);
				lv.setAdapter(coAdapter);
			}
			
			// Only an empty county list is refused with a toast. For example, a province with no
			// cities leaves tempCityId as "", no county matches, and the toast appears. An empty
			// city list still opens an empty dialog.
			if (type == 3 && tempCountyList.size() == 0) {
				toastMessage("无可选地区！");
			}else {
				dialog.setContentView(lv);
				dialog.show();
			}
		}
		/**
		 * These adapters build a new row for every getView call and attach the selection logic to
		 * the row itself.
		 */
		class ProvinceAdapter extends BaseAdapter{
			public List<ProvinceModel> adapter_list;
			public ProvinceAdapter(List<ProvinceModel> list) {
				this.adapter_list = list;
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
			public View getView(final int position, View convertView,ViewGroup parent) {
				TextView tv=new TextView(context);
				tv.setPadding(20, 20, 20, 20);
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.black_5a));
				tv.setText(adapter_list.get(position).getAreaName());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a province resets both levels below it and then fills in the
						// first city whose parent is this province. If none matches, the city
						// label stays blank and its id is "".
						tempProvinceId = adapter_list.get(position).getId();	
						btn_province.setText(adapter_list.get(position).getAreaName());	
						btn_city.setText("");
						tempCityId = "";
						for (int i = 0; i < cityList.size(); i++) {
							if(tempProvinceId.equals(cityList.get(i).getParentId())){
								btn_city.setText(cityList.get(i).getAreaName());
								tempCityId = cityList.get(i).getId();
								break;
							} 
						}
						btn_county.setText("");
						tempCountyId=  "";
						// This runs after the city search because it matches against the
						// tempCityId just set; the first county of that city is filled in, or it
						// is left blank with an id of "".
						for (int i = 0; i < countyList.size(); i++) {
							if(tempCityId.equals(countyList.get(i).getParentId())){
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
		class CityAdapter extends BaseAdapter{
			public List<CityModel> adapter_list;
			public CityAdapter(List<CityModel> list) {
				this.adapter_list = list;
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
			public View getView(final int position, View convertView,ViewGroup parent) {
				TextView tv=new TextView(context);
				tv.setPadding(20, 20, 20, 20);
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.black_5a));
				tv.setText(adapter_list.get(position).getAreaName());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a city keeps the province and repeats the first-county fill for
						// the new city.
						tempCityId = adapter_list.get(position).getId();
						btn_city.setText(adapter_list.get(position).getAreaName());
						btn_county.setText("");
						tempCountyId=  "";
						for (int i = 0; i < countyList.size(); i++) {
							if(tempCityId.equals(countyList.get(i).getParentId())){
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
		class CountyAdapter extends BaseAdapter{
			public List<CountyModel> adapter_list;
			public CountyAdapter(List<CountyModel> list) {
				this.adapter_list = list;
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
			public View getView(final int position, View convertView,ViewGroup parent) {
				TextView tv=new TextView(context);
				tv.setPadding(20, 20, 20, 20);
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.black_5a));
				tv.setText(adapter_list.get(position).getAreaName());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A county is the last level, so only its own id and label change.
						tempCountyId = adapter_list.get(position).getId();
						btn_county.setText(adapter_list.get(position).getAreaName());
						dialog.dismiss();
					}
				});
				return tv;
			}
		}
		/**
		 * This receives the salesperson chosen elsewhere in the app, via the refresh_sale_info
		 * action registered in onCreate.
		 */
		private class SaleAddCustomerBroadCastReceiver extends BroadcastReceiver {
	    	@Override
	        public void onReceive(Context context, Intent intent) {
	    		if (intent.getAction().equals("refresh_sale_info")) {
	    			// Both the id sent on save and the displayed name are overwritten from the
	    			// extras, so the label and the id stay in step.
	    			sale_manager_id = intent.getExtras().getString("sale_manager_id");
	    			sale_manager_name = intent.getExtras().getString("sale_real_name");
	    			sale_by.setText(sale_manager_name);
	    		}
	    	}
		}
}
