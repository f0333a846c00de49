/*
 * Shows one customer's installment records in a list that supports pull-to-refresh and load-more.
 * The customer id and name come from the fragment arguments. onRefresh and onLoad each wait one
 * second, then call CustomerPresenter.signList if the network is up, and finally stop the matching
 * indicator. The presenter reports new data through qianyueList, which redraws the adapter and
 * shows or hides the empty footer. A "fresh_fenqi_list" broadcast also triggers a refresh.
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
import com.ixmerex.yijiashuopro.adapter.FenqiAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;

public class FenqiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{
    private FenqiAdapter adapter;
    private ListView listview;
    private CustomerPresenter customerPresenter;
    /**
     * Both values are read from the arguments in onActivityCreated, so the fragment must be
     * created with an arguments bundle.
     */
    private String customerId;
    private String customer_name;
    private RefreshLayout swipe_container;
    private FenqiBroadCastReceiver receiver;
    private View mListViewFooter;
    /**
     * Keeps the empty footer from being added twice or removed when it is absent.
     */
    private boolean listViewFooterIfExist = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customerId = getArguments().getString("customer_extra_id");
        customer_name = getArguments().getString("customer_username_tel");
        customerPresenter = new CustomerPresenter(getActivity(),this);

        listview = (ListView) findViewById(R.id.listview);
        // The adapter is built over the list the presenter returns from getQinayueList.
        // qianyueList only calls notifyDataSetChanged and passes no new list.
        adapter = new FenqiAdapter(getActivity(), customerPresenter.getQinayueList());
        adapter.setCustomer_name(customer_name);
        listview.setAdapter(adapter);

        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);

        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // The Thread object here is used only as a Runnable. post runs it on the UI thread after
        // the layout pass, so no thread is started. This shows the spinner for the first automatic
        // refresh.
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        // The first page is loaded by calling the same refresh path that a pull gesture uses.
        onRefresh();

        receiver = new FenqiBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fresh_fenqi_list");
        // Registered on the activity, which is why onDestroy unregisters it.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Called when the presenter has new installment data; the base class handling runs first.
     */
    @Override
    public void qianyueList() {
        super.qianyueList();
        adapter.notifyDataSetChanged();
        // An empty list attaches the footer once, and a later non-empty result detaches it.
        if(customerPresenter.getQinayueList().size() == 0 && !listViewFooterIfExist) {
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if(customerPresenter.getQinayueList().size() > 0 && listViewFooterIfExist) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    @Override
    public void onLoad() {
        // Load-more differs from refresh only in passing false to signList and in ending the
        // loading indicator. If there is no network, no request is made, but the indicator still
        // stops after one second.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.testNetworkStatus(getActivity())) {
                    customerPresenter.signList(customerId, false, "3");
                }
                swipe_container.setLoading(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // After one second the request is sent with true, and the refresh spinner is stopped even
        // when there is no network. The spinner therefore stops on its own schedule, not when data
        // arrives.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.testNetworkStatus(getActivity())) {
                    customerPresenter.signList(customerId, true, "3");
                }
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Any broadcast matching the filter reloads the list; the intent's contents are ignored.
     */
    private class FenqiBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }


}
