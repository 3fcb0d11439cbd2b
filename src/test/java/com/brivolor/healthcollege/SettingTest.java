/*
 * Robolectric tests of the settings screen and the screens it opens. They cover clearing the cache
 * folder, the update check against the server's version table, the guide, the about screen and
 * feedback sent from the options menu. They also cover the gesture lock. draw turns dot numbers
 * into touch events on the lock view. The gesture tests use it to set a pattern twice, unlock on
 * the next AppStart, and check that a mismatch stores nothing and that the switch clears a stored
 * pattern.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.ui.guide.GuideActivity;
import com.brivolor.healthcollege.ui.login.StartGesturePwd;
import com.brivolor.healthcollege.ui.main.MainActivity;
import com.brivolor.healthcollege.ui.setting.About;
import com.brivolor.healthcollege.ui.setting.FeedBack;
import com.brivolor.healthcollege.ui.setting.Setting;
import com.brivolor.healthcollege.ui.splash.AppStart;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** Settings, update check, guide, about; feedback; gesture lock. */
public class SettingTest extends AppTestBase {

	private Setting settings() {
		signIn("2023001", "123456");
		return start(Setting.class);
	}

	@Test
	public void clearCacheEmptiesCacheFolder() throws Exception {
		Setting setting = settings();
		// The file sits in a subfolder, so clearing must also remove folders to leave the cache
		// folder with no entries.
		File cached = new File(setting.getCacheDir(), "news/page1.json");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(setting, R.id.tblclearcache);
		assertEquals(0, setting.getCacheDir().listFiles().length);
		assertEquals("缓存已清除", latestToast());
	}

	@Test
	public void checkUpdateShowsNewerVersionOrSaysUpToDate() throws Exception {
		Setting setting = settings();
		click(setting, R.id.tblcheckversion);
		// The first check finds the app current. After the server's versionCode is raised to 2,
		// the next check offers an update in an alert dialog titled with versionName that includes
		// the download address.
		waitForToast("已经是最新版本");
		server.table("version").get(0).put("versionCode", "2");
		server.table("version").get(0).put("versionName", "1.1");
		click(setting, R.id.tblcheckversion);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("http://campus.example/app/healthcollege.apk"));
	}

	@Test
	public void guideLastPageButtonCloses() {
		Setting setting = settings();
		click(setting, R.id.tblmodemdes);
		GuideActivity guide = follow(setting, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has three pages, and the closing control stays hidden until the last page,
		// index 2.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, guide.findViewById(R.id.ll).getVisibility());
		pager.setCurrentItem(2);
		click(guide, R.id.ll);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aboutShowsVersion() {
		Setting setting = settings();
		click(setting, R.id.tblaboutus);
		assertEquals("版本：1.0", text(follow(setting, About.class), R.id.version));
	}

	@Test
	public void feedbackIsStoredAndEmptyRefused() throws Exception {
		signIn("2023001", "123456");
		FeedBack feedback = start(FeedBack.class);
		// Triggers the options menu item with id 0. Empty text gets the hint toast, while typed
		// text is stored on the server once the thanks toast shows.
		shadowOf(feedback).getOptionsMenu().performIdentifierAction(0, 0);
		assertEquals(feedback.getString(R.string.feedback_content_hint), latestToast());
		type(feedback, R.id.actfeedback, "希望增加夜间充值");
		shadowOf(feedback).getOptionsMenu().performIdentifierAction(0, 0);
		waitForToast("感谢您的意见");
		assertEquals("希望增加夜间充值", server.table("feedback").get(0).get("content"));
	}

	/** Draws a pattern through the dots, numbered 0 to 8 row by row. */
	private static void draw(StartGesturePwd screen, int... dots) {
		View view = screen.findViewById(R.id.mLocusPassWordView);
		// The dots form a 3 by 3 grid of square cells, sized from the view's shorter side and
		// centred. In a 300 by 300 view, dot 5 has cell 100, column 5 % 3 = 2 and row 5 / 3 = 1,
		// so x = 250 and y = 150.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		for (int i = 0; i < dots.length; i++) {
			float x = (view.getWidth() - 3 * cell) / 2 + (dots[i] % 3 + 0.5f) * cell;
			float y = (view.getHeight() - 3 * cell) / 2 + (dots[i] / 3 + 0.5f) * cell;
			// DOWN starts the stroke at the first dot, MOVE extends it and UP at the last dot ends
			// it; each event is timestamped when it is made.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
			if (i == dots.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void gestureSetTwiceThenRequiredAtStart() {
		Setting setting = settings();
		((CompoundButton) setting.findViewById(R.id.setting_swtichbtn_gesturepwd)).setChecked(true);
		StartGesturePwd set = follow(setting, StartGesturePwd.class);
		assertEquals("1", set.getIntent().getStringExtra("setGesyurePassword"));
		draw(set, 0, 1, 2, 5);
		// The first drawing asks for confirmation. A matching second drawing stores the dots as
		// the string 0125 and finishes the screen.
		assertEquals(set.getString(R.string.set_locus_pwd_confirm_display_message), text(set, R.id.login_toast));
		draw(set, 0, 1, 2, 5);
		assertEquals("0125", GlobalContext.getInstance().getSpUtil().getGesturePwd());
		assertTrue(set.isFinishing());

		// With a pattern stored, app start goes to the lock screen. A wrong pattern shows an error
		// and keeps the screen open; the right one opens home.
		StartGesturePwd lock = follow(start(AppStart.class), StartGesturePwd.class);
		draw(lock, 0, 3, 6);
		assertEquals(lock.getString(R.string.canvel_gesture_pwd_error), text(lock, R.id.login_toast));
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5);
		follow(lock, MainActivity.class);
	}

	@Test
	public void gestureMismatchStoresNothingAndSwitchOffClears() {
		Setting setting = settings();
		// Starts set mode directly. Two different drawings give the mismatch message and leave the
		// stored pattern empty.
		StartGesturePwd set = start(new Intent(Intent.ACTION_MAIN).putExtra("setGesyurePassword", "1"), StartGesturePwd.class);
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 4, 8);
		assertEquals(set.getString(R.string.create_gesture_pwd_error_last), text(set, R.id.login_toast));
		assertEquals("", GlobalContext.getInstance().getSpUtil().getGesturePwd());
		// A stored pattern makes the reopened switch show as on, and turning it off empties the
		// stored pattern.
		GlobalContext.getInstance().getSpUtil().setGesturePwd("0125");
		setting = start(Setting.class);
		CompoundButton gesture = (CompoundButton) setting.findViewById(R.id.setting_swtichbtn_gesturepwd);
		assertTrue(gesture.isChecked());
		gesture.setChecked(false);
		assertEquals("", GlobalContext.getInstance().getSpUtil().getGesturePwd());
	}
}
