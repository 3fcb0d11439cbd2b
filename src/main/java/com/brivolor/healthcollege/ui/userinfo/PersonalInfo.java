/*
 * Personal info hub ("my card"). Shows the signed-in user; its rows open the profile, password
 * change, electricity query and payments, and one reports the card lost through UserDao on a
 * worker thread, showing the server's answer.
 */
package com.brivolor.healthcollege.ui.userinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.URLS;
import com.brivolor.healthcollege.bean.UserInfo;
import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.payment.PayMentActivity;

@SuppressLint("NewApi")
public class PersonalInfo extends AbstractAppActivity {

	/** 挂失接口的学校机构编号 */
	private static final String ORGID = "1";

	/**
	 * Signed-in user, read once in onCreate; it must be non-null for the header line, and its
	 * usercode is what the loss report sends.
	 */
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		ActionBar ab = getActionBar();
		ab.setTitle("我的校园卡");
		ab.setDisplayHomeAsUpEnabled(true);
		user = GlobalContext.getInstance().getSpUtil().getUserInfo();
		((TextView) findViewById(R.id.user_sign)).setText(user.getUsername() + "  " + user.getUsercode());
		// Each of these four rows starts its screen with a plain intent that carries no extras.
		open(R.id.personal_detail, PersonalDetail.class);
		open(R.id.tblupdatepassword, PasswordModify.class);
		open(R.id.tbleletricpowerlayout, EletricPower.class);
		open(R.id.tbllogout, PayMentActivity.class);
		// Loss reporting needs a confirmation: only the positive button calls lossReport, and
		// cancel just dismisses the dialog.
		findViewById(R.id.tbllossport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PersonalInfo.this).setTitle("挂失")
						.setMessage("确定挂失校园卡吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								lossReport();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	/**
	 * Binds one row to start one activity class; the row id must exist in personal_info, or
	 * findViewById returns null and this call fails.
	 */
	private void open(int rowId, final Class<?> screen) {
		findViewById(rowId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalInfo.this, screen));
			}
		});
	}

	private void lossReport() {
		// Created on the main thread, from the dialog callback, so the toast is shown on the UI
		// thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The reply is shown verbatim through String.valueOf, which also copes with a null
				// result.
				Utility.ToastMessage(PersonalInfo.this, String.valueOf(msg.obj));
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Sends the card's usercode with the shared method constant and the fixed
				// organisation id; each confirmation starts a fresh request.
				msg.obj = UserDao.lossResport(user.getUsercode(), URLS.METHOD, ORGID);
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
