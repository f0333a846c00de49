/*
 * Hosts two message tabs: a ViewPager fed by SelfPageAdapter, with a PagerSlidingTabStrip bound to
 * it.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.SelfPageAdapter;

public class MsgTypeActy extends BaseActivity {

    /**
     * The array order sets the tab order handed to SelfPageAdapter.
     */
    private String[] titles = new String[]{"开发商消息", "聊天"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_pagerslidingtab_acty);
        setPageTitle("消息");
        setPageTitleReturnListener(null);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        SelfPageAdapter adapter = new SelfPageAdapter(getSupportFragmentManager(), titles, context);
        viewPager.setAdapter(adapter);
        // The strip reads its pages from the adapter, so it must be bound after setAdapter.
        tabStrip.setViewPager(viewPager);
    }
}
