/*
 * Launcher screen. A stored user goes to the home screen, through the gesture lock when one is
 * set; anyone else goes to Login.
 */
package com.brivolor.healthcollege.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.ui.login.Login;
import com.brivolor.healthcollege.ui.login.StartGesturePwd;
import com.brivolor.healthcollege.ui.main.MainActivity;

public class AppStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePreferenceUtil mspUtil = GlobalContext.getInstance().getSpUtil();
		if (mspUtil.getUserInfo() == null) {
			startActivity(new Intent(this, Login.class));
		} else if (!"".equals(mspUtil.getGesturePwd())) {
			startActivity(new Intent(this, StartGesturePwd.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
