/*
 * Turns an existing order, passed in as a DadingModel together with a ResourceInfoModel for its
 * property, into a new signing order sent through CustomerPresenter. onCreate reads the intent
 * extras. initView then fills the form and seeds three per-type caches (house, shop, cheku). A
 * private receiver applies signer and property data that arrive by broadcast. house_type picks
 * which cache feeds the form and the submit call, and text watchers copy price edits back into
 * that cache. Submit validates the form, packs the signers as JSON and calls addQianyueSignOrder;
 * ifAddCustomer then broadcasts a list refresh and closes the screen.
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
 * Implements ISignPeople so refreshCreatePeoples can take signers, and OnImageObtainedListener so
 * the image picker can hand the cropped proof bitmap to onImageCliped.
 */
public class DaDingToQuankuanActy extends BaseActivity implements
		ISignPeople, ClippedImagePicker.OnImageObtainedListener {

	/**
	 * The first four rows are shown or hidden together by type; sign_people_layout is the
	 * container that SignInfoUtil redraws from signPeopleModelList.
	 */
	private LinearLayout single_price_layout, house_type_layout,
			order_area_layout, order_taonei_area_layout, sign_people_layout;

	private EditText order_num, sign_money, sign_discount_money;
	private TextView sign_discount_way, order_time;
	private TextView sign_single_price, order_total_price, sign_create_pepple;
	private TextView order_house, order_house_type, order_proof, order_taonei_area, sign_area, sign_house_img;

	private SignInfoUtil signInfoUtil;

	private ImageView upload_icon;
	private UserInfoPrensenter userInfoPrensenter;

	private CustomerPresenter customerPresenter;

	/**
	 * Both come only from intent extras and must be non-null, because initView dereferences them
	 * without checks.
	 */
	private DadingModel model;
	private ResourceInfoModel resourceInfoModel;

	/**
	 * 客户电话号
	 */
	private String customer_username;

	/**
	 * 定金图片地址
	 */
	private String uploadIconUrl;

	/**
	 * 选中的资源ID 为了最后添加签约单
	 */
	private String sourceId;

	/**
	 * 房源类型：1 住宅，2 车库，3 商铺
	 */
	private String house_type;

	/**
	 * Signers collected for submit; refreshCreatePeoples keeps card IDs unique, and submit refuses
	 * to run while the list is empty.
	 */
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();

	// 广播接收用来控制 签约人，房源类型选择页面
	private MyBroadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null or this line throws; all three extras are read before
		// initView, which needs the two models.
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		model = (DadingModel) getIntent().getSerializableExtra("extra_dading_model");
		resourceInfoModel = (ResourceInfoModel) getIntent().getSerializableExtra("fresh_resource_model");
		setContentView(R.layout.activity_to_quankuan_acty);
		setPageTitle("\u5927\u5b9a\u8f6c\u6362\u4e3a\u5168\u6b3e");
		setPageTvRight("\u751f\u6548");
		setPageTvRightLeft("\u4fdd\u5b58");
		setPageTitleReturnListener(null);
		initView();
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);
		receiver = new MyBroadCastReceiver();
		// The four actions match the branches of MyBroadCastReceiver.onReceive; any other action
		// added here would fall into its final else and be treated as a property choice.
		IntentFilter filter = new IntentFilter();
		// 增加签约人
		filter.addAction("FRESHSIGNPEOPLEINFO");
		// 修改人信息
		filter.addAction("extra_people_model_modify");
		// 删除人信息
		filter.addAction("extra_people_model_delete");
		// 选择房源信息
		filter.addAction("choose_house_info");
		// From Android 13 (TIRAMISU) a runtime receiver can take RECEIVER_NOT_EXPORTED so only
		// this app's broadcasts reach it; older versions have no flag parameter, so the plain
		// overload is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * The watchers on sign_single_price and order_total_price are attached before any setText
	 * here. The initial fill therefore also runs through them, and each value is written back into
	 * the same cache slot it came from.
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
		// 展示大定的详细信息
		order_num.setText(model.getOrderNumber());
		uploadIconUrl = model.getImg();
		order_time.setText(model.getOrderTime());
		String displayUrl = model.getImgDisplay();
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
		// 展示资源的详情信息
		sourceId = resourceInfoModel.getSourceId();
		house_type = resourceInfoModel.getType();
		// Integer.valueOf throws NumberFormatException if the type is null or not numeric; any
		// number other than 1, 2 or 3 leaves every cache empty and every row at its layout
		// default.
		switch (Integer.valueOf(house_type)) {
		case 1:// 住宅
			zhuzhaiBtn.setChecked(true);
			// Only the radio button for the resource's own type stays visible, so the user cannot
			// switch type here; the radio branches in onClick only re-apply the current type's
			// cache.
			shangpuBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);
			// house cache order: 0 name, 1 unit price, 2 total price, 3 getHuxingName, 4 building
			// area, 5 house area. Each slot falls back to fixed text when its source is empty, so
			// no slot is empty after this.
			house[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "\u697c\u623f\u540d\u79f0\u6682\u65e0" : resourceInfoModel.getName();
			house[1] = Utils.isEmpty(model.getUnitPrice()) ? "\u5355\u4ef7\u6682\u65e0" : model.getUnitPrice();
			house[2] = Utils.isEmpty(model.getTotalPrice()) ? "\u603b\u4ef7\u6682\u65e0" : model.getTotalPrice();
			house[3] = Utils.isEmpty(model.getHuxingName()) ? "\u6237\u578b\u6682\u65e0" : model.getHuxingName();
			house[4] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "\u5efa\u7b51\u9762\u79ef\u6682\u65e0" : resourceInfoModel.getBuildingArea();
			house[5] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "\u5957\u5185\u9762\u79ef\u6682\u65e0" : resourceInfoModel.getHouseArea();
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
		case 2:// 车库
			// The cheku cache holds only 0 name and 1 total price, so the four detail rows are
			// hidden because there is nothing to fill them.
			chekubtn.setChecked(true);
			zhuzhaiBtn.setVisibility(View.GONE);
			shangpuBtn.setVisibility(View.GONE);
			cheku[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "\u697c\u623f\u540d\u79f0\u6682\u65e0" : resourceInfoModel.getName();
			cheku[1] = Utils.isEmpty(model.getTotalPrice()) ? "\u603b\u4ef7\u6682\u65e0" : model.getTotalPrice();
			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			break;
		case 3:// 商铺
			shangpuBtn.setChecked(true);
			zhuzhaiBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);
			// The shop cache uses a different order from house: 0 name, 1 total, 2 building area,
			// 3 house area, 4 unit price, 5 getHuxingName. Code that indexes these arrays must
			// follow each type's own order.
			shop[0] = Utils.isEmpty(resourceInfoModel.getName()) ? "\u697c\u623f\u540d\u79f0\u6682\u65e0" : resourceInfoModel.getName();
			shop[1] = Utils.isEmpty(model.getTotalPrice()) ? "\u603b\u4ef7\u6682\u65e0" : model.getTotalPrice();
			shop[2] = Utils.isEmpty(resourceInfoModel.getBuildingArea()) ? "\u5efa\u7b51\u9762\u79ef\u6682\u65e0" : resourceInfoModel.getBuildingArea();
			shop[3] = Utils.isEmpty(resourceInfoModel.getHouseArea()) ? "\u5957\u5185\u9762\u79ef\u63cf\u8ff0" : resourceInfoModel.getHouseArea();
			shop[4] = Utils.isEmpty(model.getUnitPrice()) ? "\u5355\u4ef7\u6682\u65e0" : model.getUnitPrice();
			shop[5] = Utils.isEmpty(model.getHuxingName()) ? "\u6237\u578b\u6682\u65e0" : model.getHuxingName();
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
		// Unregisters the receiver registered in onCreate, so it stops getting broadcasts once the
		// screen is gone.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Single handler for every clickable view. Radio buttons swap the visible cache, several views
	 * open pickers or other screens, and the two header actions submit. The form values are read
	 * on every click, though only submit uses them.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String mOrder_num = order_num.getText().toString().trim();
		String mSign_date = order_time.getText().toString().trim();
		String mSign_money = sign_money.getText().toString().trim();
		String mSign_discount_way = sign_discount_way.getText().toString().trim();
		String mSign_discount_money = sign_discount_money.getText().toString().trim();

		// status stays null except in the submit branches, where it becomes "3" or "1".
		String status = null;
		switch (v.getId()) {
		// house_type is set before the setText calls, so the text watchers write each value back
		// into the house cache and not into another type's cache.
		case R.id.zhuzhai:// 住宅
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
		case R.id.shangpu:// 商铺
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
		case R.id.cheku:// 车库
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			house_type = "2";
			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			break;
		// The calendar popup writes the picked date straight into order_time, which submit reads
		// as mSign_date.
		case R.id.order_time:// 签约日期
			new CalendarPopupWindows(context, v, order_time);
			break;
		case R.id.order_proof:// 上传订单凭证
			// The picker is attached to the fragment manager and reports the cropped bitmap to
			// onImageCliped through the listener set here.
			ClippedImagePicker clippedImagePicker = new ClippedImagePicker();
			clippedImagePicker.setListener(this);
			clippedImagePicker.startAttach(getSupportFragmentManager());
			break;
		// Nothing is read back from this launch; signers join the list only through the
		// FRESHSIGNPEOPLEINFO broadcast or refreshCreatePeoples.
		case R.id.sign_create_pepple:// 添加签约人
			Intent intent1 = new Intent(context, NewSignPeopleActy.class);
			startActivity(intent1);
			break;
		// No break here: the right header action sets status "3" and falls through into the same
		// validation and submit code as the left action.
		case R.id.pagehead_tv_right:
			status = "3";
		case R.id.pagehead_tv_right_left:
			// When reached directly from the left action, status is still null and becomes "1";
			// after the right action it stays "3".
			if (Utils.isEmpty(status)) {
				status = "1";
			}
			// Checks run in order and only the first failing one shows a toast, so nothing is sent
			// until every check passes.
			if (Utils.isEmpty(mOrder_num)) {
				toastMessage("\u5408\u540c\u7f16\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			} else if (Utils.isEmpty(mSign_date)) {
				toastMessage("\u8bf7\u9009\u62e9\u7b7e\u7ea6\u65e5\u671f\uff01");
			} else if (Utils.isEmpty(mSign_money)) {
				toastMessage("\u7b7e\u7ea6\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			} else if (mSign_money.length() > 1 && mSign_money.startsWith("0")) {
				toastMessage("\u7b7e\u7ea6\u91d1\u989d\u8f93\u5165\u6709\u8bef\uff01");
			} else if (Utils.isEmpty(mSign_discount_way)) {
				toastMessage("\u8bf7\u9009\u62e9\u6298\u6263\u65b9\u5f0f\uff01");
			} else if (Utils.isEmpty(mSign_discount_money)) {
				toastMessage("\u6298\u6263\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			} else if (mSign_discount_money.length() > 1
					&& mSign_discount_money.startsWith("0")) {
				toastMessage("\u6298\u6263\u91d1\u989d\u8f93\u5165\u6709\u8bef\uff01");
			} else if (Utils.isEmpty(uploadIconUrl)) {
				toastMessage("\u8bf7\u4e0a\u4f20\u8ba2\u5355\u51ed\u8bc1\uff01");
			} else if (Utils.isEmpty(order_house.getText().toString().trim())) {
				toastMessage("\u8bf7\u9009\u62e9\u7b7e\u7ea6\u623f\u6e90\uff01");
			} else if (signPeopleModelList.size() == 0) {
				toastMessage("\u8bf7\u6dfb\u52a0\u4e00\u4e2a\u6709\u6548\u7684\u7b7e\u7ea6\u4eba\u4fe1\u606f\uff01");
			} else {

				// Each signer becomes an object with name, cardId, tel, cardImg from the front
				// image and cardImg2 from the back image, placed at index i. The array is sent as
				// a string argument.
				JSONArray array = new JSONArray();
				for (int i = 0; i < signPeopleModelList.size(); i++) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("name", signPeopleModelList.get(i)
								.getName());
						jsonObject.put("cardId", signPeopleModelList.get(i)
								.getCardId());
						jsonObject.put("tel", signPeopleModelList.get(i)
								.getTel());
						jsonObject.put("cardImg", signPeopleModelList.get(i)
								.getCardIdZhengImage());
						jsonObject.put("cardImg2", signPeopleModelList.get(i)
								.getCardIdFanImage());
						array.put(i, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// house_type picks the cache for the call. The total price is passed in two
				// positions (house[2], shop[1] or cheku[1] both times), and unit price and layout
				// come from the same cache. Garages send empty strings for those two. tempZhekouId
				// is the discount id chosen in the dialog. A house_type other than 1, 2 or 3 sends
				// nothing and shows no message.
				if (house_type.equals("1")) {
					customerPresenter.addQianyueSignOrder(customer_username,
							house_type, mSign_money, sourceId, uploadIconUrl,
							"", "1", "", "", mOrder_num, array.toString(),
							house[2], tempZhekouId, "", mSign_discount_money,
							"", "", "", "", mSign_date, house[1], house[2],
							house[3], status);
				} else if (house_type.equals("3")) {
					customerPresenter.addQianyueSignOrder(customer_username,
							house_type, mSign_money, sourceId, uploadIconUrl,
							"", "1", "", "", mOrder_num, array.toString(),
							shop[1], tempZhekouId, "", mSign_discount_money, "",
							"", "", "", mSign_date, shop[4], shop[1], shop[5],
							status);
				} else if (house_type.equals("2")) {
					customerPresenter.addQianyueSignOrder(customer_username,
							house_type, mSign_money, sourceId, uploadIconUrl,
							"", "1", "", "", mOrder_num, array.toString(),
							cheku[1], tempZhekouId, "", mSign_discount_money,
							"", "", "", "", mSign_date, "", cheku[1], "", status);
				}
			}
			break;
		// Passes the current house_type and a choose flag to HouseActy; a property choice is
		// applied by the receiver's final branch when its broadcast arrives.
		case R.id.order_house:
			Intent intent2 = new Intent(context, HouseActy.class);
			intent2.putExtra("choose_house_type", house_type);
			intent2.putExtra("extra_choose_info", true);
			startActivity(intent2);
			break;
		case R.id.sign_discount_way:
			final OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("\u6298\u6263\u65b9\u5f0f\u9009\u62e9");
			// Cleared on every opening, so the two options are not appended again each time the
			// dialog is shown.
			zhekouArray.clear();
			zhekouArray.add(new MessageObject("1", "\u5355\u4ef7\u6298\u6263"));
			zhekouArray.add(new MessageObject("2", "\u603b\u4ef7\u6298\u6263"));
			dialog.setDialogMsg(zhekouArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int index) {
					// index points into zhekouArray, so its id ("1" or "2") becomes tempZhekouId
					// and its label becomes the text that submit requires to be non-empty.
					sign_discount_way.setText(zhekouArray.get(index).getmMsg());
					tempZhekouId = zhekouArray.get(index).getmId();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * When this callback runs, the order counts as added. The screen shows a toast and sends a
	 * "fresh_dading_list" broadcast so listening screens can reload, then it closes.
	 */
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("\u5927\u5b9a\u8f6c\u6362\u4e3a\u5168\u6b3eOk!");
		sendBroadcast(new Intent("fresh_dading_list"));
		finish();
	}

	/**
	 * Discount option id, "1" or "2", set from the dialog; it stays null until an option is
	 * picked.
	 */
	private String tempZhekouId;

	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();

	/**
	 * 刷新签约人信息的Item
	 */
	@Override
	public void refreshCreatePeoples(SignPeopleModel people) {
		// 有相同的不显示添加
		for (SignPeopleModel peopleModel : signPeopleModelList) {
			// Card ID is a signer's identity: a second signer with the same ID is refused with a
			// toast and the list is not redrawn. people.getCardId() must be non-null or this
			// throws.
			if (people.getCardId().equals(peopleModel.getCardId())) {
				toastMessage("\u8be5\u7528\u6237\u5df2\u7ecf\u6dfb\u52a0\uff0c\u8bf7\u52ff\u91cd\u590d\u6dfb\u52a0\uff01");
				return;
			}
		}
		// SignInfoUtil rebuilds sign_people_layout from the whole list, so every change to the
		// list is followed by this call.
		signPeopleModelList.add(people);
		signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
	}

	/**
	 * Hands the cropped bitmap to userInfoPrensenter for upload; uploadIconUrl itself changes only
	 * in returnUploadIcon.
	 */
	@Override
	public void onImageCliped(Bitmap bitmap) {
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	/**
	 * Keeps imageRoot as the value submitted with the order and shows imageUrl. This is the same
	 * split between stored path and display address used for the order's first image in initView.
	 */
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		uploadIconUrl = imageRoot;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon,
				R.mipmap.yjs_attention_build_cover);
	}

	// 自定义广播，用来接收签约人
	private class MyBroadCastReceiver extends BroadcastReceiver {

		/**
		 * Runs on the main thread, so it can touch views and signPeopleModelList directly; any
		 * action other than the three signer actions counts as a property choice.
		 */
		@Override
		public void onReceive(Context arg0, Intent intent) {

			String action = intent.getAction();
			if (action.equals("FRESHSIGNPEOPLEINFO")) {// 添加签约人
				SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(model);
			} else if (action.equals("extra_people_model_modify")) {// 修改签约人
				SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel temp : signPeopleModelList) {
					// A matching card ID is removed and the new model appended, so an edited
					// signer moves to the end of the list. If no ID matches, nothing changes.
					if (model.getCardId().equals(temp.getCardId())) {// 相同的证件号
						// The break right after the change keeps the for-each iterator from
						// advancing over a modified list, which would throw
						// ConcurrentModificationException.
						signPeopleModelList.remove(temp);// 删除旧的
						signPeopleModelList.add(model);// 添加新的
						signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
						break;
					}
				}
			} else if (action.equals("extra_people_model_delete")) {// 删除签约人
				SignPeopleModel model = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel temp : signPeopleModelList) {
					// Removes the first signer with this card ID and redraws; breaking at once
					// avoids the same iterator failure as in the modify branch.
					if (model.getCardId().equals(temp.getCardId())) {// 相同的证件号
						signPeopleModelList.remove(temp);// 删除旧的
						signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
						break;
					}
				}
			} else {// 选择房源
				// sourceId is overwritten before branching, so submit sends the new ID even if the
				// type matches no branch. house_type is not changed here; only the cache for
				// house_type_return is refilled.
				String house_type_return = intent.getExtras().getString("HOUSETYPE");
				sourceId = intent.getExtras().getString("SOURCEID");
				if (house_type_return.equals("1")) {// 住宅
					// 房源名字
					String house_name = intent.getExtras().getString("SOURCENAME");
					// 单价
					String per_price = intent.getExtras().getString("PERPRICE");
					// 总价
					String total_price = intent.getExtras().getString("TOTALPRICE");
					// 户型
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					// Unlike initView, a non-empty name is stored with a fixed type label in front
					// of it; empty fields again fall back to fixed text.
					house[0] = Utils.isEmpty(house_name) ? "\u697c\u623f\u540d\u79f0\u6682\u65e0" : "\u4f4f\u5b85" + house_name;
					house[1] = Utils.isEmpty(per_price) ? "\u5355\u4ef7\u6682\u65e0" : per_price;
					house[2] = Utils.isEmpty(total_price) ? "\u603b\u4ef7\u6682\u65e0" : total_price;
					house[3] = Utils.isEmpty(huxing) ? "\u6682\u65e0\u63cf\u8ff0" : huxing;
					house[4] = Utils.isEmpty(buildingArea) ? "\u5efa\u7b51\u9762\u79ef\u63cf\u8ff0" : buildingArea;
					house[5] = Utils.isEmpty(houseArea) ? "\u5957\u5185\u9762\u79ef\u63cf\u8ff0" : houseArea;
					order_house.setText(house[0]);
					sign_single_price.setText(house[1]);
					order_total_price.setText(house[2]);
					order_house_type.setText(house[3]);
					sign_area.setText(house[4]);
					order_taonei_area.setText(house[5]);
				} else if (house_type_return.equals("3")) {// 商铺
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					String huxing = intent.getExtras().getString("HUXING");
					shop[0] = Utils.isEmpty(house_name) ? "\u697c\u623f\u540d\u79f0\u6682\u65e0" : "\u5546\u94fa" + house_name;
					shop[1] = Utils.isEmpty(total_price) ? "\u603b\u4ef7\u6682\u65e0" : total_price;
					shop[2] = Utils.isEmpty(buildingArea) ? "\u5efa\u7b51\u9762\u79ef\u63cf\u8ff0" : buildingArea;
					shop[3] = Utils.isEmpty(houseArea) ? "\u5957\u5185\u9762\u79ef\u63cf\u8ff0" : houseArea;
					shop[4] = Utils.isEmpty(per_price) ? "\u5355\u4ef7\u63cf\u8ff0" : per_price;
					shop[5] = Utils.isEmpty(huxing) ? "\u6682\u65e0\u63cf\u8ff0" : huxing;
					order_house.setText(shop[0]);
					order_total_price.setText(shop[1]);
					sign_area.setText(shop[2]);
					order_taonei_area.setText(shop[3]);
					sign_single_price.setText(shop[4]);
					order_house_type.setText(shop[5]);
				} else if (house_type_return.equals("2")) {// 车库
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					cheku[0] = Utils.isEmpty(house_name) ? "\u697c\u623f\u540d\u79f0\u6682\u65e0" : "\u8f66\u5e93" + house_name;
					cheku[1] = Utils.isEmpty(total_price) ? "\u603b\u4ef7\u6682\u65e0" : total_price;
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
	}

	/**
	 * Per-type caches with the index orders given in initView. They are created with the activity
	 * object before onCreate runs, so they exist even though they are declared below their first
	 * use.
	 */
	private String[] house = new String[6];
	private String[] shop = new String[6];
	private String[] cheku = new String[2];

	/**
	 * Keeps the cache in step with a displayed price field, so the values set by setText or edited
	 * on screen are the ones submit sends. Each watcher is bound to one view and dispatches on its
	 * ID.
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
			// Writes go to the cache of the current house_type; there is no garage slot for unit
			// price, so changes to it are ignored for type 2.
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

}
