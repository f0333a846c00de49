/*
 * Lists the 认筹 entries of one customer, with pull-to-refresh, load-more and an add button for
 * certain user types. Refresh and load both wait one second, ask the CustomerPresenter for the
 * customer's list if the network is up, and then stop their indicator. renchouList redraws the
 * adapter built over presenter.getRenchouList() and toggles an empty-list footer. A receiver
 * registered in onCreate and removed in onDestroy reruns the refresh whenever a fresh_renchou_list
 * broadcast arrives.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.RenchouListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

public class RenchouActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    private RefreshLayout swipe_container;
    private CustomerPresenter presenter;
    private ListView listview;
    private RenchouListAdapter adapter;
    private View mListViewFooter; // ListView底部View
    /**
     * Tracks whether mListViewFooter is attached, so the footer is added at most once and only
     * removed when present.
     */
    private boolean listViewFooterIfExist = false;
    /**
     * Read once, when the activity object is created; the permission check in onClick uses this
     * snapshot.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter
            .getUserInfomation(); // 用户信息Model
    private String customer_id;
    private String customer_username;
    private RenchouBroadCastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customer_username = getIntent().getExtras().getString(
                "customer_username_tel");
        customer_id = getIntent().getExtras().getString(
                "customer_extra_id");
        setContentView(R.layout.activity_normal_acty);
        setPageTitle("认筹列表");
        setPageTitleReturnListener(null);
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        presenter = new CustomerPresenter(context, this);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new RenchouListAdapter(context,
                presenter.getRenchouList());
        listview.setAdapter(adapter);
        mListViewFooter = LayoutInflater.from(context).inflate(
                R.layout.yjs_fresh_listview_bottom_footer, null, false);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // Posting defers the spinner until after layout; the wrapping Thread only serves as a
        // Runnable and is never started.
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        onRefresh();
        receiver = new RenchouBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fresh_renchou_list");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with the registration in onCreate so the receiver does not outlive the
            // activity.
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pagehead_btn_right:
                String type = userLoginInfoModel.getType();
                // Only user types "2", "7" and "8" may add an entry. They get NewRenchouActy with
                // the same customer extras this screen received; everyone else gets a
                // no-permission toast.
                if ("2".equals(type) || "7".equals(type)
                        || "8".equals(type)) {
                    Intent intent = new Intent(context,
                            NewRenchouActy.class);
                    intent.putExtra("customer_username_tel",
                            customer_username);
                    intent.putExtra("customer_extra_id",
                            customer_id);
                    startActivity(intent);
                } else {
                    toastMessage("对不起，您没有相应的权限！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context))
                    presenter.renchouList(customer_id, false);
                swipe_container.setLoading(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context))
                    presenter.renchouList(customer_id, true);
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void renchouList() {
        super.renchouList();
        adapter.notifyDataSetChanged();
        // The two checks keep the footer in step with the list size. An empty result adds the
        // footer and sets the flag; a later result of 3 items removes it and clears the flag.
        // Repeated empty results add nothing more.
        if (presenter.getRenchouList().size() == 0 && !listViewFooterIfExist) {
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if (presenter.getRenchouList().size() > 0 && listViewFooterIfExist) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    private class RenchouBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast starts the same delayed refresh as a pull-down, spinner step
            // aside.
            onRefresh();
        }
    }
}
