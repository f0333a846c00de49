/*
 * Shows the sale-screening page with its title and default back action, and does nothing more than
 * this setup.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;

import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;

public class ScleScreenActy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_sale_screen_acty);
        setPageTitle("销售筛选");
        setPageTitleReturnListener(null);
    }
}
