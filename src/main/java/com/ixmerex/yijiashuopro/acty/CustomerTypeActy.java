/*
 * Shows one stage of customers as a refreshable, pageable list with a local name search. The
 * "customer_type" extra picks the page title and the status code, and for stage 5 also a
 * sub-status. That status, the sub-status and a payment filter set from the drop-down menu are
 * sent to CustomerPresenter by the pull-to-refresh and load-more handlers. After a load,
 * refreshCustomerList redraws the list, whose rows live in the presenter's list. Typing a keyword
 * hides the list and shows matches taken from the rows already loaded, and a FRESH_PAGE_INFO
 * broadcast triggers a fresh reload.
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
import com.talterel.android.util.PopMenuUtil;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.RefreshLayout;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.CustomerListAdapter;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerTypeActy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, TextWatcher {

	/**
	 * Broadcast action that makes this page reload; it is registered in onCreate.
	 */
	public static String FRESH_PAGE_INFO = "fresh_page_info";

	/**
	 * Read only for customer_type 5; otherwise it stays 0, so showPopMenu adds no mortgage or
	 * instalment items.
	 */
	private int customerExtraType;
	/**
	 * Sub-status sent to the presenter; it stays null unless customer_type is 5 and
	 * customer_extra_type is 1, 2 or 3.
	 */
	private String customerExtraStatus;
	private MyBaseBroadCastReceiver receiver;

	/**
	 * Tracks whether the empty-list footer is attached, so it is never added twice or removed when
	 * absent.
	 */
	private boolean listViewFooterIfExist = false;
	private View mListViewFooter;
	private String customerStatus;
	private ListView listview, resultListView;
	private CustomerListAdapter adapter, resultAdapter;
	private RefreshLayout swipe_container;
	private TextView tv_noResult;

	private int customerType;
	private CustomerPresenter presenter;
	/**
	 * Payment filter set from the menu: "2" to "5" for the mortgage items, "6" to "8" for the
	 * instalment items, and "" for no filter.
	 */
	private String paymentStatus = "";
	/**
	 * Holds the search matches shown by resultListView; it is cleared and refilled on each keyword
	 * change.
	 */
	private List<EnterpriseCustomerModel> city_result = new ArrayList<EnterpriseCustomerModel>();

	private UserLoginInfoModel model = LoginPrensenter.getUserInfomation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_intention_customer_acty);
		// Each value from 1 to 7 gets its own title and the same number as its status string. Any
		// other value leaves customerStatus null.
		customerType = getIntent().getExtras().getInt("customer_type");
		switch (customerType) {
		case 1:
			setPageTitle("意向客户列表");
			customerStatus = "1";
			break;
		case 2:
			setPageTitle("看房客户列表");
			customerStatus = "2";
			break;
		case 3:
			setPageTitle("小订客户列表");
			customerStatus = "3";
			break;
		case 4:
			setPageTitle("大定客户列表");
			customerStatus = "4";
			break;
		case 5:
			customerExtraType = getIntent().getExtras().getInt("customer_extra_type");
			if (customerExtraType == 1) {
				setPageTitle("全款客户列表");
				customerExtraStatus = "1";
			} else if (customerExtraType == 2) {
				setPageTitle("按揭客户列表");
				customerExtraStatus = "2";
			} else if (customerExtraType == 3) {
				setPageTitle("分期客户列表");
				customerExtraStatus = "3";
			}
			customerStatus = "5";
			break;
		case 6:
			setPageTitle("无效客户列表");
			customerStatus = "6";
			break;
		case 7:
			setPageTitle("认筹客户列表");
			customerStatus = "7";
			break;
		}
		setPageTitleReturnListener(null);
		// The invalid-customer list (type 6) gets no add-customer button.
		if (customerType != 6)
			setPageImageRightLeft(R.mipmap.yjs_icon_add_customer);// 重新设置添加按钮
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
		findViewById(R.id.pagehead_btn_right).setOnClickListener(this);
		findViewById(R.id.pagehead_btn_right_left).setOnClickListener(this);

		((TextView) findViewById(R.id.customer_search)).addTextChangedListener(this);
		tv_noResult = (TextView) findViewById(R.id.tv_noresult);

		resultListView = (ListView) findViewById(R.id.search_result);
		// Backed by city_result, so filling that list and calling notifyDataSetChanged updates the
		// search view.
		resultAdapter = new CustomerListAdapter(context, city_result);
		resultAdapter.setCustomerStatus(customerStatus);
		resultListView.setAdapter(resultAdapter);

		mListViewFooter = LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
		listview = (ListView) findViewById(R.id.listview);
		View header = this.getLayoutInflater().inflate(R.layout.yjs_fresh_header, null);
		swipe_container = (RefreshLayout) findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		listview.addHeaderView(header);
		presenter = new CustomerPresenter(context, this);
		// Shares the presenter's own list, so rows the presenter adds show up after
		// notifyDataSetChanged with no copying.
		adapter = new CustomerListAdapter(context, presenter.getEcList());
		adapter.setCustomerStatus(customerStatus);
		listview.setAdapter(adapter);
		swipe_container.setOnRefreshListener(this);
		swipe_container.setOnLoadListener(this);
		// The Thread is only used as a Runnable, so its run() executes on the UI thread and shows
		// the spinner before the delayed load below finishes.
		swipe_container.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(true);
			}
		}));
		// First load; it also hides the spinner once the request has been issued.
		onRefresh();

		receiver = new MyBaseBroadCastReceiver();
		IntentFilter filter = new IntentFilter(FRESH_PAGE_INFO);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagehead_btn_right:
			showPopMenu(v);
			break;
		case R.id.pagehead_btn_right_left:
			String type = model.getType();
			// Only user types "1", "2", "7" and "8" may add customers; the new customer screen
			// gets this page's status as EXTRASTATUS.
			if (type.equals("2") || type.equals("7") || type.equals("8") || type.equals("1")) {
				Intent intent = new Intent(context, SaleAddCustomerActy.class);
				intent.putExtra("EXTRASTATUS", customerStatus);
				startActivity(intent);
			} else {
				toastMessage("对不起，您没有相应的权限！");
			}
			break;
		}
	}

	private void showPopMenu(View v) {
		final PopMenuUtil util = new PopMenuUtil(context);
		util.addItem("全部客户");
		util.addItem("到期维护");
		util.addItem("逾期未维护");
		util.addItem("新分配客户");

		// Icons are added in the same order as the titles above.
		util.addItem(R.mipmap.yjs_icon_menu_all_customer);
		util.addItem(R.mipmap.yjs_icon_menu_daoqi);
		util.addItem(R.mipmap.yjs_icon_menu_overdue);
		util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);

		// Instalment sub-list (extra type 3) gets payment-stage filters.
		if (customerExtraType == 3) {
			util.addItem("分期未付款");
			util.addItem("分期进行中");
			util.addItem("分期结束");
			util.addItem("全部分期客户");

			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
		}
		// Mortgage sub-list (extra type 2) gets mortgage-stage filters.
		if (customerExtraType == 2) {
			util.addItem("按揭待办理");
			util.addItem("按揭未办理");
			util.addItem("按揭已办理");
			util.addItem("按揭待放款");
			util.addItem("全部按揭客户");

			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
			util.addItem(R.mipmap.yjs_icon_menu_new_fenpei);
		}
		util.setOnItemClickListener(new PopMenuUtil.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// Items are matched by title text, so renaming an item above also needs the same
				// change here.
				if (util.getTitle(index).equals("新分配客户")) {
					Intent intent = new Intent(context, CustomerFenpeiActy.class);
					intent.putExtra("EXTRASTATUS", customerStatus);
					startActivity(intent);
				} else if (util.getTitle(index).equals("到期维护")) {
					Intent intent = new Intent(context, CustomerBeOverdueActy.class);
					startActivity(intent);
				} else if (util.getTitle(index).equals("逾期未维护")) {
					Intent intent = new Intent(context, CustomerOverdueActy.class);
					startActivity(intent);
				} else if (util.getTitle(index).equals("销售筛选")) {
					ToastUitls.toastMessage("销售筛选", context);
				} else if (util.getTitle(index).equals("分期未付款")) {
					// Each filter item clears the shown rows first, so stale rows vanish, then
					// does a full reload with the new paymentStatus.
					paymentStatus = "6";
					presenter.getEcList().clear();
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("分期进行中")) {
					presenter.getEcList().clear();
					paymentStatus = "7";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("分期结束")) {
					presenter.getEcList().clear();
					paymentStatus = "8";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("全部分期客户")) {
					presenter.getEcList().clear();
					paymentStatus = "";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("按揭待办理")) {
					presenter.getEcList().clear();
					paymentStatus = "2";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("按揭未办理")) {
					presenter.getEcList().clear();
					paymentStatus = "3";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("按揭已办理")) {
					presenter.getEcList().clear();
					paymentStatus = "4";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("按揭待放款")) {
					presenter.getEcList().clear();
					paymentStatus = "5";
					adapter.notifyDataSetChanged();
					onRefresh();
				} else if (util.getTitle(index).equals("全部按揭客户")) {
					presenter.getEcList().clear();
					paymentStatus = "";
					adapter.notifyDataSetChanged();
					onRefresh();
				}
			}
		});
		util.showAsDropDown(v);
	}

	/* 上拉加载 */
	@Override
	public void onLoad() {
		// The one-second delay keeps the load indicator visible. When offline nothing is
		// requested, but the indicator is still cleared.
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtils.testNetworkStatus(context)) {
				} else {
					// Same query as onRefresh except the third argument is false rather than true.
					presenter.getCustomerList(customerStatus, "", false, LoginPrensenter.getUserInfomation().getManagerId(), customerExtraStatus, paymentStatus);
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
					presenter.getCustomerList(customerStatus, "", true, LoginPrensenter.getUserInfomation().getManagerId(), customerExtraStatus, paymentStatus);
				}
				swipe_container.setRefreshing(false);
			}
		}, 1000L);
	}

	@Override
	public void refreshCustomerList() {
		adapter.notifyDataSetChanged();
		if (presenter.getEcList().size() == 0 && !listViewFooterIfExist) {
			listview.addFooterView(mListViewFooter);
			listViewFooterIfExist = true;
		}
		if (presenter.getEcList().size() > 0 && listViewFooterIfExist) {
			listview.removeFooterView(mListViewFooter);
			listViewFooterIfExist = false;
		}
	}

	private class MyBaseBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs the same delayed reload as a pull-to-refresh.
			onRefresh();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty keyword restores the normal list and hides the search views.
		if (s.toString() == null || "".equals(s.toString())) {
			swipe_container.setVisibility(View.VISIBLE);
			tv_noResult.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
		} else {
			city_result.clear();
			swipe_container.setVisibility(View.GONE);
			tv_noResult.setVisibility(View.GONE);
			// Fills city_result synchronously, so its size can be checked right after to choose
			// between the no-result text and the result list.
			getResultCustomerList(s.toString());
			if (city_result.size() == 0) {
				tv_noResult.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
			} else {
				tv_noResult.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				resultAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Searches only the rows already loaded into the presenter's list, not the server. A name
	 * containing the keyword is added when its pinyin is empty or longer than one character.
	 */
	private void getResultCustomerList(String keyword) {
		for (int i = 0; i < presenter.getEcList().size(); i++) {
			EnterpriseCustomerModel model = presenter.getEcList().get(i);
			if (model.getName().contains(keyword)) {
				String pingyin = PinYinUtil.getPingYin(model.getName());
				if (Utils.isEmpty(pingyin))
					city_result.add(model);
				if (!Utils.isEmpty(pingyin)) {
					if (pingyin.length() > 1)
						city_result.add(model);
				}
			}
		}
	}
}
