/*
 * Lists the customers in the about-to-expire status and lets the user filter them by typing in a
 * search box. The presenter holds the customer list. onRefresh and onLoad ask it to fetch after a
 * one-second delay, and the refreshCustomerList override redraws the adapter and shows or hides an
 * empty-list footer. Typing hides the pull-to-refresh list and shows a second list backed by
 * city_result, which is rebuilt from the presenter's list on each text change. A FRESH_PAGE_INFO
 * broadcast runs the same refresh path while the page is registered.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.util.PinYinUtil;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.CustomerListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 即将过期客户
 */
public class CustomerBeOverdueActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, TextWatcher {

    /**
     * Shows customers whose status code is beOverdue; the search box filters that list.
     */
    private ListView listview;
    /**
     * Shown instead of the main list while the search box holds text; its adapter reads
     * city_result.
     */
    private ListView resultListView;
    private RefreshLayout swipe_container;
    private TextView tv_noResult;
    private CustomerPresenter presenter;
    private CustomerListAdapter adapter;
    private CustomerListAdapter resultAdapter;

    private MyBaseBroadCastReceiver receiver;
    /**
     * Action the receiver listens for. CustomerDetailActy declares the same string, so one
     * broadcast refreshes both pages if both are registered.
     */
    public static String FRESH_PAGE_INFO = "fresh_page_info";

    private View mListViewFooter;
    /**
     * Tracks whether mListViewFooter is attached, so refreshCustomerList adds it at most once and
     * removes it only when it is present.
     */
    private boolean listViewFooterIfExist = false;
    /**
     * Status code handed to both adapters through setCustomerStatus.
     */
    private String beOverdue = "8";      //即将过期客户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_customer_overdue_acty);
        setPageTitle("即将过期客户");
        setPageTitleReturnListener(null);

        TextView searchText = (TextView) findViewById(R.id.customer_search);
        searchText.addTextChangedListener(this);

        tv_noResult = (TextView) findViewById(R.id.tv_noresult);
        resultListView = (ListView) findViewById(R.id.search_result);
        // city_result is initialised where it is declared, before onCreate runs, so this adapter
        // gets a non-null list that onTextChanged later clears and refills in place.
        resultAdapter = new CustomerListAdapter(context, city_result);
        resultAdapter.setCustomerStatus(beOverdue);
        resultListView.setAdapter(resultAdapter);

        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null,
                false);

        listview = (ListView) findViewById(R.id.listview);
        View mListViewHeader = getLayoutInflater().inflate(R.layout.yjs_fresh_header, null);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listview.addHeaderView(mListViewHeader);
        presenter = new CustomerPresenter(context, this);
        // The adapter is given presenter.getBeOverdueList(); refreshCustomerList only calls
        // notifyDataSetChanged, so new rows appear only if that list is updated in place.
        adapter = new CustomerListAdapter(context, presenter.getBeOverdueList());
        adapter.setCustomerStatus(beOverdue);
        listview.setAdapter(adapter);

        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // Posting setRefreshing(true) waits until the view is attached, so the spinner shows for
        // the initial load that onRefresh starts just below.
        swipe_container.post(new Thread(new Runnable() {

            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        onRefresh();

        // Registered here and unregistered in onDestroy, so broadcasts only refresh this page
        // while it exists.
        receiver = new MyBaseBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(FRESH_PAGE_INFO);
        registerReceiver(receiver, intentFilter);
    }

    private class MyBaseBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onLoad() {
        // After one second, fetches with false when a network is available. The loading indicator
        // is cleared either way, so offline it just stops spinning.
        swipe_container.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.getBeOverdueCustomer(false);
                }
                swipe_container.setLoading(false);
            }
        }, 1 * 1000);
    }

    @Override
    public void onRefresh() {
        // Used for pull-to-refresh, the first load and each broadcast. It fetches with true after
        // one second and always clears the refresh spinner.
        swipe_container.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.getBeOverdueCustomer(true);
                }
                swipe_container.setRefreshing(false);
            }
        }, 1 * 1000);
    }

    @Override
    public void refreshCustomerList() {
        adapter.notifyDataSetChanged();

        // An empty list gets the footer once; the flag blocks a second addFooterView, and the next
        // non-empty result removes it.
        if (presenter.getBeOverdueList().size() == 0 && listViewFooterIfExist == false) {
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }

        if (presenter.getBeOverdueList().size() > 0 && listViewFooterIfExist == true) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box restores the main list and hides both search views; city_result keeps
        // its last matches until the next non-empty query.
        if (s.toString() == null || "".equals(s.toString())) {
            swipe_container.setVisibility(View.VISIBLE);
            tv_noResult.setVisibility(View.GONE);
            resultListView.setVisibility(View.GONE);
        } else {
            // Results are rebuilt from scratch on every change, so matches from earlier queries
            // never accumulate.
            city_result.clear();
            swipe_container.setVisibility(View.GONE);
            tv_noResult.setVisibility(View.GONE);

            getResultCustomerList(s.toString());

            if (city_result.size() <= 0) {
                tv_noResult.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
            } else {
                tv_noResult.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<EnterpriseCustomerModel> city_result = new ArrayList<EnterpriseCustomerModel>();

    /**
     * A customer matches if its name contains the query as typed, or if the first letter of the
     * name's pinyin equals the whole query in lower case. For example, typing Z becomes z and
     * matches names whose pinyin starts with z. Typing zh never matches through pinyin, because it
     * is compared with a single letter.
     */
    private void getResultCustomerList(String num) {
        for (int i = 0; i < presenter.getBeOverdueList().size(); i++) {
            EnterpriseCustomerModel model = presenter.getBeOverdueList().get(i);
            if (model.getName().contains(num)) {
                city_result.add(model);
            } else if (PinYinUtil.getPingYin(model.getName()).substring(0, 1).equals(num.toLowerCase())) {
                city_result.add(model);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
