/*
 * Shows the phone contact list with a letter header above each group, call and SMS buttons, and
 * either an invite button or an outcome icon depending on the contact's flag. The header logic
 * compares each row's pinyin initial with that of the row before it, so groups only form when the
 * list is already sorted by that initial. One listener per row handles call, SMS and invite, and
 * it refuses all three when the number is empty.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.ABPhone;
import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.PinYinUtil;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.List;

/**
 * 本地通清单讯录(无过滤)
 */
public class LocalContactAdapter extends MyBaseAdapter {

	public LocalContactAdapter(Context c, List<?> lists) {
		super(c, lists);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.yjs_acty_contact_compare_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = super.getView(position, convertView, parent);
		LocalContactModel model = (LocalContactModel) getItem(position);
		TextView name = AdapterUtils.getHolerItem(convertView,
				R.id.contact_name);
		TextView tel = AdapterUtils.getHolerItem(convertView, R.id.contact_way);
		TextView alpha = AdapterUtils.getHolerItem(convertView, R.id.alpha);
		Button contact_invite = AdapterUtils.getHolerItem(convertView,
				R.id.contact_invite);
		ImageView contact_outcome = AdapterUtils.getHolerItem(convertView,
				R.id.contact_outcome);

		// One listener serves all three buttons and tells them apart by view id in onClick.
		MyOnItemClick click = new MyOnItemClick(position);
		AdapterUtils.getHolerItem(convertView, R.id.msg).setOnClickListener(
				click);
		AdapterUtils.getHolerItem(convertView, R.id.phone).setOnClickListener(
				click);

		contact_invite.setOnClickListener(click);

		name.setText(model.getName());
		tel.setText(model.getTel());

		if (!Utils.isEmpty(model.getFlag())) {
			// A flag of "false" shows the invite button; any other non-empty flag shows the
			// outcome icon instead.
			if (model.getFlag().equals("false")) {
				contact_outcome.setVisibility(View.GONE);
				contact_invite.setVisibility(View.VISIBLE);
			} else {
				contact_outcome.setVisibility(View.VISIBLE);
				contact_invite.setVisibility(View.GONE);
			}
		} else {
			contact_outcome.setVisibility(View.GONE);
		}

		if (getCount() > 0 && position == 0) {
			String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model
					.getName()));
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(currentStr);
		}

		// When the row before has the same initial, the header is hidden, so one letter labels the
		// whole group. The visibility is reset in both branches for recycled views.
		if (position >= 1) {
			String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model
					.getName()));

			String previewStr = "";
			if (position - 1 >= 0) {
				previewStr = Utils.getAlpha(PinYinUtil
						.getPingYin(((LocalContactModel) getItem(position - 1))
								.getName()));
			} else {
				previewStr = " ";
			}

			if (!previewStr.equals(currentStr)) {
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(currentStr);
			} else {
				alpha.setVisibility(View.GONE);
			}

		}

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
			LocalContactModel model = (LocalContactModel) getItem(pos);
			String phone = model.getTel();
			// The empty check runs before the switch, so call, SMS and invite are all blocked for
			// a contact without a number.
			if (Utils.isEmpty(phone)) {
				ToastUitls.toastMessage("电话号码为空", context);
				return;
			}
			switch (v.getId()) {
			case R.id.phone:
				ABPhone.callDial(context, phone);
				break;
			case R.id.msg:
				// SMS and invite both open a message to the contact with an empty body.
				ABPhone.sendSms(context, phone, "");
				break;
			case R.id.contact_invite:
				ABPhone.sendSms(context, phone, "");
				break;
			}
		}

	}

}
