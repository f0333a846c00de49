// Stand-in for the EaseMob UI kit's EaseConversationListFragment: a plain ListView built in
// code, one row per conversation that has messages (newest activity first): the peer's nick
// from the EaseUI profile provider, or else the user name, over the last message's text. A row
// click goes to the item click listener. The list is reloaded on every onResume.
package com.easemob.easeui.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

/**
 * Builds the conversation list entirely in code: each onResume refills conversationList by
 * prepending every conversation that has messages, so rows run in the reverse of the order
 * EMChatManager.getAllConversations yields them. The adapter reads that same list, and a tapped
 * row passes its conversation to the click listener. ShowTitleBar may be called before the view
 * exists, because the stored flag sets the title's visibility once it is made.
 */
public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation);
	}

	private final List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private final ConversationAdapter adapter = new ConversationAdapter();
	private EaseConversationListItemClickListener listItemClickListener;
	private boolean showTitleBar;
	private TextView titleBar;

	public EaseConversationListFragment() {
	}

	/** Shows the title bar above the list (hidden unless asked for). */
	public void ShowTitleBar() {
		showTitleBar = true;
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
		}
	}

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		this.listItemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TextView(context);
		titleBar.setText("会话");
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int pad = dp(context, 12);
		titleBar.setPadding(pad, pad, pad, pad);
		titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
		root.addView(titleBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null) {
					listItemClickListener.onListItemClicked(conversationList.get(position));
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		conversationList.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations()) {
			if (!conversation.getAllMessages().isEmpty()) {
				conversationList.add(0, conversation);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversationList.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				Context context = parent.getContext();
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				int pad = dp(context, 12);
				row.setPadding(pad, pad, pad, pad);
				TextView name = new TextView(context);
				name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				name.setTextColor(Color.BLACK);
				name.setSingleLine(true);
				row.addView(name);
				TextView message = new TextView(context);
				message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				message.setTextColor(Color.GRAY);
				message.setSingleLine(true);
				row.addView(message);
			}
			EMConversation conversation = getItem(position);
			((TextView) row.getChildAt(0)).setText(displayName(conversation.getUserName()));
			EMMessage last = conversation.getLastMessage();
			((TextView) row.getChildAt(1)).setText(last == null ? "" : last.getText());
			return row;
		}

		private String displayName(String username) {
			EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
			EaseUser user = provider == null ? null : provider.getUser(username);
			if (user != null && user.getNick() != null && user.getNick().length() > 0) {
				return user.getNick();
			}
			return username;
		}
	}
}
