/*
 * Checks two parts of the letter-indexed lists under Robolectric. In the first test, customers
 * sorted by CityUtil come out of CustomerListAdapter with a section header (R.id.alpha) shown only
 * on the first row of each letter. In the second, a simulated finger sweeps the side index
 * MyLetterListView from top to bottom, and it must report every section key that the list from
 * CityUtil.cityInit uses. Each test builds its own bare Activity to serve as the context, so the
 * two tests share no state.
 */
package com.talterel.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.CustomerListAdapter;
import com.ixmerex.yijiashuopro.baidu.city.CityUtil;
import com.ixmerex.yijiashuopro.model.CityModell;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.talterel.android.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Names sort by pinyin into A-Z sections, and the side index offers every section key the lists use. */
@RunWith(RobolectricTestRunner.class)
public class PinYinSectionsTest {

    @Test
    public void customersSortIntoLetterSections() {
        // setup() takes the Activity through create, start and resume, so the adapter and views
        // get a fully started, themed context.
        Activity acty = Robolectric.buildActivity(Activity.class).setup().get();
        List<EnterpriseCustomerModel> customers = new ArrayList<EnterpriseCustomerModel>();
        // The names mix a Latin name (Tom), one starting with a digit, and two that share A in
        // pinyin (艾伦 ailun, 安娜 anna). So the list must show a # section, a section holding two
        // rows, and both scripts sorted together.
        for (String name : new String[] {"王芳", "Tom", "安娜", "白雪", "8号楼客户", "艾伦"}) {
            // The name fills two of the constructor's arguments and a phone number fills another.
            // Every other argument is left empty, because the expected headers below are worked
            // out from the names alone.
            customers.add(new EnterpriseCustomerModel("", "", "", "", "", "", name, name, "", "", "", "", "1380000", "", "", ""));
        }
        // The return value is ignored, so this relies on sorting the list in place. It must run
        // before the adapter is built on the same list object.
        CityUtil.getEnterpriseCustomerList(customers);   // the customer list's own sort
        CustomerListAdapter adapter = new CustomerListAdapter(acty, customers);
        FrameLayout parent = new FrameLayout(acty);
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no recycled view makes the adapter build each row fresh, so a header's
            // visibility can't be left over from an earlier row.
            TextView alpha = (TextView) adapter.getView(i, null, parent).findViewById(R.id.alpha);
            // A hidden header is written as "-", so the string records both the order and which
            // rows open a section. For example, 安娜 follows 艾伦 under A, so its row gives "-".
            headers.append(alpha.getVisibility() == View.VISIBLE ? alpha.getText() : "-").append(' ');
        }
        // 8号楼客户 (#), 艾伦 ailun, 安娜 anna, 白雪 baixue, Tom, 王芳 wangfang
        assertEquals("# A - B T W ", headers.toString());
        // The converter gives lower-case pinyin with no tone marks or spaces. That is why ailun
        // sorts before anna above.
        assertEquals("baixue", PinYinUtil.getPingYin("白雪"));
    }

    @Test
    public void sideIndexOffersEveryCityListKey() {
        Activity acty = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CityModell> cities = new ArrayList<CityModell>();
        for (String name : new String[] {"上海", "北京", "武汉", "杭州", "成都", "南京"}) {
            // The pinyin comes from the same converter the app uses. For example, 上海 becomes
            // shanghai and so key S, and 成都 becomes chengdu and so key C.
            cities.add(new CityModell("", "", name, "", PinYinUtil.getPingYin(name)));
        }
        // The first list passed in is empty. The expected keys show that the result has the fixed
        // entries 定位, 热门 and 全部 ahead of the cities, which are grouped by letter.
        List<CityModell> all = CityUtil.cityInit(new ArrayList<CityModell>(), cities, acty);
        // A LinkedHashSet keeps first-seen order and drops repeats, so each section key appears
        // once, in list order.
        Set<String> keys = new LinkedHashSet<String>();
        for (CityModell city : all) {
            keys.add(Utils.getAlpha(city.getPinyi()));
        }
        assertEquals("[定位, 热门, 全部, B, C, H, N, S, W]", keys.toString());

        MyLetterListView index = new MyLetterListView(acty);
        acty.setContentView(index);
        // The index is measured and laid out by hand at 60 by 900 pixels. This lets the touch
        // positions below map onto a known height without waiting for a layout pass.
        index.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        index.layout(0, 0, 60, 900);
        final Set<String> offered = new LinkedHashSet<String>();
        index.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters go into a set, so repeated reports while the finger stays on one letter
                // don't matter.
                offered.add(s);
            }
        });
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=1 and x=30, the middle of the 60-pixel width. It then moves in
        // 5-pixel steps (1, 6, …, 896), which is 180 moves, and lifts at 899. Any key at least 5
        // pixels tall is therefore crossed at least once.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 1, 0));
        for (int y = 1; y < 900; y += 5) {
            index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 30, y, 0));
        }
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, 899, 0));
        // The test uses containsAll rather than equality: the index may offer letters the list
        // doesn't use, but it must offer every key the list has.
        assertTrue(offered + " lacks some of " + keys, offered.containsAll(keys));
    }
}
