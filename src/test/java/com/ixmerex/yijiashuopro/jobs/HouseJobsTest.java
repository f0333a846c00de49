package com.ixmerex.yijiashuopro.jobs;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixmerex.yijiashuopro.acty.HouseActy;
import com.ixmerex.yijiashuopro.acty.HouseDetailActy;
import com.ixmerex.yijiashuopro.acty.HouseTypeActy;
import com.ixmerex.yijiashuopro.acty.NewXiaodingActy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.ixmerex.yijiashuopro.AppTestSupport.click;
import static com.ixmerex.yijiashuopro.AppTestSupport.nextStarted;
import static com.ixmerex.yijiashuopro.AppTestSupport.open;
import static com.ixmerex.yijiashuopro.AppTestSupport.text;
import static com.ixmerex.yijiashuopro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D: the house stock, browsed from the work tab and picked for an order form. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /** D1: 工作 → 房源管理 → a tower → its units by floor → a unit's detail. */
    @Test
    public void browsesTheStockFromTheWorkTab() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = open(MainActivity.class);
        // the screens ask for the building the main screen learns (getDefualtBuild)
        waitUntil(() -> LoginPrensenter.getUserInfomation().getBuildId() != null);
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
        // browsing only: no 选择
        assertEquals(View.GONE, detail.findViewById(R.id.pagehead_tv_right).getVisibility());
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
        assertEquals("3285220元", text(detail, R.id.totalPricve));

        // the screen brought back after its process was lost: the user info returns from the
        // saved state only after onCreate has asked for the units
        Bundle saved = new Bundle();
        Robolectric.buildActivity(HouseDetailActy.class, detail.getIntent()).setup().saveInstanceState(saved);
        LoginPrensenter.setUserInfoModel(null);
        HouseDetailActy restored = Robolectric.buildActivity(HouseDetailActy.class, detail.getIntent()).setup(saved).get();
        waitUntil(() -> text(restored, R.id.status).equals("可售"));
        assertEquals("2398600元", text(restored, R.id.totalPricve));

        // 商铺: the shop row, its units in a plain list, priced as 售价
        cell(tabGrid(types, 1), 0).findViewById(R.id.job_type_txt).performClick();
        HouseDetailActy shop = open(HouseDetailActy.class, nextStarted(types));
        waitUntil(() -> text(shop, R.id.status).length() > 0);
        assertEquals("商铺详情", text(shop, R.id.pagehead_tv_pagetitle));
        assertEquals("售价", text(shop, R.id.zongjia_des));
        assertEquals(View.GONE, shop.findViewById(R.id.huxing_layout).getVisibility());
        assertEquals(3, ((android.widget.LinearLayout) shop.findViewById(R.id.listview_layout)).getChildCount() / 2);
    }

    /** D2: the xiaoding form's 下订楼房 → a tower → a unit for sale → 选择 fills the form. */
    @Test
    public void picksAUnitForSaleForTheXiaodingForm() throws Exception {
        AppTestSupport.loggedIn();
        // the main page, which the form is reached from, sets the account's default building
        open(MainActivity.class);
        waitUntil(() -> LoginPrensenter.getUserInfomation().getBuildId() != null);
        Intent formIntent = new Intent(RuntimeEnvironment.getApplication(), NewXiaodingActy.class);
        formIntent.putExtra("customer_username_tel", "13911112222");
        NewXiaodingActy form = open(NewXiaodingActy.class, formIntent);

        click(form, R.id.order_house);
        HouseActy towers = open(HouseActy.class, nextStarted(form));
        GridView grid = (GridView) towers.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null);
        cell(grid, 0).findViewById(R.id.job_type_txt).performClick();
        HouseDetailActy detail = open(HouseDetailActy.class, nextStarted(towers));
        assertEquals("选择", text(detail, R.id.pagehead_tv_right));
        waitUntil(() -> text(detail, R.id.status).length() > 0);

        // 201 is 销控: refused
        ExpandableListView floors = (ExpandableListView) detail.findViewById(R.id.main_expandablelistview);
        floors.expandGroup(1);
        waitUntil(() -> text(detail, R.id.status).equals("销控"));
        click(detail, R.id.pagehead_tv_right);
        assertEquals("请选择状态为'可售'的房源", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        // 202 is for sale: chosen, the pickers close and the form shows it
        floors.getExpandableListAdapter().getChildView(1, 1, false, null, floors).performClick();
        waitUntil(() -> text(detail, R.id.status).equals("可售"));
        click(detail, R.id.pagehead_tv_right);
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        assertTrue(towers.isFinishing());
        assertEquals("住宅202", text(form, R.id.order_house));
        assertEquals("27700", text(form, R.id.order_single_price));
        assertEquals("3285220", text(form, R.id.order_total_price));
        assertEquals("3室2厅2卫", text(form, R.id.order_house_type));
        assertEquals("118.60", text(form, R.id.order_area));
        assertEquals("96.40", text(form, R.id.order_taonei_area));

        // a garage: its units come as a flat list; the first for sale is chosen
        click(form, R.id.cheku);
        click(form, R.id.order_house);
        Intent garages = nextStarted(form);
        assertEquals("2", garages.getStringExtra("choose_house_type"));
        HouseActy garage = open(HouseActy.class, garages);
        GridView blocks = (GridView) garage.findViewById(R.id.gridview);
        waitUntil(() -> blocks.getAdapter() != null);
        cell(blocks, 0).findViewById(R.id.job_type_txt).performClick();
        HouseDetailActy spaces = open(HouseDetailActy.class, nextStarted(garage));
        waitUntil(() -> text(spaces, R.id.status).equals("可售"));
        assertEquals("车库详情", text(spaces, R.id.pagehead_tv_pagetitle));
        click(spaces, R.id.pagehead_tv_right);
        ShadowLooper.idleMainLooper();
        assertEquals("车库B1-001", text(form, R.id.order_house));
        assertEquals(text(spaces, R.id.totalPricve), text(form, R.id.order_total_price) + "元");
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
