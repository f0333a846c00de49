/*
 * Shows the order list for one customer, whose name and id come from intent extras, with
 * pull-to-refresh and load-more. onRefresh and onLoad each wait 1000 ms, then ask
 * CustomerPresenter for the list if the network is up (true to refresh, false to load more) and
 * stop their spinner. The presenter answers through xiaodingList, which notifies the adapter and
 * toggles an empty-list footer. A receiver for "fresh_xiaoding_list" triggers onRefresh, and the
 * right header button opens NewXiaodingActy for permitted user types.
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
import com.ixmerex.yijiashuopro.adapter.XiaodingListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

/**
 * @Title: XiaodingActy.java 
 * @Description: 订单列表
 * 
 */
public class XiaodingActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener {

	private ListView listview;
	private XiaodingListAdapter adapter;
	private String customer_username;
	private CustomerPresenter presenter;
	private View mListViewFooter;
	private RefreshLayout swipe_container;
	/**
	 * Tracks whether the footer is attached, so it is added only when missing and removed only
	 * when present.
	 */
	private boolean listViewFooterIfExist = false;
	/**
	 * Read once when the activity object is built, and used for the permission check in onClick.
	 */
	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
	private String customer_id;
	private XiaodingBroadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the launching intent to carry extras holding both the customer name and the
		// customer id.
		customer_username = getIntent().getExtras().getString("customer_username_tel");
		customer_id = getIntent().getExtras().getString("customer_extra_id");
		setContentView(R.layout.activity_normal_acty);
		setPageTitle("订单列表");
		setPageTitleReturnListener(null);
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);

		presenter = new CustomerPresenter(context, this);
		listview = (ListView) findViewById(R.id.listview);
		// xiaodingList later only calls notifyDataSetChanged and never replaces the adapter's
		// data, so the adapter shows whatever this list holds.
		adapter = new XiaodingListAdapter(context, presenter.getXiaodingList());
		adapter.setCustomer_name(customer_username);
		listview.setAdapter(adapter);
		// Inflated once here and reused each time the list becomes empty.
		mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);

		swipe_container = (RefreshLayout) this.findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
				R.color.color_bule3);
		swipe_container.setOnRefreshListener(this);
		swipe_container.setOnLoadListener(this);
		// Turns on the spinner for the first load. onRefresh below turns it off again when its
		// 1000 ms delayed task runs.
		swipe_container.post(new Thread(new Runnable() {

			@Override
			public void run() {
				swipe_container.setRefreshing(true);
			}
		}));
		onRefresh();
		receiver = new XiaodingBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("fresh_xiaoding_list");
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pagehead_btn_right:

			// 只有类型为2、7、8的用户才能新建订单
			String type = userLoginInfoModel.getType();
			// For example, type "7" may open the new-order page, while type "3" only gets the
			// no-permission toast.
			if ("2".equals(type) || "7".equals(type) || "8".equals(type)) {
				Intent intent = new Intent(context, NewXiaodingActy.class);
				intent.putExtra("customer_username_tel", customer_username);
				startActivity(intent);
			} else {
				toastMessage("对不起，您没有相应的权限！");
			}
			break;
		}
	}

	@Override
	public void onLoad() {
		swipe_container.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (NetworkUtils.testNetworkStatus(context)) {
					presenter.xiaodingList(customer_id, false);
				}
				// The loading state is cleared even when offline and no request was made.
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
					presenter.xiaodingList(customer_id, true);
				}
				swipe_container.setRefreshing(false);
			}
		}, 1000);
	}

	@Override
	public void xiaodingList() {
		super.xiaodingList();
		adapter.notifyDataSetChanged();
		// For example, an empty result adds the footer once. A later result of 5 orders removes
		// it, and the flag keeps repeated callbacks from adding or removing it twice.
		if (presenter.getXiaodingList().size() == 0 && !listViewFooterIfExist) {
			listview.addFooterView(mListViewFooter);
			listViewFooterIfExist = true;
		}
		if (presenter.getXiaodingList().size() > 0 && listViewFooterIfExist) {
			listview.removeFooterView(mListViewFooter);
			listViewFooterIfExist = false;
		}
	}

	private class XiaodingBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast runs a full refresh with the same 1000 ms delay as a pull.
			onRefresh();
		}
	}
}
