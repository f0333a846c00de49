/*
 * Runs the password recovery screen. The user enters a mobile number, requests a code, then
 * submits the code with a new password entered twice. A VCodeSender sends the code and drives a
 * resend countdown through three listener callbacks. While the countdown runs, those callbacks
 * lock the button and the account field. Confirming validates all four fields and asks
 * LoginPrensenter to change the password; updateUserInfo closes the screen.
 */
package com.ixmerex.yijiashuopro.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talterel.android.widget.MyButton;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;

public class ForgetPwdActy extends BaseActivity implements VCodeSender.OnResendStateChangeListener,View.OnClickListener {
	private Button btnSend;
	private EditText txtAccount,txtCode,txtInput_pwd,txtConfirm_pwd;
	private VCodeSender mSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yjs_acty_user_forget_pwd);
		((TextView) this.findViewById(R.id.pagehead_tv_pagetitle)).setText("找回密码");
		this.findViewById(R.id.pagehead_btn_pageback).setOnClickListener(this);


		btnSend = (MyButton) findViewById(R.id.get_code);
		txtAccount = (EditText) findViewById(R.id.accouont);
		txtCode = (EditText) findViewById(R.id.code);

		txtInput_pwd = (EditText) findViewById(R.id.input_pwd);
		txtConfirm_pwd = (EditText) findViewById(R.id.confirm_pwd);

		this.findViewById(R.id.get_code).setOnClickListener(this);
		this.findViewById(R.id.confirm).setOnClickListener(this);

		// Created once here; onResume and onDestroy both rely on it existing.
		mSender = new VCodeSender(context, "ForgetPassword", CaptchaSender.SEND_TYPE_FORGET_PWD);
		mSender.setOnStateChangeListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When mSender.onResume() returns false, the button gets its default label back instead of
		// a countdown.
		if(!mSender.onResume())
			btnSend.setText(R.string.bind_get_captcha);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagehead_btn_pageback:
			ForgetPwdActy.this.finish();
			break;
		case R.id.get_code:
			String account = txtAccount.getText().toString();
			// A code is requested only for a number that passes the mobile format check.
			if(ValidityChecker.checkMoblieFormat(context, account)){
				mSender.sendVcode(account);
			}
			break;
		case R.id.confirm:
			String input_account = txtAccount.getText().toString().trim();
			String input_code = txtCode.getText().toString().trim();
			String pwd = txtInput_pwd.getText().toString().trim();
			String confirm_pwd = txtConfirm_pwd.getText().toString().trim();
			// All four trimmed inputs must pass judgeInfoIsValid before the password change is
			// requested.
			if (ValidityChecker.judgeInfoIsValid(context, input_account, input_code, pwd, confirm_pwd)) {
					new LoginPrensenter(context, this).modifyPwd(input_account,input_code,pwd);
			}
		default:
			break;
		}
	}

	@Override
	public void onResendTimerStart() {
		btnSend.setEnabled(false);
		// Locking the account field keeps the number fixed while a code is outstanding.
		txtAccount.setEnabled(false);
	}

	@Override
	public boolean onResendTimerChange(long expiration) {
		// Shows the remaining seconds; for example, 45 gives the label 45秒.
		btnSend.setText(expiration+"秒");
		return true;
	}

	@Override
	public void onResendTimerStop() {
		btnSend.setEnabled(true);
		btnSend.setText(R.string.bind_get_captcha);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates the views of a destroyed activity.
		mSender.stopResendTimer();
	}





	@Override
	public void updateUserInfo() {
		ForgetPwdActy.this.finish();
	}
}
