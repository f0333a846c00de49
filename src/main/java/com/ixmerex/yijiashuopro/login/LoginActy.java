/*
 * Runs the login screen. It prefills fields from LoginManager's preferences and keeps the login
 * button enabled only while both fields are non-empty. It also builds a tappable protocol line
 * that opens ProtocolActy. Pressing login wipes the saved and in-memory credentials, then hands
 * the typed values to LoginPrensenter if the password length passes. updateUserInfo then opens
 * MainActivity and closes this screen.
 */
package com.ixmerex.yijiashuopro.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.talterel.android.util.customtextUtil.TextParser;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.acty.ProtocolActy;
import com.ixmerex.yijiashuopro.http.HttpProxy;

public class LoginActy extends BaseActivity{
	private EditText account,password;
	private Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yjs_acty_user_login);

		account=(EditText)findViewById(R.id.accouont);
		password=(EditText)findViewById(R.id.password);
		account.addTextChangedListener(textWatcher);
		password.addTextChangedListener(textWatcher);
		login=(Button)findViewById(R.id.login);

		login.setOnClickListener(this);
		findViewById(R.id.forget_pwd).setOnClickListener(this);

		// With a stored token, both the saved account and the saved password are restored; without
		// one, only the account is.
		if(!Utils.isEmpty(LoginManager.getToken())) {
			if (!Utils.isEmpty(LoginManager.getAccount()))
				account.setText(LoginManager.getAccount());
			if (!Utils.isEmpty(LoginManager.getPassword()))
				password.setText(LoginManager.getPassword());
		}else if(!Utils.isEmpty(LoginManager.getAccount()))
			account.setText(LoginManager.getAccount());

		TextView protocol = (TextView) findViewById(R.id.user_protocol);
		TextParser textParser = new TextParser();
		// Parses three 14dp segments into one TextView: black text around a blue link text.
		textParser.append("点击注册登录，即表明同意《", convertDP2PX(14),this.getResources().getColor(R.color.black),null);
		textParser.append("1家说用户协议", convertDP2PX(14), this.getResources().getColor(R.color.color_bule), null);
		textParser.append("》", convertDP2PX(14), this.getResources().getColor(R.color.black), null);
		textParser.parse(protocol);
		// The whole TextView is the click target, not just the blue segment.
		protocol.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_pwd:
				Intent intent = new Intent(context,ForgetPwdActy.class);
				startActivity(intent);
				break;
			case R.id.login:
				// Clears the saved and HttpProxy credentials before the attempt, so a failed login
				// leaves none of the previous values behind; LoginManager.login sets them again on
				// success.
				if(!Utils.isEmpty(LoginManager.getAccount()))
					LoginManager.clearAccount();
				if(!Utils.isEmpty(LoginManager.getPassword()))
					LoginManager.clearPassword();
				if(!Utils.isEmpty(HttpProxy.get_account()))
					HttpProxy.set_account("");
				if(!Utils.isEmpty(HttpProxy.get_password()))
					HttpProxy.set_password("");
				String mobile = account.getText().toString();
				String pwd = password.getText().toString();
				// Only the password length is checked here; the mobile number is sent as typed.
				if(ValidityChecker.checkPwdLength(context,pwd))
					new LoginPrensenter(context, this).Login(mobile,pwd,"");
				break;
			case R.id.user_protocol:
				Intent intents = new Intent(context, ProtocolActy.class);
				startActivity(intents);
				break;
			default:
				break;
		}
	}

	@Override
	public void updateUserInfo() {
		Intent intent= new Intent(context, MainActivity.class);
		startActivity(intent);
		finish();
	}


	private TextWatcher textWatcher=new TextWatcher(){

		@Override
		public void afterTextChanged(Editable arg0) {
			// Both fields must hold at least one character; for example, a filled account with an
			// empty password keeps the button disabled.
			if(((account.getText()!=null))&(account.getText().length()>0)&((password.getText()!=null))&(password.getText().length()>0))
				login.setEnabled(true);
			else
				login.setEnabled(false);
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

	};

}
