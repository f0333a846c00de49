package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.MyBaseAdapter;

/**
 * 聊天页: the conversation with the user "userId" and an input to send text to that user.
 * Sent messages carry the names the conversation lists read back: nickName, url and emname are
 * this user's (EXTRA_FINAL_NICK, EXTRA_FINAL_AVASTAR, emname), nickNameDisplay and urlDisplay
 * the peer's (nick, avastar).
 */
public class ChatActy extends BaseActivity {

	private String userId;
	private String nick;
	private String avastar;
	private String emname;
	private String finalNick;
	private String finalAvastar;

	private EMConversation conversation;
	private ListView listView;
	private MessageAdapter adapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_chat);

		userId = getIntent().getStringExtra("userId");
		nick = getIntent().getStringExtra("nick");
		avastar = getIntent().getStringExtra("avastar");
		emname = getIntent().getStringExtra("emname");
		finalNick = getIntent().getStringExtra("EXTRA_FINAL_NICK");
		finalAvastar = getIntent().getStringExtra("EXTRA_FINAL_AVASTAR");

		// The peer's nick when there is one, else the chat id.
		setPageTitle(Utils.isEmpty(nick) ? userId : nick);
		setPageTitleReturnListener(null);

		conversation = EMChatManager.getInstance().getConversation(userId);
		listView = (ListView) findViewById(R.id.chat_listview);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);

		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			String text = input.getText().toString();
			if (Utils.isEmpty(text.trim())) {
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(text, userId);
			setAttribute(message, "nickName", finalNick);
			setAttribute(message, "url", finalAvastar);
			setAttribute(message, "emname", emname);
			setAttribute(message, "nickNameDisplay", nick);
			setAttribute(message, "urlDisplay", avastar);
			EMChatManager.getInstance().sendMessage(message);
			input.setText("");
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
			break;
		}
	}

	/**
	 * Absent values are left out, so the readers find no attribute rather than a null.
	 */
	private void setAttribute(EMMessage message, String key, String value) {
		if (value != null) {
			message.setAttribute(key, value);
		}
	}

	/**
	 * The conversation's own list of messages, oldest first.
	 */
	private class MessageAdapter extends MyBaseAdapter {

		public MessageAdapter() {
			super(ChatActy.this, conversation.getAllMessages());
			setLayoutId();
		}

		@Override
		public void setLayoutId() {
			mLayoutId = R.layout.yjs_chat_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			EMMessage message = (EMMessage) getItem(position);
			LinearLayout layout = AdapterUtils.getHolerItem(convertView, R.id.chat_item_layout);
			TextView text = AdapterUtils.getHolerItem(convertView, R.id.chat_item_txt);
			layout.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
			text.setText(message.getText());
			return convertView;
		}
	}
}
