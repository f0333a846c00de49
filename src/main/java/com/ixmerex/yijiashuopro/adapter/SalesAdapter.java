/*
 * Shows sales staff contacts with name, phone and alphabetical group headers, and turns taps on a
 * row's icons into an SMS, a dial or a picked-contact broadcast. getView binds each row and
 * registers one MyOnItemClick on four child views, and the listener dispatches on the tapped
 * view's id. Picking a contact sends a "refresh_sale_info" broadcast with the manager id and real
 * name, then finishes the host, so the adapter's context must be an Activity.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterel.android.util.ABPhone;
import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.PinYinUtil;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.SalesModel;

import java.util.List;

public class SalesAdapter extends MyBaseAdapter {

	public SalesAdapter(Context context, List<SalesModel> lists) {
		super(context, lists);
		setLayoutId();
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.yjs_acty_contact_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		SalesModel model = (SalesModel) getItem(position);

		TextView name = (TextView) AdapterUtils.getHolerItem(convertView,
				R.id.contact_name);
		TextView tel = (TextView) AdapterUtils.getHolerItem(convertView,
				R.id.contact_way);
		TextView alpha = (TextView) AdapterUtils.getHolerItem(convertView,
				R.id.alpha);// 首字母

		// 这几个图标注册了同一个监听
		View.OnClickListener listener = new MyOnItemClick(position);
		View msg = AdapterUtils.getHolerItem(convertView, R.id.msg);
		msg.setOnClickListener(listener);
		View phone = AdapterUtils.getHolerItem(convertView, R.id.phone);
		phone.setOnClickListener(listener);

		AdapterUtils.getHolerItem(convertView, R.id.contact_next)
				.setOnClickListener(listener);
		AdapterUtils.getHolerItem(convertView, R.id.contact_detail)
				.setOnClickListener(listener);

		name.setText(model.getRealname());
		tel.setText(model.getPhone());

		if (getCount() > 0) {
			// 填入字母
			if (position == 0) {
				String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model
						.getRealname()));
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(currentStr);
			}
		}

		// 与前一项首字母不同时才显示字母分组
		if (position >= 1) {
			String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model
					.getRealname()));
			String previewStr;
			if ((position - 1) >= 0) {
				previewStr = Utils.getAlpha(PinYinUtil
						.getPingYin(((SalesModel) getItem(position - 1))
								.getRealname()));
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
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {

			SalesModel model = (SalesModel) getItem(pos);

			String phone = model.getPhone();

			// contact_next also carries this listener, but it reaches the default branch and does
			// nothing.
			switch (v.getId()) {
			case R.id.msg:
				// An empty phone stops here with a toast, so ABPhone never receives an empty
				// number.
				if (Utils.isEmpty(phone)) {
					ToastUitls.toastMessage("电话号码为空", context);
					return;
				}
				ABPhone.sendSms(context, phone, "");
				break;
			case R.id.phone:
				if (Utils.isEmpty(phone)) {
					ToastUitls.toastMessage("电话号码为空", context);
					return;
				}
				ABPhone.callDial(context, phone);
				break;
			case R.id.contact_detail:
				// 发送刷新销售信息的广播并关闭当前页面
				Intent intent = new Intent("refresh_sale_info");
				intent.putExtra("sale_manager_id", model
						.getManagerId());
				intent.putExtra("sale_real_name", model
						.getRealname());
				context.sendBroadcast(intent);
				((Activity) context).finish();
				break;
			default:
				break;
			}
		}
	}

}
