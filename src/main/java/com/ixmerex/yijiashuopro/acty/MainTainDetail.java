/*
 * Shows one customer maintenance log entry, passed as a serializable CustomerRizhiModel extra,
 * with its date, content and contact type. The form opens locked, and the edit icon unlocks it.
 * Once unlocked, the type field opens a four-item choice dialog, and saving sends the content and
 * chosen type id to CustomerPresenter.updateMaintainInfo; the delete icon calls
 * deleteMaintainInfo. Both presenter hooks broadcast "fresh_maintain_list" and close the screen.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.talterel.android.widget.OkChoiceDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.CustomerRizhiModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护详情页
 */
public class MainTainDetail extends BaseActivity {
    private TextView maintain_time;
    private TextView intention_source_edit;
    private EditText maintain_content;
    private CustomerRizhiModel model;

    /**
     * Reused as the dialog's items; its indexes match the positions the dialog reports.
     */
    private List<MessageObject> weihuArray = new ArrayList<>();
    /**
     * Type id sent on save: seeded from the model in onCreate and replaced by each dialog choice;
     * it stays null if the model's type is outside "0" to "3" and no choice is made.
     */
    private String tempWeihuArrayId;
    private CustomerPresenter presenter;
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (CustomerRizhiModel) getIntent().getSerializableExtra("extra_maintain_model");

        setContentView(R.layout.content_maintain_customer_normal_detail_acty);
        setPageTitle("维护详情");
        setPageTitleReturnListener(null);
        setPageImageRight(R.mipmap.yjs_icon_delete);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);

        maintain_time = (TextView) findViewById(R.id.maintain_time);
        intention_source_edit = (TextView) findViewById(R.id.intention_source_edit);
        intention_source_edit.setOnClickListener(this);
        maintain_content = (EditText) findViewById(R.id.maintain_content);

        // Requires the "extra_maintain_model" extra, since the model is read here without a null
        // check.
        maintain_time.setText(model.getCreateDate());
        maintain_content.setText(model.getDescribe());
        // Maps type codes to labels, e.g. "2" shows "电话" and stores id "2"; any other code keeps
        // the layout's text and a null id.
        if (model.getWeiHuTpye().equals("0")) {
            intention_source_edit.setText("其它");
            tempWeihuArrayId = "0";
        } else if (model.getWeiHuTpye().equals("1")) {
            intention_source_edit.setText("短信");
            tempWeihuArrayId = "1";
        } else if (model.getWeiHuTpye().equals("2")) {
            intention_source_edit.setText("电话");
            tempWeihuArrayId = "2";
        } else if (model.getWeiHuTpye().equals("3")) {
            intention_source_edit.setText("来访");
            tempWeihuArrayId = "3";
        }

        presenter = new CustomerPresenter(context, this);
        // Must follow setOnClickListener on the type field, because setting a listener makes a
        // view clickable; lock turns that off until edit is pressed.
        lock();
    }

    private void unLock() {
        maintain_time.setClickable(true);
        intention_source_edit.setClickable(true);
        maintain_content.setEnabled(true);
    }

    private void lock() {
        maintain_time.setClickable(false);
        intention_source_edit.setClickable(false);
        maintain_content.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        final ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        final TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
        save.setText("保存");
        save.setOnClickListener(this);
        // Same rule as KanfangInfoActy: types "3", "4", "5", "6" and "9" get the refusal toast for
        // every button, the type picker included.
        String type = userLoginInfoModel.getType();
        if (TextUtils.equals("6", type) || TextUtils.equals("3", type)
                || TextUtils.equals("4", type) || TextUtils.equals("5", type) || TextUtils.equals("9", type)) {
            toastMessage("对不起，您没有相应的权限！");
        } else {
            switch (v.getId()) {
                case R.id.intention_source_edit:
                    final OkChoiceDialog dialog = new OkChoiceDialog(context);
                    dialog.setTitle("维护类型选择");
                    // Cleared before refilling, so reopening the dialog does not append duplicate
                    // items.
                    weihuArray.clear();
                    weihuArray.add(new MessageObject("0", "其它"));
                    weihuArray.add(new MessageObject("1", "短信"));
                    weihuArray.add(new MessageObject("2", "电话"));
                    weihuArray.add(new MessageObject("3", "来访"));
                    dialog.setDialogMsg(weihuArray);
                    dialog.setOnChoiceItemClickListener(new OkChoiceDialog.OnItemClickedListener() {
                        @Override
                        public void onItemClicked(int i) {
                            // Reads both id and label at index i from the list just handed to the
                            // dialog, e.g. i = 3 selects id "3" and "来访".
                            tempWeihuArrayId = weihuArray.get(i).getmId();
                            intention_source_edit.setText(weihuArray.get(i).getmMsg());
                        }
                    });
                    dialog.show();
                    break;
                case R.id.pagehead_btn_right_left:
                    unLock();
                    edit.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                    break;
                case R.id.pagehead_tv_right_left:
                    String mMaintain_content = maintain_content.getText().toString();
                    // Only the content is validated; an empty entry keeps the form unlocked with
                    // save showing.
                    if (Utils.isEmpty(mMaintain_content)) {
                        toastMessage("维护记录不能为空！");
                        return;
                    }
                    // Relocks and restores the edit icon before sending, without waiting on the
                    // result.
                    lock();
                    save.setVisibility(View.GONE);
                    edit.setVisibility(View.VISIBLE);
                    presenter.updateMaintainInfo(model.getId(), mMaintain_content, tempWeihuArrayId);
                    break;
                case R.id.pagehead_btn_right:
                    presenter.deleteMaintainInfo(model.getId());
                    break;
            }
        }
    }

    @Override
    public void newAndEditOrder() {
        super.newAndEditOrder();
        toastMessage("修改ok！");
        sendBroadcast(new Intent("fresh_maintain_list"));
        // Unlike KanfangInfoActy, an edit here also closes the screen.
        finish();
    }

    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        toastMessage("删除ok！");
        sendBroadcast(new Intent("fresh_maintain_list"));
        finish();
    }
}
