/*
 * Guide pages: three images in a ViewPager; on the last page the start button closes the guide.
 */
package com.brivolor.healthcollege.ui.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

public class GuideActivity extends AbstractAppActivity {

	/**
	 * Page images in display order; both the page count and the last index come from this array.
	 */
	private static final int[] PAGES = { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// The theme must provide an action bar; getActionBar returns null otherwise.
		getActionBar().hide();
		// Its visibility comes from the layout until the first page change.
		final View btnStart = findViewById(R.id.ll);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideActivity.this);
				page.setImageResource(PAGES[position]);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the pager drops are removed from the container and rebuilt by
				// instantiateItem when revisited.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, the button shows only at position 2 and hides again when the
				// user swipes back.
				btnStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
