/*
 * Shows the viewing-appointment list for one customer, whose id and name arrive as intent extras.
 * A CustomerPresenter built with this activity owns the list that the adapter displays.
 * Pull-to-refresh and load-more both ask the presenter for data after a one-second delay, and the
 * kanfangList hook then redraws the rows and toggles an empty-state footer. A receiver for the
 * "fresh_kanfang_list" action, which KanfangInfoActy sends after an edit or delete, triggers the
 * same refresh; it is registered in onCreate and unregistered in onDestroy.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.KanfangListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

/**
 * 看房界面
 */
public class KanfangActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private RefreshLayout swipe_container;
    private ListView listview;
    private KanfangListAdapter adapter;
    private CustomerPresenter presenter;
    // ListView底部视图
    private View mListViewFooter;
    /**
     * Tracks whether mListViewFooter is attached, so the footer is never added twice or removed
     * when absent.
     */
    private boolean listViewFooterIfExist = false;
    //客户ID
    private String customer_id;
    private String customer_username;
    private KanfangBroadCastReceiver receiver;
    /**
     * Read once when the activity is created; the add button checks its type on each click.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customer_username = getIntent().getExtras().getString("customer_username_tel");
        customer_id = getIntent().getExtras().getString("customer_extra_id");
        setContentView(R.layout.activity_normal_acty);
        setPageTitle("看房列表");
        setPageTitleReturnListener(null);
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);

        presenter = new CustomerPresenter(context, this);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter gets the presenter's list itself, so whatever fills that list, plus
        // notifyDataSetChanged in kanfangList, is what updates the rows.
        adapter = new KanfangListAdapter(context, presenter.getKanfangList());
        adapter.setCustomer_name(customer_username);
        listview.setAdapter(adapter);
        //初始化footer
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);

        //初始化下拉刷新布局
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // Posting shows the spinner once the layout is attached; the Thread is only used as a
        // Runnable, so run executes on the UI thread.
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        // Starts the first load directly; onRefresh's delayed task clears the spinner a second
        // later.
        onRefresh();

        receiver = new KanfangBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fresh_kanfang_list");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pagehead_btn_right://创建新看房订单
                String type = userLoginInfoModel.getType();
                // Only user types "2", "7" and "8" may create an order; any other type, null
                // included, gets the no-permission toast.
                if (TextUtils.equals("2", type) || TextUtils.equals("7", type)
                        || TextUtils.equals("8", type)) {
                    Intent intent = new Intent(context, NewKanfangActy.class);
                    intent.putExtra("customer_username_tel", customer_username);
                    intent.putExtra("customer_extra_id", customer_id);
                    startActivity(intent);
                } else {
                    toastMessage("对不起，您没有相应的权限！");
                }
                break;
        }
    }

    @Override
    public void onLoad() {
        // Waits 1000 ms, then requests the next page (flag false); the loading indicator is
        // cleared right after, even when there is no network and nothing was requested.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.kanfangList(customer_id, false);
                }
                swipe_container.setLoading(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Same delay as onLoad but passes true, the flag that separates a refresh from a page
        // load; the spinner is cleared whether or not the request was made.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.kanfangList(customer_id, true);
                }
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void kanfangList() {
        super.kanfangList();
        adapter.notifyDataSetChanged();
        // Shows the footer only for an empty list: a first load with 0 items adds it and sets the
        // flag, and a later refresh with 3 items finds the flag set and removes it.
        if (presenter.getKanfangList().size() == 0 && !listViewFooterIfExist) {
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if (presenter.getKanfangList().size() > 0 && listViewFooterIfExist) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    private class KanfangBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reuses the pull-to-refresh path, one-second delay included.
            onRefresh();
        }
    }

}
