/*
 * Screen for moving the login account to a new mobile number. It sends a verification code to the
 * new number through VCodeSender, validates the form, and hands the old account, password, new
 * account and code to UserInfoPrensenter.resetAccount. The activity is also the sender's countdown
 * listener, driving the get-code button's label and enabled state. Its updateUserInfo override
 * shows a dialog that forces a fresh login.
 */
package com.ixmerex.yijiashuopro.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.MyButton;
import com.talterel.android.widget.NormalDialog;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

public class ModifyAccount extends BaseActivity implements View.OnClickListener,VCodeSender.OnResendStateChangeListener {
    private TextView old_account;
    private TextView pwd;
    private TextView new_account;
    private TextView code;
    private UserInfoPrensenter prensenter;
    private Button btnSend;
    private VCodeSender mSender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_acty_modify_account);
        setPageTitle("修改账户");
        setPageTitleReturnListener(null);
        setPageTvRight("存储");
        findViewById(R.id.pagehead_tv_right).setOnClickListener(this);
        old_account = ((TextView) findViewById(R.id.old_account));
        pwd = ((TextView) findViewById(R.id.pwd));
        new_account = ((TextView) findViewById(R.id.new_account));
        code = ((TextView) findViewById(R.id.code));
        prensenter = new UserInfoPrensenter(context,this);
        btnSend = (MyButton) findViewById(R.id.get_code);
        btnSend.setOnClickListener(this);
        // The "ForgetPassword" and "3" arguments are passed to the sender as-is.
        mSender = new VCodeSender(context, "ForgetPassword", "3");
        mSender.setOnStateChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When mSender.onResume() returns false, the button label is reset to the get-code text;
        // otherwise the countdown callbacks keep control of it.
        if (!mSender.onResume()) {
            btnSend.setText(R.string.bind_get_captcha);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer drives btnSend once the activity is destroyed.
        mSender.stopResendTimer();
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, although the get-code branch uses only
        // newAccount.
        String old = old_account.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();
        String newAccount = new_account.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_code:
                if(Utils.isEmpty(newAccount)) {
                    ToastUitls.toastMessage("新帐号不能为空", context);
                } else {
                    // The code is sent only when checkMoblieFormat accepts the number; when it
                    // returns false, nothing more happens here.
                    if(ValidityChecker.checkMoblieFormat(context, newAccount)){
                        mSender.sendVcode(newAccount);
                    }
                }

                break;
            case R.id.pagehead_tv_right:
                // Checks run in order and stop at the first failure: old account filled and equal
                // to HttpProxy.get_account(), password filled and accepted by checkPwdLength, new
                // account filled and a valid mobile number that differs from the old one, and a
                // non-empty code.
                if(Utils.isEmpty(old)) {
                    toastMessage("旧帐号不能为空");
                } else if(!old.equals(HttpProxy.get_account())) {
                    toastMessage("旧帐号输入错误");
                } else if(Utils.isEmpty(pwdStr)) {
                    toastMessage("密码不能为空");
                } else if(ValidityChecker.checkPwdLength(context,pwdStr)) {
                    if(Utils.isEmpty(newAccount)) {
                        toastMessage("新帐号不能为空");
                    } else if (ValidityChecker.checkMoblieFormat(context,newAccount)){
                        if(old.equals(newAccount)) {
                            toastMessage("新旧帐号一致");
                        } else if(Utils.isEmpty(code.getText().toString().trim())) {
                            toastMessage("验证码不能为空");
                        } else {
                            prensenter.resetAccount(old,pwdStr,newAccount,code.getText().toString().trim());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void updateUserInfo() {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.setTitleTip("提示");
        dialog.setMessage("身份验证失败，请重新登录");
        dialog.show();
        dialog.hideCancelButton(true);
        dialog.setOnOKClickedListener(new NormalDialog.OnOKClickedListener() {
            @Override
            public void onOKClicked() {
                LoginManager.clearToken();
                // The logout callbacks are empty, so navigation to the login screen does not wait
                // for the logout to finish.
                EMChatManager.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
                startActivity(new Intent(context,LoginActy.class));
                sendBroadcast(new Intent("pro_finish_main_page"));
                finish();
            }
        });
    }

    @Override
    public void onResendTimerStart() {
        // The button stays disabled for the whole countdown, so no second code can be requested
        // until onResendTimerStop.
        btnSend.setEnabled(false);
    }

    @Override
    public boolean onResendTimerChange(long expiration) {
        // Shows the remaining value followed by the seconds character; for example, 60 becomes
        // "60秒".
        btnSend.setText(expiration + "秒");
        return true;
    }

    @Override
    public void onResendTimerStop() {
        btnSend.setEnabled(true);
        btnSend.setText(R.string.bind_get_captcha);
    }
}
