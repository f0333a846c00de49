/*
 * Collects one record from a form for the customer identified by the launching Intent. onCreate
 * reads the customer extras and binds the fields. onClick either opens a four-option picker that
 * fills intent_degree and tempCustomerLevelId, or validates the form and passes the values to
 * CustomerPresenter.mainTainKf. When ifAddCustomer runs, the activity shows a toast, sends the
 * "fresh_kanfang_list" broadcast and closes.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.talterel.android.widget.OkChoiceDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.model.MessageObject;

import java.util.ArrayList;
import java.util.List;

public class NewKanfangActy extends BaseActivity{
	private String customer_id,customer_username;
	
	private EditText intent_house,intent_area,intent_money,intent_fangname,house_huxing;
	private TextView intent_degree;
	
	private CustomerPresenter presenter;
	
	private List<MessageObject> customerLevelArray = new ArrayList<>();
	
	/**
	 * Stays null until a picker item is chosen; the submit branch sends it as the level id.
	 */
	private String tempCustomerLevelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras() returns null when the Intent has no extras, so the caller must supply this
		// bundle or onCreate throws a NullPointerException.
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		customer_id = getIntent().getExtras().getString("customer_extra_id");
		
		setContentView(R.layout.activity_kanfang_acty);
		setPageTitle("新建看房信息");
		setPageTvRight("确认");
		setPageTitleReturnListener(null);
		
		intent_house = (EditText) findViewById(R.id.intent_house);
		intent_area = (EditText) findViewById(R.id.intent_area);
		intent_money = (EditText) findViewById(R.id.intent_money);
		intent_fangname = (EditText) findViewById(R.id.intent_fangname);
		house_huxing = (EditText) findViewById(R.id.house_huxing);
		
		intent_degree = (TextView) findViewById(R.id.intent_degree);
		intent_degree.setOnClickListener(this);
		
		presenter = new CustomerPresenter(context, this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.intent_degree:
			
			OkChoiceDialog dialog = new OkChoiceDialog(context);
			dialog.setTitle("意向选择");
			
			// Cleared before refilling so reopening the dialog does not append a second set of
			// options, which would shift the positions used below.
			customerLevelArray.clear();
			customerLevelArray.add(new MessageObject("1", "A强烈"));
			customerLevelArray.add(new MessageObject("2", "B较强"));
			customerLevelArray.add(new MessageObject("3", "C一般"));
			customerLevelArray.add(new MessageObject("4", "D较弱"));
			
			dialog.setDialogMsg(customerLevelArray);
			dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
				@Override
				public void onItemClicked(int pos) {
					// pos indexes customerLevelArray directly; for example pos 0 yields id "1" and
					// its label.
					tempCustomerLevelId = customerLevelArray.get(pos).getmId();
					intent_degree.setText(customerLevelArray.get(pos).getmMsg());
				}
			});
			dialog.show();
			
			break;
		case R.id.pagehead_tv_right:
			//确认
			
			String mIntent_degree = intent_degree.getText().toString().trim();
			String mIntent_house = intent_house.getText().toString().trim();
			String mIntent_area = intent_area.getText().toString().trim();
			String mIntent_money = intent_money.getText().toString().trim();
			String mIntent_fangname = intent_fangname.getText().toString().trim();
			String mHouse_huxing = house_huxing.getText().toString().trim();
			
			// The checks run in this order; the first failure shows a toast and returns, so
			// mainTainKf is called only when every field passes.
			if (Utils.isEmpty(mIntent_degree)) {
				toastMessage("请选择意向度！");
				return;
			}
			if (Utils.isEmpty(mIntent_house)) {
				toastMessage("意向户型不能为空！");
				return;
			}
			if (Utils.isEmpty(mHouse_huxing)) {
				toastMessage("户型名称不能为空！");
				return;
			}
			if (Utils.isEmpty(mIntent_fangname)) {
				toastMessage("意向房号不能为空！");
				return;
			}
			if (Utils.isEmpty(mIntent_area)) {
				toastMessage("意向面积不能为空！");
				return;
			}
			// A leading zero is rejected only in inputs longer than one character: "0" passes,
			// while "05" and "0.5" are refused.
			if (mIntent_area.length() > 1) {
				if (mIntent_area.startsWith("0")) {
					toastMessage("意向面积输入有误！");
					return;
				}
			}
			if (Utils.isEmpty(mIntent_money)) {
				toastMessage("购买预算不能为空！");
				return;
			}
			if (mIntent_money.length() > 1) {
				if (mIntent_money.startsWith("0")) {
					toastMessage("购买预算输入有误！");
					return;
				}
			}
			// The second argument is always an empty string.
			presenter.mainTainKf(customer_username, "", mIntent_house, 
					mIntent_fangname, mIntent_area, mIntent_money, 
					tempCustomerLevelId, mHouse_huxing);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		
		toastMessage("看房信息添加ok！");
		
		// Sent before finish() so that receivers registered for this action can reload their
		// lists.
		sendBroadcast(new Intent("fresh_kanfang_list"));
		
		finish();
	}
}
