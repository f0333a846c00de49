/*
 * Lists DadingModel orders, one row each with order number, house name and amount, and opens
 * DadingInfoActy for the tapped row. The name stored by setCustomer_name is shared by all rows and
 * sent with the tapped order's id. Unlike the SignModel adapters, it sends no order number. Set
 * the name before rows can be tapped, or null is sent as "customer_username_tel".
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.DadingInfoActy;
import com.ixmerex.yijiashuopro.model.DadingModel;

import java.util.List;

public class DadingListAdapter extends MyBaseAdapter{

	private String customer_name;
	
	public DadingListAdapter(Context context, List<DadingModel> lists) {
		super(context, lists);
		// Runs after super(...) so that mLayoutId, a field of the base adapter, holds this row
		// layout.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_dading_acty_item;
	}
	
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		DadingModel model = (DadingModel) getItem(position);
		
		// The tip header shows only above row 0. The else branch hides it again on recycled views
		// that last showed row 0.
		if(getCount()>0){
			if(position==0){
				LinearLayout layout = (LinearLayout) AdapterUtils.getHolerItem(convertView, R.id.tip_layout);
				layout.setVisibility(View.VISIBLE);
			}else{
				LinearLayout layout = (LinearLayout) AdapterUtils.getHolerItem(convertView, R.id.tip_layout);
				layout.setVisibility(View.GONE);
			}
		}
		
		TextView order_num = (TextView) AdapterUtils.getHolerItem(convertView, R.id.order_num);
		TextView order_house = (TextView) AdapterUtils.getHolerItem(convertView, R.id.order_house);
		TextView order_money = (TextView) AdapterUtils.getHolerItem(convertView, R.id.order_money);
		
		order_num.setText(model.getOrderNumber());
		order_house.setText(model.getOrderFangName());
		order_money.setText(model.getMoney());
		
		// Each bind creates a listener holding this row's position; the model is looked up by that
		// position only when the tap happens.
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
			DadingModel model = (DadingModel) getItem(pos);
			Intent intent = new Intent(context, DadingInfoActy.class);
			intent.putExtra("customer_username_tel", customer_name);
			intent.putExtra("extra_dading_id", model.getId());
			context.startActivity(intent);
		}
		
	}
}
