/*
 * Turns a small-deposit order into a full-payment signing. It prefills the form from the
 * XiaodingModel and ResourceInfoModel carried by the launching intent, then lets the user pick the
 * property type, discount method, signing date, proof image and signers, and finally validates and
 * submits through CustomerPresenter. Property values live in three per-type String arrays (house,
 * shop, cheku), and house_type picks which one is live; the radio buttons, text watchers,
 * broadcast receiver and submit code all read and write them. Signers reach signPeopleModelList
 * only through broadcasts and are keyed by card ID. The receiver is registered in onCreate and
 * unregistered in onDestroy.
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
 * 小订转换为全款
 */
public class XiaoDingToQuankuanActy extends BaseActivity implements ISignPeople, ClippedImagePicker.OnImageObtainedListener {

	private TextView order_house, order_proof, order_time, sign_discount_way, sign_single_price, order_total_price, order_house_type, order_taonei_area, sign_area;
	private EditText order_num, sign_money, sign_discount_money;
	private ImageView upload_icon;
	private MyBroadCastReceiver receiver;
	private UserInfoPrensenter userInfoPrensenter;
	private CustomerPresenter customerPresenter;
	/**
	 * house_type holds "1" for residential, "2" for garage or "3" for shop, as the switch cases
	 * show. uploadIconUrl is the image root path that gets submitted, and tempZhekouId is the id
	 * of the chosen discount method, which stays null until the dialog is used.
	 */
	private String house_type, uploadIconUrl, customer_username, sourceId, tempZhekouId;
	private SignInfoUtil signInfoUtil;
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	private TextView sign_create_pepple;
	private LinearLayout sign_people_layout, single_price_layout, house_type_layout, order_area_layout, order_taonei_area_layout;
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
	/**
	 * Residential slots: 0 name, 1 unit price, 2 total price, 3 layout, 4 building area, 5 inner
	 * area.
	 */
	private String[] house = new String[6];
	/**
	 * Shop slots use a different order from house: 0 name, 1 total price, 2 building area, 3 inner
	 * area, 4 unit price, 5 layout.
	 */
	private String[] shop = new String[6];
	/**
	 * Garage slots: 0 name, 1 total price; garages have no unit price, layout or area.
	 */
	private String[] cheku = new String[2];
	private XiaodingModel model;
	private ResourceInfoModel resourceInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would throw.
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		// Both models must be present, because initView dereferences them without null checks.
		model = (XiaodingModel) getIntent().getSerializableExtra("extra_xiding_model");
		resourceInfoModel = (ResourceInfoModel) getIntent().getSerializableExtra("fresh_resource_model");
		// The layout must be set before initView, since every findViewById there depends on it.
		setContentView(R.layout.activity_to_quankuan_acty);

		setPageTitle("小订转换为全款");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		initView();
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		// These actions carry results back from the signer and house-selection screens; the
		// receiver's final else branch treats any action not matched earlier as a house selection.
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_modify");
		filter.addAction("extra_people_model_delete");
		filter.addAction("choose_house_info");
		// On Android 13 and above a receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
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
		// These watchers copy edits to the unit and total price back into the live type's array,
		// so the submit code sends what is displayed.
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
		upload_icon = (ImageView) findViewById(R.id.upload_icon);
		sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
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

		// Order number, date and proof image are prefilled from the deposit order, so
		// uploadIconUrl is non-empty unless the deposit had no image.
		order_num.setText(model.getOrderNumber());
		uploadIconUrl = model.getImg();
		order_time.setText(model.getOrderTime());
		String displayUrl = model.getImgDisplay();
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);

		sourceId = resourceInfoModel.getSourceId();
		house_type = resourceInfoModel.getType();
		// A null or non-numeric type throws NumberFormatException. Any number other than 1, 2 or 3
		// reaches default, which leaves all radio buttons visible and the arrays filled with
		// nulls.
		switch (Integer.valueOf(house_type)) {
		case 1://住宅
			zhuzhaiBtn.setChecked(true);
			// Only the radio button for the resource's own type stays visible, so the form stays
			// on the prefilled type.
			shangpuBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);
			// Empty values are replaced by placeholder text. Because that text fills the field,
			// the later empty-field check on the house name can never fail for a prefilled type.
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
		case 2://车库
			chekubtn.setChecked(true);
			zhuzhaiBtn.setVisibility(View.GONE);
			shangpuBtn.setVisibility(View.GONE);
			cheku[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "楼房名称暂无" : resourceInfoModel.getName();
			cheku[1] = Utils.isEmpty(model.getTotalPrice()) ? "总价暂无" : model.getTotalPrice();
			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);

			// Garages show only name and total price, so the unit price, layout and area rows are
			// hidden.
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			break;
		case 3://商铺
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
		super.onDestroy();
		// The receiver is created in onCreate, so it is normally non-null here; the guard only
		// matters if onCreate did not get that far.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Watches one TextView and routes its text into the array slot chosen by the view id and the
	 * current house_type. It also fires on programmatic setText calls, which is why callers must
	 * set house_type before filling fields.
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
			switch (v.getId()) {
			case R.id.sign_single_price:
				// A garage has no unit-price slot, so unit-price edits are ignored when house_type
				// is "2".
				if (house_type.equals("1")) {
					house[1] = s.toString();
				} else if (house_type.equals("3")) {
					shop[4] = s.toString();
				}
				break;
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All inputs are read on every click, but only the two submit branches use them.
		String mOrder_num = order_num.getText().toString().trim();
		String mSign_date = order_time.getText().toString().trim();
		// status stays null unless the 生效 button sets it to "3"; 保存 falls back to "1".
		String status = null;
		String mSign_money = sign_money.getText().toString().trim();
		String mSign_discount_way = sign_discount_way.getText().toString().trim();
		String mSign_discount_money = sign_discount_money.getText().toString().trim();
		String mSign_house = order_house.getText().toString().trim();

		switch (v.getId()) {
		case R.id.order_time:
			new CalendarPopupWindows(context, v, order_time);
			break;
		case R.id.sign_discount_way:
			final OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("折扣方式选择");
			// The list is cleared before refilling so reopening the dialog does not add
			// duplicates; clickId indexes into this list, so 0 picks unit-price discount and 1
			// picks total-price discount.
			zhekouArray.clear();
			zhekouArray.add(new MessageObject("1", "单价折扣"));
			zhekouArray.add(new MessageObject("2", "总价折扣"));
			dialog.setDialogMsg(zhekouArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {

				@Override
				public void onItemClicked(int clickId) {
					sign_discount_way.setText(zhekouArray.get(clickId).getmMsg());
					tempZhekouId = zhekouArray.get(clickId).getmId();
				}

			});
			dialog.show();
			break;
		case R.id.order_proof:
			// The picked and clipped image arrives in onImageCliped, is uploaded, and the
			// resulting path comes back in returnUploadIcon.
			ClippedImagePicker clippedImagePicker = new ClippedImagePicker();
			clippedImagePicker.setListener(this);
			clippedImagePicker.startAttach(getSupportFragmentManager());
			break;
		case R.id.zhuzhai:
			single_price_layout.setVisibility(View.VISIBLE);
			house_type_layout.setVisibility(View.VISIBLE);
			order_area_layout.setVisibility(View.VISIBLE);
			order_taonei_area_layout.setVisibility(View.VISIBLE);
			// house_type must change before the setText calls below. Otherwise the watchers would
			// write the new type's prices into the old type's array.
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
		case R.id.order_house:
			// The chosen property comes back as a "choose_house_info" broadcast, handled in the
			// receiver's last branch.
			Intent houseIntent = new Intent(context, HouseActy.class);
			houseIntent.putExtra("choose_house_type", house_type);
			houseIntent.putExtra("extra_choose_info", true);
			startActivity(houseIntent);
			break;
		case R.id.sign_create_pepple:
			// A signer created there is added only when the matching broadcast reaches the
			// receiver.
			Intent intent = new Intent(context, NewSignPeopleActy.class);
			startActivity(intent);
			break;
		case R.id.pagehead_tv_right:
			// There is deliberately no break: 生效 sets status "3" and then shares the validation
			// and submit code with 保存.
			status = "3";
		case R.id.pagehead_tv_right_left:
			if (Utils.isEmpty(status)) {
				status = "1";
			}
			// Checks run in order and only the first failure is shown. Amounts longer than one
			// character that begin with "0" are rejected, so "0" passes while "05" and "0.5" are
			// refused.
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
			} else if (Utils.isEmpty(mSign_house)) {
				toastMessage("请选择签约房源！");
			} else if (signPeopleModelList.size() == 0) {
				toastMessage("请添加一个有效的签约人信息！");
			} else {
				// Each signer becomes one JSON object with name, cardId, tel and two card image
				// fields, and the whole array is sent as one string.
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
				// Each branch passes its own array's total price twice, plus its unit price and
				// layout. Garages send empty unit price and layout. A house_type outside 1–3
				// submits nothing and shows no message.
				if (house_type.equals("1")) {
					customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId, uploadIconUrl, "", "1", "", "", mOrder_num, array.toString(), house[2], tempZhekouId, "", mSign_discount_money, "", "", "", "", mSign_date, house[1], house[2], house[3], status);
				} else if (house_type.equals("3")) {
					customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId, uploadIconUrl, "", "1", "", "", mOrder_num, array.toString(), shop[1], tempZhekouId, "", mSign_discount_money, "", "", "", "", mSign_date, shop[4], shop[1], shop[5], status);
				} else if (house_type.equals("2")) {
					customerPresenter.addQianyueSignOrder(customer_username, house_type, mSign_money, sourceId, uploadIconUrl, "", "1", "", "", mOrder_num, array.toString(), cheku[1], tempZhekouId, "", mSign_discount_money, "", "", "", "", mSign_date, "", cheku[1], "", status);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after a successful submit. It broadcasts "fresh_xiaoding_list" so listening screens
	 * can reload, then closes this screen.
	 */
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("小订转换为全款Ok!");
		sendBroadcast(new Intent("fresh_xiaoding_list"));
		finish();
	}

	/**
	 * Signers are unique by card ID. A duplicate is refused with a toast, and a null card ID on
	 * the incoming model would throw on equals.
	 */
	@Override
	public void refreshCreatePeoples(SignPeopleModel signPeopleModel) {
		for (SignPeopleModel model : signPeopleModelList) {
			if (signPeopleModel.getCardId().equals(model.getCardId())) {
				toastMessage("该用户已经添加，请勿重复添加！");
				return;
			}
		}
		signPeopleModelList.add(signPeopleModel);
		// The whole signer section is rebuilt from the full list after each change.
		signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
	}

	@Override
	public void onImageCliped(Bitmap bitmap) {
		// The upload result comes back asynchronously through returnUploadIcon.
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		// The root path is kept for submission, while the full URL is only used to show the image.
		uploadIconUrl = imageRoot;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}

	/**
	 * Handles every action in the filter; because it is registered without a handler, onReceive
	 * runs on the main thread, so it may touch views directly.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("FRESHSIGNPEOPLEINFO")) {
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(signPeopleModel);
			} else if (action.equals("extra_people_model_modify")) {
				SignPeopleModel signPeoplemodifyModel = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				// A modified signer replaces the entry with the same card ID, which moves it to
				// the end of the list; if no card ID matches, nothing changes.
				for (SignPeopleModel model : signPeopleModelList) {
					if (signPeoplemodifyModel.getCardId().equals(model.getCardId())) {
						signPeopleModelList.remove(model);
						signPeopleModelList.add(signPeoplemodifyModel);
						signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
						// the list was changed; stop iterating over it
						break;
					}
				}
			} else if (action.equals("extra_people_model_delete")) {
				SignPeopleModel signPeopleDeleteModel = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				// Removes the signer whose card ID matches; an unknown card ID leaves the list and
				// layout unchanged.
				for (SignPeopleModel model : signPeopleModelList) {
					if (signPeopleDeleteModel.getCardId().equals(model.getCardId())) {
						signPeopleModelList.remove(model);
						signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
						// the list was changed; stop iterating over it
						break;
					}
				}
			} else {
				// 选择房源返回
				String house_type_return = intent.getExtras().getString("HOUSETYPE");
				// sourceId is replaced on any house selection. HOUSETYPE must be present, since
				// equals is called on it, and house_type itself is not updated here.
				sourceId = intent.getExtras().getString("SOURCEID");
				if (house_type_return.equals("1")) {
					String house_name = intent.getExtras().getString("SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");

					// Unlike the prefill in initView, a selected name is prefixed with its type
					// label, e.g. "住宅" plus the name.
					house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅" + house_name;
					house[1] = Utils.isEmpty(per_price) ? "单价暂无" : per_price;
					house[2] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
					house[3] = Utils.isEmpty(huxing) ? "暂无描述" : huxing;
					house[4] = Utils.isEmpty(buildingArea) ? "建筑面积描述" : buildingArea;
					house[5] = Utils.isEmpty(houseArea) ? "套内面积描述" : houseArea;

					// These setText calls trigger the watchers, which write into the array picked
					// by house_type. When the returned type matches house_type, that just stores
					// the same values again.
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
					cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库" + house_name;
					cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
	}
}
