/*
 * Tests the three address book pages of ContactsActy, reached as a user reaches it: main screen,
 * work tab, third grid cell, then the intent that cell starts. fragment clicks a page tab and
 * waits for that page's fragment to have a view. waitRows then polls until the adapter holds the
 * expected count, since the lists fill from server or provider answers. Rows are built fresh with
 * adapter.getView. Row buttons are checked by the intent they start. The phone book is a
 * RoboCursor placed on the content resolver before the screen opens.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.ChatActy;
import com.ixmerex.yijiashuopro.acty.ContactsActy;
import com.ixmerex.yijiashuopro.customer.CustomerManager;
import com.ixmerex.yijiashuopro.fragments.CustomerContactFragment;
import com.ixmerex.yijiashuopro.fragments.EnterpriseContactFragment;
import com.ixmerex.yijiashuopro.fragments.LocalContactFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * H. 通讯录 (ContactsActy, opened from the work tab): the customer, company and phone address books.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /** H1: the customers the seller holds, A-Z, each with call and SMS. */
    @Test
    public void customerAddressBookListsMyCustomersAtoZ() throws Exception {
        AppTestSupport.loggedIn();
        // Two customers are added through the sales API before the screen opens, so its first load
        // already holds them.
        CustomerManager.addCustomerBySale("张伟", "1", "1", "1", "", "13900000011", "", "1", "", "320000", "320100", "");
        CustomerManager.addCustomerBySale("李娜", "2", "1", "1", "", "13900000012", "", "1", "", "320000", "320100", "");
        ContactsActy contacts = openContacts();

        ListView list = list(fragment(contacts, 0, CustomerContactFragment.class));
        waitRows(list, 2);
        // Rows come in the order of their letter headers, not the order the customers were added.
        assertRow(list, 0, "L", "李娜", "13900000012");
        assertRow(list, 1, "Z", "张伟", "13900000011");

        // Each click starts its intent at once; assertStarted takes it off the queue, so the next
        // check sees the next start.
        row(list, 1).findViewById(R.id.phone).performClick();
        assertStarted(contacts, Intent.ACTION_DIAL, "tel:13900000011");
        row(list, 0).findViewById(R.id.msg).performClick();
        assertStarted(contacts, Intent.ACTION_SENDTO, "smsto:13900000012");
    }

    /** H2: the developer's staff, with call, SMS and chat (ChatActy with the peer's chat id). */
    @Test
    public void companyAddressBookCallsTextsAndChats() throws Exception {
        AppTestSupport.loggedIn();
        ContactsActy contacts = openContacts();

        ListView list = list(fragment(contacts, 1, EnterpriseContactFragment.class));
        waitRows(list, 2);
        // Both rows come from the server's reset data, with nothing added by the test.
        assertRow(list, 0, "W", "王晓峰", "13800000001");
        assertRow(list, 1, "Z", "周静", "13800000004");

        row(list, 0).findViewById(R.id.phone).performClick();
        assertStarted(contacts, Intent.ACTION_DIAL, "tel:13800000001");
        row(list, 0).findViewById(R.id.sms).performClick();
        assertStarted(contacts, Intent.ACTION_SENDTO, "smsto:13800000001");
        row(list, 0).findViewById(R.id.msg).performClick();
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActy.class.getName(), chat.getComponent().getClassName());
        // The chat id is the peer's phone number with a yjs prefix.
        assertEquals("yjs13800000001", chat.getStringExtra("userId"));
        assertEquals("王晓峰", chat.getStringExtra("nick"));
    }

    /** H3: the phone's contacts checked against the registered users; others get the SMS invite. */
    @Test
    public void phoneContactsShowWhoIsRegisteredAndInviteTheOthers() throws Exception {
        AppTestSupport.loggedIn();
        // Numbers with spaces, dashes and a country prefix, to check how the page normalizes them.
        RoboCursor phoneBook = phoneBook(new Object[][]{
                {"赵强", "139 0000 0021"}, {"王晓峰", "+86 138-0000-0001"}});
        ContactsActy contacts = openContacts();

        ListView list = list(fragment(contacts, 2, LocalContactFragment.class));
        waitRows(list, 2);
        // RoboCursor records the uri it was queried with, showing the page asked for phone
        // numbers.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook.uri);
        // Spaces and dashes are dropped and the + kept. A number of a registered account marks the
        // row with contact_outcome and hides the invite.
        assertRow(list, 0, "W", "王晓峰", "+8613800000001");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.contact_outcome).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.contact_invite).getVisibility());
        // An unregistered number shows the invite button instead.
        assertRow(list, 1, "Z", "赵强", "13900000021");
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.contact_outcome).getVisibility());
        View invite = row(list, 1).findViewById(R.id.contact_invite);
        assertEquals(View.VISIBLE, invite.getVisibility());

        invite.performClick();
        assertStarted(contacts, Intent.ACTION_SENDTO, "smsto:13900000021");
    }

    /** An empty address book shows 暂无数据; a contact without a number is refused with 电话号码为空. */
    @Test
    public void emptyBookAndContactWithoutNumber() throws Exception {
        AppTestSupport.loggedIn();
        // One contact with an empty number. No customers are added, so the customer page has no
        // customers.
        phoneBook(new Object[][]{{"钱多多", ""}});
        ContactsActy contacts = openContacts();

        ListView customers = list(fragment(contacts, 0, CustomerContactFragment.class));
        waitRows(customers, 1);
        // The only row counted is the footer, so the count minus footers is zero.
        assertEquals(1, customers.getFooterViewsCount());
        assertEquals(0, customers.getAdapter().getCount() - customers.getFooterViewsCount());

        ListView local = list(fragment(contacts, 2, LocalContactFragment.class));
        waitRows(local, 1);
        assertRow(local, 0, "Q", "钱多多", "");
        for (int button : new int[]{R.id.contact_invite, R.id.phone, R.id.msg}) {
            // Reset, so each button's toast is read fresh and an earlier one cannot pass the
            // check.
            ShadowToast.reset();
            row(local, 0).findViewById(button).performClick();
            assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
        }
        // None of the three clicks started anything.
        assertNull(shadowOf(contacts).getNextStartedActivity());
    }

    // ---- helpers of this file

    /** Work tab -> 通讯录, as the user opens it. */
    static ContactsActy openContacts() {
        // Cell 2 of the work grid opens the contacts screen.
        return AppTestSupport.open(ContactsActy.class, openFromWorkTab(2));
    }

    /** The intent the work tab's grid cell starts. */
    static Intent openFromWorkTab(int cell) {
        // A fresh main screen on each call; the session must already be logged in.
        MainActivity main = AppTestSupport.open(MainActivity.class);
        main.findViewById(R.id.main_tab_job).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("jobFragment")
                .getView().findViewById(R.id.job_gridview);
        // The cell is built outside the grid and clicked directly, so this relies on the adapter
        // setting a click listener on the cell view itself.
        grid.getAdapter().getView(cell, null, grid).performClick();
        return AppTestSupport.nextStarted(main);
    }

    /** The phone's contacts as the contacts provider answers a query for phone numbers. */
    static RoboCursor phoneBook(Object[][] rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(rows);
        // Placed before the screen opens, so any query on the phone uri answers with these rows.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
        return cursor;
    }

    /** The tab clicked, and the fragment of its page once shown. */
    static <T extends Fragment> T fragment(FragmentActivity activity, int page, Class<T> type) {
        // The first child of the tab strip holds the tab views in page order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(page).performClick();
        Fragment[] found = new Fragment[1];
        AppTestSupport.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Waits for the view as well as the fragment, since the list is looked up in it
                // next; the first matching fragment wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.contact_listview);
    }

    static void waitRows(ListView list, int rows) {
        // The adapter may be set late. The count must match exactly, so a partly filled list keeps
        // the wait going.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // With a null convertView a new row is built on each call, so clicks leave no state in a
        // row kept by the list.
        return adapter.getView(position, null, list);
    }

    private static void assertRow(ListView list, int position, String letter, String name, String tel) {
        View row = row(list, position);
        TextView alpha = (TextView) row.findViewById(R.id.alpha);
        // Each checked row must show its letter header, as each row here starts its own letter.
        assertEquals(View.VISIBLE, alpha.getVisibility());
        assertEquals(letter, alpha.getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(tel, ((TextView) row.findViewById(R.id.contact_way)).getText().toString());
    }

    private static void assertStarted(Activity activity, String action, String uri) {
        // getNextStartedActivity removes the intent, so consecutive calls read consecutive starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getData().toString());
    }
}
