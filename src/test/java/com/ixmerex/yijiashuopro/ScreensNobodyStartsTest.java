/*
 * Opens, after a real login, each screen that no other screen starts and checks what it shows.
 * Screens that read no extras get a plain intent and are checked by their page title.
 * OrderHouseDetail gets a HouseDetailModel under the key it reads and is checked for the status
 * and total price it shows. The last screen is only checked to finish at once.
 */
package com.ixmerex.yijiashuopro;

import android.app.Activity;
import android.content.Intent;

import com.ixmerex.yijiashuopro.acty.ConversationActy;
import com.ixmerex.yijiashuopro.acty.OrderHouseDetail;
import com.ixmerex.yijiashuopro.acty.ScleScreenActy;
import com.ixmerex.yijiashuopro.acty.TodayCustomerActy;
import com.ixmerex.yijiashuopro.publicInterface.HouseDetailModel;
import com.ixmerex.yijiashuopro.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens of the first commit that no screen starts (the job tests open all the others):
 * each opens with the extras its code reads. CustomerSignActy is left out: its tab titles are
 * ones SelfPageAdapter has no page for, so it cannot open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensNobodyStartsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();

    @Test
    public void eachOpensWithTheExtrasItReads() throws Exception {
        AppTestSupport.loggedIn();
        assertEquals("销售筛选", title(AppTestSupport.open(ScleScreenActy.class)));
        assertEquals("今日维护", title(AppTestSupport.open(TodayCustomerActy.class)));
        // Only checked to open without throwing.
        AppTestSupport.open(ConversationActy.class);

        // The last constructor argument is the total price, which the screen shows with 元
        // appended.
        HouseDetailModel unit = new HouseDetailModel("1", "", "", "11", "1号楼", "101", "11", "2", "2398600");
        unit.setType("1");
        unit.setHouseArea("89.50");
        unit.setPerPrice("26800");
        unit.setBuildingArea("72.30");
        // The extra key must match the screen's own spelling, doubled H included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHouseDetail.class)
                .putExtra("HHouseDetailModel", unit);
        Activity detail = AppTestSupport.open(OrderHouseDetail.class, intent);
        assertEquals("可售", AppTestSupport.text(detail, R.id.status));
        assertEquals("2398600元", AppTestSupport.text(detail, R.id.totalPricve));

        // WeChat's callback screen: with no WeChat here it closes at once
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    private static String title(Activity activity) {
        return AppTestSupport.text(activity, R.id.pagehead_tv_pagetitle);
    }
}
