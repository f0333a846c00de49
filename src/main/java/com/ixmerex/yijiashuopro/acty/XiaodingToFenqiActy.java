/*
 * Converts an existing order, read from the launching intent's XiaodingModel and
 * ResourceInfoModel, into a signing order with fenqi data. The form is prefilled from both models.
 * The house, shop and cheku arrays hold cached values for property types "1", "3" and "2"; text
 * watchers and the house-chooser broadcast keep them current. Sign people and the fenqiInfo string
 * arrive as broadcasts from other screens and are kept in fields. Save and submit run the same
 * validation, then call customerPresenter.addQianyueSignOrder; ifAddCustomer finishes the screen
 * on success. The receiver registered in onCreate is unregistered in onDestroy.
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
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.model.XiaodingModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ISignPeople target, receiving sign people through refreshCreatePeoples, and as the
 * image picker's listener, receiving the clipped bitmap in onImageCliped; every view and cache
 * field below is shared between the click handler, the broadcast receiver and the text watcher.
 */
public class XiaodingToFenqiActy extends BaseActivity implements
		ISignPeople, ClippedImagePicker.OnImageObtainedListener {
	private LinearLayout single_price_layout, house_type_layout, order_area_layout, order_taonei_area_layout, sign_people_layout, sign_fenqi_layout;
	private EditText order_num, order_money, sign_money, sign_discount_money;
	private TextView order_time, sign_discount_way, sign_single_price, order_total_price, order_house_type, sign_area, order_taonei_area, order_proof, sign_house_img, order_house, sign_create_pepple, sign_fenqi;
	private UserInfoPrensenter userInfoPrensenter;
	private CustomerPresenter customerPresenter;
	private MyBroadCastReceiver receiver;
	private ImageView upload_icon;
	/**
	 * sourceId starts from the resource model and is replaced by each house-chooser broadcast;
	 * uploadIconUrl holds the image root returned by the upload, not the display URL; house_type
	 * is "1", "2" or "3" and selects the active cache; fenqiInfo is set only by the
	 * fenqi_string_notify broadcast and stays null until then.
	 */
	private String sourceId, uploadIconUrl, house_type, customer_username, fenqiInfo;

	private SignInfoUtil signInfoUtil;
	/**
	 * Each entry has a distinct cardId, which refreshCreatePeoples enforces; the list must be
	 * non-empty before a save or submit is sent.
	 */
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	private ArrayList<FenqiModel> fenqiModellList = new ArrayList<FenqiModel>();
	/**
	 * Rebuilt each time the discount dialog opens, so dialog index 0 always maps to id "1" and
	 * index 1 to id "2".
	 */
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
	private XiaodingModel model;
	private ResourceInfoModel resourceInfoModel;
	/**
	 * Set together with the sign_discount_way text in the dialog callback and sent as the discount
	 * id; it is null until a choice is made.
	 */
	private String tempZhekouId;
	/**
	 * house slots are 0 name, 1 unit price, 2 total price, 3 huxing, 4 building area, 5 inner
	 * area; shop slots are 0 name, 1 total, 2 building area, 3 inner area, 4 unit price, 5 huxing;
	 * cheku slots are 0 name, 1 total. Slots stay null until initView or a chooser broadcast fills
	 * them.
	 */
	private String[] house = new String[6];
	private String[] shop = new String[6];
	private String[] cheku = new String[2];


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, and initView reads both models without a null
		// check, so the launching intent must carry the username extra and both serializable
		// models.
		customer_username = this.getIntent().getExtras().getString("customer_username_tel");
		model = (XiaodingModel) this.getIntent().getSerializableExtra("extra_xiding_model");
		resourceInfoModel = (ResourceInfoModel) this.getIntent().getSerializableExtra("fresh_resource_model");
		// The layout has to be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.activity_to_fenqi_acty);
		setPageTitle("小订转换为分期");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		// This is only a default: the text watchers attached in initView read house_type, and
		// initView then replaces it with the resource model's type.
		house_type = "1";
		initView();
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_modify");
		filter.addAction("extra_people_model_delete");
		filter.addAction("choose_house_info");
		filter.addAction("fenqi_string_notify");
		// From Android 13 on, dynamic receivers must declare whether they are exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	/**
	 * The watchers are attached before any setText, so the prefill below also passes through them.
	 * They write the same values back into the cache of the current house_type.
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
		signInfoUtil = new SignInfoUtil(context);
		single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
		house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
		order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
		order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);
		RadioButton zhuzhaiBtn = (RadioButton) findViewById(R.id.zhuzhai);
		zhuzhaiBtn.setOnClickListener(this);
		RadioButton shangpuBtn = (RadioButton) findViewById(R.id.shangpu);
		shangpuBtn.setOnClickListener(this);
		RadioButton chekubtn = (RadioButton) findViewById(R.id.cheku);
		chekubtn.setOnClickListener(this);

		order_num.setText(model.getOrderNumber());
		order_money.setText(model.getMoney());
		uploadIconUrl = model.getImg();
		order_time.setText(model.getOrderTime());
		String displayUrl = model.getImgDisplay();
		// The server image root for the existing order goes into uploadIconUrl for submission,
		// while the separate display URL is the one shown.
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);

		sourceId = resourceInfoModel.getSourceId();
		house_type = resourceInfoModel.getType();
		// The type string must parse as an integer, or Integer.valueOf throws. Each case checks
		// the matching radio button and hides the other two, so the user cannot switch away from
		// the resource's own type. A value other than 1, 2 or 3 matches no case and leaves the
		// layout's defaults.
		switch (Integer.valueOf(house_type)) {
			case 1:
				zhuzhaiBtn.setChecked(true);
				shangpuBtn.setVisibility(View.GONE);
				chekubtn.setVisibility(View.GONE);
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
			case 2:
				// Garages have no unit price, huxing or area rows, so only name and total are
				// cached, and those rows are hidden.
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
	 * Balances the registration in onCreate; the null check covers an onCreate that failed before
	 * the receiver was created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Every field is read on each click, though only the save, submit and sign_fenqi branches use
	 * these values.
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
		String status = null;
		switch (v.getId()) {
			case R.id.pagehead_tv_right:
				status = "3";
				// falls through: submitting shares the save validation, only the status differs
			case R.id.pagehead_tv_right_left:
				// The right button reaches here with status "3" and the right-left button with
				// null, which becomes "1"; all checks and the request are shared.
				status = Utils.isEmpty(status) ? "1" : status;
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
					// One object per sign person, keyed name, cardId, tel, cardImg and cardImg2
					// (the two ID images); the array's string form is sent as a single argument.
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
					// fenqiInfo is checked only after the people array is built; a missing value
					// discards the array and sends nothing.
					if (Utils.isEmpty(fenqiInfo)) {
						toastMessage("请添加一个有效的分期信息！");
					} else if (house_type.equals("1")) {
						// house_type picks the cache that supplies total price, unit price and
						// huxing. The house branch sends house[2] for both total slots, and
						// house[1] and house[3] for unit price and huxing.
						customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId, uploadIconUrl,
								"", "3", mOrder_money, "", mOrder_num, array.toString(),
								house[2], tempZhekouId, "", mSign_discount_money, "", "", "",
								fenqiInfo, mSign_date,
								house[1], house[2], house[3],
								status);
					} else if (house_type.equals("3")) {
						customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId, uploadIconUrl,
								"", "3", mOrder_money, "", mOrder_num, array.toString(),
								shop[1], tempZhekouId, "", mSign_discount_money, "", "", "",
								fenqiInfo, mSign_date,
								shop[4], shop[1], shop[5],
								status);
					} else if (house_type.equals("2")) {
						// Garages send empty strings in the unit-price and huxing slots and
						// cheku[1] for both total-price slots.
						customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId, uploadIconUrl,
								"", "3", mOrder_money, "", mOrder_num, array.toString(),
								cheku[1], tempZhekouId, "", mSign_discount_money, "", "", "",
								fenqiInfo, mSign_date,
								"", cheku[1], "",
								status);
					}
				}
				break;
			// The three radio cases swap the shared views to the chosen type's cache. house_type
			// is set before setText so the watcher writes each value back into its own cache;
			// setting it afterward would copy this type's values into the previous type's array.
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
			case R.id.cheku:
				single_price_layout.setVisibility(View.GONE);
				house_type_layout.setVisibility(View.GONE);
				order_area_layout.setVisibility(View.GONE);
				order_taonei_area_layout.setVisibility(View.GONE);
				house_type = "2";
				order_house.setText(cheku[0]);
				order_total_price.setText(cheku[1]);
				break;
			// The chooser is told the current type. Its result comes back as the choose_house_info
			// broadcast, which is handled in the receiver's final else branch.
			case R.id.order_house:
				Intent intent = new Intent(context, HouseActy.class);
				intent.putExtra("choose_house_type", house_type);
				intent.putExtra("extra_choose_info", true);
				startActivity(intent);
				break;
			// The picker reports the clipped bitmap to onImageCliped, which uploads it;
			// returnUploadIcon then stores the image root that validation requires.
			case R.id.order_proof:
				ClippedImagePicker picker = new ClippedImagePicker();
				picker.setListener(this);
				picker.startAttach(getSupportFragmentManager());
				break;
			// The popup is given order_time, whose text validation reads as the signing date.
			case R.id.order_time:
				new CalendarPopupWindows(context, v, order_time);
				break;
			// The list is refilled before the dialog is shown so that the click index i addresses
			// the same two entries the dialog displays.
			case R.id.sign_discount_way:
				OkChoiceDialog dialog = new OkChoiceDialog(context);
				dialog.setTitle("折扣方式选择");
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
			// A person created there comes back through the FRESHSIGNPEOPLEINFO broadcast and then
			// refreshCreatePeoples.
			case R.id.sign_create_pepple:
				Intent intent1 = new Intent(context, NewSignPeopleActy.class);
				startActivity(intent1);
				break;
			case R.id.sign_fenqi:
				if (Utils.isEmpty(mOrder_money)) {
					toastMessage("已付金额不能为空！");
				} else if (Utils.isEmpty(mSign_money)) {
					toastMessage("签约金额不能为空！");
				} else if (Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money) <= 0) {
					toastMessage("输入金额有误，请核对已付金额或者签约金额！");
				} else {
					Intent mIntent = new Intent(context, FenqiListActy.class);
					mIntent.putExtra("extra_fenqi_model_edit", false);
					// The current fenqiInfo (null on first open) is passed along; the list
					// screen's result replaces it through fenqi_string_notify.
					mIntent.putExtra("fenqi_string_info", fenqiInfo);
					mIntent.putExtra("fenqi_last_money", Integer.valueOf(mSign_money) - Integer.valueOf(mOrder_money));
					startActivity(mIntent);
				}
				break;
		}
	}

	/**
	 * A person whose cardId matches an existing entry is rejected with a toast. Otherwise the
	 * whole people layout is redrawn from the list.
	 */
	@Override
	public void refreshCreatePeoples(SignPeopleModel model) {
		for (SignPeopleModel models : signPeopleModelList) {
			if (model.getCardId().equals(models.getCardId())) {
				toastMessage("该用户已经添加，请勿重复添加！");
				return;
			}
		}
		signPeopleModelList.add(model);
		signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
	}

	/**
	 * Success callback for the signing order: after the base handling it sends the
	 * fresh_xiaoding_list broadcast and closes this screen.
	 */
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("小订转换分期Ok!");
		sendBroadcast(new Intent("fresh_xiaoding_list"));
		finish();
	}

	/**
	 * The bitmap goes straight to the upload; nothing is stored until returnUploadIcon reports the
	 * result.
	 */
	@Override
	public void onImageCliped(Bitmap bitmap) {
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	/**
	 * The root goes into uploadIconUrl for the request, while imageUrl is used only for display.
	 */
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		uploadIconUrl = imageRoot;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and may touch views and
	 * fields directly. Of the five registered actions, the final else handles only
	 * choose_house_info.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("FRESHSIGNPEOPLEINFO")) {
				SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(model);
			} else if (action.equals("fenqi_string_notify")) {
				// Each notification replaces the whole fenqiInfo string rather than merging into
				// it.
				fenqiInfo = intent.getExtras().getString("fenqi_string_info");
			} else if (action.equals("extra_people_model_modify")) {
				// The edited person replaces the entry with the same cardId and is appended, so it
				// moves to the end. The loop breaks right after changing the list, which avoids a
				// ConcurrentModificationException from the for-each iterator.
				SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel models : signPeopleModelList) {
					if (model.getCardId().equals(models.getCardId())) {
						signPeopleModelList.remove(models);
						signPeopleModelList.add(model);
						signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
						break;
					}
				}
			} else if (action.equals("extra_people_model_delete")) {
				// Only the first entry with a matching cardId is removed, which is enough because
				// refreshCreatePeoples keeps cardIds unique; the break again stops iteration over
				// the changed list.
				SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel models : signPeopleModelList) {
					if (model.getCardId().equals(models.getCardId())) {
						signPeopleModelList.remove(models);
						signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
						break;
					}
				}
			} else {
				// sourceId is replaced whatever the returned type is. Only the cache for the
				// returned type is refilled, and the name gets a type label prefix; house_type
				// itself is not changed here.
				String house_type_return = intent.getExtras().getString("HOUSETYPE");
				sourceId = intent.getExtras().getString("SOURCEID");
				if (house_type_return.equals("1")) {
					String house_name = intent.getExtras().getString("SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					// An empty extra falls back to placeholder text, which then sits in the cache
					// and the views like a real value.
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
				} else if (house_type_return.equals("3")) {
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					String huxing = intent.getExtras().getString("HUXING");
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
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					// Garages return only name and total, matching the two cheku slots.
					cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
					cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
	}

	/**
	 * Mirrors user edits of the total-price and unit-price views into the cache selected by
	 * house_type, so the values sent on submit are the ones on screen.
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
			// v identifies which view this watcher instance belongs to; each of the two views gets
			// its own instance in initView.
			switch (v.getId()) {
				case R.id.order_total_price:
					if (house_type.equals("1")) {
						house[2] = s.toString();
					} else if (house_type.equals("3")) {
						shop[1] = s.toString();
					} else if (house_type.equals("2")) {
						cheku[1] = s.toString();
					}
					break;
				case R.id.sign_single_price:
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
}
