/*
 * Shows enterprise customers as a contact list, each row with a letter header, a name, a phone
 * number and four tap targets. The header key comes from Utils.getAlpha on the name's pinyin and
 * is shown only when it differs from the previous row's key. The list is therefore expected to
 * arrive grouped by that key. One listener per row serves the detail area, the call button and two
 * message buttons, and tells them apart by view id. The value set by setCustomerStatus goes to the
 * detail screen, with "0" sent when it is empty.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.ABPhone;
import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.PinYinUtil;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.CustomerDetailActy;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;

import java.util.List;

public class CustomerListAdapter extends MyBaseAdapter{

	private String customerStatus;
	
	public CustomerListAdapter(Context context, List<EnterpriseCustomerModel> lists) {
		super(context, lists);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.yjs_custom_contact_item;
	}
	
	public void setCustomerStatus(String status){
		customerStatus = status;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		EnterpriseCustomerModel model = (EnterpriseCustomerModel) getItem(position);
		TextView name = (TextView) AdapterUtils.getHolerItem(convertView, R.id.contact_name);
		TextView contact_way = (TextView) AdapterUtils.getHolerItem(convertView, R.id.contact_way);
		name.setText(model.getName());
		contact_way.setText(model.getTel());
		
		ImageButton msg = (ImageButton) AdapterUtils.getHolerItem(convertView, R.id.msg);
		ImageButton phone = (ImageButton) AdapterUtils.getHolerItem(convertView, R.id.phone);
		Button sms = (Button) AdapterUtils.getHolerItem(convertView, R.id.sms);
		LinearLayout customer_detail = (LinearLayout) AdapterUtils.getHolerItem(convertView, R.id.contact_detail);
		
		TextView alpha = (TextView) AdapterUtils.getHolerItem(convertView, R.id.alpha);
		
		// show the initial-letter header only on the first item of each letter group
		if(getCount()>0 && position==0){
			String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model.getName()));
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(currentStr);
		}
		
		// For later rows, the key is recomputed for both this row and the row above and then
		// compared. Two adjacent rows with equal keys hide the second header. The GONE branch
		// matters because a recycled view may still show an old header.
		if (position>=1) {
			String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model.getName()));
			String previewStr;
			if ((position - 1)>=0) {
				previewStr = Utils.getAlpha(PinYinUtil.getPingYin((((EnterpriseCustomerModel)(getItem(position - 1))).getName())));
			} else
				previewStr = " ";
			if (!previewStr.equals(currentStr)) {
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(currentStr);
			} else
				alpha.setVisibility(View.GONE);
		}
		
		// All four views of the row share one listener instance, which switches on the clicked
		// view's id.
		MyOnItemClick click = new MyOnItemClick(position);
		msg.setOnClickListener(click);
		phone.setOnClickListener(click);
		sms.setOnClickListener(click);
		customer_detail.setOnClickListener(click);
		
		return convertView;
	}

	private class MyOnItemClick implements View.OnClickListener{

		private int pos;
		
		public MyOnItemClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			EnterpriseCustomerModel model = (EnterpriseCustomerModel) getItem(pos);
			String phone = model.getTel();
			// Each contact action first checks the phone number. An empty number shows a toast and
			// returns without dialing or messaging. The msg and sms buttons do the same thing:
			// they open a message to the number with an empty body.
			switch (v.getId()) {
			case R.id.contact_detail:
				Intent detailIntent = new Intent(context,CustomerDetailActy.class);
				detailIntent.putExtra("EXTRAID", model.getId());
				detailIntent.putExtra("EXTRASTATUS", Utils.isEmpty(customerStatus)?"0":customerStatus);
				context.startActivity(detailIntent);
				break;
			case R.id.phone:
				if(Utils.isEmpty(phone)){
					ToastUitls.toastMessage("电话号码为空", context);
					return;
				}
				ABPhone.callDial(context, phone);
				break;
			case R.id.msg:
				if(Utils.isEmpty(phone)){
					ToastUitls.toastMessage("电话号码为空", context);
					return;
				}
				ABPhone.sendSms(context, phone, "");
				break;
			case R.id.sms:
				if(Utils.isEmpty(phone)){
					ToastUitls.toastMessage("电话号码为空", context);
					return;
				}
				ABPhone.sendSms(context, phone, "");
				break;
			}
		}
		
	}
}
