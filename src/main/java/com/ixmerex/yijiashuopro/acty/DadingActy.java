/*
 * Shows the order list for one customer with pull-to-refresh and load-more, both backed by
 * CustomerPresenter.dadingList using the customer id from the intent. The adapter shares the
 * presenter's order list, and dadingList() redraws it and toggles an empty-list footer after each
 * load. The header's right button opens new-order entry for permitted users, and a
 * "fresh_dading_list" broadcast reloads the page.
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
import com.ixmerex.yijiashuopro.adapter.DadingListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

public class DadingActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	/**
	 * Customer id from "customer_extra_id"; every load request is keyed on it.
	 */
	private String customer_id;
	/**
	 * Shown by the adapter and passed on to the new-order screen.
	 */
	private String customer_username;

	private DadingBroadCastReceiver receiver;

	private boolean listViewFooterIfExist = false;
	private View mListViewFooter;
	private ListView listview;
	private DadingListAdapter adapter;
	private CustomerPresenter presenter;
	private RefreshLayout swipe_container;

	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		customer_id = getIntent().getExtras().getString("customer_extra_id");
		setContentView(R.layout.activity_normal_acty);
		setPageTitle("定单列表");
		setPageTitleReturnListener(null);
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);

		presenter = new CustomerPresenter(context, this);
		listview = (ListView) findViewById(R.id.listview);
		// Bound to the presenter's list, so notifyDataSetChanged alone shows newly loaded orders.
		adapter = new DadingListAdapter(context, presenter.getDadingList());
		adapter.setCustomer_name(customer_username);
		listview.setAdapter(adapter);

		mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
		swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		swipe_container.setOnRefreshListener(this);
		swipe_container.setOnLoadListener(this);
		// The Thread is used only as a Runnable, so the spinner is shown on the UI thread before
		// the delayed first load clears it.
		swipe_container.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(true);
			}
		}));
		onRefresh();

		receiver = new DadingBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("fresh_dading_list");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		// The base class handles other clicks before this switch runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pagehead_btn_right:
			String type = userLoginInfoModel.getType();
			// Only user types "2", "7" and "8" may create an order.
			if ("2".equals(type) || "7".equals(type) || "8".equals(type)) {
				Intent intent = new Intent(context, NewDadingActy.class);
				intent.putExtra("customer_username_tel", customer_username);
				startActivity(intent);
			} else {
				toastMessage("对不起，您没有相应的权限！");
			}
			break;
		}
	}

	/* 上拉加载 */
	@Override
	public void onLoad() {
		// Waits one second, then requests more only if online; the loading indicator is cleared
		// either way.
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtils.testNetworkStatus(context)) {
				} else {
					presenter.dadingList(customer_id, false);
				}
				swipe_container.setLoading(false);
			}
		}, 1000L);
	}

	/* 下拉刷新 */
	@Override
	public void onRefresh() {
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtils.testNetworkStatus(context)) {
				} else {
					// Passes true here, where onLoad passes false.
					presenter.dadingList(customer_id, true);
				}
				swipe_container.setRefreshing(false);
			}
		}, 1000L);
	}
	
	@Override
	public void dadingList() {
		super.dadingList();
		adapter.notifyDataSetChanged();
		if (presenter.getDadingList().size() == 0 && !listViewFooterIfExist) {
			listview.addFooterView(mListViewFooter);
			listViewFooterIfExist = true;
		}
		if (presenter.getDadingList().size() > 0 && listViewFooterIfExist) {
			listview.removeFooterView(mListViewFooter);
			listViewFooterIfExist = false;
		}
	}

	private class DadingBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "fresh_dading_list" broadcast reloads the list.
			onRefresh();
		}
	}

}
