/*
 * Fills order rows from a list of RenchouModel items and opens RenchouInfoActy for the tapped one.
 * The base adapter supplies the row view and the list. This class picks the row layout, binds
 * order number, money and creation date, and attaches a click listener to each row.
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
import com.ixmerex.yijiashuopro.acty.RenchouInfoActy;
import com.ixmerex.yijiashuopro.model.RenchouModel;

import java.util.List;

public class RenchouListAdapter extends MyBaseAdapter {

	public RenchouListAdapter(Context context, List<RenchouModel> lists) {
		super(context, lists);
		// This runs after the superclass constructor returns, so mLayoutId holds the row layout
		// before any getView call.
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_renchou_acty_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		RenchouModel model = (RenchouModel) getItem(position);

		// The tip header shows only above the first row. Every other row sets it to GONE because a
		// recycled view may still have it visible from row 0.
		if (getCount() > 0) {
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
		TextView order_money = (TextView) AdapterUtils.getHolerItem(
				convertView, R.id.order_money);
		TextView order_time = (TextView) AdapterUtils.getHolerItem(
				convertView, R.id.order_time);
		order_num.setText(model.getOrderNum());
		order_money.setText(model.getMoney());
		order_time.setText(model.getCREATE_DATE());

		convertView.setOnClickListener(new MyOnItemClick(position));
		return convertView;
	}

	/**
	 * Keeps only the row index, so the model is read from the adapter at tap time, and the whole
	 * model goes to the detail screen as a Serializable extra.
	 */
	private class MyOnItemClick implements View.OnClickListener {
		private int pos;

		public MyOnItemClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			RenchouModel model = (RenchouModel) getItem(pos);
			Intent intent = new Intent(context, RenchouInfoActy.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_renchou_model", model);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

}
