/*
 * Shows one customer's maintenance log, keyed by the "EXTRAID" extra, in a list with
 * pull-to-refresh and load-more. Both gestures wait one second and then, if the network is up,
 * call SalesPresenter.getCustomerRizhi. Refresh passes true and load-more passes false. Results
 * come back through updateCustomerRizhi. The adapter wraps the presenter's own list, so a redraw
 * is all that is needed. The "fresh_maintain_list" broadcast, which MainTainNormalActy sends after
 * a save, triggers a refresh. The right header button opens that create screen for permitted user
 * types.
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
import com.ixmerex.yijiashuopro.adapter.CustomerRizhiListAdapter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.CustomerRizhiModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.sale.ISales;
import com.ixmerex.yijiashuopro.sale.SalesPresenter;

import java.util.List;

public class MainTainListActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, ISales {

    private RefreshLayout swipe_container;
    private ListView listview;
    private String extraId;
    private String tel;
    private CustomerRizhiListAdapter adapter;
    private boolean listViewFooterIfExist = false;
    private View mListViewFooter;
    private View mListViewHeader;
    private SalesPresenter presenter;
    private MyBroadCastReceiver receiver;
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read without a check, so this screen must be started with extras. The id
        // keys the log query, and the phone number goes to the adapter and to the create screen.
        extraId = getIntent().getExtras().getString("EXTRAID");
        tel = getIntent().getExtras().getString("EXTRATEL");
        setContentView(R.layout.content_customer_maintain_list_acty);
        setPageTitle("维护列表");
        setPageTitleReturnListener(null);
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        // The header button routes to this activity's onClick, which is the only click handled
        // here.
        findViewById(R.id.pagehead_btn_right).setOnClickListener(this);

        // The presenter must exist before the adapter, because the adapter is built on
        // presenter.getmRizhiLis().
        presenter = new SalesPresenter(context, this);

        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        mListViewHeader = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_header, null, false);
        listview = (ListView) findViewById(R.id.listview);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listview.addHeaderView(mListViewHeader);
        // The adapter shares the presenter's list, so later updates need only
        // notifyDataSetChanged.
        adapter = new CustomerRizhiListAdapter(context, presenter.getmRizhiLis());
        adapter.setTel(tel);
        listview.setAdapter(adapter);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // Posting defers the call until the view is attached, which makes the spinner show on
        // first display. The Thread is never started; post just calls its run() on the UI thread.
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        // Setting refreshing in code does not notify the listener, so the first load is started by
        // hand.
        onRefresh();

        receiver = new MyBroadCastReceiver();
        // The action matches the broadcast MainTainNormalActy sends after a successful save.
        IntentFilter filter = new IntentFilter("fresh_maintain_list");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        String type = userLoginInfoModel.getType();
        // Only types "2", "7" and "8" may create a record; every other type, including null, gets
        // the refusal toast.
        if (!"2".equals(type) && !"7".equals(type) && !"8".equals(type)) {
            toastMessage("对不起，您没有相应的权限！");
        } else {
            Intent i = new Intent(context, MainTainNormalActy.class);
            i.putExtra("EXTRATEL", tel);
            startActivity(i);
        }

    }

    @Override
    public void onLoad() {
        // The spinner is cleared whether or not a request was made, so an offline gesture simply
        // stops.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.getCustomerRizhi(extraId, false);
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
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.getCustomerRizhi(extraId, true);
                }
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void updateCustomerRizhi(List<CustomerRizhiModel> list) {
        adapter.notifyDataSetChanged();
        // The flag keeps the empty-list footer from being added twice. For example, 0 results add
        // the footer and drop the header, and a later result of 3 items removes the footer and
        // resets the flag.
        if (presenter.getmRizhiLis().size() == 0 && listViewFooterIfExist == false) {
            listview.addFooterView(mListViewFooter);
            listview.removeHeaderView(mListViewHeader);
            listViewFooterIfExist = true;
        }

        if (presenter.getmRizhiLis().size() > 0 && listViewFooterIfExist == true) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so it reloads only
     * while this screen exists.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }
}
