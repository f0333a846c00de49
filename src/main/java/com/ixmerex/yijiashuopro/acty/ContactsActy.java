/*
 * Shows three contact lists (customer, company and local) as tabbed pages. SelfPageAdapter
 * supplies the pages from the titles, and the tab strip is bound to the pager only after the
 * adapter is set.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.SelfPageAdapter;

/**
 * 通讯录
 */

public class ContactsActy extends BaseActivity {
    /**
     * The tab order follows this array, which is passed to the adapter unchanged.
     */
    private String[] titles = {"客户通讯录","企业通讯录","本地通讯录"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_pagerslidingtab_acty);
        setPageTitle("通讯录");
        setPageTitleReturnListener(null);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        SelfPageAdapter adapter = new SelfPageAdapter(getSupportFragmentManager(),titles,context);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }
}
