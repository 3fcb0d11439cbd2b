/*
 * Gesture lock. With extra setGesyurePassword "1" the user draws a nine-dot pattern twice and it
 * is stored; otherwise the stored pattern must be drawn before the home screen opens.
 */
package com.brivolor.healthcollege.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.support.widgets.LocusPassWordView;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;
import com.brivolor.healthcollege.ui.main.MainActivity;

public class StartGesturePwd extends AbstractAppActivity {

	private SharePreferenceUtil mspUtil;
	private TextView txtToast;
	/** 设置模式下第一次绘制的图案 */
	private String firstPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locus_login);
		mspUtil = GlobalContext.getInstance().getSpUtil();
		txtToast = (TextView) findViewById(R.id.login_toast);
		// Only the exact extra value "1" enters setting mode; a missing extra or any other value
		// means unlocking against the stored pattern.
		final boolean isSetting = "1".equals(getIntent().getStringExtra("setGesyurePassword"));
		txtToast.setText(isSetting ? R.string.set_locus_pwd_display_message : R.string.login_index_first_pwd_hint);
		LocusPassWordView locusView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		locusView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				if (!isSetting) {
					// Unlock mode: a match opens the home screen and closes the lock, while a
					// mismatch only shows an error and the user may draw again.
					if (password.equals(mspUtil.getGesturePwd())) {
						startActivity(new Intent(StartGesturePwd.this, MainActivity.class));
						finish();
					} else {
						txtToast.setText(R.string.canvel_gesture_pwd_error);
					}
				} else if (firstPwd == null) {
					// Setting mode, first draw: the pattern is held in memory only, until a
					// second, equal draw confirms it.
					firstPwd = password;
					txtToast.setText(R.string.set_locus_pwd_confirm_display_message);
				} else if (firstPwd.equals(password)) {
					mspUtil.setGesturePwd(password);
					Utility.ToastMessage(StartGesturePwd.this, "手势密码设置成功");
					finish();
				} else {
					// A mismatched confirmation discards the first draw, so after pattern A and
					// then a different pattern B nothing is stored and the next draw counts as a
					// new first pattern.
					firstPwd = null;
					txtToast.setText(R.string.create_gesture_pwd_error_last);
				}
			}
		});
	}
}
