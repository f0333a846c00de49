/*
 * Collects a deposit order for one customer across three property kinds, coded "1", "3" and "2"
 * and chosen with the zhuzhai, shangpu and cheku buttons. After the user picks a listing, its
 * details arrive by a local broadcast. They are cached per kind in three string arrays and copied
 * into the form. Text watchers write edits to the two price fields back into the array of the
 * active kind, so switching kinds restores each kind's own values. A cropped proof image is
 * uploaded through the user-info presenter, and its returned root path is kept. The two header
 * buttons validate the form and send the active kind's values to the customer presenter, whose
 * success callback broadcasts a list refresh and closes the screen.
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
import com.talterel.android.util.Utils;
import com.talterel.android.util.customtextUtil.TextParser;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

public class NewXiaodingActy extends BaseActivity implements ClippedImagePicker.OnImageObtainedListener {
	
	private LinearLayout single_price_layout , house_type_layout , order_area_layout , order_taonei_area_layout;
	private TextView order_area , order_taonei_area , order_time , order_house , order_house_type , order_proof;
	private EditText order_num , order_single_price , order_total_price ,order_money;
	/**
	 * house_type is the active kind code ("1", "3" or "2"). It picks which cached array the form
	 * shows, the watchers update and the submit call reads. uploadIconUrl stays empty until an
	 * upload returns, which blocks submission.
	 */
	private String customer_username ,house_type, uploadIconUrl ;
	private CustomerPresenter customerPresenter;
	private UserInfoPrensenter userInfoPrensenter;
	private XiaodingBroadCastReceiver receiver;
	/**
	 * Residential cache, in this order: name, unit price, total price, layout, building area,
	 * inner area.
	 */
	private String [] house = new String[6];
	/**
	 * Shop cache uses a different order: name, total price, building area, inner area, unit price,
	 * layout. Indexes here must match the receiver, the shangpu branch, the watcher and the submit
	 * call.
	 */
	private String [] shop = new String[6];
	/**
	 * Garage cache holds only the name and the total price.
	 */
	private String [] cheku = new String[2];
	private ImageView upload_icon;
	/**
	 * sourceId is the id from the most recent broadcast. The per-kind copies let each kind submit
	 * the listing picked for it, even after the user has switched kinds.
	 */
	private String sourceId, houseSourceId, shopSourceId, chekuSourceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The customer key is read from a required extra and passed unchanged as the first
		// argument of every submit.
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		
		setContentView(R.layout.activity_xiaoding_acty);
		setPageTitle("新建订单");
		setPageTvRight("生效");
		setPageTvRightLeft("保存");
		setPageTitleReturnListener(null);
		// Runs before the buttons are wired, so the form fields that onClick reads on every click
		// are already bound.
		initPageUI();
		
		single_price_layout = (LinearLayout) findViewById(R.id.single_price_layout);
		house_type_layout = (LinearLayout) findViewById(R.id.house_type_layout);
		order_area_layout = (LinearLayout) findViewById(R.id.order_area_layout);
		order_taonei_area_layout = (LinearLayout) findViewById(R.id.order_taonei_area_layout);
		findViewById(R.id.zhuzhai).setOnClickListener(this);
		findViewById(R.id.shangpu).setOnClickListener(this);
		findViewById(R.id.cheku).setOnClickListener(this);
		
		//注册广播
		house_type = "1";
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context,this);
		receiver = new XiaodingBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("choose_house_info");
		// On API 33 and later the export flag is required, and RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (receiver != null) {
			// Balances the registration done in onCreate, so the receiver does not outlive the
			// activity.
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every field is read on each click, but only the two submit branches use these values.
		String mOrder_num = order_num.getText().toString().trim();
		String mOrder_house = order_house.getText().toString().trim();
		String mOrder_total_price = order_total_price.getText().toString().trim();
		String mOrder_money = order_money.getText().toString().trim();
		String mOrder_time = order_time.getText().toString().trim();
		String status = null;
		
		switch (v.getId()) {
		case R.id.order_time:
			// The popup writes the chosen date straight into order_time, which the submit check
			// later reads.
			new CalendarPopupWindows(context, v, order_time);
			break;
			
		case R.id.order_proof:
			// The picker reports the cropped bitmap back through onImageCliped on this activity.
			ClippedImagePicker cc = new ClippedImagePicker();
			cc.setListener(this);
			cc.startAttach(getSupportFragmentManager());
			break;

		// Each kind switch sets house_type before calling setText. The watchers fire during
		// setText, so they store the restored values into the new kind's array. If the order were
		// reversed, one kind's prices would be copied into another kind's cache.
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
			// Garages hide the price, layout and area rows, so only the name and the total price
			// are restored.
			single_price_layout.setVisibility(View.GONE);
			house_type_layout.setVisibility(View.GONE);
			order_area_layout.setVisibility(View.GONE);
			order_taonei_area_layout.setVisibility(View.GONE);
			house_type = "2";
			order_house.setText(cheku[0]);
			order_total_price.setText(cheku[1]);
			break;

		case R.id.order_house:
			// The current kind is sent along, so the chosen listing comes back as a broadcast of
			// the same kind.
			Intent intent = new Intent(context,HouseActy.class);
			intent.putExtra("choose_house_type", house_type);
			intent.putExtra("extra_choose_info", true);
			startActivity(intent);
			break;
			
		// Save sets status "1" and then falls through into the submit logic. The other header
		// button arrives with status unset and gets "3".
		case R.id.pagehead_tv_right_left:
			status = "1";
		case R.id.pagehead_tv_right:
			if(Utils.isEmpty(status)){
				status = "3";
			}
			
			// The checks run in order, and the first one that fails shows a toast and skips the
			// submit. For the amounts, only a value longer than one character that starts with 0
			// is rejected: "05" fails, while "0" and "50" pass. A total still showing the
			// placeholder "总价暂无" counts as empty.
			if (Utils.isEmpty(mOrder_num)) {
				toastMessage("订单号不能为空！");
			}else if (Utils.isEmpty(mOrder_house)) {
				toastMessage("前选择下订楼房！");
			}else if (Utils.isEmpty(mOrder_total_price) || "总价暂无".equals(mOrder_total_price)) {
				toastMessage("总价不能为空！");
			}else if (mOrder_total_price.length() > 1 && mOrder_total_price.startsWith("0")) {
				toastMessage("总价输入有误！");
			}else if (Utils.isEmpty(mOrder_money)) {
				toastMessage("下订金额不能为空！");
			}else if(mOrder_money.length() > 1 && mOrder_money.startsWith("0")){
				toastMessage("下订金额输入有误！");
			}else if(Utils.isEmpty(uploadIconUrl)){
				toastMessage("下订凭证不能为空！");
			}else if (Utils.isEmpty(mOrder_time)) {
				toastMessage("请选择下订时间！");
			}else if (house_type.equals("1")) {
					customerPresenter.mainTainXd(customer_username,house_type,mOrder_money,houseSourceId,uploadIconUrl,"","",house[1],house[2],house[3],mOrder_time,mOrder_num,status);
			}else if (house_type.equals("3")) {
					customerPresenter.mainTainXd(customer_username,house_type,mOrder_money,shopSourceId,uploadIconUrl,"","",shop[4],shop[1],shop[5],mOrder_time,mOrder_num,status);
			}else if (house_type.equals("2")) {
					// Garages send empty strings for unit price and layout, because those fields
					// are hidden for this kind.
					customerPresenter.mainTainXd(customer_username,house_type,mOrder_money,chekuSourceId,uploadIconUrl,"","","",cheku[1],"",mOrder_time,mOrder_num,status);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the form fields, registers click targets for the property, proof and time fields, and
	 * draws each field label with a red asterisk.
	 */
	private void initPageUI(){
		TextView order_num_des = (TextView) findViewById(R.id.order_num_des);
		TextView order_house_des = (TextView) findViewById(R.id.order_house_des);
		TextView order_area_des = (TextView) findViewById(R.id.order_area_des);
		TextView order_area_taonei_des = (TextView) findViewById(R.id.order_taonei_area_des);
		TextView order_single_price_des = (TextView) findViewById(R.id.order_single_price_des);
		TextView order_total_price_des = (TextView) findViewById(R.id.order_total_price_des);
		TextView order_house_type_des = (TextView) findViewById(R.id.order_house_type_des);
		TextView order_money_des = (TextView) findViewById(R.id.order_money_des);
		TextView order_proof_des = (TextView) findViewById(R.id.order_proof_des);
		TextView order_time_des = (TextView) findViewById(R.id.order_time_des);
		
		
		order_num = (EditText) findViewById(R.id.order_num);
		order_single_price = (EditText) findViewById(R.id.order_single_price);
		// Only the unit-price and total-price fields are watched. The other detail fields are not
		// EditTexts and change only through the cache.
		order_single_price.addTextChangedListener(new MySelfTextWatcher(order_single_price));
		order_total_price = (EditText) findViewById(R.id.order_total_price);
		order_total_price.addTextChangedListener(new MySelfTextWatcher(order_total_price));
		order_house_type = (TextView) findViewById(R.id.order_house_type);
		order_area = (TextView) findViewById(R.id.order_area);
		order_taonei_area = (TextView) findViewById(R.id.order_taonei_area);
		order_money = (EditText) findViewById(R.id.order_money);
		order_house = (TextView) findViewById(R.id.order_house);
		order_house.setOnClickListener(this);
		order_proof = (TextView) findViewById(R.id.order_proof);
		order_proof.setOnClickListener(this);
		order_time = (TextView) findViewById(R.id.order_time);
		order_time.setOnClickListener(this);
		upload_icon = (ImageView) findViewById(R.id.upload_icon);
		
		//设置必填
		TextParser parser = new TextParser();
		// Each label is built from two runs at 15dp: black label text followed by a red "  *".
		parser.append("订单号    ", convertDP2PX(15), getResources().getColor(R.color.black));
		parser.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser.parse(order_num_des);
	    
	    TextParser parser1 = new TextParser();
	    parser1.append("下订楼房", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser1.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser1.parse(order_house_des);
	    
	    TextParser parser2 = new TextParser();
	    parser2.append("建筑面积", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser2.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser2.parse(order_area_des);
	    
	    TextParser parser3 = new TextParser();
	    parser3.append("套内面积", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser3.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser3.parse(order_area_taonei_des);
	    
	    TextParser parser4 = new TextParser();
	    parser4.append("单价        ", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser4.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser4.parse(order_single_price_des);
	    
	    TextParser parser5 = new TextParser();
	    parser5.append("总价        ", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser5.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser5.parse(order_total_price_des);
	    
	    TextParser parser6 = new TextParser();
	    parser6.append("户型        ", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser6.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser6.parse(order_house_type_des);
	    
	    TextParser parser7 = new TextParser();
	    parser7.append("下订金额", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser7.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser7.parse(order_money_des);
	    
	    TextParser parser8 = new TextParser();
	    parser8.append("下订凭证", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser8.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser8.parse(order_proof_des);
	    
	    TextParser parser9 = new TextParser();
	    parser9.append("下订时间", convertDP2PX(15), getResources().getColor(R.color.black));
	    parser9.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
	    parser9.parse(order_time_des);
	}
	
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		
		toastMessage("添加小订订单Ok！");
		sendBroadcast(new Intent("fresh_xiaoding_list"));
		finish();
	}
	
	@Override
	public void onImageCliped(Bitmap bitmap) {
		// Hands the cropped bitmap to the presenter for upload. The result comes back through
		// returnUploadIcon.
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		// The root path is kept for submission, while the full URL is only used to show the
		// preview. Until this runs, the proof check blocks submission.
		uploadIconUrl = imageRoot;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}
	
	/**
	 * 选择楼房,商铺,车库后回调信息监听广播
	 */
	private class XiaodingBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// HOUSETYPE selects which cache the broadcast fills. Any other code leaves every cache
			// and field unchanged, apart from sourceId.
			String house_type_return = intent.getExtras().getString("HOUSETYPE");
			sourceId = intent.getExtras().getString("SOURCEID");
			
			if (house_type_return.equals("1")) {
				houseSourceId = sourceId;
				String house_name = intent.getExtras().getString("SOURCENAME");
				String per_price = intent.getExtras().getString("PERPRICE");
				String total_price = intent.getExtras().getString("TOTALPRICE");
				String huxing = intent.getExtras().getString("HUXING");
				String buildingArea = intent.getExtras().getString("BUILDINGAREA");
				String houseArea = intent.getExtras().getString("HOUSEAREA");
				
				// Missing values become readable placeholders, and a present name gets a kind
				// prefix: SOURCENAME "X" is shown as "住宅X". The total placeholder is the same
				// string the submit check treats as empty.
				house[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"住宅"+house_name;
				house[1] = Utils.isEmpty(per_price)?"单价暂无":per_price;
				house[2] = Utils.isEmpty(total_price)?"总价暂无":total_price;
				house[3] = Utils.isEmpty(huxing)?"暂无描述":huxing;
				house[4] = Utils.isEmpty(buildingArea)?"建筑面积描述":buildingArea;
				house[5] = Utils.isEmpty(houseArea)?"套内面积描述":houseArea;
				
				// The form is refreshed at once, and the watchers then write these same values
				// back into the cache.
				order_house.setText(house[0]);
				order_single_price.setText(house[1]);
				order_total_price.setText(house[2]);
				order_house_type.setText(house[3]);
				order_area.setText(house[4]);
				order_taonei_area.setText(house[5]);
				
			}else if(house_type_return.equals("3")){
				shopSourceId = sourceId;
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
				// The shop unit-price placeholder differs from the residential one, so it is
				// submitted as text rather than blocked.
				shop[4] = Utils.isEmpty(per_price)?"单价描述":per_price;
				shop[5] = Utils.isEmpty(huxing)?"暂无描述":huxing;
				
				order_house.setText(shop[0]);
				order_total_price.setText(shop[1]);
				order_area.setText(shop[2]);
				order_taonei_area.setText(shop[3]);
				order_single_price.setText(shop[4]);
				order_house_type.setText(shop[5]);
				
			}else if(house_type_return.equals("2")){
				chekuSourceId = sourceId;
				String house_name = intent.getExtras().getString("SOURCENAME");
				String total_price = intent.getExtras().getString("TOTALPRICE");
				
				// Garage names get their own prefix, and only the total price is kept.
				cheku[0] = Utils.isEmpty(house_name)?"楼房名称暂无":"车库"+house_name;
				cheku[1] = Utils.isEmpty(total_price)?"总价暂无":total_price;
				
				order_house.setText(cheku[0]);
				order_total_price.setText(cheku[1]);
			}
		}
	}
	
	/**
	 * 实时监听输入文字框改变
	 */
	private class MySelfTextWatcher implements TextWatcher{
		/**
		 * The watched field, whose id decides which cache slot receives each edit.
		 */
		private View v ;
		
		public MySelfTextWatcher(View view) {
			this.v = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Edits go into the active kind's cache at the slot used by the submit call. A
			// unit-price edit while the garage kind is active is not stored, because garages keep
			// no unit price.
			switch (v.getId()) {
			case R.id.order_single_price:
				if (house_type.equals("1")) {
					house[1] = s.toString();
				}else if (house_type.equals("3")) {
					shop[4] = s.toString();
				}
				break;
				
			case R.id.order_total_price:
				if (house_type.equals("1")) {
					house[2] = s.toString();
				}else if (house_type.equals("3")) {
					shop[1] = s.toString();
				}else if (house_type.equals("2")) {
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
