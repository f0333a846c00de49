/*
 * Collects the data for a new signed contract and submits it through CustomerPresenter. The data
 * covers amounts, a signing date, a discount mode, an uploaded proof image, a chosen residence,
 * shop or garage, a list of signers and a fenqi string. Helper screens send their results back as
 * broadcasts. MyBroadCastReceiver catches them and updates signPeopleModelList, fenqiInfo, the
 * per-type arrays house, shop and cheku, and the matching source ids. Text watchers copy manual
 * price edits into the array of the current house_type, so the array values submitted by onClick
 * match what is on screen. The receiver is registered in onCreate and unregistered in onDestroy.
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
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenters report back through the ISignPeople callbacks ifAddCustomer, refreshCreatePeoples and
 * returnUploadIcon, and the picker delivers the cropped bitmap through onImageCliped.
 */
public class NewFenqiActy extends BaseActivity implements ISignPeople,
		ClippedImagePicker.OnImageObtainedListener {
	private EditText sign_money;
	private TextView sign_discount_way;
	private EditText sign_discount_money;
	private TextView sign_create_pepple;
	private TextView order_proof;
	private TextView order_time;
	private TextView sign_fenqi;
	private TextView order_house;
	private EditText order_total_price;
	private ImageView upload_icon;
	private TextView sign_house_img;
	/**
	 * Read from the "customer_username_tel" extra and sent as the first argument of
	 * addQianyueSignOrder.
	 */
	private String customer_username;
	private LinearLayout sign_people_layout;
	private UserInfoPrensenter userInfoPrensenter;
	private CustomerPresenter customerPresenter;
	/**
	 * Holds the imageRoot returned by the upload, not the display URL; saving is refused while it
	 * is empty.
	 */
	private String uploadIconUrl;
	/**
	 * Signers in the order they were added; refreshCreatePeoples keeps each cardId unique, and on
	 * save every entry becomes one JSON object.
	 */
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	private SignInfoUtil signInfoUtil;
	private ArrayList<FenqiModel> fenqiModellList = new ArrayList<FenqiModel>();
	private MyBroadCastReceiver receiver;
	private EditText order_num;
	/**
	 * Only "1" (residence), "3" (shop) or "2" (garage) are assigned; it selects which array and
	 * which source id are read and written, and it is passed to HouseActy.
	 */
	private String house_type;
	private LinearLayout single_price_layout;
	private LinearLayout house_type_layout;
	private LinearLayout order_area_layout;
	private LinearLayout order_taonei_area_layout;
	private EditText sign_single_price;
	private EditText sign_area;
	private EditText order_money;
	private TextView order_house_type;
	private TextView order_taonei_area;
	private String tempZhekouId;
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
	/**
	 * sourceId holds the most recently received id, which is copied into the field for its type,
	 * so switching types does not lose an earlier choice.
	 */
	private String sourceId, houseSourceId, shopSourceId, chekuSourceId;
	/**
	 * Replaced by each "fenqi_string_notify" broadcast, handed back to FenqiListActy, and required
	 * before saving.
	 */
	private String fenqiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		customer_username = getIntent().getExtras().getString(
				"customer_username_tel");
		setContentView(R.layout.activity_fenqi_acty);
		setPageTitle("新建合同信息");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		initView();
		// Set after initView, so the residence array and houseSourceId are used until another type
		// is tapped.
		house_type = "1";
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);
		receiver = new MyBroadCastReceiver();
		// These five actions are the only ones MyBroadCastReceiver handles; its final else branch
		// assumes any other action is "choose_house_info".
		IntentFilter filter = new IntentFilter();
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_modify");
		filter.addAction("extra_people_model_delete");
		filter.addAction("fenqi_string_notify");
		filter.addAction("choose_house_info");
		// From Android 13 on, registering as not exported means only broadcasts from this app
		// reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Clickable views route to this activity's onClick, and the two price fields get watchers that
	 * keep the per-type arrays current.
	 */
	private void initView() {
		order_num = (EditText) findViewById(R.id.order_num);
		sign_money = (EditText) findViewById(R.id.sign_money);
		sign_discount_way = (TextView) findViewById(R.id.sign_discount_way);
		sign_discount_way.setOnClickListener(this);
		sign_discount_money = (EditText) findViewById(R.id.sign_discount_money);
		sign_area=(EditText)findViewById(R.id.sign_area);
		order_taonei_area=(TextView)findViewById(R.id.order_taonei_area);
		sign_single_price = (EditText)findViewById(R.id.sign_single_price);
		// Each watcher is given its own view so it can tell, by id, which array slot to update.
		sign_single_price
				.addTextChangedListener(new MySelfTextWatcher(sign_single_price));
		order_house_type = (TextView) findViewById(R.id.order_house_type);
		order_house_type.setOnClickListener(this);
		order_total_price = (EditText) findViewById(R.id.order_total_price);
		order_total_price
				.addTextChangedListener(new MySelfTextWatcher(order_total_price));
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
		signInfoUtil = new SignInfoUtil(context);
		single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
		house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
		order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
		order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);
		findViewById(R.id.zhuzhai).setOnClickListener(this);
		findViewById(R.id.shangpu).setOnClickListener(this);
		findViewById(R.id.cheku).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in onCreate, so this check only matters if onCreate stopped
		// before reaching that point.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Null unless the right header button sets it to "3"; the save branch then defaults it to
		// "1".
		String status = null;
		// Every click reads all fields first, so each branch works on the current trimmed text.
		String mOrder_num = order_num.getText().toString().trim();
		String mOrder_money = order_money.getText().toString().trim();
		String mSign_date = order_time.getText().toString().trim();
		String mSign_money = sign_money.getText().toString().trim();
		String mSign_discount_way = sign_discount_way.getText().toString()
				.trim();
		String mSign_discount_money = sign_discount_money.getText().toString()
				.trim();
		String mSign_house = order_house.getText().toString().trim();
		switch (v.getId()) {
		case R.id.order_time:
			// The popup writes the chosen date straight into order_time, which is later read as
			// mSign_date.
			new CalendarPopupWindows(context, v, order_time);
			break;
		case R.id.sign_discount_way:
			OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("折扣方式选择");
			// Cleared before refilling so repeated opens keep exactly two entries; position 0 maps
			// to id "1" and position 1 to id "2".
			zhekouArray.clear();
			zhekouArray.add(new MessageObject("1", "单价折扣"));
			zhekouArray.add(new MessageObject("2", "总价折扣"));
			dialog.setDialogMsg(zhekouArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int position) {
					sign_discount_way
							.setText(zhekouArray.get(position).getmMsg());
					tempZhekouId = zhekouArray.get(position).getmId();
				}
			});
			dialog.show();
			break;
		case R.id.order_proof:
			ClippedImagePicker picker = new ClippedImagePicker();
			picker.setListener(this);
			picker.startAttach(getSupportFragmentManager());
			break;
		// house_type is set before the setText calls because each setText fires a watcher that
		// writes into the array of the current type; setting it later would copy residence values
		// into the previous type's array. Residence slots are 0 name, 1 unit price, 2 total, 3
		// huxing, 4 building area, 5 inner area.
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
		// Shop slots use a different order from house: 0 name, 1 total, 2 building area, 3 inner
		// area, 4 unit price, 5 huxing.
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
		// A garage stores only a name and a total, so the unit price, huxing and area rows are
		// hidden.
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
			// HouseActy is told the current type and that it is in choosing mode; the choice
			// returns as a "choose_house_info" broadcast.
			Intent houseIntent = new Intent(context, HouseActy.class);
			houseIntent.putExtra("choose_house_type", house_type);
			houseIntent.putExtra("extra_choose_info", true);
			startActivity(houseIntent);
			break;
		case R.id.sign_create_pepple:
			// The new signer returns as a "FRESHSIGNPEOPLEINFO" broadcast that ends up in
			// refreshCreatePeoples.
			Intent newSignPeople = new Intent(context, NewSignPeopleActy.class);
			startActivity(newSignPeople);
			break;
		case R.id.sign_fenqi:
			// Both amounts must be plain integers within int range for Integer.valueOf, and the
			// signing amount must exceed the paid amount. Example: signing 100000 and paid 30000
			// passes 70000 as fenqi_last_money; paid 100000 is rejected.
			if (Utils.isEmpty(mOrder_money)) {
				toastMessage("已付金额不能为空！");
				break;
			} else if (Utils.isEmpty(mSign_money)) {
				toastMessage("签约金额不能为空！");
				break;
			} else if (Integer.valueOf(mSign_money)
					- Integer.valueOf(mOrder_money) <= 0) {
				toastMessage("输入金额有误，请核对已付金额或者签约金额！");
				break;
			}
			Intent intent = new Intent(context, FenqiListActy.class);
			intent.putExtra("extra_fenqi_model_edit", false);
			// fenqiInfo is null here until the first "fenqi_string_notify" broadcast arrives.
			intent.putExtra("fenqi_string_info", fenqiInfo);
			intent.putExtra("fenqi_last_money",
					Integer.valueOf(mSign_money)
							- Integer.valueOf(mOrder_money));
			startActivity(intent);
			break;
		// No break, so this case sets status "3" and falls into the save branch below; the left
		// button reaches it with status still null.
		case R.id.pagehead_tv_right:
			status = "3";
		case R.id.pagehead_tv_right_left:
			if (Utils.isEmpty(status)) {
				status = "1";
			}
			// The checks run in order, and the first failure shows a toast and breaks out of the
			// switch. The leading-zero checks reject "05" but still accept a lone "0".
			if (Utils.isEmpty(mOrder_num)) {
				toastMessage("合同编号不能为空！");
				break;
			} else if (Utils.isEmpty(mOrder_money)) {
				toastMessage("已付金额不能为空！");
				break;
			} else if (mOrder_money.length() > 1
					&& mOrder_money.startsWith("0")) {
				toastMessage("已付金额输入有误！");
				break;
			} else if (Utils.isEmpty(mSign_date)) {
				toastMessage("请选择签约日期！");
				break;
			} else if (Utils.isEmpty(mSign_money)) {
				toastMessage("签约金额不能为空！");
				break;
			} else if (mSign_money.length() > 1
					&& mSign_money.startsWith("0")) {
				toastMessage("签约金额输入有误！");
				break;
			} else if (Utils.isEmpty(mSign_discount_way)) {
				toastMessage("请选择折扣方式！");
				break;
			} else if (Utils.isEmpty(mSign_discount_money)) {
				toastMessage("折扣金额不能为空！");
				break;
			} else if (mSign_discount_money.length() > 1
					&& mSign_discount_money.startsWith("0")) {
				toastMessage("折扣金额输入有误！");
				break;
			} else if (Utils.isEmpty(uploadIconUrl)) {
				toastMessage("请上传订单凭证！");
				break;
			} else if (Utils.isEmpty(mSign_house)) {
				toastMessage("请选择签约房源！");
				break;
			} else if (signPeopleModelList.size() == 0) {
				toastMessage("请添加一个有效的签约人信息！");
				break;
			}
			// Each signer becomes an object with name, cardId, tel, cardImg and cardImg2, stored
			// at its own list index.
			JSONArray array = new JSONArray();
			for (int i = 0; i < signPeopleModelList.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("name", signPeopleModelList.get(i).getName());
					jsonObject.put("cardId", signPeopleModelList.get(i)
							.getCardId());
					jsonObject.put("tel", signPeopleModelList.get(i).getTel());
					jsonObject.put("cardImg", signPeopleModelList.get(i)
							.getCardIdZhengImage());
					jsonObject.put("cardImg2", signPeopleModelList.get(i)
							.getCardIdFanImage());
					array.put(i, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The three calls differ only in the source id and in which array slots feed the price
			// and type arguments; the garage passes "" where it has no unit price or huxing.
			if (Utils.isEmpty(fenqiInfo)) {
				toastMessage("请添加一个有效的分期信息！");
				break;
			} else if (house_type.equals("1")) {
				customerPresenter.addQianyueSignOrder(customer_username,
						house_type, mSign_money, houseSourceId, uploadIconUrl, "",
						"3", mOrder_money, "", mOrder_num, array.toString(),
						house[2], tempZhekouId, "", mSign_discount_money, "",
						"", "", fenqiInfo.toString(), mSign_date, house[1],
						house[2], house[3], status);
			} else if (house_type.equals("3")) {
				customerPresenter.addQianyueSignOrder(customer_username,
						house_type, mSign_money, shopSourceId, uploadIconUrl, "",
						"3", mOrder_money, "", mOrder_num, array.toString(),
						shop[1], tempZhekouId, "", mSign_discount_money, "",
						"", "", fenqiInfo.toString(), mSign_date, shop[4],
						shop[1], shop[5], status);
			} else if (house_type.equals("2")) {
				customerPresenter.addQianyueSignOrder(customer_username,
						house_type, mSign_money, chekuSourceId, uploadIconUrl, "",
						"3", mOrder_money, "", mOrder_num, array.toString(),
						cheku[1], tempZhekouId, "", mSign_discount_money, "",
						"", "", fenqiInfo.toString(), mSign_date, "",
						cheku[1], "", status);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("添加Ok!");
		Intent intent = new Intent("fresh_fenqi_list");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void refreshCreatePeoples(SignPeopleModel signPeopleModel) {
		for (SignPeopleModel signModel : signPeopleModelList) {
			if (signPeopleModel.getCardId().equals(signModel.getCardId())) {
				toastMessage("该用户已经添加，请勿重复添加！");
				return;
			}
		}
		signPeopleModelList.add(signPeopleModel);
		signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
	}

	@Override
	public void onImageCliped(Bitmap bitmap) {
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		String displayUrl;
		uploadIconUrl = imageRoot;
		displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon,
				R.mipmap.yjs_attention_build_cover);
	}

	/**
	 * Dispatches on the intent action; the signer actions carry a SignPeopleModel under
	 * "EXTRASIGNPEOPLE".
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("FRESHSIGNPEOPLEINFO")) {
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent
						.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(signPeopleModel);
			} else if (action.equals("fenqi_string_notify")) {
				// The whole string is replaced, not merged, so the latest broadcast wins.
				fenqiInfo = intent.getExtras().getString(
						"fenqi_string_info");
			} else if (action.equals("extra_people_model_modify")) {
				// A modified signer is matched by cardId, removed and then appended, so it moves
				// to the end of the list.
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent
						.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel signModel : signPeopleModelList) {
					if (signPeopleModel.getCardId().equals(
							signModel.getCardId())) {
						signPeopleModelList.remove(signModel);
						signPeopleModelList.add(signPeopleModel);
						signInfoUtil.signPeopleLayout(sign_people_layout,
								signPeopleModelList);
						// the list was changed, so the iteration must stop
						break;
					}
				}
			} else if (action.equals("extra_people_model_delete")) {
				// Deleting matches by cardId as well; a cardId that is not in the list changes
				// nothing.
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent
						.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel signModel : signPeopleModelList) {
					if (signPeopleModel.getCardId().equals(
							signModel.getCardId())) {
						signPeopleModelList.remove(signModel);
						signInfoUtil.signPeopleLayout(sign_people_layout,
								signPeopleModelList);
						// the list was changed, so the iteration must stop
						break;
					}
				}
			} else {
				// HOUSETYPE picks which array is refilled, and which type's source id keeps the
				// choice.
				String house_type_return = intent.getExtras().getString(
						"HOUSETYPE");
				// The id is kept under the type named by HOUSETYPE, not under the current
				// house_type.
				sourceId=intent.getExtras().getString("SOURCEID");
				if (house_type_return.equals("1")) {
					houseSourceId = sourceId;
					String house_name = intent.getExtras().getString(
							"SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString(
							"TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString(
							"BUILDINGAREA");
					String houseArea = intent.getExtras()
							.getString("HOUSEAREA");
					// Empty extras become placeholder text, and a non-empty name gets a type
					// prefix, for example "住宅" plus the name for a residence.
					house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无"
							: "住宅" + house_name;
					house[1] = Utils.isEmpty(per_price) ? "单价暂无" : per_price;
					house[2] = Utils.isEmpty(total_price) ? "总价暂无"
							: total_price;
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
					shopSourceId = sourceId;
					String house_name = intent.getExtras().getString(
							"SOURCENAME");
					String total_price = intent.getExtras().getString(
							"TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString(
							"BUILDINGAREA");
					String houseArea = intent.getExtras()
							.getString("HOUSEAREA");
					String huxing = intent.getExtras().getString("HUXING");
					// Filled in shop slot order, which differs from the house slot order, so an
					// index means something different in each array.
					shop[0] = Utils.isEmpty(house_name) ? "楼房名称暂无"
							: "商铺" + house_name;
					shop[1] = Utils.isEmpty(total_price) ? "总价暂无"
							: total_price;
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
					chekuSourceId = sourceId;
					String house_name = intent.getExtras().getString(
							"SOURCENAME");
					String total_price = intent.getExtras().getString(
							"TOTALPRICE");
					// Only a name and a total are read for a garage.
					cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无"
							: "车库" + house_name;
					cheku[1] = Utils.isEmpty(total_price) ? "总价暂无"
							: total_price;
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
	}

	/**
	 * Maps a changed field, by view id, to its slot in the current type's array. For a garage,
	 * unit price edits are dropped because cheku has no such slot.
	 */
	private class MySelfTextWatcher implements TextWatcher {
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
			// Runs on every change, including the programmatic setText calls in onClick and in the
			// receiver.
			switch (v.getId()) {
			case R.id.sign_single_price:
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
			default:
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	// 读取一个房子的信息
	private String[] house = new String[6];
	// 读取一个商铺的信息
	private String[] shop = new String[6];
	// 读取一个车库的信息
	private String[] cheku = new String[2];
}
