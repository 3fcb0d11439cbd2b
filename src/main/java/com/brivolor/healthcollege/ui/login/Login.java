/*
 * Sign-in screen. Both fields must be filled; UserDao.login then runs on a worker thread. A user
 * is stored and the home screen opens; a refusal shows the server's message.
 */
package com.brivolor.healthcollege.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.UserInfo;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.main.MainActivity;

@SuppressLint("NewApi")
public class Login extends AbstractAppActivity {

	private EditText edtAccount;
	private EditText edtPassword;
	/**
	 * Progress dialog shown while a sign-in request runs; each submit replaces it, and the handler
	 * cancels it whatever the outcome.
	 */
	private Dialog requestDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getActionBar().setTitle(R.string.szhealthcolloege);
		edtAccount = (EditText) findViewById(R.id.login_account);
		edtPassword = (EditText) findViewById(R.id.login_password);
		Button btnLogin = (Button) findViewById(R.id.btnlogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = edtAccount.getText().toString();
				String password = edtPassword.getText().toString();
				// The account is checked first, so with both fields empty only the account hint
				// appears and no request is made.
				if (StringUtility.isEmpty(account)) {
					Utility.ToastMessage(Login.this, R.string.login_user_name_hint);
				} else if (StringUtility.isEmpty(password)) {
					Utility.ToastMessage(Login.this, R.string.login_password_hint);
				} else {
					requestDialog = DialogUtil.getRequestDialogForBlack(Login.this, "正在登录……");
					requestDialog.show();
					login(account, password);
				}
			}
		});
	}

	/**
	 * Runs UserDao.login off the main thread and reports back through a Handler: what 1 carries
	 * the UserInfo to store, and what 0 carries the text to toast.
	 */
	private void login(final String account, final String password) {
		// Created here on the main thread, so handleMessage runs there and may touch the dialog
		// and start activities.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				requestDialog.cancel();
				if (msg.what == 1) {
					GlobalContext.getInstance().getSpUtil().saveUserInfo((UserInfo) msg.obj);
					startActivity(new Intent(Login.this, MainActivity.class));
					// Finishing takes Login off the back stack, so Back from the home screen does
					// not return to it.
					finish();
				} else {
					Utility.ToastMessage(Login.this, String.valueOf(msg.obj));
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				UserInfo user = UserDao.login(account, password);
				// A null result means the request itself failed, so a generic network error is
				// shown; an isError of "true" means the server refused, and its own message is
				// shown.
				if (user == null) {
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				} else if ("true".equals(user.getIsError())) {
					msg.what = 0;
					msg.obj = user.getMessage();
				} else {
					msg.what = 1;
					msg.obj = user;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
