/*
 * Shows the company contact list grouped under pinyin-initial headers, with buttons to call, chat
 * in the app or send an SMS. getView binds the name and number, decides the header from the
 * previous row's initial and wires one shared listener to all three buttons. The listener checks
 * for an empty number separately in each branch. It builds the chat ids from the contact's phone
 * and the logged-in user's phone, each prefixed with yjs.
 */
package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talterel.android.util.ABPhone;
import com.talterel.android.util.AdapterUtils;
import com.talterel.android.util.PinYinUtil;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.ChatActy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.List;

/**
 * 企业通讯录
 */
public class QiyeContactAdapter extends MyBaseAdapter {

    public QiyeContactAdapter(Context c, List<?> lists) {
        super(c, lists);
        setLayoutId();
    }

    @Override
    public void setLayoutId() {
        mLayoutId = R.layout.yjs_custom_contact_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = super.getView(position, convertView, parent);

        // Each item must be a LocalContactModel. The list is typed List<?>, so any other type
        // fails this cast at bind time.
        LocalContactModel model = (LocalContactModel) getItem(position);
        TextView name = AdapterUtils.getHolerItem(convertView, R.id.contact_name);
        TextView tel = AdapterUtils.getHolerItem(convertView, R.id.contact_way);
        name.setText(model.getName());
        tel.setText(model.getTel());

        ImageButton msg = AdapterUtils.getHolerItem(convertView, R.id.msg);
        ImageButton phone = AdapterUtils.getHolerItem(convertView, R.id.phone);
        Button sms = AdapterUtils.getHolerItem(convertView, R.id.sms);

        // 字母布局控制
        TextView alpha = AdapterUtils.getHolerItem(convertView, R.id.alpha);
        // The first row always shows its initial, since there is no earlier row to match.
        if (getCount() > 0 && position == 0) {
            // 首个显示字母
            String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model.getName()));
            alpha.setVisibility(View.VISIBLE);
            alpha.setText(currentStr);
        }
        // Headers assume the list is sorted by initial; with unsorted names, a letter header
        // repeats each time the initial changes.
        if (position >= 1) {
            // 当前名单的首字母
            String currentStr = Utils.getAlpha(PinYinUtil.getPingYin(model.getName()));

            String previewStr = "";
            if (position - 1 >= 0) {
                previewStr = Utils.getAlpha(PinYinUtil.getPingYin(((LocalContactModel) getItem(position - 1))
                        .getName()));
            } else {
                previewStr = " ";
            }

            // The header is hidden when the initials are equal, so a letter appears once per
            // group. It is set in both branches because recycled views keep their old visibility.
            if (!previewStr.equals(currentStr)) {
                // 显示首字母
                alpha.setVisibility(View.VISIBLE);
                alpha.setText(currentStr);
            } else {
                alpha.setVisibility(View.GONE);
            }

        }

        // One listener serves all three buttons; onClick picks the action by view id and reads the
        // item at click time.
        MyOnItemClick click = new MyOnItemClick(position);
        msg.setOnClickListener(click);
        phone.setOnClickListener(click);
        sms.setOnClickListener(click);

        return convertView;
    }

    private class MyOnItemClick implements View.OnClickListener {

        private int pos;

        public MyOnItemClick(int pos) {
            super();
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            LocalContactModel model = (LocalContactModel) getItem(pos);
            String phone = model.getTel();

            switch (v.getId()) {
                case R.id.phone:

                    // 拨打电话
                    if (Utils.isEmpty(phone)) {
                        // Each action checks for an empty number on its own, so a contact without
                        // one gets a toast and nothing starts.
                        ToastUitls.toastMessage("电话号码为空", context);
                        return;
                    }
                    ABPhone.callDial(context, phone);
                    break;
                case R.id.msg:
                    // 消息
                    // 先判断手机号码
                    if (Utils.isEmpty(phone)) {
                        ToastUitls.toastMessage("电话号码为空", context);
                        return;
                    }
                    Intent intent1 = new Intent(context, ChatActy.class);
                    // The chat id is the phone number prefixed with yjs, so a contact with number
                    // 12345 gets userId yjs12345.
                    intent1.putExtra("userId", "yjs" + phone);
                    intent1.putExtra("nick", model.getName());
                    // The sender's nick and emname come from the logged-in user info at click
                    // time; both avatars are passed empty.
                    intent1.putExtra("EXTRA_FINAL_NICK", LoginPrensenter.getUserInfomation().getRealname());
                    intent1.putExtra("avastar", "");
                    intent1.putExtra("EXTRA_FINAL_AVASTAR", "");
                    intent1.putExtra("emname", "yjs"
                            + LoginPrensenter.getUserInfomation().getPhone());
                    context.startActivity(intent1);
                    break;
                case R.id.sms:
                    if (Utils.isEmpty(phone)) {
                        ToastUitls.toastMessage("电话号码为空", context);
                        return;
                    }
                    // Opens an SMS to the contact with an empty body.
                    ABPhone.sendSms(context, phone, "");
                    break;
            }
        }

    }

}
