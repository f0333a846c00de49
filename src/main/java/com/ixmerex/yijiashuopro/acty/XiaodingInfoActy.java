/*
 * Shows one small deposit order and lets the user edit it, confirm it, cancel it or move it on to
 * a later payment stage. On creation the screen starts read-only and asks the customer presenter
 * for the order by id. The presenter's xDOrderDetail callback fills the screen and caches per-type
 * values in the house, shop and cheku arrays. The price watchers, the radio buttons and the
 * house-picker broadcast all read and write those arrays, and saving reads from them. Clicks go
 * through one permission check that depends on the login type, and a successful save or cancel
 * broadcasts a list refresh and closes the page.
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
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.model.XiaodingModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

public class XiaodingInfoActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener{

	private EditText order_num;
	private EditText order_single_price; //单价
	private EditText order_total_price; //总价
	private EditText order_money;
	/**
	 * Stored proof path that is sent on save. It starts as the order's saved image and is replaced
	 * by the root path returned after a new upload; the separate display URL is only used for
	 * showing the image.
	 */
	private String uploadIconUrl;
	private TextView order_time;
	private CustomerPresenter customerPresenter;
	private XiaodingModel model;
	/**
	 * Order id from the launching intent, used once to request the order detail.
	 */
	private String orderId;
	private TextView order_house,order_house_type,order_area,order_taonei_area,order_proof,order_money_des,order_proof_des,order_time_des;
	private LinearLayout single_price_layout,house_type_layout,order_area_layout,
	 order_taonei_area_layout;
	private ResourceInfoModel resourceInfoModel;
	private XiaodingBroadCastReceiver receiver;
	private RadioButton zhuzhaiBtn,shangpuBtn,chekubtn; //房源类型
	//只要类型相对应，内容修改不会相互干扰
	private String house[] = new String[6]; //存放住宅的名称，单价，总价，户型，建筑面积，套内面积描述
	private String shop[] = new String[6]; //存放商铺的名称,总价,建筑面积,套内面积,单价,户型描述
	private String cheku[] = new String[2]; //存放车库的名称，总价
	/**
	 * Current property type as a string: "1" residential, "2" garage, "3" shop. It selects which
	 * cache array the watchers and the save code use, and it stays null until the detail arrives.
	 */
	private String house_type;
	private String sourceId; //房源ID
	private ImageView upload_icon;
	private String customer_name;
	/**
	 * Read when the activity object is built; its getType() value decides which clicks and menu
	 * entries are refused.
	 */
	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
	private UserInfoPrensenter userInfoPrensenter; //用该图片的url上传网络
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are required, because getExtras() on an intent launched without extras would
		// make these reads fail.
		customer_name = getIntent().getExtras().getString("customer_username_tel");
		orderId = getIntent().getExtras().getString("extra_xiding_id");
		setContentView(R.layout.activity_xiaoding_acty);
		setPageTitle("订单详情");
		setPageTitleReturnListener(null);
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
		setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
		initView();
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);
		// Loading is asynchronous, so model stays null until xDOrderDetail runs; the header
		// handlers check for that.
		customerPresenter.xDOrderDetail(orderId);
		
		//注册广播接受房源信息
		receiver = new XiaodingBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("choose_house_info");
		filter.addAction("fresh_xiaoding_list");
		// From API 33 a runtime receiver must declare whether it is exported. Both actions here
		// are sent by this app, so it is registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Binds the views and wires listeners. lock() must come last because setOnClickListener makes
	 * a view clickable again, and lock() turns that back off.
	 */
	private void initView(){
		order_num = (EditText) findViewById(R.id.order_num);
		order_house= (TextView) findViewById(R.id.order_house);
		order_house.setOnClickListener(this);
		order_area= (TextView) findViewById(R.id.order_area);
		order_taonei_area= (TextView) findViewById(R.id.order_taonei_area);
		order_single_price = (EditText) findViewById(R.id.order_single_price);
		// Each watcher knows its own view, so one class can route single-price and total-price
		// edits into the right array slot.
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
		order_taonei_area_layout =  (LinearLayout) findViewById(R.id.order_taonei_area_layout);
		zhuzhaiBtn = (RadioButton) findViewById(R.id.zhuzhai);
		zhuzhaiBtn.setOnClickListener(this);
		shangpuBtn = (RadioButton) findViewById(R.id.shangpu);
		shangpuBtn.setOnClickListener(this);
		chekubtn = (RadioButton) findViewById(R.id.cheku);
		chekubtn.setOnClickListener(this);
		lock();
	}
	@Override
	public void xDOrderDetail(XiaodingModel model,ResourceInfoModel resourceInfoModel){
		super.xDOrderDetail(model, resourceInfoModel);
		this.model = model;
		this.resourceInfoModel = resourceInfoModel;
		order_num.setText(model.getOrderNumber());
		order_money.setText(model.getMoney());
		uploadIconUrl = model.getImg();
		String displayUrl = model.getImgDisplay();
		// The image is shown from the display URL, while uploadIconUrl keeps the raw path for
		// saving.
		ImageCache.displayImage(displayUrl, upload_icon,R.mipmap.yjs_attention_build_cover);
		order_time.setText(model.getOrderTime());
		sourceId = resourceInfoModel.getSourceId();
		house_type = resourceInfoModel.getType();
		// A type outside 1 to 3 matches no case, so the arrays stay empty and the layout stays as
		// inflated.
		switch(Integer.valueOf(house_type)){
		case 1: //赋值给住宅
			zhuzhaiBtn.setChecked(true);
			shangpuBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);
			house[0] = (Utils.isEmpty(resourceInfoModel.getName())?"楼房名称暂无":resourceInfoModel.getName());
			house[1] = (Utils.isEmpty(model.getUnitPrice())?"":model.getUnitPrice());
			house[2] = (Utils.isEmpty(model.getTotalPrice())?"":model.getTotalPrice());
			house[3] = (Utils.isEmpty(model.getHuxingName())?"":model.getHuxingName());
			house[4] = (Utils.isEmpty(resourceInfoModel.getBuildingArea())?"建筑面积暂无":resourceInfoModel.getBuildingArea());
			house[5] = (Utils.isEmpty(resourceInfoModel.getHouseArea())?"套内面积暂无":resourceInfoModel.getHouseArea());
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
		case 2://赋值给车库
			chekubtn.setChecked(true);
			zhuzhaiBtn.setVisibility(View.GONE);
			shangpuBtn.setVisibility(View.GONE);
			cheku[0] = (Utils.isEmpty(resourceInfoModel.getName())?"楼房名称暂无":resourceInfoModel.getName());
			cheku[1] = (Utils.isEmpty(model.getTotalPrice())?"":model.getTotalPrice());
			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			
			// A garage has no unit price, layout, or area, so those rows are hidden and only the
			// name and total price are filled.
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			break;
		case 3://赋值给商铺
			shangpuBtn.setChecked(true);
			zhuzhaiBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);
			// The shop array uses a different order from house: index 1 is total price, 4 is unit
			// price and 5 is layout, which the save call also follows.
			shop[0] = (Utils.isEmpty(resourceInfoModel.getName())?"楼房名称暂无":resourceInfoModel.getName());
			shop[1] = (Utils.isEmpty(model.getTotalPrice())?"":model.getTotalPrice());
			shop[2] = (Utils.isEmpty(resourceInfoModel.getBuildingArea())?"建筑面积暂无":resourceInfoModel.getBuildingArea());
			shop[3] = (Utils.isEmpty(resourceInfoModel.getHouseArea())?"套内面积描述":resourceInfoModel.getHouseArea());
			shop[4] = (Utils.isEmpty(model.getUnitPrice())?"":model.getUnitPrice());
			shop[5] = (Utils.isEmpty(model.getHuxingName())?"":model.getHuxingName());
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
	 * Mirrors typed prices into the current type's cache array, so switching radio buttons
	 * restores what was typed and saving sends the edited values. Nothing is done before
	 * house_type is known. Garage edits only reach the total-price slot, because a garage has no
	 * unit price.
	 */
	private class MySelfTextWatcher implements TextWatcher{

		private View v;
		
		public MySelfTextWatcher(View view){
			v = view;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(house_type == null){
				return;
			}
			switch(v.getId()){
			case R.id.order_total_price:
				if(house_type.equals("1")){  //住宅
					house[2] = s.toString();
				}else if(house_type.equals("3")){  //商铺
					shop[1] = s.toString();
				}else if(house_type.equals("2")){ //车库
					cheku[1] = s.toString();
				}
				break;
			case R.id.order_single_price:
				if(house_type.equals("1")){  //住宅
					house[1] = s.toString();
				}else if(house_type.equals("3")){  //商铺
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
	 * Makes the editable fields usable again. The three tap-to-pick views use clickable, while the
	 * text fields use enabled; the inside-area field is never toggled and stays as the layout
	 * defines it.
	 */
	private void unLock(){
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
	private void lock(){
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
		// Guarded because onCreate registers the receiver only near its end.
		if(receiver != null){
			this.unregisterReceiver(receiver);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The header views are looked up on every click, and the save text and listener are set
		// again each time; this is what routes the header save tap back into this method.
		ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
		TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
		save.setText("保存");
		save.setOnClickListener(this);
		String type = userLoginInfoModel.getType();
		// Types 3, 4, 5, 6 and 9 get this toast for every click routed here, including date, proof
		// and type buttons, but not type 4's tap on the header menu; super.onClick has already run.
		if("6".equals(type) || "3".equals(type) || ("4".equals(type) && v.getId() != R.id.pagehead_btn_right) || "5".equals(type) || "9".equals(type)){
			toastMessage("对不起，您没有相应的权限！");
		}else{
			switch(v.getId()){
			// The checks run in this order and the first failure shows its message and stops. The
			// leading-zero check rejects "05" and "0.5", since both are longer than one character
			// and start with "0", but it accepts "0" and "50".
			case R.id.pagehead_tv_right_left: //保存
				String mOrder_num = order_num.getText().toString().trim();
				if(Utils.isEmpty(mOrder_num)){
					toastMessage("订单号不能为空！");
					break;
				}
				String mOrder_zhulou = order_house.getText().toString().trim();
				if(Utils.isEmpty(mOrder_zhulou)){
					toastMessage("前选择下订楼房！");
					break;
				}
				String mOrder_total_price = order_total_price.getText().toString().trim();
				if(Utils.isEmpty(mOrder_total_price)){
					toastMessage("总价不能为空！");
					break;
				}else if(mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0")){
					toastMessage("总价输入有误！");
					break;
				}
				String mOrder_money = order_money.getText().toString().trim();
				if(Utils.isEmpty(mOrder_money)){
					toastMessage("下订金额不能为空！");
					break;
				}else if(mOrder_money.length() > 1 && mOrder_money.startsWith("0")){
					toastMessage("下订金额输入有误！");
					break;
				}
				
				if(Utils.isEmpty(uploadIconUrl)){
					toastMessage("下订凭证不能为空！");
					break;
				}
				String mOrder_time = order_time.getText().toString().trim();
				if(Utils.isEmpty(mOrder_time)){
					toastMessage("请选择下订时间！");
					break;
				}
				// The screen goes read-only and the buttons swap before the request is sent, so it
				// stays locked even while the result is pending.
				lock();
				save.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				// Prices and layout come from the cache array for the current type, not from the
				// views. The two empty arguments and the garage's empty unit price and layout are
				// passed as they stand. The final "1" is the status sent on an ordinary save.
				if(house_type.equals("1")){
					customerPresenter.modifyXiaodingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", house[1], house[2], house[3], mOrder_time, mOrder_num, "1");
				}else if(house_type.equals("3")){
					customerPresenter.modifyXiaodingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", shop[4], shop[1], shop[5], mOrder_time, mOrder_num, "1");
				}else if(house_type.equals("2")){
					customerPresenter.modifyXiaodingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", "", cheku[1], "", mOrder_time, mOrder_num, "1");
				}
				break;
			case R.id.pagehead_btn_right_left:
				if (model == null) {
					break;
				}
				// Status "3" is the one the confirm menu entry sends, and here it blocks further
				// editing.
				if(model.getStatus().equals("3")){ //先判断该订单状态是否为生效，是生效的话，就不能修改
					toastMessage("订单已经生效，不能进行更改！");
				}else{
					unLock(); 
					edit.setVisibility(View.GONE);
					save.setVisibility(View.VISIBLE);		
				}
				break;
			case R.id.order_time:
				// The calendar popup is given order_time as its target view.
				new CalendarPopupWindows(context, v, order_time);
				break;
			case R.id.pagehead_btn_right: //显示MOREBTN旁边的SPINNER
				if (model == null) {
					break;
				}
				// Five labels are added and then five icons, in the same order, so menu positions
				// 0 to 4 map to the cases in MyOnItemClick. The confirm entry is added only while
				// the status is "1", which makes it position 5.
				final PopMenuUtil popMenuUtil = new PopMenuUtil(context);
				popMenuUtil.addItem("下定");
				popMenuUtil.addItem("全款");
				popMenuUtil.addItem("分期");
				popMenuUtil.addItem("按揭");
				popMenuUtil.addItem("退订");
				popMenuUtil.addItem(R.mipmap.yjs_icon_menu_dd);
				popMenuUtil.addItem(R.mipmap.yjs_icon_sign_quankuan);
				popMenuUtil.addItem(R.mipmap.yjs_icon_sign_fenqi);
				popMenuUtil.addItem(R.mipmap.yjs_icon_sign_anjie);
				popMenuUtil.addItem(R.mipmap.yjs_icon_menu_td);
				if(model.getStatus().equals("1")){
					popMenuUtil.addItem("生效");
					popMenuUtil.addItem(R.mipmap.yjs_icon_menu_effect);
				}
				popMenuUtil.setOnItemClickListener(new MyOnItemClick());
				popMenuUtil.showAsDropDown(v);
				break;
			case R.id.order_house://选择下订楼房
				// The chosen property comes back by the "choose_house_info" broadcast handled by
				// XiaodingBroadCastReceiver, not as an activity result.
				Intent intent = new Intent(context,HouseActy.class);
				intent.putExtra("choose_house_type", house_type);
				intent.putExtra("extra_choose_info", true);
				startActivity(intent);
				break;
			// The three radio cases set house_type and reload every visible field from that type's
			// array; the watchers then write the same text back. For example, a typed residential
			// total price kept in house[2] reappears after switching to shop and back.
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
			case R.id.cheku:
				single_price_layout.setVisibility(View.GONE);
				house_type_layout.setVisibility(View.GONE);
				order_area_layout.setVisibility(View.GONE);
				order_taonei_area_layout.setVisibility(View.GONE);
				house_type = "2";
				order_house.setText(cheku[0]);
				order_total_price.setText(cheku[1]);
				break;
			case R.id.order_proof://选择下订凭证
				// The clipped bitmap comes back through onImageCliped, then it is uploaded, and
				// the upload result comes back in returnUploadIcon.
				ClippedImagePicker clippedImagePicker = new ClippedImagePicker();
				clippedImagePicker.setListener(this);
				clippedImagePicker.startAttach(getSupportFragmentManager());
				break;
			}
		}
		
	}
	@Override
	public void newAndEditOrder() {
		super.newAndEditOrder();
		toastMessage("修改Ok！");
		sendBroadcast(new Intent("fresh_xiaoding_list"));
		this.finish();
	}
	
	@Override
	public void ifAddCustomer(){
		super.ifAddCustomer();
		toastMessage("小订订单退订Ok!");
		sendBroadcast(new Intent("fresh_xiaoding_list"));
		this.finish();
	}

	@Override
	public void onImageCliped(Bitmap bitmap) {
		// Only starts the upload, so uploadIconUrl keeps its old value until returnUploadIcon
		// runs.
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		// imageRoot is the value sent on save and imageUrl is only used to show the image.
		uploadIconUrl = imageRoot;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon,R.mipmap.yjs_attention_build_cover);
	}
	
	private class XiaodingBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A list refresh sent from any screen, including the transfer pages started from the
			// menu, closes this one.
			if(intent.getAction().equals("fresh_xiaoding_list")){
				XiaodingInfoActy.this.finish();
			}else{
				// A house-picker result overwrites sourceId for any returned type. It fills only
				// the array named by HOUSETYPE and prefixes the name with that type's label. It
				// changes neither house_type nor the radio buttons, so the save still uses the
				// array for house_type.
				String house_type_return = intent.getExtras().getString("HOUSETYPE");
				sourceId = intent.getExtras().getString("SOURCEID");
				if(house_type_return.equals("1")){
					String house_name = intent.getExtras().getString("SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					house[0] = (Utils.isEmpty(house_name)?"楼房名称暂无":"住宅"+house_name);
					// Missing values are stored as placeholder text, which is then what the fields
					// and the cache array hold.
					house[1] = (Utils.isEmpty(per_price)?"单价暂无":per_price);
					house[2] = (Utils.isEmpty(total_price)?"总价暂无":total_price);
					house[3] = (Utils.isEmpty(huxing)?"暂无描述":huxing);
					house[4] = (Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea);
					house[5] = (Utils.isEmpty(houseArea)?"套内面积描述":houseArea);
					order_house.setText(house[0]);
					order_single_price.setText(house[1]);
					order_total_price.setText(house[2]);
					order_house_type.setText(house[3]);
					order_area.setText(house[4]);
					order_taonei_area.setText(house[5]);
				}else if(house_type_return.equals("3")){
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String huxing = intent.getExtras().getString("HUXING");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					shop[0] = (Utils.isEmpty(house_name)?"楼房名称暂无":"商铺"+house_name);
					shop[1] = (Utils.isEmpty(total_price)?"总价暂无":total_price);
					shop[2] = (Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea);
					shop[3] = (Utils.isEmpty(houseArea)?"套内面积描述":houseArea);
					shop[4] = (Utils.isEmpty(per_price)?"单价描述":per_price);
					shop[5] = (Utils.isEmpty(huxing)?"暂无描述":huxing);
					order_house.setText(shop[0]);
					order_total_price.setText(shop[1]);
					order_area.setText(shop[2]);
					order_taonei_area.setText(shop[3]);
					order_single_price.setText(shop[4]);
					order_house_type.setText(shop[5]);
				}else if(house_type_return.equals("2")){
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					// A garage result carries only a name and a total price.
					cheku[0] = (Utils.isEmpty(house_name)?"楼房名称暂无":"车库"+house_name);
					cheku[1] = (Utils.isEmpty(total_price)?"总价暂无":total_price);
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
		
	}
	
	/**
	 * Handles the header menu. Positions 0 to 3 open the deposit-to-full-order, full-payment,
	 * instalment and mortgage pages. Each gets the order and property models as serializable
	 * extras under the same keys, plus the customer name.
	 */
	private class MyOnItemClick implements PopMenuUtil.OnItemClickListener{

		@Override
		public void onItemClick(int position) {
    // Type 4 may only use 退订 here; the other entries keep the refusal.
    if ("4".equals(userLoginInfoModel.getType()) && position != 4) {
        toastMessage("对不起，您没有相应的权限！");
        return;
    }
			switch(position){
			case 0: //小订转大订页面
				Intent intent = new Intent(context,XiaodingToDadingActy.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra_xiding_model", model);
				bundle.putSerializable("fresh_resource_model", resourceInfoModel);
				intent.putExtra("customer_username_tel", customer_name);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 1: //转全款界面;
				Intent intent1 = new Intent(context,XiaoDingToQuankuanActy.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("extra_xiding_model", model);
				bundle1.putSerializable("fresh_resource_model", resourceInfoModel);
				intent1.putExtra("customer_username_tel", customer_name);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				break;
			case 2:  //分期页面
				Intent intent2 = new Intent(context,XiaodingToFenqiActy.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("extra_xiding_model", model);
				bundle2.putSerializable("fresh_resource_model", resourceInfoModel);
				intent2.putExtra("customer_username_tel", customer_name);
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			case 3:  //按揭页面
				Intent intent3 = new Intent(context,XiaodingToAnjieActy.class);
				Bundle bundle3 = new Bundle();
				bundle3.putSerializable("extra_xiding_model", model);
				bundle3.putSerializable("fresh_resource_model", resourceInfoModel);
				intent3.putExtra("customer_username_tel", customer_name);
				intent3.putExtras(bundle3);
				startActivity(intent3);
				break;
			case 4:  //退订事件
				String type = userLoginInfoModel.getType();
				if("4".equals(type)){
					// Only login type 4 gets this far, because the check above lets type 4 through
					// only for this position, and other types are refused just below.
					customerPresenter.invalidOrder(model.getCustomerId(),model.getType(),model.getSourceId(),"");
				}else{
					toastMessage("对不起，您没有相应的权限！");
				}
				break;
			case 5://生效，仅在订单状态为1时显示
				// Confirming repeats the save checks but sends status "3", which then blocks
				// editing. Unlike a save, it does not lock the screen first, and the success
				// callback closes the page.
				String mOrder_num = order_num.getText().toString().trim();
				if(Utils.isEmpty(mOrder_num)){
					toastMessage("订单号不能为空！");
					break;
				}
				String mOrder_zhulou = order_house.getText().toString().trim();
				if(Utils.isEmpty(mOrder_zhulou)){
					toastMessage("前选择下订楼房！");
					break;
				}
				String mOrder_total_price = order_total_price.getText().toString().trim();
				if(Utils.isEmpty(mOrder_total_price)){
					toastMessage("总价不能为空！");
					break;
				}else if(mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0")){
					toastMessage("总价输入有误！");
					break;
				}
				String mOrder_money = order_money.getText().toString().trim();
				if(Utils.isEmpty(mOrder_money)){
					toastMessage("下订金额不能为空！");
					break;
				}else if(mOrder_money.length() > 1 && mOrder_money.startsWith("0")){
					toastMessage("下订金额输入有误！");
					break;
				}
				
				if(Utils.isEmpty(uploadIconUrl)){
					toastMessage("下订凭证不能为空！");
					break;
				}
				String mOrder_time = order_time.getText().toString().trim();
				if(Utils.isEmpty(mOrder_time)){
					toastMessage("请选择下订时间！");
					break;
				}
				
				// The arguments are chosen the same way as for a save, taken from the current
				// type's cache array.
				if(house_type.equals("1")){
					customerPresenter.modifyXiaodingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", house[1], house[2], house[3], mOrder_time, mOrder_num, "3");
				}else if(house_type.equals("3")){
					customerPresenter.modifyXiaodingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", shop[4], shop[1], shop[5], mOrder_time, mOrder_num, "3");
				}else if(house_type.equals("2")){
					customerPresenter.modifyXiaodingOrder(model.getId(), house_type, mOrder_money, sourceId, uploadIconUrl, "", "", "", cheku[1], "", mOrder_time, mOrder_num, "3");
				}
				break;
			}
		}
		
	}
}
