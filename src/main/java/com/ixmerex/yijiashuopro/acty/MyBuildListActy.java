/*
 * Activity that shows the user's building list in a pull-to-refresh list with load-more, and lets
 * a chosen building become the default. onCreate shows the refresh spinner and runs onRefresh.
 * After a one-second delay, onRefresh either asks the presenter for the list or for the default
 * id, depending on the logged-in user's type string. Results come back through the IPublicBuild
 * callbacks: freshBuildList rebuilds the list, and setBuildId stores the id received by the
 * "set_loupan_info" broadcast on the user model and closes the activity.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.BuildListAdapter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.publicInterface.IPublicBuild;
import com.ixmerex.yijiashuopro.publicInterface.PublicPresenter;

public class MyBuildListActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, IPublicBuild {

    private RefreshLayout swipe_container;
    private ListView listview;
    private PublicPresenter presenter;
    private BuildListAdapter adapter;
    /**
     * Tracks whether the empty-list footer is attached, so addFooterView and removeFooterView run
     * only when that state changes.
     */
    private boolean listViewFooterIfExist = false;
    private View mListViewFooter;
    private BuildBroadCastReceiver receiver;
    private String buildId;
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_acty);
        setPageTitle("楼盘列表");
        setPageTitleReturnListener(null);
        // Passes this activity as the IPublicBuild target that receives the presenter's results.
        presenter = new PublicPresenter(context, (IPublicBuild) this);
        listview = (ListView) findViewById(R.id.listview);
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        // The Thread is only used as a Runnable and is never started; posting turns the spinner on
        // from the view's queue, after this onCreate pass.
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        // Called directly because setRefreshing(true) set from code does not fire the refresh
        // listener.
        onRefresh();

        receiver = new BuildBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_loupan_info");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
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
        // Load-more reloads the whole list, and the footer spinner is cleared even when the
        // network check fails.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.testNetworkStatus(context)) {
                    presenter.getMyBuildList();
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
                    // The user type is read again on every refresh; an unlisted or null type
                    // issues no request, but the spinner is still cleared.
                    String type = LoginPrensenter.getUserInfomation().getType();
                    if ("1".equals(type) || "8".equals(type)) {
                        presenter.getMyBuildList();
                    } else if ("6".equals(type) || "2".equals(type) || "4".equals(type)
                            || "7".equals(type) || "3".equals(type) || "5".equals(type)) {
                        presenter.getDefaultBuildId();
                    }
                }
                // The spinner stops once the request is issued, not when its results arrive.
                swipe_container.setRefreshing(false);
            }
        }, 1000);

    }

    @Override
    public void freshBuildList() {
        // A new adapter is built from the presenter's current list on every callback.
        adapter = new BuildListAdapter(context, presenter.getBuildListModels());
        listview.setAdapter(adapter);
        // For example, an empty first result adds the footer once, and a later non-empty result
        // removes it again.
        if (presenter.getBuildListModels().size() == 0 && listViewFooterIfExist == false) {
            listview.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }

        if (presenter.getBuildListModels().size() > 0 && listViewFooterIfExist == true) {
            listview.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }

    @Override
    public void setBuildId() {
        // buildId holds the last id delivered by the broadcast and stays null if none has arrived
        // yet.
        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        model.setBuildId(buildId);
        MyBuildListActy.this.finish();
    }

    private class BuildBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // remember the chosen build so setBuildId() can store it
            buildId = intent.getExtras().getString("extra_loupan_id");
            // Hands the id to the presenter.
            presenter.setDefaultBuildId(buildId);
        }
    }
}
