/*
 * Payments: two tabs over a ViewPager, pending orders (TopaycostFrament) and paid orders
 * (HistoryTopaycostFrament).
 */
package com.brivolor.healthcollege.ui.payment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

@SuppressLint("NewApi")
public class PayMentActivity extends AbstractAppActivity {

	private LinearLayout tabs;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_main);
		ActionBar ab = getActionBar();
		ab.setTitle("缴费");
		ab.setDisplayHomeAsUpEnabled(true);
		tabs = (LinearLayout) findViewById(R.id.paytabs);
		pager = (ViewPager) findViewById(R.id.paypager);
		// Both fragments are built once per onCreate and handed out by position, so page 0 is
		// TopaycostFrament and page 1 is HistoryTopaycostFrament.
		final Fragment[] pages = { new TopaycostFrament(), new HistoryTopaycostFrament() };
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		// Child i of the tab strip switches the pager to page i, so the strip's children must be
		// in the same order as pages.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			final int position = i;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		// Swipes and tab clicks both arrive here, so the tab colours follow the page whichever way
		// it changed.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Colours the first tab at start to match the pager's initial page 0.
		selectTab(0);
	}

	/**
	 * Every child of the strip is cast to TextView; the chosen one turns blue (0x33b5e5) and the
	 * rest dark grey, so position 1 colours child 1 blue and child 0 grey.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.rgb(0x33, 0xb5, 0xe5) : Color.DKGRAY);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
