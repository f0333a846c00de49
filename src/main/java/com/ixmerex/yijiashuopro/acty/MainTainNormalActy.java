/*
 * Form for creating a maintenance record for the phone number passed as "EXTRATEL". The type is
 * picked from a fixed four-entry dialog, which stores the chosen id in tempWeihuArrayId and shows
 * its label. Confirm checks that the label and the content are non-empty, then calls
 * CustomerPresenter.mainTainNormal. On success the presenter's ifAddCustomer callback toasts,
 * broadcasts "fresh_maintain_list" so MainTainListActy reloads, and closes the form.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.util.customtextUtil.TextParser;
import com.talterel.android.widget.OkChoiceDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.model.MessageObject;

import java.util.ArrayList;
import java.util.List;

public class MainTainNormalActy extends BaseActivity {

    private CustomerPresenter presenter;
    private TextView intention_source_edit;
    private EditText content;
    private String telStr;
    /**
     * Rebuilt each time the dialog opens; dialog positions index straight into it.
     */
    private List<MessageObject> weihuArray =  new ArrayList<>();
    /**
     * Holds the id of the chosen type and stays null until the user picks one.
     */
    private String tempWeihuArrayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telStr = getIntent().getExtras().getString("EXTRATEL");
        setContentView(R.layout.content_maintain_customer_normal_acty);
        setPageTitle("新建维护");
        setPageTitleReturnListener(null);
        setPageTvRight("确认");
        initPageFactor();
        // The presenter takes this activity as its callback target for ifAddCustomer.
        presenter = new CustomerPresenter(context, this);
    }

    private void initPageFactor() {
        TextView maintain_type = (TextView) findViewById(R.id.maintain_type);
        TextView maintain_content_des = (TextView) findViewById(R.id.maintain_content_des);
        content = (EditText) findViewById(R.id.maintain_content);
        intention_source_edit = (TextView) findViewById(R.id.intention_source_edit);
        intention_source_edit.setOnClickListener(this);
        findViewById(R.id.pagehead_tv_right).setOnClickListener(this);

        // Builds a 15dp label followed by a red asterisk that marks the field as required.
        TextParser parser = new TextParser();
        parser.append("维护类型", convertDP2PX(15), getResources().getColor(R.color.black));
        parser.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parser.parse(maintain_type);

        TextParser parserContent = new TextParser();
        parserContent.append("维护记录", convertDP2PX(15), getResources().getColor(R.color.black));
        parserContent.append("  *", convertDP2PX(15), getResources().getColor(R.color.red));
        parserContent.parse(maintain_content_des);
    }

    /**
     * Success callback from the presenter; the broadcast must go out before finish so the list
     * screen refreshes.
     */
    @Override
    public void ifAddCustomer() {
        ToastUitls.toastMessage("普通维护信息添加成功", context);
        sendBroadcast(new Intent("fresh_maintain_list"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intention_source_edit:
                OkChoiceDialog dialog = new OkChoiceDialog(context);
                dialog.setTitle("维护类型选择");
                // Clearing first keeps repeated opens from growing the list to eight, twelve and
                // so on.
                weihuArray.clear();
                weihuArray.add(new MessageObject("0", "其它"));
                weihuArray.add(new MessageObject("1", "短信"));
                weihuArray.add(new MessageObject("2", "电话"));
                weihuArray.add(new MessageObject("3", "来访"));
                dialog.setDialogMsg(weihuArray);
                dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                    @Override
                    public void onItemClicked(int position) {
                        // The id and the label are set together, and the confirm check relies on
                        // the label, so a non-empty label means an id was chosen here.
                        tempWeihuArrayId = weihuArray.get(position).getmId();
                        intention_source_edit.setText(weihuArray.get(position).getmMsg());
                    }
                });
                dialog.show();
                break;
            case R.id.pagehead_tv_right:
                String mMaintainType = intention_source_edit.getText().toString();
                if (Utils.isEmpty(mMaintainType)) {
                    toastMessage("请选择维护类型！");
                    return;
                }

                String mContent = content.getText().toString();
                if (Utils.isEmpty(mContent)) {
                    ToastUitls.toastMessage("请输入维护记录！", context);
                    return;
                }

                // Sends the phone number, the record text and the type id gathered above.
                presenter.mainTainNormal(telStr, mContent, tempWeihuArrayId);
                break;
        }
    }
}
