/*
 * Lists messages with their date, title and read state, and shows a message's detail in a dialog
 * when its row is tapped. The adapter is its own IMessageDetail callback. A tap asks the presenter
 * created in the constructor for the detail by id, and refreshMessageDetail receives the result,
 * shows it and broadcasts pro_fresh_system_sms.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterel.android.util.AdapterUtils;
import com.talterel.android.widget.OkCancelDialog;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.message.IMessageDetail;
import com.ixmerex.yijiashuopro.message.MsgPrensenter;
import com.ixmerex.yijiashuopro.model.MsgDetailModel;
import com.ixmerex.yijiashuopro.model.MsgModel;

import java.util.List;

public class MsgAdapter extends MyBaseAdapter implements IMessageDetail {

	private MsgPrensenter prensenter;

	public MsgAdapter(Context c, List<MsgModel> lists) {
		super(c, lists);
		setLayoutId();
		prensenter = new MsgPrensenter(c, this);
	}

	@Override
	public void setLayoutId() {
		mLayoutId = R.layout.content_msg_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = super.getView(position, convertView, parent);
		MsgModel model = (MsgModel) getItem(position);
		TextView date = AdapterUtils.getHolerItem(convertView, R.id.date);
		TextView title = AdapterUtils.getHolerItem(convertView, R.id.title);
		TextView status = AdapterUtils.getHolerItem(convertView, R.id.status);

		date.setText(model.getCreateDate());
		title.setText(model.getTilte());
		// Status "1" means unread and shows 未读 in the apple color; every other value shows 已读 in
		// black.
		status.setText((model.getStatus().equals("1")) ? "未读" : "已读");
		if (model.getStatus().equals("1")) {
			status.setTextColor(context.getResources().getColor(R.color.apple));
		} else {
			status.setTextColor(context.getResources().getColor(R.color.black));
		}

		convertView.setOnClickListener(new MyOnitemClick(position));
		return convertView;
	}

	private class MyOnitemClick implements View.OnClickListener {

		private int pos;

		public MyOnitemClick(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			MsgModel model = (MsgModel) getItem(pos);
			prensenter.getMessageDetail(model.getId());
		}

	}

	@Override
	public void refreshMessageDetail(MsgDetailModel model) {
		// A null detail shows nothing and sends no broadcast.
		if (model != null) {
			final OkCancelDialog dialog = new OkCancelDialog(context);
			dialog.setTitle(model.getTitle());
			dialog.setMessage("消息来自:" + model.getSendName() + "详情:"
					+ model.getDetail());
			// Only the OK button remains, labelled 取消, so the dialog has a single dismiss action.
			dialog.hideCancelButton(true);
			dialog.setOkButtonText("取消");
			dialog.show();
			// Sent after the detail is shown, so receivers registered for this action learn that a
			// message was opened.
			context.sendBroadcast(new Intent("pro_fresh_system_sms"));
		}
	}

}
