/*
 * Converts an existing small order into a mortgage sign order by collecting contract, discount,
 * payment, mortgage, property and signer details, then submitting them through the customer
 * presenter. onCreate reads the customer, the order model and the resource model from the
 * launching intent. initView prefills the form and caches per-type property values in three
 * arrays, house, shop and cheku, with house_type choosing which array is active. A broadcast
 * receiver keeps the signer list and the chosen property in sync. Text watchers write price edits
 * back into the active array, onClick validates and submits, and ifAddCustomer closes the screen
 * once the presenter reports success.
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

// 小订转换为按揭
public class XiaodingToAnjieActy extends BaseActivity implements
		ISignPeople, ClippedImagePicker.OnImageObtainedListener {
	private EditText order_num;
	private EditText sign_money;
	private TextView sign_discount_way;
	private EditText sign_discount_money;
	private TextView sign_area;
	private TextView order_taonei_area;
	private TextView sign_single_price;
	private TextView order_house_type;
	private TextView order_total_price;

	private TextView sign_create_pepple;
	private TextView order_house;
	private TextView order_proof;
	private TextView order_time;
	private EditText sign_hasbeen_money;

	private EditText sign_anjie_money;
	private TextView sign_anjie_date;
	private ImageView upload_icon;

	private LinearLayout sign_people_layout,single_price_layout;
	/**
	 * Signers for the contract, unique by card id, added and edited through broadcasts; at least
	 * one is required before submitting, and each one is serialized into a JSON array on submit.
	 */
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	private SignInfoUtil signInfoUtil;
	private LinearLayout house_type_layout, order_area_layout,
			order_taonei_area_layout;

	/**
	 * Starts as the resource model's id and is replaced by the SOURCEID extra whenever a property
	 * choice arrives through the receiver; it is sent as the property id on submit.
	 */
	private String sourceId;
	/**
	 * Holds "1", "2" or "3". Given the name prefixes added in the receiver, these stand for
	 * residence, garage and shop; the value picks both the cache array and the presenter call used
	 * on submit.
	 */
	private String house_type;
	private ResourceInfoModel resourceInfoModel;

	private UserInfoPrensenter userInfoPrensenter;
	private CustomerPresenter customerPresenter;

	private String customer_username;
	/**
	 * Image root sent with the order. It starts from the order model and is replaced after each
	 * successful upload; submission is refused while it is empty.
	 */
	private String uploadIconUrl;
	/**
	 * Options for the discount dialog, rebuilt each time it opens. tempZhekouId keeps the id ("1"
	 * or "2") of the last chosen option.
	 */
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
	private String tempZhekouId;
	private MyBroadCastReceiver receiver;
	/**
	 * Per-type caches of displayed values, so toggling type restores earlier edits. house slots: 0
	 * name, 1 unit price, 2 total price, 3 layout name, 4 building area, 5 inner area. shop keeps
	 * the same data in a different order: 0 name, 1 total, 2 building area, 3 inner area, 4 unit
	 * price, 5 layout. cheku keeps only 0 name and 1 total.
	 */
	private String []house=new String[6];
	private String []shop=new String[6];
	private String []cheku=new String[2];
	
	/**
	 * Order being converted, read from the intent; initView dereferences it, so the extra must be
	 * present.
	 */
	private XiaodingModel model=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so the activity must be started with extras.
		customer_username = getIntent().getExtras().getString(
				"customer_username_tel");
		model=(XiaodingModel) getIntent().getSerializableExtra("extra_xiding_model");
		resourceInfoModel = (ResourceInfoModel) getIntent()
		.getSerializableExtra("fresh_resource_model");
		// The layout must be set before initView, because initView looks up every view by id.
		setContentView(R.layout.activity_to_anjie_acty);
		setPageTitle("小订转换为按揭");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		// house_type is taken from the resource model inside initView
		initView();
		// Both presenters are created after the views exist and receive this activity, whose
		// overrides ifAddCustomer and returnUploadIcon handle their results.
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);

		
	    // Registered here and unregistered in onDestroy. On API 33+ the not-exported flag keeps
	    // broadcasts from other apps out of this receiver.
	    receiver=new MyBroadCastReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_modify");
		filter.addAction("extra_people_model_delete");
		filter.addAction("choose_house_info");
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
		// The watcher reads house_type on every change, so house_type must be assigned before any
		// setText on this view. initView does that at the resource-type step, and its own setText
		// calls then write the same values back into the cache.
		sign_single_price.addTextChangedListener(new MySelfTextWatcher(
				sign_single_price));
		order_house_type = (TextView) findViewById(R.id.order_house_type);
		order_house_type.setOnClickListener(this);
		order_total_price = (TextView) findViewById(R.id.order_total_price);
		order_total_price.addTextChangedListener(new MySelfTextWatcher(
				order_total_price));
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

		single_price_layout=(LinearLayout) findViewById(R.id.single_price_layout);
		house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
		order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
		order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);

		RadioButton zhuzhaiBtn = (RadioButton) findViewById(R.id.zhuzhai);
		zhuzhaiBtn.setOnClickListener(this);

		RadioButton shangpuBtn = (RadioButton) findViewById(R.id.shangpu);
		shangpuBtn.setOnClickListener(this);

		RadioButton chekubtn = (RadioButton) findViewById(R.id.cheku);
		chekubtn.setOnClickListener(this);
		
		// Prefills the contract number, paid amount, order time and proof image from the order
		// being converted.
		order_num.setText(model.getOrderNumber());
		sign_hasbeen_money.setText(model.getMoney());
		uploadIconUrl=model.getImg();
		order_time.setText(model.getOrderTime());
		String displayUrl=model.getImgDisplay();
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);

		sourceId = resourceInfoModel.getSourceId();
		house_type = resourceInfoModel.getType();
		// Integer.valueOf throws NumberFormatException on a non-numeric type. For any other number
		// the default branch leaves the caches unfilled and all three radio buttons visible.
		switch (Integer.valueOf(house_type)) {
		case 1:
			zhuzhaiBtn.setChecked(true);
			// Only the radio matching the resource type stays visible, so the type shown follows
			// the resource.
			shangpuBtn.setVisibility(View.GONE);
			chekubtn.setVisibility(View.GONE);

			// Empty values become placeholder text. These placeholders are what the fields show
			// and what the cache holds until the user edits them.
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
			// A garage has no unit price, layout or area, so those rows are hidden and only name
			// and total are cached.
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

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because unregistering a receiver that was never registered throws.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Every field is read on each click, even for clicks that only open a picker; the values
		// are only used by the save and submit cases.
		String mOrder_num = order_num.getText().toString().trim();
		String mSign_date = order_time.getText().toString().trim();
		String mSign_money = sign_money.getText().toString().trim();
		String mSign_discount_way = sign_discount_way.getText().toString()
				.trim();
		String mSign_discount_money = sign_discount_money.getText().toString()
				.trim();
		String mSign_hasbeen_money = sign_hasbeen_money.getText().toString()
				.trim();
		String mSign_anjie_money = sign_anjie_money.getText().toString().trim();
		String mSign_anjie_date = sign_anjie_date.getText().toString().trim();
		String mSign_house = order_house.getText().toString().trim();
		// Stays null unless the submit button sets it, which lets the save branch pick its
		// default.
		String status = null;
		switch (v.getId()) {
		case R.id.order_time:
			new CalendarPopupWindows(context, v, order_time);
			break;
		case R.id.sign_discount_way:
			final OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("折扣方式选择");
			// Cleared first so that opening the dialog again does not duplicate the two options.
			zhekouArray.clear();
			zhekouArray.add(new MessageObject("1", "单价折扣"));
			zhekouArray.add(new MessageObject("2", "总价折扣"));
			dialog.setDialogMsg(zhekouArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int position) {
					sign_discount_way.setText(zhekouArray.get(position)
							.getmMsg());
					tempZhekouId = zhekouArray.get(position).getmId();
				}
			});
			dialog.show();
			break;
		case R.id.order_proof:
			// The cropped image comes back through onImageCliped, which uploads it; the resulting
			// URL then arrives in returnUploadIcon.
			final ClippedImagePicker imagePicker = new ClippedImagePicker();
			imagePicker.setListener(this);
			imagePicker.startAttach(getSupportFragmentManager());
			break;

		case R.id.sign_anjie_date:
			new CalendarPopupWindows(context, v, sign_anjie_date);
			break;
		// Switching type shows the rows that type uses and restores its cached values, so edits
		// made earlier under this type reappear.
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
		// Opens the property chooser for the current type. The choice returns through the
		// choose_house_info broadcast, not an activity result.
		case R.id.order_house:
			Intent intent = new Intent(context, HouseActy.class);
			intent.putExtra("choose_house_type", house_type);
			intent.putExtra("extra_choose_info", true);
			startActivity(intent);
			break;
		case R.id.sign_create_pepple:
			// The new signer is delivered back through the FRESHSIGNPEOPLEINFO broadcast.
			Intent signIntent = new Intent(context, NewSignPeopleActy.class);
			startActivity(signIntent);
			break;
		case R.id.pagehead_tv_right:
			// "生效" submits with status 3, then falls through to the shared validation
			status = "3";
		// Save uses status "1" unless the fall-through from the submit case already set "3".
		case R.id.pagehead_tv_right_left:
			if (Utils.isEmpty(status)) {
				status = "1";
			}
			// Checks run in order and only the first failure is toasted. The leading-zero rule
			// rejects any value longer than one character that starts with "0": "0" passes, while
			// "05" and "0.5" are both rejected.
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
			} else if (mSign_discount_money.length() > 1
					&& mSign_discount_money.startsWith("0")) {
				toastMessage("折扣金额输入有误！");
			} else if (Utils.isEmpty(uploadIconUrl)) {
				toastMessage("请上传订单凭证！");
			} else if (Utils.isEmpty(mSign_hasbeen_money)) {
				toastMessage("首付金额不能为空！");
			} else if (mSign_hasbeen_money.length() > 1
					&& mSign_hasbeen_money.startsWith("0")) {
				toastMessage("首付金额输入有误！");
			} else if (Utils.isEmpty(mSign_anjie_money)) {
				toastMessage("按揭金额不能为空！");
			} else if (mSign_anjie_money.length() > 1
					&& mSign_anjie_money.startsWith("0")) {
				toastMessage("按揭金额输入有误！");
			} else if (Utils.isEmpty(mSign_anjie_date)) {
				toastMessage("按揭日期不能为空！");
			} else if (Utils.isEmpty(mSign_house)) {
				toastMessage("请选择签约房源！");
			} else if (signPeopleModelList.size() == 0) {
				toastMessage("请添加一个有效的签约人信息！");
			} else {
				// Each signer becomes an object with name, cardId, tel, cardImg and cardImg2 at
				// its list index. A JSONException is only printed, so that signer's object is not
				// stored.
				JSONArray array = new JSONArray();
				for (int i = 0; i < signPeopleModelList.size(); i++) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("name", signPeopleModelList.get(i)
								.getName());
						jsonObject.put("cardId", signPeopleModelList.get(i)
								.getCardId());
						jsonObject
								.put("tel", signPeopleModelList.get(i).getTel());
						jsonObject.put("cardImg",
								signPeopleModelList.get(i)
										.getCardIdZhengImage());
						jsonObject.put("cardImg2",
								signPeopleModelList.get(i).getCardIdFanImage());
						array.put(i, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The three calls differ only in the cached values they pass. Residence sends
				// total price in two positions plus unit price and layout; shop sends the same
				// values from its own slots; garage sends blanks for unit price and layout. Every
				// other argument is shared.
				if (house_type.equals("1")) {
					customerPresenter.addQianyueSignOrder(customer_username,
							house_type, mSign_money, sourceId, uploadIconUrl,
							"", "2", "", "", mOrder_num, array.toString(),
							house[2], tempZhekouId, "", mSign_discount_money,
							mSign_anjie_money, mSign_hasbeen_money,
							mSign_anjie_date, "", mSign_date, house[1],
							house[2], house[3], status);
				} else if (house_type.equals("3")) {
					customerPresenter.addQianyueSignOrder(customer_username,
							house_type, mSign_money, sourceId, uploadIconUrl,
							"", "2", "", "", mOrder_num, array.toString(),
							shop[1], tempZhekouId, "", mSign_discount_money,
							mSign_anjie_money, mSign_hasbeen_money,
							mSign_anjie_date, "", mSign_date,
							shop[4], shop[1], shop[5], status);
				} else if (house_type.equals("2")) {
					customerPresenter.addQianyueSignOrder(customer_username,
							house_type, mSign_money, sourceId, uploadIconUrl,
							"", "2", "", "", mOrder_num, array.toString(),
							cheku[1], tempZhekouId, "", mSign_discount_money,
							mSign_anjie_money, mSign_hasbeen_money,
							mSign_anjie_date, "", mSign_date, "", cheku[1],"", status);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("小订转按揭Ok!");
		sendBroadcast(new Intent("fresh_xiaoding_list"));
		finish();
	}
	
	@Override
	public void refreshCreatePeoples(SignPeopleModel model) {
		for (SignPeopleModel temp : signPeopleModelList) {
			if (model.getCardId().equals(temp.getCardId())) {
				toastMessage("该用户已经添加，请勿重复添加！");
				return;
			}
		}
		signPeopleModelList.add(model);
		signInfoUtil
				.signPeopleLayout(sign_people_layout, signPeopleModelList);
	}
	@Override
	public void onImageCliped(Bitmap bitmap) {
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}
	
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		uploadIconUrl = imageRoot;
		String displayUrl=imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}

	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions are matched in order. Any action other than the three signer actions is
			// treated as a property choice; choose_house_info is the only other one registered.
			String action = intent.getAction();
			if(action.equals("FRESHSIGNPEOPLEINFO")){
				SignPeopleModel model=(SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(model);
			}else if(action.equals("extra_people_model_modify")){
				SignPeopleModel model=(SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				// Replacing means removing the old entry and appending the new one, so an edited
				// signer moves to the end of the list and its displayed position.
				for(SignPeopleModel originModel:signPeopleModelList){
					if(model.getCardId().equals(originModel.getCardId())){
						signPeopleModelList.remove(originModel);
						signPeopleModelList.add(model);
						signInfoUtil
								.signPeopleLayout(sign_people_layout,
										signPeopleModelList);
						// card ids are unique; stop before the iterator sees the modified list
						break;
					}
				}
			}else if(action.equals("extra_people_model_delete")){
				SignPeopleModel model=(SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				// An unknown card id changes nothing, and the loop stops at the first match.
				for(SignPeopleModel originModel:signPeopleModelList){
					if(model.getCardId().equals(originModel.getCardId())){
						signPeopleModelList.remove(originModel);
						signInfoUtil
								.signPeopleLayout(sign_people_layout,
										signPeopleModelList);
						break;
					}
				}
			}else{
				// HOUSETYPE picks which cache to refill. The returned type is not copied into
				// house_type, so a result for another type only updates that type's cache until
				// its radio is selected.
				String house_type_return = intent.getExtras().getString(
						"HOUSETYPE");
				sourceId = intent
						.getExtras()
						.getString(
								"SOURCEID");
				if (house_type_return.equals("1")) {
					String house_name = intent.getExtras().getString(
							"SOURCENAME");
					String per_price = intent.getExtras().getString(
							"PERPRICE");
					String total_price = intent.getExtras().getString(
							"TOTALPRICE");
					String huxing = intent.getExtras().getString(
							"HUXING");
					String buildingArea = intent.getExtras().getString(
							"BUILDINGAREA");
					String houseArea = intent.getExtras().getString(
							"HOUSEAREA");

					// A name gets a type label in front, for example SOURCENAME "A1" becomes
					// "住宅A1". Empty values fall back to placeholder text, and some of these
					// placeholders differ from the ones initView uses.
					house[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "住宅"
							+ house_name;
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
					String house_name = intent.getExtras().getString(
							"SOURCENAME");
					String total_price = intent.getExtras().getString(
							"TOTALPRICE");
					String per_price = intent.getExtras().getString(
							"PERPRICE");
					String buildingArea = intent.getExtras().getString(
							"BUILDINGAREA");
					String houseArea = intent.getExtras().getString(
							"HOUSEAREA");
					String huxing = intent.getExtras().getString(
							"HUXING");

					shop[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "商铺"
							+ house_name;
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
					String house_name = intent.getExtras().getString(
							"SOURCENAME");
					String total_price = intent.getExtras().getString(
							"TOTALPRICE");

					// A garage choice carries only a name and a total price, which matches the two
					// slots of cheku.
					cheku[0] = Utils.isEmpty(house_name) ? "楼房名称暂无" : "车库"
							+ house_name;
					cheku[1] = Utils.isEmpty(total_price) ? "总价暂无" : total_price;

					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}

			}
			
		}
		
	}

	// keeps the cached per-type values in sync with what the user edits
	private class MySelfTextWatcher implements TextWatcher {
		/**
		 * The watched view; its id decides which cache slot an edit goes to.
		 */
		private View v = null;

		public MySelfTextWatcher(View view) {
			this.v = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Edits go into the slot for the current house_type. A garage has no unit-price slot,
			// so unit-price edits under type "2" are not cached.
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
