/*
 * Runs the form for entering a new contract record for one customer, whose phone number arrives in
 * the launching intent's extras. Other screens feed it through a broadcast receiver that adds,
 * replaces or removes contract signers and delivers the chosen property. Property details are kept
 * per property type in three string arrays, so switching between the residence, shop and garage
 * tabs restores each type's last values. Text watchers copy edits of unit price and total price
 * back into those arrays. The save and "effective" buttons share one validation chain, serialize
 * the signers to JSON and pass everything to the customer presenter, whose success callback
 * broadcasts a refresh and closes the screen.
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
 * Views are wired with setOnClickListener(this), so every tap goes through onClick. The activity
 * also receives the cropped proof image as the picker's listener, and it overrides the
 * presenter-facing callbacks ifAddCustomer, returnUploadIcon and refreshCreatePeoples.
 */
@SuppressWarnings("deprecation")
public class NewAnjieActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener,ISignPeople{
	/**
	 * Created in onCreate and registered there, then unregistered in onDestroy; the null check
	 * there covers a destroy that happens before it was created.
	 */
	private MyBroadCastReceiver receiver;
	private EditText order_num;
	private TextView order_time;
	private EditText sign_money;
	private TextView sign_discount_way,order_proof;
	private EditText sign_discount_money;
	private ImageView upload_icon;
	private UserInfoPrensenter userInfoPrensenter;
	private EditText order_money;
	private EditText sign_hasbeen_money;
	private EditText sign_anjie_money;
	private TextView order_house,sign_create_pepple;
	private TextView sign_anjie_date;
	private TextView sign_anjie_status;
	private TextView sign_house_img;
	/**
	 * Read once from the launching intent and sent as the first argument of every
	 * addQianyueSignOrder call.
	 */
	private String customer_username;
	private CustomerPresenter customerPresenter;
	private LinearLayout house_type_layout,order_area_layout,single_price_layout;
	/**
	 * "1" means residence, "3" shop and "2" garage, as the tab handlers show. It picks which cache
	 * array the text watchers write to, which branch submits, and which type HouseActy is asked
	 * for.
	 */
	private String house_type;
	/**
	 * 签约人模型
	 */
	private ArrayList<SignPeopleModel> signPeopleModelList = new ArrayList<SignPeopleModel>();
	/*签约人信息布局*/
	private LinearLayout sign_people_layout;
	/**
	 * Rebuilds the signer rows inside sign_people_layout from the whole list each time it is
	 * called.
	 */
	private SignInfoUtil signInfoUtil;
	private TextView order_house_type;
	/**
	 * Stays null until an upload result arrives in returnUploadIcon; the submit chain refuses to
	 * continue while it is empty.
	 */
	private String uploadIconUrl;
	private EditText sign_area;
	private EditText order_total_price;
	private EditText sign_single_price;
	private LinearLayout order_taonei_area_layout;
	private TextView order_taonei_area;
	//选中房源的id号
	private String sourceId, houseSourceId, shopSourceId, chekuSourceId;
	/**
	 * Both option lists are cleared and refilled every time their dialog opens, so the position
	 * passed to the click callback always indexes the entries shown in that dialog.
	 */
	private List<MessageObject> zhekouArray = new ArrayList<MessageObject>();
	private List<MessageObject> anjieStatusArray = new ArrayList<MessageObject>();
	/**
	 * Stays null until an option is picked; validation only looks at the displayed discount text,
	 * not at this id.
	 */
	private String tempZhekouId;
	private String tempAnjieStatusId;
	
	/**
	 * house slots are 0 name, 1 unit price, 2 total price, 3 layout, 4 building area, 5 inner
	 * area. shop slots are 0 name, 1 total, 2 building area, 3 inner area, 4 unit price, 5 layout.
	 * cheku slots are 0 name, 1 total. All entries start null until a property choice arrives.
	 */
	private String[] house = new String[6];
	private String[] shop = new String[6];
	private String[] cheku = new String[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//客户的手机号
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		setContentView(R.layout.activity_anjie_acty);
		setPageTitle("新建合同信息");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		initView();
		// Set after initView. The watchers attached there only run on text changes, so no change
		// happens before this value exists.
		house_type = "1";
		userInfoPrensenter = new UserInfoPrensenter(context,this);
		customerPresenter = new CustomerPresenter(context, this);
		receiver = new MyBroadCastReceiver();
		// 签约人变更及房源选择的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("FRESHSIGNPEOPLEINFO");
		filter.addAction("extra_people_model_modify");
		filter.addAction("extra_people_model_delete");
		filter.addAction("choose_house_info");
		// From Android 13 on, a receiver for these custom actions has to declare whether it is
		// exported. Here it is registered as not exported, so broadcasts from other apps are not
		// delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	/**
	 * Only sign_single_price and order_total_price get watchers. The other property fields are
	 * refilled from the arrays on a tab switch without being written back.
	 */
	private void initView() {
		order_num = (EditText) findViewById(R.id.order_num);
		sign_money = (EditText) findViewById(R.id.sign_money);
		sign_discount_way = (TextView) findViewById(R.id.sign_discount_way);
		sign_discount_way.setOnClickListener(this);
		sign_discount_money = (EditText) findViewById(R.id.sign_discount_money);
		
		sign_area = (EditText) findViewById(R.id.sign_area);
		order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
		
		sign_single_price = (EditText) findViewById(R.id.sign_single_price);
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
		order_money = (EditText) findViewById(R.id.order_money);
		sign_hasbeen_money = (EditText) findViewById(R.id.sign_hasbeen_money);
		sign_anjie_money = (EditText) findViewById(R.id.sign_anjie_money);
		sign_anjie_date = (TextView) findViewById(R.id.sign_anjie_date);
		sign_anjie_date.setOnClickListener(this);
		sign_anjie_status = (TextView) findViewById(R.id.sign_anjie_status);
		sign_anjie_status.setOnClickListener(this);
		upload_icon = (ImageView) findViewById(R.id.upload_icon);
		
		sign_people_layout = (LinearLayout) findViewById(R.id.sign_people_layout);
		signInfoUtil = new SignInfoUtil(context);
		
		single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
		house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
		order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
		order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);
		// The three tab views switch the property type in onClick.
		findViewById(R.id.zhuzhai).setOnClickListener(this);
		findViewById(R.id.shangpu).setOnClickListener(this);
		findViewById(R.id.cheku).setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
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
		sign_anjie_status.getText().toString().trim();
		String mSign_house = order_house.getText().toString().trim();
		// Left null here. The effective button sets "3" and falls through, and the save path turns
		// a null into "1".
		String status = null;
		switch (v.getId()) {
		//选择签约日期
		case R.id.order_time:
			// The popup writes the chosen date straight into order_time, which the submit chain
			// then reads as the signing date.
			new CalendarPopupWindows(context, v, order_time);
			break;
		//选择折扣方式
		case R.id.sign_discount_way:
			final OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("折扣方式选择");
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
		//选中订单凭证
		case R.id.order_proof:
			// The cropped bitmap comes back in onImageCliped, which starts the upload that later
			// fills uploadIconUrl.
			ClippedImagePicker picker = new ClippedImagePicker();
			picker.setListener(this);
			picker.startAttach(getSupportFragmentManager());
			break;
		//选择按揭日期
		case R.id.sign_anjie_date:
			new CalendarPopupWindows(context, v, sign_anjie_date);
			break;
		//选择按揭状态
		case R.id.sign_anjie_status:
			final OkChoiceDialog dialogAnjie = new OkChoiceDialog(context);
			dialogAnjie.setTitle("按揭状态选择");
			anjieStatusArray.clear();
			anjieStatusArray.add(new MessageObject("1", "按揭待办理"));
			anjieStatusArray.add(new MessageObject("2", "按揭已办理"));
			anjieStatusArray.add(new MessageObject("3", "按揭未办理"));
			anjieStatusArray.add(new MessageObject("4", "按揭待放款"));
			dialogAnjie.setDialogMsg(anjieStatusArray);
			dialogAnjie.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int position) {
					sign_anjie_status.setText(anjieStatusArray.get(position).getmMsg());
					tempAnjieStatusId = anjieStatusArray.get(position).getmId();
				}
			});
			dialogAnjie.show();
			break;
		//住宅
		case R.id.zhuzhai:
			// The residence tab shows all four optional rows and restores all six cached residence
			// values.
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
		//商铺
		case R.id.shangpu:
			// The shop tab shows the same rows as residence, but the shop array orders its slots
			// differently, so the indices differ from the residence case.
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
		//车库
		case R.id.cheku:
			// Garages carry only a name and a total price, so the unit price, layout and area rows
			// are hidden and only those two fields are restored.
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			house_type = "2";
			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			break;
		//选择房源
		case R.id.order_house:
			// Passes the current type so the chooser matches the selected tab. The receiver's
			// final branch handles the choose_house_info action and fills the matching array.
			Intent intent = new Intent(context, HouseActy.class);
			intent.putExtra("choose_house_type", house_type);
			intent.putExtra("extra_choose_info", true);
			startActivity(intent);
			break;
		//新建签约人
		case R.id.sign_create_pepple:
			// New signers are added when the receiver gets the FRESHSIGNPEOPLEINFO action.
			Intent thisIntent=new Intent(context,NewSignPeopleActy.class);
			startActivity(thisIntent);
			break;
			//合同生效
		case R.id.pagehead_tv_right:
			status = "3";
		case R.id.pagehead_tv_right_left:
			// Reached directly from the save button with status still null, which becomes "1";
			// after the fall-through it stays "3".
			if (Utils.isEmpty(status)) status = "1";
			// Checks run in a fixed order, and only the first failing one shows a toast. Amount
			// checks reject any text longer than one character that starts with "0": "05" and
			// "0.5" are refused, while "0" alone passes.
			if (Utils.isEmpty(mOrder_num)) {
				toastMessage("合同编号不能为空！");
			}else if(Utils.isEmpty(mSign_date)){
				toastMessage("请选择签约日期！");
			}else if(Utils.isEmpty(mSign_money)){
				toastMessage("签约金额不能为空！");
			}else if(mSign_money.length()>1&&mSign_money.startsWith("0")){
				toastMessage("签约金额输入有误！");
			}else if(Utils.isEmpty(mSign_discount_way)){
				toastMessage("请选择折扣方式！");
			}else if(Utils.isEmpty(mSign_discount_money)){
				toastMessage("折扣金额不能为空！");
			}else if(mSign_discount_money.length()>1&&mSign_discount_money.startsWith("0")){
				toastMessage("折扣金额输入有误！");
			}else if(Utils.isEmpty(uploadIconUrl)){
				toastMessage("请上传订单凭证！");
			}else if(Utils.isEmpty(mSign_hasbeen_money)){
				toastMessage("首付金额不能为空！");
			}else if(mSign_hasbeen_money.length()>1&&mSign_hasbeen_money.startsWith("0")){
				toastMessage("首付金额输入有误！");
			}else if(Utils.isEmpty(mSign_anjie_money)){
				toastMessage("按揭金额不能为空！");
			}else if(mSign_anjie_money.length()>1&&mSign_anjie_money.startsWith("0")){
				toastMessage("按揭金额输入有误！");
			}else if(Utils.isEmpty(mSign_anjie_date)){
				toastMessage("按揭日期不能为空！");
			}else if(Utils.isEmpty(mSign_house)){
				toastMessage("请选择签约房源！");
			}else if(signPeopleModelList.size() == 0){
				toastMessage("请添加一个有效的签约人信息！");
			}else{
				// Each signer becomes an object with name, cardId, tel and the two card images. A
				// JSONException is only printed, and the loop goes on with the next signer.
				JSONArray array = new JSONArray();
				for (int i = 0; i < signPeopleModelList.size(); i++) {
					JSONObject jsonObject=new JSONObject();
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
				// Arguments are positional. The second is the type, the fourth is that type's
				// source id, then come the proof url, contract number, signer JSON, a total price,
				// discount id, discount, mortgage and down payment amounts, mortgage date and
				// signing date. Near the end follow unit price, total price, layout and status.
				if (house_type.equals("1")) {
					customerPresenter.addQianyueSignOrder(customer_username, 
						house_type,
						mSign_money, 
						houseSourceId, 
						uploadIconUrl, 
						"", 
						"2", 
						"", 
						"", 
						mOrder_num, 
						array.toString(), 
						house[2], 
						tempZhekouId, 
						"", 
						mSign_discount_money, 
						mSign_anjie_money, 
						mSign_hasbeen_money, 
						mSign_anjie_date, 
						"", 
						mSign_date, 
						house[1],
						house[2],
						house[3],
						status
					);
				}else if (house_type.equals("3")) {
					// The shop array's slot order is remapped here so the same argument positions
					// get total (slot 1), unit price (slot 4) and layout (slot 5).
					customerPresenter.addQianyueSignOrder(customer_username, 
						house_type,
						mSign_money, 
						shopSourceId, 
						uploadIconUrl, 
						"", 
						"2", 
						"", 
						"", 
						mOrder_num, 
						array.toString(), 
						shop[1], 
						tempZhekouId, 
						"", 
						mSign_discount_money, 
						mSign_anjie_money, 
						mSign_hasbeen_money, 
						mSign_anjie_date, 
						"", 
						mSign_date, 
						shop[4],
						shop[1],
						shop[5],
						status
					);
				}else if (house_type.equals("2")) {
					// Garages send empty strings in the unit price and layout positions, since the
					// cheku array holds only a name and a total.
					customerPresenter.addQianyueSignOrder(customer_username, 
						house_type,
						mSign_money, 
						chekuSourceId, 
						uploadIconUrl, 
						"", 
						"2", 
						"", 
						"", 
						mOrder_num, 
						array.toString(), 
						cheku[1], 
						tempZhekouId, 
						"", 
						mSign_discount_money, 
						mSign_anjie_money, 
						mSign_hasbeen_money, 
						mSign_anjie_date, 
						"", 
						mSign_date, 
						"",
						cheku[1],
						"",
						status
					);
				}
			}
			break;
		}
	}
	/**
	 * Success path after submission: it toasts, sends the fresh_anjie_list broadcast, then
	 * finishes this screen.
	 */
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("添加Ok!");
		sendBroadcast(new Intent("fresh_anjie_list"));
		finish();
	}
	/**
	 * Dispatches on the broadcast action. It changes the signer list and the views directly, and
	 * registered without a handler it runs on the main thread.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Adding goes through refreshCreatePeoples, which rejects a card id that is already in
			// the list.
			if (action.equals("FRESHSIGNPEOPLEINFO")) {
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				refreshCreatePeoples(signPeopleModel);
			}else if (action.equals("extra_people_model_modify")) {
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				// A match by card id removes the old entry and appends the new one, so an edited
				// signer moves to the end. Breaking right after the change avoids a
				// ConcurrentModificationException from the for-each iterator. An unknown card id
				// changes nothing.
				for (SignPeopleModel peopleModel : signPeopleModelList) {
					if (signPeopleModel.getCardId().equals(peopleModel.getCardId())) {
							signPeopleModelList.remove(peopleModel);
							signPeopleModelList.add(signPeopleModel);
							signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
							// 列表已被修改，停止遍历
							break;
					}
				}
			}else if (action.equals("extra_people_model_delete")) {
				// Deletion also matches by card id, rebuilds the rows from the shortened list and
				// stops the loop at once for the same iterator reason.
				SignPeopleModel signPeopleModel = (SignPeopleModel) intent.getSerializableExtra("EXTRASIGNPEOPLE");
				for (SignPeopleModel peopleModel : signPeopleModelList) {
					if (signPeopleModel.getCardId().equals(peopleModel.getCardId())) {
							signPeopleModelList.remove(peopleModel);
							signInfoUtil.signPeopleLayout(sign_people_layout, signPeopleModelList);
							// 列表已被修改，停止遍历
							break;
					}
				}
			}else {
				// HOUSETYPE chooses the array to fill, and the id is kept in that type's own
				// field. Empty values become placeholder texts, and names get a type prefix: type
				// "1" with SOURCENAME "A12" stores "住宅A12". An unrecognised type only updates
				// sourceId.
				String house_type_return = intent.getExtras().getString("HOUSETYPE");
				sourceId = intent.getExtras().getString("SOURCEID");
				if (house_type_return.equals("1")) {
					houseSourceId = sourceId;
					//住宅类型
					String house_name = intent.getExtras().getString("SOURCENAME");
					String per_price = intent.getExtras().getString("PERPRICE");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String huxing = intent.getExtras().getString("HUXING");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					house[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"住宅" + house_name;
					house[1] = Utils.isEmpty(per_price)?"单价暂无":per_price;
					house[2] = Utils.isEmpty(total_price)?"总价暂无":total_price;
					house[3] = Utils.isEmpty(huxing)?"暂无描述":huxing;
					house[4] = Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea;
					house[5] = Utils.isEmpty(houseArea)?"套内面积描述":houseArea;
					
					order_house.setText(house[0]);
					sign_single_price.setText(house[1]);
					order_total_price.setText(house[2]);
					order_house_type.setText(house[3]);
					sign_area.setText(house[4]);
					order_taonei_area.setText(house[5]);
				}else if (house_type_return.equals("3")) {
					shopSourceId = sourceId;
					//商铺类型
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					String per_price = intent.getExtras().getString("PERPRICE");
					String buildingArea = intent.getExtras().getString("BUILDINGAREA");
					String houseArea = intent.getExtras().getString("HOUSEAREA");
					String huxing = intent.getExtras().getString("HUXING");
					shop[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"商铺" + house_name;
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
				}else if (house_type_return.equals("2")) {
					// Garage results carry just a name and a total price, matching the two-slot
					// cheku array.
					chekuSourceId = sourceId;
					//车库类型
					String house_name = intent.getExtras().getString("SOURCENAME");
					String total_price = intent.getExtras().getString("TOTALPRICE");
					cheku[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"车库" + house_name;
					cheku[1] = Utils.isEmpty(total_price)?"总价暂无":total_price;
					
					order_house.setText(cheku[0]);
					order_total_price.setText(cheku[1]);
				}
			}
		}
	}
	/**
	 * 刷新创建签约人信息
	 * @param signPeopleModel
	 */
	@Override
	public void refreshCreatePeoples(SignPeopleModel signPeopleModel) {
		for (SignPeopleModel peopleModel : signPeopleModelList) {
			if (signPeopleModel.getCardId().equals(peopleModel.getCardId())) {
				// 说明该签约人已经添加了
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
	public void returnUploadIcon(String iconUrlRoot, String iconUrl) {
		super.returnUploadIcon(iconUrlRoot, iconUrl);
		uploadIconUrl = iconUrlRoot;
		ImageCache.displayImage(iconUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}
	/**
	 * 自己的TextWatcher类
	 */
	private class MySelfTextWatcher implements TextWatcher{
		private View v;
		public MySelfTextWatcher(View v) {
			this.v = v;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Writes into the slot of the current type's array that matches the field. Garages
			// have no unit price slot, so unit price edits on that tab are not stored.
			switch (v.getId()) {
			case R.id.sign_single_price:
				if (house_type.equals("1")) {
					house[1] = s.toString();
				}else if(house_type.equals("3")){
					shop[4] = s.toString();
				}
				break;
			case R.id.order_total_price:
				if (house_type.equals("1")) {
					house[2] = s.toString();
				}else if(house_type.equals("3")){
					shop[1] = s.toString();
				}else if(house_type.equals("2")){
					cheku[1] = s.toString();
				}
				break;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
}
