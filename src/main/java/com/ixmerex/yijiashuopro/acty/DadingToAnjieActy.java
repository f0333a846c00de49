/*
 * Turns a deposit order into a mortgage signing. onCreate reads the customer phone, a DadingModel
 * and a ResourceInfoModel from the intent, then initView fills the form and caches property values
 * in one of three per-type arrays (house, shop, cheku). A broadcast receiver adds, edits or
 * removes sign people and swaps in a newly chosen property, while text watchers copy edited prices
 * back into the array for the current house_type. The save and activate buttons check the fields
 * in a fixed order, turn the sign people into a JSON array and pass everything to
 * CustomerPresenter.addQianyueSignOrder; ifAddCustomer then broadcasts a refresh and closes the
 * screen. A proof image goes from ClippedImagePicker to onImageCliped, is uploaded by
 * UserInfoPrensenter, and its address is taken in returnUploadIcon.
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
 * Every clickable view registers this activity as its listener, so a single onClick switch handles
 * all clicks; picker results arrive through OnImageObtainedListener.onImageCliped.
 */
public class DadingToAnjieActy extends BaseActivity implements
		ISignPeople, ClippedImagePicker.OnImageObtainedListener {

	private EditText order_num;// 合同编号
	private TextView order_time;// 签约日期
	private EditText sign_money;// 签约金额
	private TextView sign_discount_way;// 折扣方式
	private EditText sign_discount_money;// 折扣金额

	private TextView sign_area;// 建筑面积
	private TextView order_house;// 媒介房源
	private TextView order_taonei_area; // 套内面积
	private TextView sign_single_price;// 单价

	private TextView order_house_type;// 户型
	private TextView order_total_price;// 总价
	private TextView sign_create_pepple;// 创建签约人

	private ImageView upload_icon;
	private TextView order_proof;// 上传订单凭证

	private EditText sign_hasbeen_money;// 首付金额
	private EditText sign_anjie_money;// 按揭金额
	private TextView sign_anjie_date;// 按揭日期

	/**
	 * Read from the extra "customer_username_tel" and sent as the first argument of
	 * addQianyueSignOrder, where it is labelled the bound user's phone.
	 */
	private String customer_username;
	private CustomerPresenter customerPresenter;
	private LinearLayout sign_people_layout;
	/**
	 * Sign people for this order, unique by card id (refreshCreatePeoples rejects duplicates);
	 * submission needs at least one, and every change is redrawn into sign_people_layout through
	 * signInfoUtil.
	 */
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	private MyBroadCastReceiver receiver;
	private SignInfoUtil signInfoUtil;

	private LinearLayout single_price_layout;
	private LinearLayout house_type_layout;
	private LinearLayout order_area_layout;
	private LinearLayout order_taonei_area_layout;

	/**
	 * Id "1" or "2" of the chosen discount mode; only the discount dialog sets it, and it is sent
	 * as the discount type.
	 */
	private String tempZhekouId;
	/**
	 * Refilled each time the discount dialog opens, so the index passed to onItemClicked matches
	 * the entries shown.
	 */
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();

	private UserInfoPrensenter userInfoPrensenter;

	/**
	 * "1" residence, "2" garage, "3" shop, as the switch and radio handlers use them; it decides
	 * which array the watchers write to and which array submission reads.
	 */
	private String house_type; // 房源的类型
	private String sourceId; // 房源的id

	/**
	 * Residence slots: 0 name, 1 unit price, 2 total price, 3 layout, 4 building area, 5 inner
	 * area.
	 */
	private String[] house = new String[6];
	/**
	 * Shop slots use a different order from house: 0 name, 1 total price, 2 building area, 3 inner
	 * area, 4 unit price, 5 layout.
	 */
	private String[] shop = new String[6];
	/**
	 * Garage slots: 0 name, 1 total price; garages carry no price-per-area, layout or area values.
	 */
	private String[] cheku = new String[2];
	/**
	 * Starts as the deposit order's image and is replaced by returnUploadIcon after an upload;
	 * submission is refused while it is empty.
	 */
	private String uploadIconUrl; // 订单图片地址

	private DadingModel model; // 大定
	private ResourceInfoModel resourceInfoModel; // 房源
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, and initView reads model and resourceInfoModel at
		// once, so the activity must be started with all three extras or it fails with a
		// NullPointerException.
		customer_username = getIntent().getExtras().getString("customer_username_tel");

		model = (DadingModel) getIntent().getSerializableExtra("extra_dading_model");
		resourceInfoModel = (ResourceInfoModel) getIntent().getSerializableExtra("fresh_resource_model");
		// The layout must be set before initView, because findViewById returns views only from the
		// inflated content.
		setContentView(R.layout.activity_to_anjie_acty);
		setPageTitle("大定转为按揭");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		// 初始值
		house_type = "1";
		initView();
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);

		// A single receiver handles all four actions; onReceive branches on the action string.
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_modify");
		filter.addAction("extra_people_model_delete");
		filter.addAction("choose_house_info");
		// From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED stops broadcasts from
		// other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

	}

	private void initView() {
		order_num = (EditText) findViewById(R.id.order_num);
		sign_money = (EditText) findViewById(R.id.sign_money);
		sign_discount_way = (TextView) findViewById(R.id.sign_discount_way);
		sign_discount_way.setOnClickListener(this);
		sign_discount_money = (EditText) findViewById(R.id.sign_discount_money);

		sign_area = (TextView) findViewById(R.id.sign_area);
		order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
		sign_single_price = (TextView) findViewById(R.id.sign_single_price);
		// TextWatcher also fires on programmatic setText, so each fill from an array writes the
		// same value straight back into that array.
		sign_single_price.addTextChangedListener(new MySelfTextWatcher(sign_single_price));

		order_house_type = (TextView) findViewById(R.id.order_house_type);
		order_house_type.setOnClickListener(this);
		order_total_price = (TextView) findViewById(R.id.order_total_price);
		order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
		sign_create_pepple = (TextView) findViewById(R.id.sign_create_pepple);
		sign_create_pepple.setOnClickListener(this);

		order_house = (TextView) findViewById(R.id.order_house);
		order_house.setOnClickListener(this);
		order_proof = (TextView) findViewById(R.id.order_proof);
		order_proof.setOnClickListener(this);

		order_time = (TextView) findViewById(R.id.order_time);
		order_time.setOnClickListener(this);

		sign_hasbeen_money = (EditText) findViewById(R.id.sign_hasbeen_money);
		sign_anjie_money = (EditText) findViewById(R.id.sign_anjie_money);
		sign_anjie_date = (TextView) findViewById(R.id.sign_anjie_date);
		sign_anjie_date.setOnClickListener(this);

		upload_icon = (ImageView) findViewById(R.id.upload_icon);

		sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
		signInfoUtil = new SignInfoUtil(context);

		single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
		house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
		order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
		order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);

		// initView hides the two buttons that do not match the resource type, so only the matching
		// type stays selectable.
		RadioButton zhuzhaiBtn = (RadioButton) findViewById(R.id.zhuzhai);
		zhuzhaiBtn.setOnClickListener(this);
		RadioButton shangpuBtn = (RadioButton) findViewById(R.id.shangpu);
		shangpuBtn.setOnClickListener(this);
		RadioButton chekubtn = (RadioButton) findViewById(R.id.cheku);
		chekubtn.setOnClickListener(this);

		/*
		 * 展现内容
		 */
		order_num.setText(model.getOrderNumber());
		// The deposit's money amount is prefilled as the down payment.
		sign_hasbeen_money.setText(model.getMoney());
		uploadIconUrl = model.getImg();
		String displayUrl = model.getImgDisplay();
		order_time.setText(model.getOrderTime());
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
		/*
		 * 初始化房源信息
		 */
		sourceId = resourceInfoModel.getSourceId();
		house_type = resourceInfoModel.getType();

		// Integer.valueOf throws NumberFormatException when the type is null or not numeric; any
		// other number falls to default, which leaves every price and area field empty and all
		// three buttons visible.
		switch (Integer.valueOf(house_type)) {
		case 1: // 住宅
			zhuzhaiBtn.setChecked(true);
			shangpuBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);
			// Each empty value becomes placeholder text; that text is non-empty, so it passes the
			// later emptiness checks and can be submitted as the price or name.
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
		// A garage fills only the name and total price and hides the unit price, layout and area
		// rows.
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
		// A shop shows the same rows as a residence but fills them from shop, whose slot order
		// differs.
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
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, so it stops getting broadcasts once the
		// activity is gone.
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * All form fields are read up front on every click, though only the submit branches use them.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String mOrder_num = order_num.getText().toString().trim();
		String mSign_date = order_time.getText().toString().trim();
		String mSign_money = sign_money.getText().toString().trim();
		String mSign_discount_way = sign_discount_way.getText().toString().trim();
		String mSign_discount_money = sign_discount_money.getText().toString().trim();

		String mSign_hasbeen_money = sign_hasbeen_money.getText().toString().trim();
		String mSign_anjie_money = sign_anjie_money.getText().toString().trim();
		String mSign_anjie_date = sign_anjie_date.getText().toString().trim();

		// Stays null for every click except the two submit buttons; the activate button sets it,
		// and the save branch fills the default.
		String status = null; // 签约状态

		switch (v.getId()) {
		case R.id.order_time:// 选择签约日期
			new CalendarPopupWindows(context, v, order_time);
			break;
		case R.id.sign_discount_way:// 折扣方式
			OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("折扣方式选择");
			// Clearing first keeps repeated openings from stacking duplicate entries; picking
			// index 1 gives "总价折扣" with id "2".
			zhekouArray.clear();
			zhekouArray.add(new MessageObject("1", "单价折扣"));
			zhekouArray.add(new MessageObject("2", "总价折扣"));
			dialog.setDialogMsg(zhekouArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int i) {
					sign_discount_way.setText(zhekouArray.get(i).getmMsg());
					tempZhekouId = zhekouArray.get(i).getmId();
				}
			});
			dialog.show();
			break;
		case R.id.order_proof: // 订单凭证
			// The clipped bitmap comes back through onImageCliped, which starts the upload.
			ClippedImagePicker picker = new ClippedImagePicker();
			picker.setListener(this);
			picker.startAttach(getSupportFragmentManager());
			break;
		case R.id.sign_anjie_date: // 按揭日期
			new CalendarPopupWindows(context, v, sign_anjie_date);
			break;
		// Switching type restores that type's cached values; the setText calls fire the watchers,
		// which write the same values back.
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
		case R.id.cheku: // 车库
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);

			house_type = "2";

			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			break;
		// The chosen property returns as a "choose_house_info" broadcast, which the receiver's
		// final branch handles.
		case R.id.order_house: // 跳转到房源列表页
			Intent intent = new Intent(context, HouseActy.class);
			intent.putExtra("choose_house_type", house_type);
			intent.putExtra("extra_choose_info", true);
			startActivity(intent);
			break;
		// The receiver's FRESHSIGNPEOPLEINFO branch is the path by which a sign person enters the
		// list in this activity.
		case R.id.sign_create_pepple: // 创建签约人
			Intent intent2 = new Intent(context, NewSignPeopleActy.class);
			startActivity(intent2);
			break;

		// There is no break, so control falls into the save branch with status "3"; pressing save
		// alone gets status "1".
		case R.id.pagehead_tv_right: // 生效
			status = "3";
		case R.id.pagehead_tv_right_left: // 保存
			if (Utils.isEmpty(status)) {
				status = "1";
			}

			// The checks run in order and stop at the first failure, giving one toast per click; a
			// leading zero is rejected only when the text is longer than one character, so "0"
			// passes while "05" and "0.5" are refused.
			if (Utils.isEmpty(mOrder_num)) {
				toastMessage("合同编号不能为空！");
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
			} else if (Utils.isEmpty(mSign_hasbeen_money)) {
				toastMessage("首付金额不能为空！");
			} else if (mSign_hasbeen_money.length() > 1 && mSign_hasbeen_money.startsWith("0")) {
				toastMessage("首付金额输入有误！");
			} else if (Utils.isEmpty(mSign_anjie_money)) {
				toastMessage("按揭金额不能为空！");
			} else if (mSign_anjie_money.length() > 1 && mSign_anjie_money.startsWith("0")) {
				toastMessage("按揭金额输入有误！");
			} else if (Utils.isEmpty(mSign_anjie_date)) {
				toastMessage("按揭日期不能为空！");
			} else if (Utils.isEmpty(order_house.getText().toString().trim())) {
				toastMessage("请选择签约房源！");
			} else if (signPeopleModelList.size() == 0) {
				toastMessage("请添加一个有效的签约人信息！");
			} else {
				// Builds one JSON object per sign person with the keys name, cardId, tel, cardImg
				// and cardImg2; if a put throws, the error is printed and that person is not added
				// at index i.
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
				// The three calls differ only in the array that supplies total price, unit price
				// and layout; a garage sends empty strings for unit price and layout, and any
				// other house_type sends nothing.
				if (house_type.equals("1")) {
					customerPresenter.addQianyueSignOrder(
							customer_username, // 绑定用户的手机号
							house_type, // 房源类型
							mSign_money, // 签约金额
							sourceId, // 资源ID
							uploadIconUrl, // 订单图片
							"",
							"2",
							"",
							"",
							mOrder_num, // 合同编号
							array.toString(), // 签约人信息
							house[2], // 总价
							tempZhekouId, // 折扣类型
							"", // 折扣比例
							mSign_discount_money, // 折扣金额
							mSign_anjie_money, // 按揭金额
							mSign_hasbeen_money, // 首付金额已付金额
							mSign_anjie_date, // 按揭日期
							"", 
							mSign_date, // 签约日期
							house[1],
							house[2],
							house[3], status);
				} else if (house_type.equals("3")) {
					customerPresenter.addQianyueSignOrder(
							customer_username, // 绑定用户的手机号
							house_type, // 房源类型
							mSign_money, // 签约金额
							sourceId, // 资源ID
							uploadIconUrl, // 订单图片
							"",
							"2",
							"",
							"",
							mOrder_num, // 合同编号
							array.toString(), // 签约人信息
							shop[1], // 总价
							tempZhekouId, // 折扣类型
							"", // 折扣比例
							mSign_discount_money, // 折扣金额
							mSign_anjie_money, // 按揭金额
							mSign_hasbeen_money, // 首付金额已付金额
							mSign_anjie_date, // 按揭日期
							"", 
							mSign_date, // 签约日期
							shop[4],
							shop[1],
							shop[5], status);
				} else if (house_type.equals("2")) {
					customerPresenter.addQianyueSignOrder(
							customer_username, // 绑定用户的手机号
							house_type, // 房源类型
							mSign_money, // 签约金额
							sourceId, // 资源ID
							uploadIconUrl, // 订单图片
							"",
							"2",
							"",
							"",
							mOrder_num, // 合同编号
							array.toString(), // 签约人信息
							cheku[1], // 总价
							tempZhekouId, // 折扣类型
							"", // 折扣比例
							mSign_discount_money, // 折扣金额
							mSign_anjie_money, // 按揭金额
							mSign_hasbeen_money, // 首付金额已付金额
							mSign_anjie_date, // 按揭日期
							"", 
							mSign_date, // 签约日期
							"",
							cheku[1],
							"", status);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after the order is added: it announces "fresh_dading_list" so other screens can
	 * reload their deposit lists, then closes this screen.
	 */
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("大定转按揭Ok!");
		this.sendBroadcast(new Intent("fresh_dading_list"));
		finish();
	}

	/**
	 * Adds a sign person unless one with the same card id is already listed; for example, a second
	 * person with an existing cardId gets the duplicate toast and the list is left unchanged.
	 * getCardId() on the incoming model must not be null.
	 */
	@Override
	public void refreshCreatePeoples(SignPeopleModel model) {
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
	 * The clipped bitmap is handed to the upload; uploadIconUrl stays unchanged until
	 * returnUploadIcon runs.
	 */
	@Override
	public void onImageCliped(Bitmap bitmap) {
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	/**
	 * Stores the uploaded image address that submission checks and sends, and shows it in the
	 * preview.
	 */
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		uploadIconUrl = imageUrl;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}

	/**
	 * The last else branch serves "choose_house_info", the only other action in the filter.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("FRESHSIGNPEOPLEINFO")) { // 继续添加签约人
				SignPeopleModel model = (SignPeopleModel) intent
						.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(model);
			} else if (action.equals("extra_people_model_modify")) {
				SignPeopleModel model = (SignPeopleModel) intent
						.getSerializableExtra("EXTRASIGNPEOPLE");
				// An edited person is replaced by removing the old entry and appending the new
				// one, so they move to the end of the list; the break right after the removal ends
				// iteration before the changed list is read again.
				for (SignPeopleModel signPeopleModel : signPeopleModelList) {
					if (model.getCardId().equals(signPeopleModel.getCardId())) {
						signPeopleModelList.remove(signPeopleModel);
						signPeopleModelList.add(model);
						signInfoUtil.signPeopleLayout(sign_people_layout,
								signPeopleModelList);
						break;
					}
				}
			} else if (action.equals("extra_people_model_delete")) {
				// A deletion is matched by card id; if no entry matches, the list and layout stay
				// unchanged.
				SignPeopleModel model = (SignPeopleModel) intent
						.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel signPeopleModel : signPeopleModelList) {
					if (model.getCardId().equals(signPeopleModel.getCardId())) {
						signPeopleModelList.remove(signPeopleModel);
						signInfoUtil.signPeopleLayout(sign_people_layout,
								signPeopleModelList);
						break;
					}
				}
			} else { // 选择房源信息
				// HOUSETYPE decides which cached array is refreshed, and SOURCEID replaces the id
				// sent on submission; both are read without null checks.
				String house_type_return = intent.getExtras().getString("HOUSETYPE");
				sourceId = intent.getExtras().getString("SOURCEID");

				if (house_type_return.equals("1")) { // 住宅
					String house_name = intent.getExtras().getString("SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");

					// The type label is prefixed to the name, so SOURCENAME "A栋101" becomes
					// "住宅A栋101"; an empty name gives the placeholder instead.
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
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					String huxing = intent.getExtras().getString("HUXING");

					// Shop fields come from the same extras but go into shop's own slot order,
					// with total price in slot 1 and unit price in slot 4.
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
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");

					// A garage keeps only name and total price; any other extras in the broadcast
					// are ignored.
					cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
					cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;

					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}

			}
		}

	}

	/**
	 * Keeps the cached arrays in step with the editable price fields, so switching type and
	 * switching back does not lose edits.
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
			// The view id chooses the slot; while house_type is "2", unit price edits are dropped
			// because cheku has no unit price slot.
			switch (v.getId()) {
			case R.id.sign_single_price:
				if (house_type.equals("1")) {
					house[1] = s.toString();
				} else if (house_type.equals("3")) {
					shop[4] = s.toString();
				}
				break;

			// A total price edit goes to house[2], shop[1] or cheku[1], which are the slots
			// submission sends as the total price.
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
