/*
 * Lets the logged-in user set a new password. On submit the two fields must both be filled and
 * equal; the new password and the cached user's code are then sent on a background thread. The
 * handler always closes the progress dialog first. On success it clears the cached user info and
 * opens AppStart so the user logs in again; on failure it shows the error text in a tip toast.
 */
package com.brivolor.healthcollege.ui.userinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.DialogUtil;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.TipsToast;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.splash.AppStart;

@SuppressLint("NewApi")
public class PasswordModify extends AbstractAppActivity{

	private Button btnSubmit;
	private TextView viewPwd1;
	private TextView viewPwd2;
	private TipsToast tipsToast;
	/**
	 * Supplies the user code for the request and is cleared through saveUserInfo(null) after a
	 * successful change.
	 */
	SharePreferenceUtil mspUtil;
	/**
	 * A new progress dialog is created on each valid submit, just before the request starts.
	 */
	private Dialog requestDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		initView();
		ActionBar ab = getActionBar();
		ab.setTitle("密码修改");
		ab.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Reuses one TipsToast, created on the first call; below API 14 the previous one is cancelled
	 * before it is shown again. Text and icon are set after show().
	 */
	private void showTips(int iconResId, String msg) {
		if (null != tipsToast) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(),
					msg, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msg);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(menu);
	}

	protected void initView() {
		// Loaded here because the submit listener reads the user code from it.
		mspUtil=GlobalContext.getInstance().getSpUtil();
		viewPwd1 = (TextView) findViewById(R.id.editPwd1);
		viewPwd2 = (TextView) findViewById(R.id.editPwd2);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check comes first, so a blank field gets the login hint even when the
				// two fields would differ.
				if (TextUtils.isEmpty(viewPwd1.getText().toString())
						|| TextUtils.isEmpty(viewPwd2.getText().toString())) {
					Utility.ToastMessage(getApplicationContext(), R.string.login_password_hint);
				}else if (!viewPwd1.getText().toString().equals(viewPwd2.getText().toString())) {
					Utility.ToastMessage(getApplicationContext(), R.string.password_hint);
				}else {
					requestDialog = DialogUtil.getRequestDialogForBlack(
							PasswordModify.this, "正在修改……");
					requestDialog.show();

					// Only the first field is sent, because the check above has made both fields
					// equal.
					updatePassword(viewPwd1.getText().toString(), mspUtil.getUserInfo().getUsercode());
				}
			}
		});
	}

	private void updatePassword(final String pwd, final String usercode) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// Closed before branching, so it goes away on success and on failure alike.
				requestDialog.cancel();
				if (msg.what == 1) {
					// 清空登录信息，跳转到登录界面，重新登录
					mspUtil.saveUserInfo(null);
					showTips(R.drawable.tips_success, "修改成功，请重新登录");
					Intent intent = new Intent(PasswordModify.this,AppStart.class);
					startActivity(intent);
				} else if (msg.what == 0) {
					// String.valueOf turns whatever object is in msg.obj into the text shown.
					showTips(R.drawable.tips_error, String.valueOf(msg.obj));
				} else {

				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Any non-null result counts as success; its message is put in msg.obj, but the
				// success branch shows fixed text instead.
				Entity result = UserDao.updatePwd(pwd, usercode);
				if (result != null) {
					msg.what = 1;
					msg.obj = result.getMessage();
				} else {
					// A null result means the request failed, so the generic network error text is
					// passed to the handler.
					msg.what = 0;
					msg.obj = getString(R.string.http_exception_error);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

}
