package com.ixmerex.yijiashuopro.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.HouseDetailActy;
import com.ixmerex.yijiashuopro.acty.HouseTypeActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.text;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** D: the house stock, browsed from the work tab and picked for an order form. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    /** D1: 工作 → 房源管理 → a tower → its units by floor → a unit's detail. */
    @Test
    public void browsesTheStockFromTheWorkTab() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_job).performClick();
        ShadowLooper.idleMainLooper();
        GridView jobs = (GridView) main.getSupportFragmentManager().findFragmentByTag("jobFragment")
                .getView().findViewById(R.id.job_gridview);
        cell(jobs, 4).performClick();
        Intent started = nextStarted(main);
        assertFalse(started.getBooleanExtra("EXTRA_CHOOSE_INFO", true));
        HouseTypeActy types = open(HouseTypeActy.class, started);

        // 住宅: the two towers; 商铺 and 车库 their one block each
        GridView towers = tabGrid(types, 0);
        assertEquals("1号楼", ((TextView) cell(towers, 0).findViewById(R.id.job_type_txt)).getText().toString());
        assertEquals("2号楼", ((TextView) cell(towers, 1).findViewById(R.id.job_type_txt)).getText().toString());
        assertEquals("沿街商铺", ((TextView) cell(tabGrid(types, 1), 0).findViewById(R.id.job_type_txt)).getText().toString());
        assertEquals("地下车库", ((TextView) cell(tabGrid(types, 2), 0).findViewById(R.id.job_type_txt)).getText().toString());

        cell(towers, 0).findViewById(R.id.job_type_txt).performClick();
        HouseDetailActy detail = open(HouseDetailActy.class, nextStarted(types));
        // floor 1 opens on its first unit, 101
        waitUntil(() -> text(detail, R.id.status).length() > 0);
        ExpandableListView floors = (ExpandableListView) detail.findViewById(R.id.main_expandablelistview);
        ExpandableListAdapter byFloor = floors.getExpandableListAdapter();
        assertEquals(4, byFloor.getGroupCount());
        assertEquals("1层", ((TextView) byFloor.getGroupView(0, true, null, floors)).getText().toString());
        assertEquals("住宅详情", text(detail, R.id.pagehead_tv_pagetitle));
        assertEquals("可售", text(detail, R.id.status));
        assertEquals("89.50平方米", text(detail, R.id.houseArea));
        assertEquals("72.30平方米", text(detail, R.id.budingArea));
        assertEquals("26800元/平方米", text(detail, R.id.perPrice));
        assertEquals("2398600元", text(detail, R.id.totalPricve));
        assertEquals("A户型", text(detail, R.id.huxing_name));
        assertEquals("2室2厅1卫", text(detail, R.id.huxing));

        // floor 2: 201 is 销控, shown as such to this account (type 8)
        floors.expandGroup(1);
        waitUntil(() -> text(detail, R.id.status).equals("销控"));
        // then its unit 202, for sale
        byFloor.getChildView(1, 1, false, null, floors).performClick();
        waitUntil(() -> text(detail, R.id.status).equals("可售"));
    }

    /** The page the ViewPager shows for a tab, once its blocks have arrived. */
    static GridView tabGrid(HouseTypeActy types, int tab) {
        ViewPager pager = (ViewPager) types.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        GridView[] grid = new GridView[1];
        waitUntil(() -> {
            for (Fragment f : types.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && pager.getAdapter().getPageTitle(tab).equals(titleOf(types, f))) {
                    grid[0] = (GridView) f.getView().findViewById(R.id.gridview);
                }
            }
            return grid[0] != null && grid[0].getAdapter() != null;
        });
        return grid[0];
    }

    private static String titleOf(HouseTypeActy types, Fragment f) {
        String name = f.getClass().getSimpleName();
        return name.startsWith("Residence") ? "住宅" : name.startsWith("Shops") ? "商铺" : "车库";
    }

    /** A grid cell as its adapter makes it, with the click listener the app sets. */
    static View cell(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        return adapter.getView(position, null, grid);
    }
}
