/*
 * Drives two contract screens under Robolectric. One is the instalment list FenqiListActy, built
 * from a JSON extra; the other is the new-contract screen NewAnjieActy, which receives a signer by
 * broadcast. Each test clicks a row, reads the Intent the screen tried to start from its shadow,
 * and builds that detail activity itself from the same Intent, because Robolectric records started
 * activities without launching them. Pressing the detail screen's right header button deletes the
 * entry. The main looper is then idled so any posted work from the delete has run before the first
 * screen's rows are counted.
 */
package com.talterel.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.FenqiFenqiInfoActy;
import com.ixmerex.yijiashuopro.acty.FenqiListActy;
import com.ixmerex.yijiashuopro.acty.NewAnjieActy;
import com.ixmerex.yijiashuopro.acty.SignPeopleInfoActy;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signer and instalment rows of a contract: a row opens its detail screen, and a delete there comes back as one row less. */
@RunWith(RobolectricTestRunner.class)
public class SignInfoUtilTest {

    @Test
    public void instalmentRowOpensItsDetailAndDeleteRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The list opens read-only (edit false) with two instalments in the JSON: level 1 for
        // 100000 and level 2 for 200000. The fenqi_last_money extra of 300000 is their sum.
        Intent start = new Intent(app, FenqiListActy.class)
                .putExtra("extra_fenqi_model_edit", false)
                .putExtra("fenqi_last_money", 300000)
                .putExtra("fenqi_string_info", "[{\"timeDisplay\":\"2016-03-01\",\"level\":\"1\",\"money\":\"100000\",\"status\":\"1\"},"
                        + "{\"timeDisplay\":\"2016-06-01\",\"level\":\"2\",\"money\":\"200000\",\"status\":\"1\"}]");
        FenqiListActy list = Robolectric.buildActivity(FenqiListActy.class, start).setup().get();
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.sign_fenqi_layout);
        // There is one row per JSON entry.
        assertEquals(2, rows.getChildCount());

        // This clicks the second row (index 1), which is the level 2 instalment of 200000.
        rows.getChildAt(1).performClick();
        // getNextStartedActivity takes the recorded Intent off the shadow's queue. If the click
        // started nothing, it returns null and the next line fails.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(FenqiFenqiInfoActy.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the clicked row's own model, not the first one.
        assertEquals("2", ((FenqiModel) opened.getSerializableExtra("extra_fenqi_model")).getLevel());
        // The default of true is the opposite of the expected value, so the assertion fails if the
        // extra is absent rather than passing on the default.
        assertFalse(opened.getBooleanExtra("extra_fenqi_model_edit", true));
        // The row's position, 1, is passed as fenqi_string_number. The default of -1 makes a
        // missing extra fail.
        assertEquals(1, opened.getIntExtra("fenqi_string_number", -1));

        // The detail screen is built from the captured Intent, just as the system would have
        // received it.
        FenqiFenqiInfoActy info = Robolectric.buildActivity(FenqiFenqiInfoActy.class, opened).setup().get();
        assertEquals("200000", ((TextView) info.findViewById(R.id.fenqi_money)).getText().toString());
        info.findViewById(R.id.pagehead_btn_right).performClick();   // delete
        // The looper is idled so whatever the delete posted reaches the still-live list activity
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
        // The count label follows the remaining rows: one instalment left gives 1期.
        assertEquals("1期", ((TextView) list.findViewById(R.id.fenqi_num)).getText().toString());
    }

    @Test
    public void signerAddedToANewContractCanBeOpenedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // This is a new contract for the customer with this phone number, and it starts with no
        // signers.
        Intent start = new Intent(app, NewAnjieActy.class).putExtra("customer_username_tel", "13800000000");
        NewAnjieActy order = Robolectric.buildActivity(NewAnjieActy.class, start).setup().get();
        // The signer arrives as an app-wide broadcast with action FRESHSIGNPEOPLEINFO, carrying a
        // SignPeopleModel under EXTRASIGNPEOPLE.
        Intent added = new Intent("FRESHSIGNPEOPLEINFO");
        added.putExtra("EXTRASIGNPEOPLE", new SignPeopleModel("张三", "13800000001", "110101199001011234", "a.jpg", "b.jpg", "", ""));
        app.sendBroadcast(added);
        // Robolectric delivers the broadcast on the main looper, so the looper is idled before the
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = (LinearLayout) order.findViewById(R.id.sign_people_layout);
        assertEquals(1, rows.getChildCount());

        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(order).getNextStartedActivity();
        assertEquals(SignPeopleInfoActy.class.getName(), opened.getComponent().getClassName());
        assertEquals("张三", ((SignPeopleModel) opened.getSerializableExtra("extra_people_model")).getName());
        // Unlike the instalment list, the new contract opens its signer editable. The false
        // default makes a missing extra fail.
        assertTrue(opened.getBooleanExtra("extra_people_model_edit", false));

        SignPeopleInfoActy info = Robolectric.buildActivity(SignPeopleInfoActy.class, opened).setup().get();
        info.findViewById(R.id.pagehead_btn_right).performClick();   // delete
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the only signer leaves the contract with no rows.
        assertEquals(0, rows.getChildCount());
    }
}
