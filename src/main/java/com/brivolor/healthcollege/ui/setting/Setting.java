/*
 * Settings screen that wires rows of the preference layout to actions: clearing the internal
 * cache, checking for an app update, reopening the guide pages, opening the about page, and
 * turning the gesture password on or off. The gesture switch is read from and written through the
 * shared preference helper. onCreate fetches that helper before initView runs, because initView
 * needs it. The version label joins a string resource with the installed version name.
 */
package com.brivolor.healthcollege.ui.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.Update;
import com.brivolor.healthcollege.support.utils.DataCleanManager;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.UpdateManager;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.swichbutton.SwitchButton;
import com.brivolor.healthcollege.ui.guide.GuideActivity;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.login.StartGesturePwd;

/**设置信息*/
@SuppressLint("NewApi")
public class Setting extends AbstractAppActivity {

	private TableLayout tblClearCache;
	/**检测版本更新*/
	private TableLayout tblCheckVersion;
	/**手势密码开关*/
	private SwitchButton switchButton;
	/**模块描述*/
	private TableLayout tblModemdes;
	/**关于我们*/
	private TableLayout tblAboutus;
	
	private TextView tvAppVersion;
	

	private int versionCode = 0;
	
	private Update update;
	
	private String versionName;
	/**
	 * Assigned in onCreate before initView, which reads the stored gesture password from it.
	 */
	private SharePreferenceUtil mSpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference);
		mSpUtil = GlobalContext.getInstance().getSpUtil();
		initView();
	}

	private void initView() {
		
		ActionBar ab = getActionBar();
		ab.setTitle("设置");
		ab.setDisplayHomeAsUpEnabled(true);
		
		tblClearCache = (TableLayout) findViewById(R.id.tblclearcache);
		tblCheckVersion = (TableLayout) findViewById(R.id.tblcheckversion);
		tblModemdes = (TableLayout) findViewById(R.id.tblmodemdes);
		tblAboutus = (TableLayout) findViewById(R.id.tblaboutus);
		tvAppVersion = (TextView)findViewById(R.id.textVersion);
		switchButton = (SwitchButton)findViewById(R.id.setting_swtichbtn_gesturepwd);
		
		// An empty stored password means no gesture lock, so the switch starts off. The state is
		// set before the listener is attached below, so restoring it does not start the gesture
		// setup screen.
		if (mSpUtil.getGesturePwd().equals("")) {
			switchButton.setChecked(false);
		}else {
			switchButton.setChecked(true);
		}
		
		tvAppVersion.setText(getString(R.string.app_version)+Utility.getVersionName(this));
		
		tblClearCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataCleanManager.cleanInternalCache(getApplicationContext());
				Utility.ToastMessage(getApplicationContext(), "缓存已清除");
			}

		});

		tblCheckVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateManager.getUpdateManager().checkAppUpdate(Setting.this, true);
			}

		});

		tblModemdes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isSetting is passed as the string "true", not a boolean, so it must be read back
				// with getStringExtra.
				startActivity(new Intent(Setting.this,GuideActivity.class).putExtra("isSetting", "true"));
			}

		});
		
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning on only marks the setting flag and hands off to StartGesturePwd with
				// setGesyurePassword "1"; no password is saved here. This screen finishes, so
				// opening settings again rebuilds it and reads the stored password anew.
				if (isChecked) {
					mSpUtil.setIsSettingGesturePwd("true");
					Intent intent = new Intent(Setting.this,StartGesturePwd.class);
					intent.putExtra("setGesyurePassword", "1");
					startActivity(intent);
					finish();
				}else {
					// Turning off also clears the stored password, so the next initView shows the
					// switch off.
					mSpUtil.setIsSettingGesturePwd("false");
					mSpUtil.setGesturePwd("");
				}
				
			}
		});
		
		tblAboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Setting.this,About.class));
			}

		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		// The up arrow enabled in initView arrives as android.R.id.home and closes this screen;
		// other items go to the superclass.
		switch (menu.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(menu);
	}

	
}
