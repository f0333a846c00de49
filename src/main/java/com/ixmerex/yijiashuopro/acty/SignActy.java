/*
 * Shows a customer's contracts in three swipeable tabs (full payment, instalment, mortgage). The
 * customer's id and name are read from the launching intent and handed to the page adapter that
 * builds the tabs. The header's right button opens a popup for creating a new contract of one of
 * those kinds. A user whose login type is 3, 4, 5, 6 or 9 gets a "no permission" toast instead of
 * the form.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.talterel.android.util.PopMenuUtil;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.SelfPageAdapter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

public class SignActy extends BaseActivity {
    /**
     * These tab titles go to SelfPageAdapter. The popup items below follow the same order: full
     * payment, instalment, mortgage.
     */
    private String[] titles = new String[]{ "全款", "分期", "按揭" };
    private String customer_username;
    /**
     * This field initializer runs when the activity object is built, before onCreate, so it takes
     * the login info present at that moment.
     */
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
    private String customer_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. A missing key only yields a null string.
        customer_username = getIntent().getExtras().getString("customer_username_tel");
        customer_id = getIntent().getExtras().getString("customer_extra_id");
        setContentView(R.layout.yjs_pagerslidingtab_acty);
        setPageTitle("签约信息");
        setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
        setPageTitleReturnListener(null);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        SelfPageAdapter pageAdapter = new SelfPageAdapter(getSupportFragmentManager(), titles,context);
        pageAdapter.setCustomerId(customer_id);
        pageAdapter.setCustomerName(customer_username);
        pager.setAdapter(pageAdapter);
        tabs.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pagehead_btn_right:
                // A new popup is built on every tap. It gets three text items and then three
                // icons.
                PopMenuUtil popMenuUtil = new PopMenuUtil(context);
                popMenuUtil.addItem("新建全款");
                popMenuUtil.addItem("新建分期");
                popMenuUtil.addItem("新建按揭");
                popMenuUtil.addItem(R.mipmap.yjs_icon_sign_quankuan);
                popMenuUtil.addItem(R.mipmap.yjs_icon_sign_fenqi);
                popMenuUtil.addItem(R.mipmap.yjs_icon_sign_anjie);
                popMenuUtil.setOnItemClickListener(new MyOnItemClick());
                popMenuUtil.showAsDropDown(v);
                break;
        }
    }

    private class MyOnItemClick implements PopMenuUtil.OnItemClickListener {

        @Override
        public void onItemClick(int index) {
            // Types 3, 4, 5, 6 and 9 are refused. Any other value, including a null type, goes on
            // to open a form.
            String type = userLoginInfoModel.getType();
            if("6".equals(type)||"3".equals(type)||"4".equals(type)||"5".equals(type)||"9".equals(type)){
                toastMessage("对不起，您没有相应的权限！");
            }else{
                Intent intent;
                // Menu indexes 0, 1 and 2 open the full-payment, instalment and mortgage forms.
                // Only the customer name is passed, not the id.
                switch (index) {
                    case 0:
                        intent = new Intent(context, NewQuankuanActy.class);
                        intent.putExtra("customer_username_tel",customer_username);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(context, NewFenqiActy.class);
                        intent.putExtra("customer_username_tel",customer_username);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(context, NewAnjieActy.class);
                        intent.putExtra("customer_username_tel",customer_username);
                        startActivity(intent);
                        break;
                }
            }
        }
    }
}
