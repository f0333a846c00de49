/*
 * Lists a customer's house-viewing records, showing the intent level, the house name and the
 * amount, with a tip header on the first row only. Tapping a row opens the viewing detail screen.
 * It passes the value set through setCustomer_name and the whole record as a serializable extra.
 * If the name was not set before a tap, null is sent.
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
import com.ixmerex.yijiashuopro.acty.KanfangInfoActy;
import com.ixmerex.yijiashuopro.model.KanfangModel;
import com.ixmerex.yijiashuopro.model.MessageObject;

import java.util.List;

public class KanfangListAdapter extends MyBaseAdapter {

	public KanfangListAdapter(Context c, List<KanfangModel> lists) {
		super(c, lists);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.activity_kanfang_acty_item;
	}

	private String customer_name;

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = super.getView(position, convertView, parent);
		final KanfangModel model = (KanfangModel) getItem(position);
		MessageObject msg = null;
		// Maps the level codes "1" to "4" to the labels A to D; for example, "3" gives "C一般". Any
		// other code leaves msg null, and the degree text is cleared below. A null level throws
		// here.
		if (model.getCustomerLevel().equals("1")) {
			msg = new MessageObject(model.getCustomerLevel(), "A强烈");
		} else if (model.getCustomerLevel().equals("2")) {
			msg = new MessageObject(model.getCustomerLevel(), "B较强");
		}
		if (model.getCustomerLevel().equals("3")) {
			msg = new MessageObject(model.getCustomerLevel(), "C一般");
		}
		if (model.getCustomerLevel().equals("4")) {
			msg = new MessageObject(model.getCustomerLevel(), "D较弱");
		}

		// Visibility is set in both branches because rows are recycled; a view that once held the
		// first row would otherwise keep the tip visible.
		if (getCount() > 0 && position == 0) {
			LinearLayout tipLayout = AdapterUtils.getHolerItem(convertView,
					R.id.tip_layout);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			LinearLayout tipLayout = AdapterUtils.getHolerItem(convertView,
					R.id.tip_layout);
			tipLayout.setVisibility(View.GONE);
		}

		TextView intent_degree = AdapterUtils.getHolerItem(convertView,
				R.id.intent_degree);
		intent_degree.setText(msg == null ? "" : msg.getmMsg());

		TextView intent_house = AdapterUtils.getHolerItem(convertView,
				R.id.intent_house);
		intent_house.setText(model.getSourceName());

		TextView intent_money = AdapterUtils.getHolerItem(convertView,
				R.id.intent_money);
		// Appends the yuan unit to the raw amount, so 1500 shows as 1500元.
		intent_money.setText(model.getMoney() + "元");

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
			Intent intent = new Intent(context, KanfangInfoActy.class);
			intent.putExtra("customer_username_tel", customer_name);// 客户姓名的电话号码
			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_kanfang_model",
					(KanfangModel) getItem(pos));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}

}
