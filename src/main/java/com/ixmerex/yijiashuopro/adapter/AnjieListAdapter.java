/*
 * Shows a list of SignModel orders, one row each with order id, signed amount and date, and opens
 * AnjieInfoActy for the tapped row. The customer name stored by setCustomer_name is shared by
 * every row and is sent along with the tapped order's id and order id. It should therefore be set
 * before the user can tap a row, or a null name is sent.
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
import com.ixmerex.yijiashuopro.acty.AnjieInfoActy;
import com.ixmerex.yijiashuopro.model.SignModel;

import java.util.List;

public class AnjieListAdapter extends MyBaseAdapter{

	/**
	 * Passed unchanged as the "customer_username_tel" extra; it stays null if setCustomer_name is
	 * never called.
	 */
	private String customer_name;
	
	public AnjieListAdapter(Context context, List<SignModel> lists) {
		super(context, lists);
		// Runs after super(...) so that mLayoutId, a field of the base adapter, holds this
		// adapter's row layout.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_anjie_acty_item;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		SignModel model = (SignModel) getItem(position);
		
		// The tip header shows only above row 0. Both branches are needed because a recycled view
		// that last showed row 0 would otherwise keep its header visible further down the list.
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
		order_num.setText(model.getOrderId());
		
		TextView order_money = (TextView) AdapterUtils.getHolerItem(convertView, R.id.order_money);
		order_money.setText(model.getQianyueMoney());
		
		TextView order_time = (TextView) AdapterUtils.getHolerItem(convertView, R.id.order_status);
		order_time.setText(model.getDate());
		
		// A new listener per bind records the row's position; the item is looked up again by that
		// position when the tap happens.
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
			SignModel model = (SignModel) getItem(pos);
			Intent intent = new Intent(context, AnjieInfoActy.class);
			intent.putExtra("customer_username_tel", customer_name);
			intent.putExtra("extra_quankuan_id", model.getId());
			intent.putExtra("extra_quankuan_orderid", model.getOrderId());
			context.startActivity(intent);
		}
		
	}
}
