/*
 * Collects the fields of a new signing contract and submits it through CustomerPresenter with
 * status "1" (save) or "3" (take effect). Property details come back by broadcast from the
 * property picker and are cached per property type in the house, shop and cheku arrays, so
 * switching type tabs restores that type's values. Text watchers write edited unit and total
 * prices back into the active type's array. Signers also arrive by broadcast, are kept unique by
 * card id and are drawn by SignInfoUtil. The receiver is registered in onCreate and unregistered
 * in onDestroy.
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
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约管理 --新建合同页面
 * 
 */
public class NewQuankuanActy extends BaseActivity implements ISignPeople, ClippedImagePicker.OnImageObtainedListener{
	/**
	 * Rows shown or hidden by the type tabs; the garage tab hides all of them except
	 * sign_people_layout.
	 */
	private LinearLayout sign_people_layout, single_price_layout, house_type_layout, order_area_layout, order_taonei_area_layout;
	private ImageView upload_icon;
	private EditText order_num, sign_money, sign_discount_money, sign_single_price, sign_area, order_total_price;
	private TextView sign_discount_way, order_time, sign_house_img, sign_create_pepple, order_house, order_proof, order_taonei_area, order_house_type;
	private MyBroadCastReceiver receiver;
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	private SignInfoUtil util;
	private UserInfoPrensenter userInfoPrensenter;
	/**
	 * uploadIconUrl holds the image root returned by the upload and must be non-empty before
	 * submitting; tempZhekouId is the id ("1" or "2") of the chosen discount option.
	 */
	private String uploadIconUrl, tempZhekouId;
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
	/**
	 * Active property type: "1" residential, "3" shop, "2" garage; it picks which cache array the
	 * watchers fill and which one is submitted.
	 */
	private String house_type;
	/**
	 * sourceId holds the id from the latest property broadcast; a separate id per type keeps each
	 * type's selection when tabs are switched.
	 */
	private String sourceId, houseSourceId, shopSourceId, chekuSourceId;
	/**
	 * Residential cache: 0 name, 1 unit price, 2 total price, 3 house type, 4 building area, 5
	 * inner area.
	 */
	private String[] house = new String[6];
	/**
	 * Shop cache uses a different order: 0 name, 1 total price, 2 building area, 3 inner area, 4
	 * unit price, 5 house type.
	 */
	private String[] shop = new String[6];
	/**
	 * Garage cache: 0 name, 1 total price.
	 */
	private String[] cheku = new String[2];
	/**
	 * Read from the "customer_username_tel" extra and sent as the first argument of every
	 * submission.
	 */
	private String customer_username;
	private CustomerPresenter customerPresenter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because bundle is dereferenced directly.
		Bundle bundle=getIntent().getExtras();
		customer_username = bundle.getString("customer_username_tel");	
		setContentView(R.layout.activity_quankuan_acty);
	    setPageTitle("新建合同信息");
	    setPageTvRight("生效");
	    setPageTvRightLeft("保存");
	    setPageTitleReturnListener(null);
	    initView();
	    // Defaults to residential so the watchers and the submit step have a type before any tab
	    // is tapped.
	    house_type="1";	//没选择的时候，则默认是选择住宅
	    userInfoPrensenter = new UserInfoPrensenter(context, this);
	    customerPresenter = new CustomerPresenter(context, this);
	    
	    receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_delete");
		filter.addAction("extra_people_model_modify");
		filter.addAction("choose_house_info");
		// Android 13 and later accept an export flag; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering these actions.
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
		sign_area = (EditText) findViewById(R.id.sign_area);
		order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
		sign_single_price = (EditText) findViewById(R.id.sign_single_price);
		// Each watcher keeps its own view so one watcher class can dispatch on the view id.
		sign_single_price.addTextChangedListener(new MySelfTextWatcher(sign_single_price));
		order_house_type = (TextView) findViewById(R.id.order_house_type);
		order_house_type.setOnClickListener(this);
		order_total_price = (EditText) findViewById(R.id.order_total_price);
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
		// Guards against onDestroy running without onCreate having registered the receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every field is read on each click, but only the submit branch uses these values.
		String mOrder_num = order_num.getText().toString().trim();
		String mSign_date = order_time.getText().toString().trim();
		String mSign_money = sign_money.getText().toString().trim();
		String mSign_discount_way = sign_discount_way.getText().toString().trim();
		String mSign_discount_money = sign_discount_money.getText().toString().trim();
		String mSign_house = order_house.getText().toString().trim();
		
		// Stays null unless the "take effect" button is pressed.
		String status=null;
		switch (v.getId()) {
		case R.id.order_time:
			new CalendarPopupWindows(context, v, order_time);
			break;
			
		case R.id.sign_discount_way:
			OkChoiceDialog dialog=new OkChoiceDialog(context);    
	        dialog.setTitle("折扣方式选择");      
	        // Cleared first so reopening the dialog does not duplicate options; list positions 0
	        // and 1 map to ids "1" and "2".
	        zhekouArray.clear();
	        zhekouArray.add(new MessageObject("1", "单价折扣"));
	        zhekouArray.add(new MessageObject("2", "总价折扣"));
	        dialog.setDialogMsg(zhekouArray);
	        dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int position) {
					sign_discount_way.setText(zhekouArray.get(position).getmMsg());
					tempZhekouId = zhekouArray.get(position).getmId();
				}
			});
	        dialog.show();
			break;

		case R.id.order_proof:
			ClippedImagePicker picker = new ClippedImagePicker();
			picker.setListener(this);
			// The cropped image comes back through onImageCliped.
			picker.startAttach(getSupportFragmentManager());		//上传订单凭证
			break;
			
			
		/*以下是住宅、商铺、车库的选择*/	
		case R.id.zhuzhai:
			single_price_layout.setVisibility(View.VISIBLE);
			house_type_layout.setVisibility(View.VISIBLE);
			order_area_layout.setVisibility(View.VISIBLE);
			order_taonei_area_layout.setVisibility(View.VISIBLE);
			// house_type must be set before the setText calls below, because setText fires the
			// watchers, which write into the array of the current type.
			house_type="1";		//住宅类型
			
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
			house_type="3";			//商铺类型

			order_house.setText(shop[0]);
			order_total_price.setText(shop[1]);
			sign_area.setText(shop[2]);
			order_taonei_area.setText(shop[3]);
			sign_single_price.setText(shop[4]);
			order_house_type.setText(shop[5]);
			
			break;
			
		// Only name and total price are restored here; the hidden fields keep their old text, and
		// the submit step ignores it for garages.
		case R.id.cheku:
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			house_type="2";			//车库类型

			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			
			break;
		case R.id.order_house:
			//跳转到房源选择页，选择当前类型的房源
			Intent intent = new Intent(context,HouseActy.class);
			// The picker is told the active type; its result comes back as a "choose_house_info"
			// broadcast.
			intent.putExtra("choose_house_type", house_type);
			intent.putExtra("extra_choose_info", true);
			startActivity(intent);
			break;
			
		case R.id.sign_create_pepple:
			Intent intentPeople=new Intent(context,NewSignPeopleActy.class);
			startActivity(intentPeople);		//新建签约人
			break;
		// No break here, so control falls into the save branch, where the non-empty status "3" is
		// kept; pressing save alone gives status "1".
		case R.id.pagehead_tv_right:
			//生效
			status = "3";
		case R.id.pagehead_tv_right_left:
			//保存
			if (Utils.isEmpty(status)) {
				status = "1";
			}
			
			// Checks run in order and only the first failure is shown. The leading-zero rule
			// rejects "05" and also "0.5", but accepts "0".
			if (Utils.isEmpty(mOrder_num)) {
				toastMessage("合同编号不能为空！");
			}else if (Utils.isEmpty(mSign_date)) {
				toastMessage("请选择签约日期！");
			}else if (Utils.isEmpty(mSign_money)) {
				toastMessage("签约金额不能为空！");
			}else if (mSign_money.length()>1&&mSign_money.startsWith("0")) {
				toastMessage("签约金额输入有误！");
			}else if (Utils.isEmpty(mSign_discount_way)) {
				toastMessage("请选择折扣方式！");
			}else if (Utils.isEmpty(mSign_discount_money)) {
				toastMessage("折扣金额不能为空！");
			}else if (mSign_discount_money.length()>1&&mSign_discount_money.startsWith("0")) {
				toastMessage("折扣金额输入有误！");
			}else if (Utils.isEmpty(uploadIconUrl)) {
				toastMessage("请上传订单凭证！");
			}else if (Utils.isEmpty(mSign_house)) {
				toastMessage("请选择签约房源！");
			}else if (signPeopleModelList.size()==0) {
				toastMessage("请添加一个有效的签约人信息！");
			}else {
				// Each signer becomes an object holding name, card id, phone and the front and
				// back ID images.
				JSONArray array = new JSONArray();
				for (int i = 0; i < signPeopleModelList.size(); i++) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("name", signPeopleModelList.get(i).getName());
						jsonObject.put("cardId", signPeopleModelList.get(i).getCardId());
						jsonObject.put("tel", signPeopleModelList.get(i).getTel());
						jsonObject.put("cardImg", signPeopleModelList.get(i).getCardIdZhengImage());	//身份证正面
						jsonObject.put("cardImg2", signPeopleModelList.get(i).getCardIdFanImage());		//身份证反面
						array.put(i, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Arguments come from the cache of the active type: residential sends house[1] as
				// unit price, house[2] as total price and house[3] as type; shop sends shop[4],
				// shop[1] and shop[5]; garage sends blank unit price and type.
				if (house_type.equals("1")) {
					customerPresenter.addQianyueSignOrder(
							customer_username, house_type, mSign_money, houseSourceId,
							uploadIconUrl, "", "1", "", "",
							mOrder_num, array.toString(), house[2], tempZhekouId, "", mSign_discount_money, "", "", "", "", mSign_date,
							house[1], house[2], house[3], status);
				}else if (house_type.equals("3")) {
					customerPresenter.addQianyueSignOrder(
							customer_username, house_type, mSign_money, shopSourceId,
							uploadIconUrl, "", "1", "", "",
							mOrder_num, array.toString(), shop[1], tempZhekouId, "", mSign_discount_money, "", "", "", "", mSign_date,
							shop[4], shop[1], shop[5], status);
				}else if (house_type.equals("2")) {
					customerPresenter.addQianyueSignOrder(
							customer_username, house_type, mSign_money, chekuSourceId,
							uploadIconUrl, "", "1", "", "",
							mOrder_num, array.toString(), cheku[1], tempZhekouId, "", mSign_discount_money, "", "", "", "", mSign_date,
							"", cheku[1], "", status);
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
		toastMessage("添加Ok!");
		sendBroadcast(new Intent("fresh_quankuan_list"));
		finish();
	}
	
	@Override
	public void refreshCreatePeoples(SignPeopleModel people) {
		for (SignPeopleModel model:signPeopleModelList) {
			if (people.getCardId().equals(model.getCardId())) {
				toastMessage("该用户已经添加，请勿重复添加！");
				return;
			}
		}
		
		signPeopleModelList.add(people);
		util = new SignInfoUtil(context);
		util.setSignPeopleEdit(true);
		util.signPeopleLayout(sign_people_layout, signPeopleModelList);
	}
	
	
	@Override
	public void onImageCliped(Bitmap bitmap) {
		//裁剪完的图片，上传到服务器上
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}
	
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		this.uploadIconUrl=imageRoot;
		ImageCache.displayImage(imageUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
		//保存签约订单凭证图片成功，并设置图片
	}
	
	/**
	 * Only onTextChanged does anything: it copies the new text into the matching slot of the
	 * active type's array. Garages have no unit-price slot, so unit-price edits are dropped while
	 * house_type is "2".
	 */
	private class MySelfTextWatcher implements TextWatcher{
		private View v ;
		public MySelfTextWatcher(View view){
			this.v = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (v.getId()) {
			case R.id.sign_single_price:
				//单价输入后，保存到当前类型的数据中
				if (house_type.equals("1")) {
					house[1] = s.toString();
				}else if (house_type.equals("3")) {
					shop[4]=s.toString();
				}
				break;
				
			case R.id.order_total_price:
				//总价输入后，保存到当前类型的数据中
				if (house_type.equals("1")) {
					house[2]=s.toString();
				}else if (house_type.equals("3")) {
					shop[1] = s.toString();
				}else if (house_type.equals("2")) {
					cheku[1]=s.toString();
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
	
	/**
	 * Dispatches on the action: add, modify or delete a signer; any other registered action
	 * ("choose_house_info") carries a property selection.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			if (actionName.equals("FRESHSIGNPEOPLEINFO")) {
				//跳转到了新建签约人页面，先遍历一下多有的签约人信息，判断一下是否有重复信息的。
				SignPeopleModel people = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				// Shares the add path, including the duplicate check by card id.
				refreshCreatePeoples(people);
			}else if (actionName.equals("extra_people_model_modify")) {
				SignPeopleModel people = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel model:signPeopleModelList) {
					if (people.getCardId().equals(model.getCardId())) {
						// The replaced signer moves to the end of the list. The break right after
						// the change keeps the for-each iterator from advancing over a modified
						// list, which would throw ConcurrentModificationException.
						signPeopleModelList.remove(model);
						signPeopleModelList.add(people);
						util.signPeopleLayout(sign_people_layout, signPeopleModelList);
						break;
					}
				}
			}else if (actionName.equals("extra_people_model_delete")) {
				//跳转到编辑页，删除了用户相关信息
				SignPeopleModel people = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel model:signPeopleModelList) {
					if (people.getCardId().equals(model.getCardId())) {
						signPeopleModelList.remove(model);
						util.signPeopleLayout(sign_people_layout, signPeopleModelList);
						break;
					}
				}
			}else {
				//房源选择页返回的数据，根据房源类型判断需要展示什么数据
				String house_type = intent.getExtras().getString("HOUSETYPE");
				sourceId = intent.getExtras().getString("SOURCEID");
				if (house_type.equals("1")) {
					houseSourceId = sourceId;
					//选择了住宅类型房源
					String house_name = intent.getExtras().getString("SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					
					// Empty extras become placeholder text, and the name gets a type prefix; for
					// example, a name "A1" is stored as "住宅A1".
					house[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"住宅"+house_name;
					house[1] = Utils.isEmpty(per_price)?"单价暂无":per_price;
					house[2] = Utils.isEmpty(total_price)?"总价暂无":total_price;
					house[3] = Utils.isEmpty(huxing)?"暂无描述":huxing;
					house[4] = Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea;
					house[5] = Utils.isEmpty(houseArea)?"套内面积描述":houseArea;

					// These setText calls fire the watchers, which write into the array named by
					// the field house_type, not by this local one.
					order_house.setText(house[0]);
					sign_single_price.setText(house[1]);
					order_total_price.setText(house[2]);
					order_house_type.setText(house[3]);
					sign_area.setText(house[4]);
					order_taonei_area.setText(house[5]);
				}else if (house_type.equals("3")) {
					shopSourceId = sourceId;
					//选择了商铺类型房源
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					String huxing = intent.getExtras().getString("HUXING");
					
					shop[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"商铺"+house_name;
					shop[1] = Utils.isEmpty(total_price)?"总价暂无":total_price;
					shop[2] = Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea;
					shop[3] = Utils.isEmpty(houseArea)?"套内面积描述":houseArea;
					shop[4] = Utils.isEmpty(per_price)?"单价描述":per_price;
					shop[5] = Utils.isEmpty(huxing)?"暂无描述":huxing;
					
					order_house.setText(shop[0]);
					order_total_price.setText(shop[1]);
					sign_area.setText(shop[2]);
					order_taonei_area.setText(shop[3]);
					sign_single_price.setText(shop[4]);
					order_house_type.setText(shop[5]);
				}else if (house_type.equals("2")) {
					// Only name and total price are read for garages, matching the two-slot cache.
					chekuSourceId = sourceId;
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					//选择了车库类型房源
					cheku[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"车库"+house_name;
					cheku[1] = Utils.isEmpty(total_price)?"总价暂无":total_price;
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
	}
	
}
