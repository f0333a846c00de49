/*
 * Lists XiaodingModel orders with number, property name and amount, and opens XiaodingInfoActy for
 * a tapped row. The detail screen receives only the order id plus a customer name set on the
 * adapter, not the model itself.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.XiaodingInfoActy;
import com.ixmerex.yijiashuopro.model.XiaodingModel;

import java.util.List;

public class XiaodingListAdapter extends MyBaseAdapter {
	
	private String customer_name;

	public XiaodingListAdapter(Context context, List<XiaodingModel> lists) {
		super(context, lists);
		// This runs after the base constructor, so the row layout id is set before any row is
		// built.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_xiaoding_acty_item;
	}
	
	public void setCustomer_name(String customer_name){
		this.customer_name = customer_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		XiaodingModel model = (XiaodingModel) getItem(position);

		if (getCount() > 0) {
			// Only the first row shows the tip header. The others hide it so a recycled row does
			// not keep it.
			if (position == 0) {
				((LinearLayout) AdapterUtils.getHolerItem(convertView,
						R.id.tip_layout)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout) AdapterUtils.getHolerItem(convertView,
						R.id.tip_layout)).setVisibility(View.GONE);
			}
		}

		TextView order_num = (TextView) AdapterUtils.getHolerItem(convertView,
				R.id.order_num);
		TextView order_house = (TextView) AdapterUtils.getHolerItem(
				convertView, R.id.order_house);
		TextView order_money = (TextView) AdapterUtils.getHolerItem(
				convertView, R.id.order_money);
		order_num.setText(model.getOrderNumber());
		// An empty property name shows placeholder text instead of a blank.
		order_house.setText(Utils.isEmpty(model.getOrderFangName())?"下订楼房名称暂无":model.getOrderFangName());
		order_money.setText(model.getMoney());

		convertView.setOnClickListener(new MyOnItemClick(position));
		return convertView;
	}

	private class MyOnItemClick implements View.OnClickListener {
		private int pos;

		public MyOnItemClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			XiaodingModel model = (XiaodingModel) getItem(pos);
			Intent intent = new Intent(context, XiaodingInfoActy.class);
			// customer_name is read at click time, not when the row was bound, and stays null
			// unless setCustomer_name was called first.
			intent.putExtra("customer_username_tel", customer_name);
			intent.putExtra("extra_xiding_id", model.getId());
			context.startActivity(intent);
		}
	}

}
