/*
 * Shows one viewing record, passed as a serializable KanfangModel extra, and opens it read-only.
 * The edit icon unlocks the fields and swaps itself for a "保存" save button. Saving validates the
 * inputs, relocks the form and sends the values to CustomerPresenter.updateKanfangInfo, while the
 * delete icon calls invalidKanfang. The presenter is built with this activity, and its
 * newAndEditOrder and ifAddCustomer hooks broadcast "fresh_kanfang_list" so KanfangActy reloads;
 * only the delete hook closes the screen.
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
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.KanfangModel;
import com.ixmerex.yijiashuopro.model.MessageObject;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

public class KanfangInfoActy extends BaseActivity {
    private KanfangModel model;
    private CustomerPresenter presenter;
    private TextView intent_degree;
    private EditText intent_house, intent_area, intent_money, intent_fangname, house_huxing;
    private List<MessageObject> customerLevelArray = new ArrayList<>();
    /**
     * Level id sent with updates; onCreate sets it from the model's level "1" to "4", and it stays
     * null for any other level.
     */
    private String tempCustomerLevelId;
    private UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (KanfangModel) getIntent().getSerializableExtra("extra_kanfang_model");
        setContentView(R.layout.activity_kanfang_acty);
        setPageTitle("看房信息");
        setPageTitleReturnListener(null);
        setPageImageRight(R.mipmap.yjs_icon_delete);
        setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
        intent_house = (EditText) findViewById(R.id.intent_house);
        intent_area = (EditText) findViewById(R.id.intent_area);
        intent_money = (EditText) findViewById(R.id.intent_money);
        intent_fangname = (EditText) findViewById(R.id.intent_fangname);
        house_huxing = (EditText) findViewById(R.id.house_huxing);
        intent_degree = (TextView) findViewById(R.id.intent_degree);

        presenter = new CustomerPresenter(context, this);

        // With no model the fields keep the layout's contents, but they are still locked below.
        if (model != null) {
            MessageObject msg = null;
            // Maps level codes to labels, e.g. "3" gives "C一般" and id "3"; an unmatched code
            // leaves msg null, so the degree text is blank.
            if (model.getCustomerLevel().equals("1")) {
                msg = new MessageObject(model.getCustomerLevel(), "A强烈");
                tempCustomerLevelId = "1";
            } else if (model.getCustomerLevel().equals("2")) {
                msg = new MessageObject(model.getCustomerLevel(), "B较强");
                tempCustomerLevelId = "2";
            }
            if (model.getCustomerLevel().equals("3")) {
                msg = new MessageObject(model.getCustomerLevel(), "C一般");
                tempCustomerLevelId = "3";
            }
            if (model.getCustomerLevel().equals("4")) {
                msg = new MessageObject(model.getCustomerLevel(), "D较弱");
                tempCustomerLevelId = "4";
            }

            intent_degree.setText(msg != null ? msg.getmMsg() : "");
            intent_house.setText(model.getSourceName());
            intent_area.setText(model.getBuildArea());
            intent_money.setText(model.getMoney());
            intent_fangname.setText(model.getBuildName());
            house_huxing.setText(model.getBuildTypeName());
        }
        // Every screen opens read-only; unLock is reached only from the edit icon.
        lock();
    }

    private void unLock() {
        intent_house.setEnabled(true);
        intent_area.setEnabled(true);
        intent_money.setEnabled(true);
        intent_fangname.setEnabled(true);
        house_huxing.setEnabled(true);
        intent_degree.setClickable(true);
    }

    private void lock() {
        intent_house.setEnabled(false);
        intent_area.setEnabled(false);
        intent_money.setEnabled(false);
        intent_fangname.setEnabled(false);
        house_huxing.setEnabled(false);
        intent_degree.setClickable(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Looks up the header edit icon and save view on every click; the save view's listener is
        // attached here, so its clicks route back into this method.
        final ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        final TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
        save.setText("保存");
        save.setOnClickListener(this);
        String type = userLoginInfoModel.getType();
        // Users of type "3", "4", "5", "6" or "9" are refused every action, delete included; any
        // other type, null too, reaches the switch.
        if (TextUtils.equals("6", type) || TextUtils.equals("3", type)
                || TextUtils.equals("4", type) || TextUtils.equals("5", type) || TextUtils.equals("9", type)) {
            toastMessage("对不起，您没有相应的权限！");
        } else {
            switch (v.getId()) {
                case R.id.pagehead_btn_right_left:
                    unLock();
                    edit.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                    break;
                case R.id.pagehead_tv_right_left:
                    String mIntent_house = intent_house.getText().toString();
                    // Checks run in on-screen order and stop at the first failure, leaving the
                    // form unlocked and save showing so the user can correct it.
                    if (Utils.isEmpty(mIntent_house)) {
                        toastMessage("意向户型不能为空！");
                        return;
                    }
                    String mHouse_huxing = house_huxing.getText().toString();
                    if (Utils.isEmpty(mHouse_huxing)) {
                        toastMessage("户型名称不能为空！");
                        return;
                    }
                    String mIntent_fangname = intent_fangname.getText().toString();
                    if (Utils.isEmpty(mIntent_fangname)) {
                        toastMessage("意向房号不能为空！");
                        return;
                    }
                    String mIntent_area = intent_area.getText().toString();
                    if (Utils.isEmpty(mIntent_area)) {
                        toastMessage("意向面积不能为空！");
                        return;
                    }
                    // Rejects a leading zero in multi-character input: "05" and "0.5" fail, while
                    // a lone "0" passes; the budget check below works the same way.
                    if (mIntent_area.length() > 1 && (mIntent_area.startsWith("0"))) {
                        toastMessage("意向面积输入有误！");
                        return;
                    }
                    String mIntent_money = intent_money.getText().toString();
                    if (Utils.isEmpty(mIntent_money)) {
                        toastMessage("请输入购房预算！");
                        return;
                    }
                    if (mIntent_money.length() > 1 && (mIntent_money.startsWith("0"))) {
                        toastMessage("购买预算输入有误！");
                        return;
                    }
                    // The form is relocked and the edit icon restored before the request is
                    // issued, so the UI does not wait on its result.
                    lock();
                    save.setVisibility(View.GONE);
                    edit.setVisibility(View.VISIBLE);
                    // The two empty strings fill positional parameters this screen does not edit;
                    // the level is tempCustomerLevelId, which nothing here changes after onCreate.
                    presenter.updateKanfangInfo(model.getId(), mIntent_money, "", "", mIntent_area, mIntent_house, mHouse_huxing,
                            mIntent_fangname, tempCustomerLevelId);
                    break;
                case R.id.pagehead_btn_right://删除
                    // Sent without a confirmation prompt; ifAddCustomer below is the hook that
                    // shows the delete toast and closes the screen.
                    presenter.invalidKanfang(model.getId());
                    break;
            }
        }

    }

    @Override
    public void newAndEditOrder() {
        super.newAndEditOrder();
        toastMessage("修改Ok！");
        // Stays open after an edit, so the user keeps seeing the saved, relocked values.
        sendBroadcast(new Intent("fresh_kanfang_list"));
    }

    @Override
    public void ifAddCustomer() {
        super.ifAddCustomer();
        toastMessage("删除Ok！");
        sendBroadcast(new Intent("fresh_kanfang_list"));
        // Closes the screen once the delete is reported, after the list has been told to refresh.
        finish();
    }
}
