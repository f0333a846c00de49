/*
 * Shows the chat conversation list and, on a tap, opens ChatActy for that conversation. Display
 * data comes from the conversation's last message: its attributes supply the peer's nick and
 * account name. The user's own real name comes from the logged-in user info.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.exceptions.EaseMobException;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;

/**
 * 聊天组件初始化
 */
public class ConversationActy extends BaseActivity {
    private EaseConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_acty_convation);
        conversationListFragment = new EaseConversationListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container,conversationListFragment).commit();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Intent intent = new Intent(context, ChatActy.class);
                EMMessage msg = conversation.getLastMessage();
                // Every attribute starts as null. If one lookup throws EaseMobException, it is
                // logged, and that attribute and all later ones in the sequence stay null.
                String nick = null,avastar = null,emname = null,nickDisplay = null,avastarDisplay = null;
                try {
                    nick = msg.getStringAttribute("nickName");
                    avastar = msg.getStringAttribute("url");
                    emname = msg.getStringAttribute("emname");
                    nickDisplay = msg.getStringAttribute("nickNameDisplay");
                    avastarDisplay = msg.getStringAttribute("urlDisplay");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                intent.putExtra("EXTRA_FINAL_NICK", LoginPrensenter.getUserInfomation().getRealname());
                intent.putExtra("EXTRA_FINAL_AVASTAR","");

                // An attribute counts as empty when it is null, zero-length or the literal text
                // "null".
                boolean isNickEmpty = nick == null || nick.length() < 1 || "null".equals(nick);
                boolean isAvastarEmpty = avastar == null || avastar.length() < 1 || "null".equals(avastar);
                boolean isAccount= emname == null || emname.length() < 1 || "null".equals(emname);

                // The conversation's user name is always sent as "userId", whatever the message
                // attributes hold.
                intent.putExtra("userId", conversation.getUserName());
                // For a received message, the nick attribute is passed as it is, even when null.
                // For a sent message, a non-empty nickNameDisplay wins. Failing that, nick is used
                // if not empty; if both are empty, no "nick" extra is added. Example: sent,
                // nickDisplay "", nick "A" gives "A".
                if(msg.direct.toString().equals("RECEIVE")){
                    intent.putExtra("nick", nick);
                }else{
                    if(Utils.isEmpty(nickDisplay)){
                        if(!isNickEmpty){
                            intent.putExtra("nick", nick);
                        }
                    }else{
                        intent.putExtra("nick", nickDisplay);
                    }
                }
                if(msg.direct.toString().equals("RECEIVE")){
                    intent.putExtra("avastar", "");
                }else{
                    if(Utils.isEmpty(avastarDisplay)){
                        intent.putExtra("avastar", "");
                    }else{
                        intent.putExtra("avastar", "");
                    }
                }
                // The "emname" extra is added only when emname is not empty.
                if (!isAccount) {
                    intent.putExtra("emname", emname);
                }
                context.startActivity(intent);
            }
        });
    }


}
