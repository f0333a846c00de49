/*
 * Shows one customer's basic and business details, loaded by id through CustomerPresenter, and
 * routes taps to related record screens, an add menu and an edit screen. onCreate reads the id
 * from the launching intent, asks the presenter for that customer, and registers a receiver that
 * repeats the request on each FRESH_PAGE_INFO broadcast. updateCustomerDetail stores a non-null
 * model and fills both sections; until then model stays null and editing is refused. Tap handlers
 * read the phone number back from the on-screen text view, so they see whatever initBasicInfo last
 * wrote. Adding records and editing depend on the login type captured when the activity object is
 * created.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.DateUtils;
import com.talterel.android.util.FoldAndStreachUtil;
import com.talterel.android.util.PopMenuUtil;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

/**
 * 客户详情
 */
public class CustomerDetailActy extends BaseActivity {

	private CustomerPresenter presenter;
	/**
	 * Customer id from the EXTRAID extra; it is passed to the presenter and to most child screens.
	 */
	private String extraId;
	// 折叠展开对象
	private FoldAndStreachUtil foldAndStreachUtil;
	private String customerType;

	private EnterpriseCustomerModel model;

	private MyBaseBroadCastReceiver receiver;
	public static String FRESH_PAGE_INFO = "fresh_page_info";

	/**
	 * Read once when the activity object is constructed, so the permission checks below use the
	 * login info as it was at that moment.
	 */
	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_customer_detail_acty);
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. A missing key only leaves the field null.
		extraId = getIntent().getExtras().getString("EXTRAID");
		customerType = getIntent().getExtras().getString("EXTRASTATUS");

		setPageTitle("客户详情");
		setPageTitleReturnListener(null);
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
		setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
		// The activity itself is the click listener, so every view registered here is handled in
		// onClick.
		findViewById(R.id.pagehead_btn_right).setOnClickListener(this);
		findViewById(R.id.pagehead_btn_right_left).setOnClickListener(this);

		// 业务信息折叠展开
		ImageView business_streach = (ImageView) findViewById(R.id.business_streach);
		LinearLayout business_layout = (LinearLayout) findViewById(R.id.business_layout);
		findViewById(R.id.business_streach_layout).setOnClickListener(this);
		// Holds the fold state of the business section; each tap on business_streach_layout
		// toggles it.
		foldAndStreachUtil = new FoldAndStreachUtil(business_streach, business_layout);

		findViewById(R.id.renchou_info).setOnClickListener(this);
		findViewById(R.id.kanfang_info).setOnClickListener(this);
		findViewById(R.id.xiaoding_info).setOnClickListener(this);
		findViewById(R.id.dading_info).setOnClickListener(this);
		findViewById(R.id.qianyue_info).setOnClickListener(this);
		findViewById(R.id.maintain_list).setOnClickListener(this);

		presenter = new CustomerPresenter(context, this);
		presenter.getCustomerById(extraId);

		receiver = new MyBaseBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(FRESH_PAGE_INFO);
		registerReceiver(receiver, intentFilter);
	}

	private class MyBaseBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refetches by the same id so edits made on other screens show up after they send the
			// broadcast.
			presenter.getCustomerById(extraId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void initBasicInfo(EnterpriseCustomerModel model) {
		TextView cus_name = (TextView) findViewById(R.id.cus_name);
		TextView cus_xingbie = (TextView) findViewById(R.id.cus_xingbie);
		TextView cus_tel = (TextView) findViewById(R.id.cus_tel);
		TextView cus_address = (TextView) findViewById(R.id.address);

		cus_name.setText(model.getName());

		// Sex code 0 shows 无, 1 shows 男, and any other value, such as 2, shows 女. getSex() must
		// not return null here.
		if (model.getSex().equals("0")) {
			cus_xingbie.setText("无");
		} else {
			cus_xingbie.setText(model.getSex().equals("1") ? "男" : "女");
		}

		cus_tel.setText(model.getTel());
		cus_address.setText(Utils.isEmpty(model.getAddress()) ? "地址暂无"
				: model.getAddress());
	}

	/**
	 * 业务信息设置到界面上
	 * 
	 * @param model
	 */
	private void initBusinessInfo(EnterpriseCustomerModel model) {

		TextView careater = (TextView) findViewById(R.id.careater);
		TextView create_time = (TextView) findViewById(R.id.create_time);
		TextView intention_source = (TextView) findViewById(R.id.intention_source);
		TextView cus_channel = (TextView) findViewById(R.id.cus_channel);
		TextView maintain = (TextView) findViewById(R.id.maintain);

		careater.setText(Utils.isEmpty(model.getCREATER()) ? "暂无" : model
				.getCREATER());
		create_time.setText(model.getCREATE_DATE());

		// Source codes 1 to 4 map to labels; any other code leaves the view's existing text in
		// place.
		if (model.getSourceType().equals("1")) {
			intention_source.setText("一家说");
		} else if (model.getSourceType().equals("2")) {
			intention_source.setText("去电");
		} else if (model.getSourceType().equals("3")) {
			intention_source.setText("来电");
		} else if (model.getSourceType().equals("4")) {
			intention_source.setText("上门");
		}

		cus_channel.setText(model.getComeFromDisplay());

		// The overdue flag is compared as the string true. Any other value shows a maintenance
		// date that DateUtils derives from LAST_DATE.
		if (model.getOverdue().equals("true")) {
			maintain.setText("逾期");
		} else {
			maintain.setText("逾期维护:" + DateUtils.getMaintainDate(model.getLAST_DATE()));
		}
	}

	@Override
	public void updateCustomerDetail(EnterpriseCustomerModel model) {
		// A null model is ignored, so the customer already on screen and the stored model stay
		// unchanged.
		if (model != null) {
			this.model = model;
			initBasicInfo(model);
			initBusinessInfo(model);
		}
	}

	@Override
	public void onClick(View v) {
		// The phone is read from the rendered view, so before the first load it holds whatever the
		// layout starts with.
		TextView cus_tel = (TextView) findViewById(R.id.cus_tel);

		switch (v.getId()) {
		case R.id.business_streach_layout:
			foldAndStreachUtil.foldAndStreach();
			break;
		case R.id.renchou_info:
			Intent acty1 = new Intent(context, RenchouActy.class);
			acty1.putExtra("customer_username_tel", cus_tel.getText().toString());
			acty1.putExtra("customer_extra_id", extraId);
			startActivity(acty1);
			break;
		case R.id.kanfang_info:
			Intent acty2 = new Intent(context, KanfangActy.class);
			acty2.putExtra("customer_username_tel", cus_tel.getText().toString());
			acty2.putExtra("customer_extra_id", extraId);
			startActivity(acty2);
			break;
		case R.id.xiaoding_info:
			Intent acty3 = new Intent(context, XiaodingActy.class);
			acty3.putExtra("customer_username_tel", cus_tel.getText().toString());
			acty3.putExtra("customer_extra_id", extraId);
			startActivity(acty3);
			break;
		case R.id.dading_info:
			Intent acty4 = new Intent(context, DadingActy.class);
			acty4.putExtra("customer_username_tel", cus_tel.getText().toString());
			acty4.putExtra("customer_extra_id", extraId);
			startActivity(acty4);
			break;
		case R.id.qianyue_info:
			Intent acty5 = new Intent(context, SignActy.class);
			acty5.putExtra("customer_username_tel", cus_tel.getText().toString());
			acty5.putExtra("customer_extra_id", extraId);
			startActivity(acty5);
			break;
		case R.id.maintain_list:
			// This screen takes different extra keys from the rows above. EXTRATEL is added only
			// once a customer has loaded, so the screen may receive the id alone.
			Intent acty6 = new Intent(context, MainTainListActy.class);
			acty6.putExtra("EXTRAID", extraId);
			if (model != null) {
				acty6.putExtra("EXTRATEL", model.getTel());
			}
			startActivity(acty6);
			break;
		case R.id.pagehead_btn_right:
			// MyOnItemClick handles indexes 0 to 6 in the same order as these seven labels, 认筹
			// first and 按揭 last. The icons follow the same order, so reordering any entry means
			// reordering its case as well.
			PopMenuUtil popMenuUtil = new PopMenuUtil(context);
			popMenuUtil.addItem("认筹");
			popMenuUtil.addItem("看房");
			popMenuUtil.addItem("小订");
			popMenuUtil.addItem("大定");
			popMenuUtil.addItem("全款");
			popMenuUtil.addItem("分期");
			popMenuUtil.addItem("按揭");
			popMenuUtil.addItem(R.mipmap.yjs_icon_menu_renchou);
			popMenuUtil.addItem(R.mipmap.yjs_icon_menu_kanfang);
			popMenuUtil.addItem(R.mipmap.yjs_icon_menu_xd);
			popMenuUtil.addItem(R.mipmap.yjs_icon_menu_dd);
			popMenuUtil.addItem(R.mipmap.yjs_icon_sign_quankuan);
			popMenuUtil.addItem(R.mipmap.yjs_icon_sign_fenqi);
			popMenuUtil.addItem(R.mipmap.yjs_icon_sign_anjie);
			popMenuUtil.setOnItemClickListener(new MyOnItemClick());
			popMenuUtil.showAsDropDown(v);
			break;
		case R.id.pagehead_btn_right_left:

			// Editing needs the loaded model, because the whole object is handed to the edit
			// screen.
			if (model == null) {
				toastMessage("基本信息为空，不能编辑！");
				break;
			}
			String type = userLoginInfoModel.getType();
			// Login types 1, 2, 7 and 8 may edit. The model goes to EditCustomerActy as a
			// Serializable under EXTRAINFO.
			if ("2".equals(type) || "7".equals(type) || "8".equals(type) || "1".equals(type)) {
				Intent intent = new Intent(context, EditCustomerActy.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRAINFO", model);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				toastMessage("对不起，您没有相应的权限！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each menu entry needs a non-empty phone on screen and then a login type of 2, 7 or 8. Type
	 * 1, which may edit, is refused here.
	 */
	private class MyOnItemClick implements PopMenuUtil.OnItemClickListener {
		@Override
		public void onItemClick(int index) {
			TextView cus_tel = (TextView) findViewById(R.id.cus_tel);
			String mCus_tel = cus_tel.getText().toString();
			String type = userLoginInfoModel.getType();

			switch (index) {
			case 0:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加认筹维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						Intent acty1 = new Intent(context, NewRenchouActy.class);
						acty1.putExtra("customer_username_tel", mCus_tel);
						acty1.putExtra("customer_extra_id", extraId);
						startActivity(acty1);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			case 1:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加看房维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						Intent acty2 = new Intent(context, NewKanfangActy.class);
						acty2.putExtra("customer_username_tel", mCus_tel);
						acty2.putExtra("customer_extra_id", extraId);
						startActivity(acty2);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			case 2:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加小订维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						// From this entry on, only the phone is passed; the 认筹 and 看房 entries
						// above also pass extraId.
						Intent acty3 = new Intent(context, NewXiaodingActy.class);
						acty3.putExtra("customer_username_tel", mCus_tel);
						startActivity(acty3);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			case 3:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加大定维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						Intent acty4 = new Intent(context, NewDadingActy.class);
						acty4.putExtra("customer_username_tel", mCus_tel);
						startActivity(acty4);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			case 4:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加全款维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						Intent quankuan = new Intent(context, NewQuankuanActy.class);
						quankuan.putExtra("customer_username_tel", mCus_tel);
						startActivity(quankuan);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			case 5:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加分期维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						Intent fenqi = new Intent(context, NewFenqiActy.class);
						fenqi.putExtra("customer_username_tel", mCus_tel);
						startActivity(fenqi);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			case 6:
				if(Utils.isEmpty(mCus_tel)){
					toastMessage("暂时不能添加按揭维护信息！");
				}else{
					if("2".equals(type)||"7".equals(type)||"8".equals(type)){
						Intent anjie = new Intent(context, NewAnjieActy.class);
						anjie.putExtra("customer_username_tel", mCus_tel);
						startActivity(anjie);
					}else{
						toastMessage("对不起，您没有相应的权限！");
					}
				}
				
				break;
			default:
				break;
			}
		}
	}
}
