/*
 * Shows one customer's list from the presenter's getQinayueList in a pull-to-refresh list with
 * load support. The customer id and display name come from the fragment arguments. A
 * CustomerPresenter is asked through signList, with true on refresh and false on load, and the
 * overridden qianyueList callback then refreshes the adapter and the empty-list footer. Refresh
 * and load both wait one second, send a request only when the network test passes, and then clear
 * their spinner. A broadcast with action fresh_anjie_list reruns the refresh until the receiver is
 * unregistered in onDestroy.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.AnjieListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;

public  class AnjieFragment extends  BaseFragment    implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private CustomerPresenter customerPresenter;
    private ListView listview;
    private View mListViewFooter;
    private boolean listViewFooterIfExist = false;
    private RefreshLayout swipe_container;
    private AnjieListAdapter adapter;
    private String customerId, customer_name;
    private AnjieBroadCastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customerId = getArguments().getString("customer_extra_id");
        customer_name = getArguments().getString("customer_username_tel");
        customerPresenter = new CustomerPresenter(getActivity(), this);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter is built over the list the presenter returns, and qianyueList later notifies
        // it, so the presenter must be created first.
        adapter = new AnjieListAdapter(getActivity(), customerPresenter.getQinayueList());
        adapter.setCustomer_name(customer_name);
        listview.setAdapter(adapter);
        // The footer is inflated once and reused; it is attached only while the list is empty.
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);

        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);

        // Posting puts setRefreshing on the view's message queue, so it runs after this setup
        // finishes; the Thread only serves as the Runnable passed to post.
        swipe_container.post(new Thread(new Runnable() {

            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }

        }));
        // Starts the first request; the actual fetch still runs one second later inside onRefresh.
        onRefresh();
        receiver = new AnjieBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fresh_anjie_list");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; the null check covers a fragment
        // destroyed before that ran.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void qianyueList() {
        super.qianyueList();
        adapter.notifyDataSetChanged();
        // The flag keeps the footer from being added twice or removed when absent: an empty list
        // adds it once, and a non-empty list removes it once.
        if (customerPresenter.getQinayueList().size() == 0 && !listViewFooterIfExist) {
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if (customerPresenter.getQinayueList().size() > 0 && listViewFooterIfExist) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    @Override
    public void onLoad() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(getActivity())) {
                    // Passes false where onRefresh passes true; otherwise both paths send the same
                    // request with type "2".
                    customerPresenter.signList(customerId, false, "2");
                }
                // Loading stops even when the network test fails and no request is sent.
                swipe_container.setLoading(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(getActivity())) {
                    customerPresenter.signList(customerId, true, "2");
                }
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
    private class AnjieBroadCastReceiver extends  BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reruns the full refresh path, including the one-second delay.
            onRefresh();
        }
    }
}
