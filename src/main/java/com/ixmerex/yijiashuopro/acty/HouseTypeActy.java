/*
 * Hosts a tab strip over a pager with the three property categories and passes the choose flag on
 * to the pages. A receiver for CHOOSE_HOUSE_INFO finishes this screen once a unit has been chosen.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.SelfPageAdapter;

public class HouseTypeActy extends BaseActivity {

	/**
	 * Tab order here sets the page titles given to SelfPageAdapter.
	 */
	private String[] titles = new String[] { "住宅", "商铺", "车库" };
	private MyBroadcastReceiver receiver;
	public static final String CHOOSE_HOUSE_INFO = "choose_house_info";
	private boolean ifHasChooseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ifHasChooseInfo = getIntent().getExtras().getBoolean("EXTRA_CHOOSE_INFO");

		setContentView(R.layout.content_house_type_acty);
		setPageTitle("请选择楼号");
		setPageTitleReturnListener(null);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		SelfPageAdapter mSelfPageAdapter = new SelfPageAdapter(getSupportFragmentManager(), titles, context);
		mSelfPageAdapter.setExtraChooseInfo(ifHasChooseInfo);
		pager.setAdapter(mSelfPageAdapter);
		tabs.setViewPager(pager);

		// Registered in onCreate and unregistered in onDestroy, so it is active for this
		// activity's whole lifetime.
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter(HouseTypeActy.CHOOSE_HOUSE_INFO);
		registerReceiver(receiver, filter);
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Matching the action guards against any other intent that reaches the receiver.
			if (intent.getAction().equals(HouseTypeActy.CHOOSE_HOUSE_INFO)) {
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
