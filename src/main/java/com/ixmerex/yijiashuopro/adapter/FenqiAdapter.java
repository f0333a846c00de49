/*
 * Lists SignModel orders, one row each with order id, signed amount and date, and opens
 * FenqiInfoActy for the tapped row. The row layout is the one named for quankuan. The customer
 * name stored by setCustomer_name is shared by all rows and sent with the tapped order's id and
 * order id, so it must be set before taps, or null is sent.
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
import com.ixmerex.yijiashuopro.acty.FenqiInfoActy;
import com.ixmerex.yijiashuopro.model.SignModel;

import java.util.List;

public class FenqiAdapter extends MyBaseAdapter{

	private String customer_name;
	
	public FenqiAdapter(Context context, List<SignModel> lists) {
		super(context, lists);
		// Runs after super(...) so that mLayoutId, a field of the base adapter, holds this row
		// layout.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_quankuan_acty_item;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		SignModel model = (SignModel) getItem(position);
		
		// Only row 0 shows the tip header. Hiding it on every other row clears the header from
		// recycled views that last showed row 0.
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
		
		TextView order_time = (TextView) AdapterUtils.getHolerItem(convertView, R.id.order_time);
		order_time.setText(model.getDate());
		
		// The position is captured at bind time, and the item is read again on tap under the extra
		// keys "extra_fenqi_id" and "extra_fenqi_orderid".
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
			Intent intent = new Intent(context, FenqiInfoActy.class);
			intent.putExtra("customer_username_tel", customer_name);
			intent.putExtra("extra_fenqi_id", model.getId());
			intent.putExtra("extra_fenqi_orderid", model.getOrderId());
			context.startActivity(intent);
		}
		
	}
}
