/*
 * Lists a customer's signed orders with the order number, amount and date, showing the tip header
 * on the first row only. A row tap opens the payment detail screen with the order's id, its order
 * number and the customer value set through setCustomer_name. That value is read when the tap
 * happens.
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
import com.ixmerex.yijiashuopro.acty.QuankuanInfoActy;
import com.ixmerex.yijiashuopro.model.SignModel;

import java.util.List;

public class QuankuanAdapter extends MyBaseAdapter {

	public QuankuanAdapter(Context c, List<SignModel> lists) {
		super(c, lists);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_quankuan_acty_item;
	}

	private String customer_name;

	/**
	 * Must be called before rows are tapped; otherwise the detail screen receives null.
	 */
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = super.getView(position, convertView, parent);
		final SignModel model = (SignModel) getItem(position);

		LinearLayout tipLayout = AdapterUtils.getHolerItem(convertView,
				R.id.tip_layout);
		// Set on every bind, so a recycled first-row view loses the tip when it is reused lower
		// down.
		tipLayout.setVisibility(getCount() > 0 && position == 0 ? View.VISIBLE
				: View.GONE);

		TextView order_num = AdapterUtils.getHolerItem(convertView,
				R.id.order_num);
		order_num.setText(model.getOrderId());

		TextView order_money = AdapterUtils.getHolerItem(convertView,
				R.id.order_money);
		// The amount is shown as given, with no unit appended.
		order_money.setText(model.getQianyueMoney());

		TextView order_time = AdapterUtils.getHolerItem(convertView,
				R.id.order_time);
		order_time.setText(model.getDate());

		convertView.setOnClickListener(new MyOnItemClick(position));
		return convertView;
	}

	private class MyOnItemClick implements View.OnClickListener {
		private int pos;

		public MyOnItemClick(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// The item is fetched again by position at click time rather than reusing the model
			// that was bound.
			SignModel model = (SignModel) getItem(pos);
			Intent intent = new Intent(context, QuankuanInfoActy.class);
			intent.putExtra("customer_username_tel", customer_name);// 客户姓名的电话号码
			intent.putExtra("extra_quankuan_id", model.getId());
			intent.putExtra("extra_quankuan_orderid", model.getOrderId());
			context.startActivity(intent);
		}

	}

}
