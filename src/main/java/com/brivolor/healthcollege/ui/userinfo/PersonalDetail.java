/*
 * Shows the logged-in user's cached profile as read-only text: name, student number, user code,
 * birthday and status. Every value comes from the user info held by the shared-preference helper,
 * with no network request. The values are set once in onCreate and do not change while the screen
 * is open.
 */
package com.brivolor.healthcollege.ui.userinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class PersonalDetail extends AbstractAppActivity {
	
	private TextView textName;			//姓名
	private TextView textSid;			//学号
	private TextView textUserCode;		//用户编号
	private TextView textBirthday;		//生日
	private TextView textStatus;		//状态
	private SharePreferenceUtil mspUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_detail);
		
		ActionBar ab = getActionBar();
		ab.setTitle("详细资料");
		ab.setDisplayHomeAsUpEnabled(true);
		// Must run after setContentView, because findViewById needs the inflated layout.
		initView();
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

	/**
	 * Each getter reads from a fresh getUserInfo() call, and each result fills exactly one
	 * TextView.
	 */
	protected void initView() {
		/** 获取本地缓存用户信息 **/
		mspUtil=GlobalContext.getInstance().getSpUtil();
		
		textName = (TextView) findViewById(R.id.textName);
		textName.setText(mspUtil.getUserInfo().getUsername());
		textSid = (TextView) findViewById(R.id.textSid);
		textSid.setText(mspUtil.getUserInfo().getSid());
		textUserCode = (TextView) findViewById(R.id.textusercode);
		textUserCode.setText(mspUtil.getUserInfo().getUsercode());
		textBirthday = (TextView) findViewById(R.id.textBirthday);
		textBirthday.setText(mspUtil.getUserInfo().getCsrq());
		textStatus = (TextView) findViewById(R.id.textStatus);
		textStatus.setText(mspUtil.getUserInfo().getXsdqzt());

	}

}
