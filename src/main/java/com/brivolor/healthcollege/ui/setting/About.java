/*
 * About page: app name, version and copyright.
 */
package com.brivolor.healthcollege.ui.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.support.utils.Utility;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class About extends AbstractAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain a TextView with id version; its text becomes the app_version
		// label followed directly by the installed version name.
		setContentView(R.layout.about);
		ActionBar ab = getActionBar();
		ab.setTitle(R.string.setting_about_us);
		ab.setDisplayHomeAsUpEnabled(true);
		((TextView) findViewById(R.id.version)).setText(getString(R.string.app_version) + Utility.getVersionName(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up in the action bar closes the page, returning to whatever opened it.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
