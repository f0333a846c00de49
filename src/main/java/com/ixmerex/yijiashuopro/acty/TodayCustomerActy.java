/*
 * Shows the "today's maintenance" page layout with its title and default back action, and does
 * nothing beyond this setup.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;

import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;

public class TodayCustomerActy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_today_customer_acty);
        setPageTitle("今日维护");
        setPageTitleReturnListener(null);
    }
}
