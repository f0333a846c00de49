/*
 * Robolectric tests of MsgTypeActy's two tabs: the developer's message list, whose detail dialog
 * marks a message read, and the chat conversations kept by EMChatManager. The page is reached
 * through ContactsJobsTest's static helpers: openFromWorkTab gives the intent, and fragment, list,
 * waitRows and row find a tab's fragment and wait for and read its list rows. A chat is sent from
 * the company address book, then checked in the 聊天 tab and reopened from it. Other tests check
 * that a blank text sends nothing and that a session the server has dropped leaves only the
 * empty-list footer.
 */
package com.ixmerex.yijiashuopro.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.ixmerex.yijiashuopro.AppTestSupport;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.ChatActy;
import com.ixmerex.yijiashuopro.acty.ContactsActy;
import com.ixmerex.yijiashuopro.acty.MsgTypeActy;
import com.ixmerex.yijiashuopro.fragments.EnterpriseContactFragment;
import com.ixmerex.yijiashuopro.fragments.SystemMsgFragment;
import com.ixmerex.yijiashuopro.message.MsgManager;
import com.ixmerex.yijiashuopro.model.MsgModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.ixmerex.yijiashuopro.jobs.ContactsJobsTest.fragment;
import static com.ixmerex.yijiashuopro.jobs.ContactsJobsTest.list;
import static com.ixmerex.yijiashuopro.jobs.ContactsJobsTest.openFromWorkTab;
import static com.ixmerex.yijiashuopro.jobs.ContactsJobsTest.row;
import static com.ixmerex.yijiashuopro.jobs.ContactsJobsTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I. 消息 (MsgTypeActy, opened from the work tab): the developer's messages and the chats.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    @Rule
    public final TestRule settled = AppTestSupport.settled();

    /** I1: the developer's messages, newest first; opening one shows it and marks it read. */
    @Test
    public void developerMessageOpensAndTurnsRead() throws Exception {
        AppTestSupport.loggedIn();
        // Work-tab entry 3 opens this page; entry 2 (used below) opens the address book.
        MsgTypeActy messages = AppTestSupport.open(MsgTypeActy.class, openFromWorkTab(3));

        ListView list = list(fragment(messages, 0, SystemMsgFragment.class));
        // The three seeded messages show newest first, by their dates, and all start unread.
        waitRows(list, 3);
        assertMessage(list, 0, "按揭资料提交提醒", "2016-05-06 10:15:00", "未读");
        assertMessage(list, 1, "2号楼加推房源通知", "2016-05-03 14:00:00", "未读");
        assertMessage(list, 2, "五一劳动节值班安排", "2016-04-28 09:30:00", "未读");

        row(list, 1).performClick();
        // shownDialog looks up the dialog by title, since other dialogs may also have been shown.
        Dialog dialog = shownDialog("2号楼加推房源通知");
        // The dialog body joins the sender and the detail text with their labels and no separator.
        assertEquals("消息来自:华景江南府营销中心详情:2号楼1至3层本周六开盘加推，认筹客户可优先选房，请提前通知意向客户。",
                ((TextView) dialog.findViewById(R.id.dlg_tv_msg)).getText().toString());
        dialog.findViewById(R.id.dlg_ok).performClick();
        assertTrue(!dialog.isShowing());

        // the list reloads (pro_fresh_system_sms): that one is read now, the others still unread
        AppTestSupport.waitUntil(() -> status(list, 1).equals("已读"));
        assertEquals("未读", status(list, 0));
        assertEquals("未读", status(list, 2));
        // The stored statuses follow the same order as the rows: here "2" is the read row 1 and
        // "1" is the still-unread row 0.
        List<MsgModel> held = MsgManager.seleceAllcompanyMessage("0", "30");
        assertEquals("2", held.get(1).getStatus());
        assertEquals("1", held.get(0).getStatus());
    }

    /** I2: a text sent from the company address book's chat shows in the 聊天 tab; a click opens it. */
    @Test
    public void sentChatShowsInConversationsAndReopens() throws Exception {
        AppTestSupport.loggedIn();
        EMChatManager.getInstance().logout(noCallback());
        ContactsActy contacts = AppTestSupport.open(ContactsActy.class, openFromWorkTab(2));
        ListView staff = list(fragment(contacts, 1, EnterpriseContactFragment.class));
        // The staff list must hold both seed accounts before row 0 can be used.
        waitRows(staff, 2); // the seed's sales and finance accounts
        // The msg button inside the row, not the row itself, starts ChatActy.
        row(staff, 0).findViewById(R.id.msg).performClick();
        ChatActy chat = AppTestSupport.open(ChatActy.class, shadowOf(contacts).getNextStartedActivity());
        assertEquals("王晓峰", AppTestSupport.text(chat, R.id.pagehead_tv_pagetitle));

        AppTestSupport.type(chat, R.id.chat_input, "今晚七点售楼处见");
        AppTestSupport.click(chat, R.id.chat_send);
        // A sent text clears the input.
        assertEquals("", AppTestSupport.text(chat, R.id.chat_input));
        assertSentShown(chat, "今晚七点售楼处见");

        MsgTypeActy messages = AppTestSupport.open(MsgTypeActy.class, openFromWorkTab(3));
        EaseConversationListFragment chats = fragment(messages, 1, EaseConversationListFragment.class);
        // The conversation ListView is the second child of the fragment's root LinearLayout, so
        // this lookup depends on that layout.
        ListView conversations = (ListView) ((LinearLayout) chats.getView()).getChildAt(1);
        assertEquals(1, conversations.getAdapter().getCount());
        // Building the row with a null convertView inflates a new one; its child at index 1 holds
        // the last message text.
        LinearLayout item = (LinearLayout) conversations.getAdapter().getView(0, null, conversations);
        assertEquals("今晚七点售楼处见", ((TextView) item.getChildAt(1)).getText().toString());

        // A click on the conversation starts ChatActy with the userId and nick extras checked
        // below.
        conversations.performItemClick(item, 0, 0);
        Intent again = shadowOf(messages).getNextStartedActivity();
        assertEquals("yjs13800000001", again.getStringExtra("userId"));
        assertEquals("王晓峰", again.getStringExtra("nick"));
        ChatActy reopened = AppTestSupport.open(ChatActy.class, again);
        assertEquals("王晓峰", AppTestSupport.text(reopened, R.id.pagehead_tv_pagetitle));
        // The reopened chat loads the sent message from the stored conversation.
        assertSentShown(reopened, "今晚七点售楼处见");
    }

    /** A blank text is not sent: the chat and the conversation list stay empty. */
    @Test
    public void blankChatTextIsNotSent() throws Exception {
        AppTestSupport.loggedIn();
        EMChatManager.getInstance().logout(noCallback());
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActy.class);
        intent.putExtra("userId", "yjs13800000001");
        ChatActy chat = AppTestSupport.open(ChatActy.class, intent);
        // Spaces only: the send step treats this as blank.
        AppTestSupport.type(chat, R.id.chat_input, "   ");
        AppTestSupport.click(chat, R.id.chat_send);
        // Nothing is listed and nothing is stored in the conversation, so the blank text never
        // reached the chat manager.
        assertEquals(0, ((ListView) chat.findViewById(R.id.chat_listview)).getAdapter().getCount());
        assertTrue(EMChatManager.getInstance().getConversation("yjs13800000001").getAllMessages().isEmpty());
    }

    /** A refused session (the server lost the token) leaves the message list empty, 暂无数据. */
    @Test
    public void refusedSessionShowsNoMessages() throws Exception {
        AppTestSupport.loggedIn();
        // The intent is taken while the session is still valid; the reset then makes the server
        // forget the token before the page asks for messages.
        Intent open = openFromWorkTab(3);
        stubserver.StubServer.reset();
        MsgTypeActy messages = AppTestSupport.open(MsgTypeActy.class, open);
        ListView list = list(fragment(messages, 0, SystemMsgFragment.class));
        // The one row waited for is the footer, so the refused request left zero data rows.
        waitRows(list, 1);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    private static void assertMessage(ListView list, int position, String title, String date, String status) {
        View row = row(list, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals(status, ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    /** The dialog shown with that title (the main screen may have shown others, such as 版本升级). */
    private static Dialog shownDialog(String title) {
        Dialog[] found = new Dialog[1];
        AppTestSupport.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = (TextView) d.findViewById(R.id.dlg_tv_title);
                // Dialogs without a dlg_tv_title view give null and are skipped.
                if (d.isShowing() && t != null && title.equals(t.getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String status(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.status)).getText().toString();
    }

    private static void assertSentShown(ChatActy chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals(text, ((TextView) row.findViewById(R.id.chat_item_txt)).getText().toString());
        // Masking with Gravity.RIGHT accepts gravities that add vertical flags, such as
        // RIGHT|CENTER_VERTICAL; a right-aligned row marks the message as sent by this user.
        assertEquals(Gravity.RIGHT, ((LinearLayout) row.findViewById(R.id.chat_item_layout)).getGravity() & Gravity.RIGHT);
    }

    private static EMCallBack noCallback() {
        // The callback ignores every result, since the tests never wait on the log-out.
        return new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }
}
