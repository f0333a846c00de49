/*
 * Edits and submits an order built from a XiaodingModel and a ResourceInfoModel passed in the
 * launching intent, with a form that adapts to the property type ("1" residence, "2" garage, "3"
 * shop). Field values for each type are cached in the house, cheku and shop arrays. The radio
 * buttons swap which array is shown, and text watchers copy edited prices back into the array of
 * the current house_type. Picking a different property opens HouseActy, whose "choose_house_info"
 * broadcast refills the arrays. A clipped proof image is uploaded through UserInfoPrensenter, and
 * the save or effective button validates the form before calling CustomerPresenter.mainTainDd.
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
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.XiaodingModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

/**
 * Implements the image picker listener so a clipped bitmap comes back to onImageCliped. Click
 * handling for views registered with setOnClickListener(this) arrives in onClick.
 */
public class XiaodingToDadingActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener {
	private EditText order_num;
	private TextView order_house;
	private TextView order_area;
	private TextView order_taonei_area;
	private TextView order_single_price;
	private TextView order_total_price;
	private TextView order_house_type;
	private TextView order_proof;
	private EditText order_money;
	private TextView order_time;
	
	private TextView order_money_des;
	private TextView order_proof_des;
	private TextView order_time_des;
	
	private String[] house = new String[6];//名称、单价、总价、户型、建筑面积、套内面积
	/**
	 * Shop values use a different order than house: 0 name, 1 total price, 2 building area, 3
	 * inner area, 4 unit price, 5 huxing.
	 */
	private String[] shop = new String[6];
	/**
	 * Garage values hold only 0 name and 1 total price; the other rows are hidden for this type.
	 */
	private String[] cheku = new String[2];
	
	private ImageView upload_icon;
	
	private UserInfoPrensenter userInfoPrensenter;
	
	private LinearLayout single_price_layout;
	private LinearLayout house_type_layout;
	private LinearLayout order_area_layout;
	private LinearLayout order_taonei_area_layout;
	
	/**
	 * Holds "1", "2" or "3" as a string. It is set from resourceInfoModel, then changed by the
	 * radio buttons, and it selects which array the watchers and the submit branch use.
	 */
	private String house_type;
	private String customer_name;
	
	private CustomerPresenter customerPresenter;
	private XiaodingModel model;
	
	/**
	 * Image root that is submitted with the order; it starts from the model and is replaced after
	 * each upload, and the submit branch rejects an empty value.
	 */
	private String uploadIconUrl;
	
	private XiaodingToDadingBroadCastReceiver receiver;
	
	/**
	 * Source id sent with the order; the receiver overwrites it when another property is chosen.
	 */
	private String sourceId;
	private ResourceInfoModel resourceInfoModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null here, and both serializable extras must be present, because
		// initView dereferences model and resourceInfoModel without checks.
		customer_name = getIntent().getExtras().getString("customer_username_tel");
		model = (XiaodingModel) getIntent().getSerializableExtra("extra_xiding_model");
		
		resourceInfoModel = (ResourceInfoModel) getIntent().getSerializableExtra("fresh_resource_model");
		
		setContentView(R.layout.activity_to_xiaoding_acty);
		setPageTitle("新建下定");
		setPageTitleReturnListener(null);
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		
		// Both presenters report back through BaseActivity hooks overridden below
		// (returnUploadIcon, ifAddCustomer), so they need this activity as their view.
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);
		
		initView();

		// Registered after initView so the arrays already hold initial values before any
		// chosen-property broadcast can overwrite them.
		receiver = new XiaodingToDadingBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("choose_house_info");
		// On API 33 and later the receiver is registered as not exported, so only broadcasts sent
		// from within this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void initView(){
		order_num = (EditText) findViewById(R.id.order_num);
		order_house = (TextView) findViewById(R.id.order_house);
		order_house.setOnClickListener(this);
		order_area = (TextView) findViewById(R.id.order_area);
		order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
		order_single_price = (TextView) findViewById(R.id.order_single_price);
		// The watchers are attached before the texts are filled, so every setText below also fires
		// them; since house_type is assigned first, each fired watcher writes a value back into
		// the same slot it came from.
		order_single_price.addTextChangedListener(new MySelfTextWatcher(order_single_price));
		order_total_price = (TextView) findViewById(R.id.order_total_price);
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
		
		final RadioButton zhuzhaiBtn = (RadioButton)findViewById(R.id.zhuzhai);
		zhuzhaiBtn.setOnClickListener(this);
        final RadioButton shangpuBtn = (RadioButton)findViewById(R.id.shangpu);
        shangpuBtn.setOnClickListener(this);
        final RadioButton chekubtn = (RadioButton)findViewById(R.id.cheku);
        chekubtn.setOnClickListener(this);
        
        // Integer.valueOf throws NumberFormatException for a non-numeric type, and a number other
        // than 1–3 matches no case, leaving every array slot null.
        house_type = resourceInfoModel.getType();
        
        switch (Integer.valueOf(house_type)) {
		case 1:
			zhuzhaiBtn.setChecked(true);
	        shangpuBtn.setVisibility(View.GONE);
	        chekubtn.setVisibility(View.GONE);
	        
			// Empty model values fall back to placeholder text, and these placeholders are what
			// end up submitted if the user leaves them untouched.
			house[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
			house[1] = Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" :model.getUnitPrice();
			house[2] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" :model.getTotalPrice();
			house[3] = Utils.isEmpty(model.getHuxingName()) ? "户型暂无" :model.getHuxingName();
			house[4] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" :resourceInfoModel.getBuildingArea();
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
		case 2:
			// The garage type hides the other two radio buttons and the unit price, type and area
			// rows, showing only name and total price.
			chekubtn.setChecked(true);
			zhuzhaiBtn.setVisibility(View.GONE);
	        shangpuBtn.setVisibility(View.GONE);
	        
	        cheku[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
	        cheku[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" :model.getTotalPrice();
	        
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
	        
	        shop[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
	        shop[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" :model.getTotalPrice();
	        shop[2] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "建筑面积暂无" :resourceInfoModel.getBuildingArea();
	        shop[3] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "套内面积描述" :resourceInfoModel.getHouseArea();
	        shop[4] = Utils.isEmpty(model.getUnitPrice()) ? "单价暂无" :model.getUnitPrice();
	        shop[5] = Utils.isEmpty(model.getHuxingName()) ? "户型暂无" :model.getHuxingName();
	        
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
        
        // Fields shared by all types are filled after the switch and are not part of any per-type
        // array.
        order_num.setText(model.getOrderNumber());
        order_money.setText(model.getMoney());
        uploadIconUrl = model.getImg();
        String displayUrl = model.getImgDisplay();
        // The display URL is only for showing the image; uploadIconUrl keeps the separate root
        // value used for submission.
        ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
        order_time.setText(model.getOrderTime());
        sourceId = resourceInfoModel.getSourceId();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the case where onCreate failed before the receiver was created; otherwise
		// unregistering pairs with the registration in onCreate.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Current field texts are read on every click, including radio and picker clicks, though
		// only the submit branches use them.
		String mOrder_num = order_num.getText().toString().trim();
		String mOrder_house = order_house.getText().toString().trim();
		String mOrder_total_price = order_total_price.getText().toString().trim();
		String mOrder_money = order_money.getText().toString().trim();
		String mOrder_time = order_time.getText().toString().trim();
		
		// Left null so the save branch can tell whether the effective button fell through into it.
		String status = null;//状态
		switch (v.getId()) {
		case R.id.shangpu:
			house_type_layout.setVisibility(View.VISIBLE);
			order_area_layout.setVisibility(View.VISIBLE);
			order_taonei_area_layout.setVisibility(View.VISIBLE);
			single_price_layout.setVisibility(View.VISIBLE);
			
			// house_type must change before the setText calls, because the watchers fired by them
			// write into the array of the current type; in the other order, shop values would be
			// copied into the previous type's array.
			house_type = "3";
			order_house.setText(shop[0]);
	        order_total_price.setText(shop[1]);
	        order_area.setText(shop[2]);
	        order_taonei_area.setText(shop[3]);
	        order_single_price.setText(shop[4]);
	        order_house_type.setText(shop[5]);
			break;
			
		case R.id.cheku:
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			
			house_type = "2";
			order_house.setText(cheku[0]);
	        order_total_price.setText(cheku[1]);
			break;
			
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
			
		// The picker is attached to the fragment manager and delivers the clipped bitmap to
		// onImageCliped.
		case R.id.order_proof://选择凭证
			ClippedImagePicker clippedImagePicker = new ClippedImagePicker();
	        clippedImagePicker.setListener(this);
	        clippedImagePicker.startAttach(getSupportFragmentManager());
			break;
			
		case R.id.order_time://选择下定时间
			// The calendar popup is given order_time, the view in which the chosen date is shown.
			new CalendarPopupWindows(context, v, order_time);
			break;
			
		// There is no break here: the effective button sets status "3" and falls into the save
		// case. Tapping save alone arrives with status null, which becomes "1".
		case R.id.pagehead_tv_right://选择生效
			status = "3";//生效
		case R.id.pagehead_tv_right_left://保存
			if(Utils.isEmpty(status)){
				status = "1";
			}
			// Checks run in order, and only the first failure is toasted. The leading-zero rule
			// rejects "05" and also "0.5", since both are longer than one character and start with
			// "0", while a lone "0" passes. On success, residence submits house unit price, total
			// and huxing; shop submits shop[4] and shop[1] with empty huxing; garage submits only
			// cheku[1].
			if(Utils.isEmpty(mOrder_num)){
				toastMessage("定单号不能为空！");
			}else if(Utils.isEmpty(mOrder_house)){
				toastMessage("前选择下订楼房！");
			}else if(Utils.isEmpty(mOrder_total_price) || "总价暂无".equals(mOrder_total_price)){
				toastMessage("总价不能为空！");
			}else if(mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0")){
				toastMessage("总价输入有误！");
			}else if(Utils.isEmpty(mOrder_money)){
				toastMessage("下订金额不能为空！");
			}else if(mOrder_money.length() > 1 && mOrder_money.startsWith("0")){
				toastMessage("下订金额输入有误！");
			}else if(Utils.isEmpty(uploadIconUrl)){
				toastMessage("下订凭证不能为空！");
			}else if(Utils.isEmpty(mOrder_time)){
				toastMessage("请选择下订时间！");
			}else{
				//按房源类型提交对应的价格和户型
				if(house_type.equals("1")){
					//楼房
					customerPresenter.mainTainDd(customer_name, house_type, mOrder_money, sourceId, uploadIconUrl, "", "", house[1], house[2], house[3],
							mOrder_time, mOrder_num, status);
				}else if(house_type.equals("3")){
					//商铺
					customerPresenter.mainTainDd(customer_name, house_type, mOrder_money, sourceId, uploadIconUrl, "", "", shop[4], shop[1], "",
							mOrder_time, mOrder_num, status);
				}else if(house_type.equals("2")){
					//车库
					customerPresenter.mainTainDd(customer_name, house_type, mOrder_money, sourceId, uploadIconUrl, "", "", "", cheku[1], "",
							mOrder_time, mOrder_num, status);
				}
			}
			break;
		case R.id.order_house://下订楼房
			// Asks HouseActy to choose a property of the current type; the choice returns through
			// the "choose_house_info" broadcast, not through an activity result.
			Intent intent = new Intent(context, HouseActy.class);
			intent.putExtra("choose_house_type", house_type);
			intent.putExtra("extra_choose_info", true);
			startActivity(intent);
			break;
		}
	}
	
	@Override
    public void ifAddCustomer() {
    	super.ifAddCustomer();
    	toastMessage("小订转大定Ok！");
    	Intent intent = new Intent();
    	intent.setAction("fresh_xiaoding_list");
		sendBroadcast(intent);
		finish();
    }
	
	//图片处理
	@Override
    public void onImageCliped(Bitmap bitmap) {
    	// Uploads the clipped bitmap; the resulting URLs arrive later in returnUploadIcon.
    	userInfoPrensenter.getUploadIconUrl(bitmap);
    }
    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {
    	super.returnUploadIcon(imageRoot, imageUrl);
    	// imageRoot is kept for submission and imageUrl is shown, matching the split between
    	// getImg and getImgDisplay in initView.
    	uploadIconUrl = imageRoot;
    	final String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
    }
	
    /**
     * Keeps the per-type arrays in sync with user edits of the unit and total price fields, keyed
     * by the view it was created for.
     */
    private class MySelfTextWatcher implements TextWatcher{
    	private View v;
    	
    	public MySelfTextWatcher(View v) {
    		this.v = v;
		}
    	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A unit price edit is stored only for types "1" and "3", because garages have no unit
			// price slot; a total price edit goes to the current type's slot for all three types.
			switch (v.getId()) {
			case R.id.order_single_price://单价
				if(house_type.equals("1")){
					house[1] = s.toString();//楼房
				}else if(house_type.equals("3")){
					shop[4] = s.toString();//商铺
				}
				break;
			case R.id.order_total_price://总价
				if(house_type.equals("1")){
					house[2] = s.toString();//楼房
				}else if(house_type.equals("3")){
					shop[1] = s.toString();//商铺
				}else if(house_type.equals("2")){
					cheku[1] = s.toString();//车库
				}
				break;
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
    }
    
    //广播处理
	private class XiaodingToDadingBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras are read without null checks; a missing HOUSETYPE makes the equals calls
			// below throw. sourceId is overwritten before the type is inspected, so it changes
			// even if the type matches no branch.
			String house_type_return = intent.getExtras().getString("HOUSETYPE");
			sourceId = intent.getExtras().getString("SOURCEID");
			
			if(house_type_return.equals("1")){
				//楼房
				String house_name = intent.getExtras().getString("SOURCENAME");
				String per_price = intent.getExtras().getString("PERPRICE");
				String total_price = intent.getExtras().getString("TOTALPRICE");
				String huxing = intent.getExtras().getString("HUXING");
				String buildingArea = intent.getExtras().getString("BUILDINGAREA");
				String houseArea = intent.getExtras().getString("HOUSEAREA");
				// A non-empty name is prefixed with the type label; for example SOURCENAME "A1"
				// becomes "住宅A1". These fallbacks differ from the placeholders used in initView.
				house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name;
				house[1] = Utils.isEmpty(per_price) ? "单价暂无" :per_price;
				house[2] = Utils.isEmpty(total_price) ? "总价暂无" :total_price;
				house[3] = Utils.isEmpty(huxing) ? "暂无描述" :huxing;
				house[4] = Utils.isEmpty(buildingArea) ? "建筑面积描述" :buildingArea;
				house[5] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;
				
				// Setting these texts fires the watchers, which store the values into the array of
				// the current house_type, not the returned type.
				order_house.setText(house[0]);
				order_single_price.setText(house[1]);
				order_total_price.setText(house[2]);
				order_house_type.setText(house[3]);
				order_area.setText(house[4]);
				order_taonei_area.setText(house[5]);
			}else if(house_type_return.equals("3")){
				//商铺
				String house_name = intent.getExtras().getString("SOURCENAME");
				String total_price = intent.getExtras().getString("TOTALPRICE");
				String per_price = intent.getExtras().getString("PERPRICE");
				String buildingArea = intent.getExtras().getString("BUILDINGAREA");
				String houseArea = intent.getExtras().getString("HOUSEAREA");
				String huxing = intent.getExtras().getString("HUXING");
				// Shop fields are filled in the shop array order: total price goes to index 1 and
				// unit price to index 4.
				shop[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "商铺" + house_name;
				shop[1] = Utils.isEmpty(total_price) ? "总价暂无" :total_price;
				shop[2] = Utils.isEmpty(buildingArea) ? "建筑面积描述" :buildingArea;
				shop[3] = Utils.isEmpty(houseArea) ? "套内面积描述" :houseArea;
				shop[4] = Utils.isEmpty(per_price) ? "单价描述" :per_price;
				shop[5] = Utils.isEmpty(huxing) ? "暂无描述" :huxing;
				
				order_house.setText(shop[0]);
				order_total_price.setText(shop[1]);
				order_area.setText(shop[2]);
				order_taonei_area.setText(shop[3]);
				order_single_price.setText(shop[4]);
				order_house_type.setText(shop[5]);
			}else if(house_type_return.equals("2")){
				//车库
				String house_name = intent.getExtras().getString("SOURCENAME");
				String total_price = intent.getExtras().getString("TOTALPRICE");
				// Garage results update only the name and total price, the only two fields shown
				// for this type.
				cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
				cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" :total_price;
				
				order_house.setText(cheku[0]);
				order_total_price.setText(cheku[1]);
			}
		}
	}
}
