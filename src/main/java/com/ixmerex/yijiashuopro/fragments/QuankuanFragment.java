/*
 * Shows a paged list for one customer, whose id and display name arrive in the fragment arguments.
 * CustomerPresenter owns the list the adapter shows. Pull-to-refresh, load-more and a
 * "fresh_quankuan_list" broadcast all end in a delayed signList call. The presenter reports back
 * through qianyueList, which redraws the adapter and shows a footer while the list is empty. The
 * receiver registered in onActivityCreated is removed in onDestroy.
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
import com.ixmerex.yijiashuopro.adapter.QuankuanAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;

public class QuankuanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private String customerId;
    private CustomerPresenter customerPresenter;
    private QuankuanAdapter adapter;
    private ListView listview;

    private View mListViewFooter;
    private boolean listViewFooterIfExist = false;

    private RefreshLayout swipe_container;

    private QuankuanBroadCastReceiver receiver;

    private String customer_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here. Bundle.getString returns null for an absent key,
        // and customerId then goes to signList as null.
        customerId = getArguments().getString("customer_extra_id");
        customer_name = getArguments().getString("customer_username_tel");
        customerPresenter = new CustomerPresenter(getActivity(), this);
        listview = (ListView)findViewById(R.id.listview);
        // The adapter gets the presenter's list, so notifyDataSetChanged in qianyueList shows new
        // rows only if the presenter updates that same list.
        adapter = new QuankuanAdapter(getActivity(), customerPresenter.getQinayueList());
        adapter.setCustomer_name(customer_name);
        listview.setAdapter(adapter);

        // The footer is inflated once with no parent, so the same view can be added and removed as
        // the list empties and fills.
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // The Thread is used only as a Runnable: post runs its run() on the UI thread, which calls
        // the inner run(), so no new thread starts.
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));

        // The first load goes through onRefresh, whose delayed task turns off the spinner shown
        // above about one second later.
        onRefresh();

        receiver = new QuankuanBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fresh_quankuan_list");
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void qianyueList() {
        super.qianyueList();
        adapter.notifyDataSetChanged();

        if (customerPresenter.getQinayueList().size() == 0) {
            // The flag stops addFooterView from being called twice. Two empty results in a row add
            // the footer once, and a later non-empty result removes it.
            if (!listViewFooterIfExist) {
                listview.addFooterView(mListViewFooter);
                listViewFooterIfExist = true;
            }
        }
        if (customerPresenter.getQinayueList().size() > 0) {
            if (listViewFooterIfExist) {
                listview.removeFooterView(mListViewFooter);
                listViewFooterIfExist = false;
            }
        }
    }


    @Override
    public void onLoad() {
        // Both onLoad and onRefresh wait 1000 ms, skip the request when there is no network, and
        // clear their indicator either way; onLoad passes false where onRefresh passes true.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新数据完成
                if (NetworkUtils.testNetworkStatus(getActivity())) {
                    customerPresenter.signList(customerId, false, "1");
                }
                swipe_container.setLoading(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新数据完成
                if (NetworkUtils.testNetworkStatus(getActivity())) {
                    customerPresenter.signList(customerId, true, "1");
                }
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    private class QuankuanBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This reloads without turning the spinner on, since onRefresh only clears it.
            onRefresh();
        }
    }
}
