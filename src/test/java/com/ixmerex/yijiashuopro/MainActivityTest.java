/*
 * Checks the main screen's tab bar against the fragment each tab shows, after a real login.
 * assertShown looks up all four fragments by tag and requires exactly the chosen one to be
 * visible; a fragment not yet added counts as hidden. The test clicks the work tab and counts its
 * grid cells. It then visits tabs 2, 3 and 0, so every tab is shown once and the last click
 * returns to the first.
 */
package com.ixmerex.yijiashuopro;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen, opened as LoginActy opens it after a login: four tabs, each showing its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Drains the AsyncTasks a screen started after each test, so none answers into the next.
     */
    @Rule
    public final TestRule settled = AppTestSupport.settled();

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() throws Exception {
        AppTestSupport.loggedIn();
        MainActivity main = AppTestSupport.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
        assertEquals(4, tabs.getChildCount());
        // labels, tabIds and tags are parallel arrays: index i is the same tab in each.
        String[] labels = {"我的1家", "工作", "推广", "更多"};
        int[] tabIds = {R.id.main_tab_home, R.id.main_tab_job, R.id.main_tab_promotion, R.id.main_tab_more};
        String[] tags = {"myFamilyFragment", "jobFragment", "promotionFragment", "personalFragment"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        // The first tab is the one shown on opening.
        assertShown(main, tags, 0);

        // 工作: the grid of the five jobs
        main.findViewById(R.id.main_tab_job).performClick();
        // The tab switch commits a fragment transaction on the main looper, so it is idled before
        // checking.
        ShadowLooper.idleMainLooper();
        assertShown(main, tags, 1);
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("jobFragment")
                .getView().findViewById(R.id.job_gridview);
        // One cell per job.
        assertEquals(5, grid.getAdapter().getCount());

        for (int tab : new int[]{2, 3, 0}) {
            main.findViewById(tabIds[tab]).performClick();
            ShadowLooper.idleMainLooper();
            assertShown(main, tags, tab);
            // The RadioGroup's checked button must follow the click as well.
            assertTrue(((RadioButton) main.findViewById(tabIds[tab])).isChecked());
        }
    }

    private static void assertShown(MainActivity main, String[] tags, int shown) {
        for (int i = 0; i < tags.length; i++) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            if (i == shown) {
                // The tag doubles as the failure message; a null fragment counts as not shown.
                assertTrue(tags[i], fragment != null && fragment.isVisible());
            } else {
                assertFalse(tags[i], fragment != null && fragment.isVisible());
            }
        }
    }
}
