/*
 * Shows a pull-to-refresh list of customers from CustomerPresenter's overdue list, with a search
 * box that filters that list locally into a second ListView. onCreate builds both lists, starts a
 * first refresh and registers a receiver for FRESH_PAGE_INFO that refreshes again. onDestroy
 * unregisters that receiver. Refresh passes true and load passes false to getOverdueCustomer, and
 * refreshCustomerList redraws the main list and toggles the empty footer.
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

public class CustomerOverdueActy extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, TextWatcher {
	
	/**
	 * Same action value as in CustomerFenpeiActy, so one broadcast refreshes open pages of both
	 * kinds.
	 */
	public static String FRESH_PAGE_INFO = "fresh_page_info";
	private CustomerPresenter presenter;
	private CustomerListAdapter adapter;
	private ListView listview;
	private CustomerListAdapter resultAdapter;	
	private RefreshLayout swipe_container;//下拉刷新、上拉加载
	private View mListViewFooter; //列表为空时显示的底部布局
	private TextView tv_noResult;
	private ListView resultListView;
	
	private boolean listViewFooterIfExist = false;
	private MyBaseBroadCastReceiver receiver;

	private String overdue = "7";
	
	/**
	 * Shared with resultAdapter; it is cleared and refilled in place, never reassigned, so the
	 * adapter keeps showing the current matches.
	 */
	private List<EnterpriseCustomerModel> city_result = new ArrayList<EnterpriseCustomerModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_customer_overdue_acty);
		setPageTitle("逾期客户");
		setPageTitleReturnListener(null);
		((TextView)findViewById(R.id.customer_search)).addTextChangedListener(this);
		tv_noResult = (TextView)findViewById(R.id.tv_noresult);
		resultListView = (ListView)findViewById(R.id.search_result);
		resultAdapter = new CustomerListAdapter(context, city_result);
		resultAdapter.setCustomerStatus(overdue);
		resultListView.setAdapter(resultAdapter);
		mListViewFooter=LayoutInflater.from(context).inflate(R.layout.yjs_fresh_listview_bottom_footer, null,false);
		//加载listview
		listview=(ListView) findViewById(R.id.listview);
		View header = getLayoutInflater().inflate(R.layout.yjs_fresh_header, null);
		//下拉刷新
        swipe_container=(RefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,R.color.color_bule2, R.color.color_bule3);
        listview.addHeaderView(header);
		presenter = new CustomerPresenter(context,this);
		// The adapter wraps the presenter's own list, so notifyDataSetChanged in
		// refreshCustomerList shows new rows without rebuilding the adapter.
		adapter = new CustomerListAdapter(context, presenter.getOverdueList());
		adapter.setCustomerStatus(overdue);
		listview.setAdapter(adapter);
		swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadListener(this);
        swipe_container.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(true);
			}
        }));
        // Starts the first fetch; the spinner turned on by the post above is turned off by
        // onRefresh's delayed task.
        onRefresh();
		receiver = new MyBaseBroadCastReceiver();
		IntentFilter filter = new IntentFilter(FRESH_PAGE_INFO);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onLoad() {
		// After 1000 ms, fetches only if the network check passes; the load indicator is cleared
		// either way, so with no network the gesture just ends.
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(NetworkUtils.testNetworkStatus(context)){
					presenter.getOverdueCustomer(false);
				}
				swipe_container.setLoading(false);
			}
		}, 1000);
	}

	@Override
	public void onRefresh() {
		// The spinner is cleared right after the call is made, not when the response arrives.
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(NetworkUtils.testNetworkStatus(context)){
					presenter.getOverdueCustomer(true);
				}
				swipe_container.setRefreshing(false);
			}
		}, 1000);
	}
	
	@Override
	public void refreshCustomerList() {
		adapter.notifyDataSetChanged();
		// The flag keeps the footer added at most once: an empty list adds it only when absent,
		// and a later list of, say, 2 items removes it and resets the flag.
		if(presenter.getOverdueList().size() == 0 && !listViewFooterIfExist){
			listview.addFooterView(mListViewFooter);
			listViewFooterIfExist = true;
		}
		if(presenter.getOverdueList().size() >0 && listViewFooterIfExist){
			listview.removeFooterView(mListViewFooter);
			listViewFooterIfExist = false;
		}
	}
	
	private class MyBaseBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A non-empty key hides the refresh list and rebuilds city_result, then shows the matches
		// or the no-result text; an empty key brings the refresh list back. A refresh that lands
		// while a key stays in the box does not redo the matches.
		if(s.toString() !=null && !"".equals(s.toString())){
			city_result.clear();
			swipe_container.setVisibility(View.GONE);
			tv_noResult.setVisibility(View.GONE);
			getResultCustomerList(s.toString());
			if(city_result.size()>0){
				tv_noResult.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				resultAdapter.notifyDataSetChanged();
			}else{
				tv_noResult.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
			}
			
		}else{
			swipe_container.setVisibility(View.VISIBLE);
			tv_noResult.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
    /**
     * Filters presenter.getOverdueList() locally. A customer matches if its name contains the key, or
     * if the lower-cased key equals the first character of the name's pinyin. For example, "Z" is
     * compared as "z". Longer keys match only by containment.
     */
    private void getResultCustomerList(String listKey) {
        for (int i = 0; i < presenter.getOverdueList().size(); i++) {
            EnterpriseCustomerModel tab = presenter.getOverdueList().get(i);
            if (tab.getName().contains(listKey) || PinYinUtil.getPingYin(tab.getName()).substring(0, 1).equals(listKey.toLowerCase())) {
            	city_result.add(tab);
            }
        }
    }

}
