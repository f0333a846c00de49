/*
 * Shows a pull-to-refresh list of sales people for the logged-in user's building, with a "load
 * more" gesture at the bottom. The adapter is built over the presenter's own list, so the
 * presenter fills that list and this activity only has to redraw. onRefresh and onLoad each wait
 * one second, ask the presenter for data if the network is up, then clear their spinner. The
 * presenter is given this activity as its ISalesList, and updateSalesInfo is the callback that
 * redraws the list and adds or removes the empty-list footer.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.SalesAdapter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.SalesModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.sale.ISalesList;
import com.ixmerex.yijiashuopro.sale.SalesPresenter;

import java.util.List;

public class SaleChooseActy extends BaseActivity implements ISalesList, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private RefreshLayout swipe_container;
    private SalesAdapter adapter;
    private ListView listview;
    private SalesPresenter presenter;
    private View mListViewFooter;
    /**
     * Records whether mListViewFooter is attached, so the footer is added at most once and removed
     * only when it is present.
     */
    private boolean listViewFooterIfExist = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_acty_sale_choose_acty);
        setPageTitle("请选择销售");
        setPageTitleReturnListener(null);
        presenter = new SalesPresenter(context,this);
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        // The adapter holds the presenter's list itself, so changes the presenter makes to it
        // appear after notifyDataSetChanged without passing a new list.
        adapter = new SalesAdapter(context,presenter.getmSalesList());// 设置后台数据 适配器
        listview = (ListView) findViewById(R.id.listview);
        View header = getLayoutInflater().inflate(R.layout.yjs_fresh_header, null);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // 把头加進去
        listview.addHeaderView(header);
        // The header is added before setAdapter because older Android ListView versions throw if a
        // header is added after the adapter is set.
        listview.setAdapter(adapter);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // The Thread is used only as a Runnable: post runs its run() on the UI thread and no new
        // thread is started, so the spinner shows once the layout is ready.
        swipe_container.post(new Thread(new Runnable() {
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        // Starts the first fetch straight away instead of waiting for a pull gesture.
        onRefresh();
    }
    @Override
    public void updateSalesInfo(List<SalesModel> mSaleinInfoList) {
        adapter.notifyDataSetChanged();
        if(presenter.getmSalesList().size()==0&&!listViewFooterIfExist){
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if(presenter.getmSalesList().size()>0&&listViewFooterIfExist){
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    public void onLoad() {
        // Waits 1000 ms, then requests the next data with false. The loading flag is cleared even
        // when there is no network and nothing was requested.
        swipe_container.postDelayed(new Runnable() {
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
                    presenter.getSalesList(false,model.getBuildId());
                }
                swipe_container.setLoading(false);
            }
        }, 1000);
    }

    public void onRefresh() {
        // Same delayed flow as onLoad, but passes true. The refresh spinner is stopped as soon as
        // the request call returns, also when offline.
        swipe_container.postDelayed(new Runnable() {
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
                    presenter.getSalesList(true,model.getBuildId());
                }
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
}
