/*
 * Shows a message list backed by MsgPrensenter. The adapter wraps the presenter's list, and
 * getMsgList(true) loads it on start and again on each "pro_fresh_system_sms" broadcast. The
 * presenter's refreshMessageInfo callback redraws the adapter and adds a footer while the list is
 * empty. The receiver registered in onActivityCreated is removed in onDestroy.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.MsgAdapter;
import com.ixmerex.yijiashuopro.message.IMessage;
import com.ixmerex.yijiashuopro.message.MsgPrensenter;

public class SystemMsgFragment extends BaseFragment implements IMessage {

    private ListView listView;
    private MsgAdapter adapter;
    private MsgPrensenter prensenter;

    private View mListViewFooter;
    private boolean listViewFooterIfExist = false;

    private SystemSmsBroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_qiye_contact_book_acty, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The footer is inflated once with no parent, so refreshMessageInfo can add and remove the
        // same footer view.
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);

        listView = (ListView) getView().findViewById(R.id.contact_listview);
        // A gray divider 1 pixel high separates the rows.
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.gray)));
        listView.setDividerHeight(1);

        prensenter = new MsgPrensenter(getActivity(), this);
        adapter = new MsgAdapter(getActivity(), prensenter.getMsgLists());
        listView.setAdapter(adapter);
        // The list is requested only after the adapter is set, because refreshMessageInfo calls
        // notifyDataSetChanged on it.
        prensenter.getMsgList(true);

        receiver = new SystemSmsBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pro_fresh_system_sms");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Unregistering here pairs with the registerReceiver call made on the same activity.
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void refreshMessageInfo() {
        adapter.notifyDataSetChanged();

        if (prensenter.getMsgLists().size() == 0) {
            // The flag keeps the footer from being added twice: an empty list adds it once, and
            // the first non-empty result removes it.
            if (!listViewFooterIfExist) {
                listView.addFooterView(mListViewFooter);
                listViewFooterIfExist = true;
            }
        }
        if (prensenter.getMsgLists().size() > 0) {
            if (listViewFooterIfExist) {
                listView.removeFooterView(mListViewFooter);
                listViewFooterIfExist = false;
            }
        }
    }

    private class SystemSmsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For a receiver registered this way onReceive runs on the main thread, and it reloads
            // with the same true argument as the first load.
            prensenter.getMsgList(true);
        }
    }
}
