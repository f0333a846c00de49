/*
 * Shows signed customers in three tabs, one per title, using a ViewPager fed by SelfPageAdapter
 * with a PagerSlidingTabStrip above it.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.SelfPageAdapter;

public class CustomerSignActy extends BaseActivity {
	
	private String[] titles = { "全款客户","按揭客户", "分期客户"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_pagerslidingtab_acty);
		setPageTitle("签约客户");
		setPageTitleReturnListener(null);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        SelfPageAdapter adapter = new SelfPageAdapter(getSupportFragmentManager(),titles,context);
        pager.setAdapter(adapter);
        // The strip is bound after the pager has its adapter, because it builds its tabs from that
        // adapter.
        tabs.setViewPager(pager);
	}

}
