/*
 * Lists a customer's maintenance log entries, each with a date, a description and a type label
 * decoded from a code string. A tapped entry opens MainTainDetail. The whole model object is
 * passed to that screen as a Serializable in a Bundle, not by id. The cast there assumes the list
 * holds only CustomerRizhiModel items.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.MainTainDetail;
import com.ixmerex.yijiashuopro.model.CustomerRizhiModel;

import java.util.List;

public class CustomerRizhiListAdapter extends MyBaseAdapter{

	LinearLayout layout;
	private String tel;
	
	public CustomerRizhiListAdapter(Context context, List<CustomerRizhiModel> lists) {
		super(context, lists);
		// Runs after super(...) so that mLayoutId, a field of the base adapter, holds this
		// adapter's row layout.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.content_customer_maintain_list_acty_item;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		CustomerRizhiModel model = (CustomerRizhiModel) getItem(position);
		
		TextView date = (TextView) AdapterUtils.getHolerItem(convertView, R.id.date);
		TextView des = (TextView) AdapterUtils.getHolerItem(convertView, R.id.des);
		TextView type = (TextView) AdapterUtils.getHolerItem(convertView, R.id.type);
		date.setText(model.getCreateDate());
		des.setText(model.getDescribe());
		// Type codes: "0" other, "1" SMS, "2" phone, "3" visit. Any other code sets no text, so a
		// recycled row keeps its old label.
		if(model.getWeiHuTpye().equals("0")){
			type.setText("其它");
		}else if(model.getWeiHuTpye().equals("1")){
			type.setText("短信");
		}else if(model.getWeiHuTpye().equals("2")){
			type.setText("电话");
		}else if(model.getWeiHuTpye().equals("3")){
			type.setText("来访");
		}
		
		// The position is captured at bind time, and the item is fetched again by that position
		// when the row is tapped.
		convertView.setOnClickListener(new MyOnItemClick(position));
		
		return convertView;
	}
	
	private class MyOnItemClick implements View.OnClickListener{

		private int pos;
		
		public MyOnItemClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MainTainDetail.class);
			Bundle bundle = new Bundle();
			// Stored under the "extra_maintain_model" key, which the detail screen must read with
			// the same key.
			bundle.putSerializable("extra_maintain_model", (CustomerRizhiModel) getItem(pos));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		
	}
	
}
