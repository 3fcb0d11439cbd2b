/*
 * Robolectric tests of app start, sign-in, sign-out and the home screen. AppStart opens Login when
 * no user is stored and home once signIn has stored one. The sign-in tests type into the form.
 * They check either the stored user or, for missing fields and a wrong password, the toasts and
 * that no user is stored. The home tests check the activity each tile and popup row starts, a tile
 * used with no network, the popup's user and balance, and the server's open count.
 */
package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.widgets.ShowMorePopupWindow;
import com.brivolor.healthcollege.ui.ebank.ICBCDoTransfer;
import com.brivolor.healthcollege.ui.elerticpay.PayElerticActivity;
import com.brivolor.healthcollege.ui.login.Login;
import com.brivolor.healthcollege.ui.main.MainActivity;
import com.brivolor.healthcollege.ui.news.NewsActivity;
import com.brivolor.healthcollege.ui.record.ConsumeActivity;
import com.brivolor.healthcollege.ui.repair.ForRepair;
import com.brivolor.healthcollege.ui.setting.FeedBack;
import com.brivolor.healthcollege.ui.setting.Setting;
import com.brivolor.healthcollege.ui.splash.AppStart;
import com.brivolor.healthcollege.ui.userinfo.BankBind;
import com.brivolor.healthcollege.ui.userinfo.PersonalInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Start, sign in, sign out, home tiles, home popup, open counting. */
public class StartAndHomeTest extends AppTestBase {

	@Test
	public void startRoutesByStoredUser() {
		// Before signIn nothing is stored, so AppStart goes to Login; after it, AppStart goes to
		// home.
		follow(start(AppStart.class), Login.class);
		signIn("2023001", "123456");
		follow(start(AppStart.class), MainActivity.class);
	}

	@Test
	public void signInStoresUserAndOpensHome() throws Exception {
		Login login = start(Login.class);
		type(login, R.id.login_account, "2023001");
		type(login, R.id.login_password, "123456");
		click(login, R.id.btnlogin);
		waitForStart(login);
		follow(login, MainActivity.class);
		// The signed-in user is stored, and its name is read back from the stored info.
		assertEquals("张晓明", GlobalContext.getInstance().getSpUtil().getUserInfo().getUsername());
	}

	@Test
	public void signInChecksBothFieldsAndShowsRefusal() throws Exception {
		Login login = start(Login.class);
		// The account is checked first, then the password, and only then the server. A refused
		// sign-in starts nothing and stores no user.
		click(login, R.id.btnlogin);
		assertEquals(login.getString(R.string.login_user_name_hint), latestToast());
		type(login, R.id.login_account, "2023001");
		click(login, R.id.btnlogin);
		assertEquals(login.getString(R.string.login_password_hint), latestToast());
		type(login, R.id.login_password, "wrong");
		click(login, R.id.btnlogin);
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(GlobalContext.getInstance().getSpUtil().getUserInfo());
	}

	private MainActivity home() {
		signIn("2023001", "123456");
		return start(MainActivity.class);
	}

	private View openPopup(MainActivity home) throws Exception {
		// The menu click sets up the popup; its view comes from the activity's smPw field through
		// reflection. The balance arrives from the server, so it is polled.
		shadowOf(home).clickMenuItem(R.id.action_setting);
		final View popup = ((ShowMorePopupWindow) ReflectionHelpers.getField(home, "smPw")).initView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.TextView) popup.findViewById(R.id.currmoney)).length() > 0;
			}
		});
		return popup;
	}

	@Test
	public void signOutAsksClearsUserAndReturnsToLogin() throws Exception {
		MainActivity home = home();
		openPopup(home).findViewById(R.id.logoutLine).performClick();
		// Sign-out asks first; after confirming, the user is cleared and Login starts with the
		// logout extra 1.
		confirm();
		assertNull(GlobalContext.getInstance().getSpUtil().getUserInfo());
		assertEquals("1", shadowOf(home).peekNextStartedActivity().getStringExtra("logout"));
		follow(home, Login.class);
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		MainActivity home = home();
		int[] tiles = { R.id.fhbnews, R.id.fhbmycard, R.id.fhbtransfer, R.id.fhbrecord, R.id.fhbconsume };
		Class<?>[] screens = { NewsActivity.class, PersonalInfo.class, ICBCDoTransfer.class, ConsumeActivity.class,
				PayElerticActivity.class };
		// getNextStartedActivity removes the start it returns, so each pass sees only its own
		// tile's start.
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void offlineTileOnlyToasts() {
		MainActivity home = home();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the tile shows only the not-connected toast and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(home, R.id.fhbnews);
		assertEquals(home.getString(R.string.network_not_connected), latestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void popupShowsUserAndBalanceAndOpensRows() throws Exception {
		final MainActivity home = home();
		View popup = openPopup(home);
		assertEquals("张晓明", ((android.widget.TextView) popup.findViewById(R.id.username)).getText().toString());
		assertEquals("可用余额:300.00元", ((android.widget.TextView) popup.findViewById(R.id.currmoney)).getText().toString());
		// Opening the popup also stores the three card values, joined by colons.
		assertEquals("300.00:300.00:0.00", GlobalContext.getInstance().getSpUtil().getCardInfo());
		int[] rows = { R.id.layoutUser, R.id.my_repair, R.id.layout_setting, R.id.layout_feedback };
		Class<?>[] screens = { PersonalInfo.class, ForRepair.class, Setting.class, FeedBack.class };
		for (int i = 0; i < rows.length; i++) {
			popup.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The bank row fetches before starting BankBind, so the start is awaited; the bankNo extra
		// is empty for this user.
		popup.findViewById(R.id.my_bank).performClick();
		waitForStart(home);
		assertEquals("", follow(home, BankBind.class).getIntent().getStringExtra("bankNo"));
	}

	@Test
	public void homeLeavesKeysOtherThanBackToTheirDefault() {
		// onKeyDown returns false for volume up, so home does not consume it.
		assertFalse(home().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void homeStartCountsTheOpen() throws Exception {
		home();
		// Starting home must make the server raise the user's opens count to 1; the count arrives
		// later, so it is polled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(server.table("user").get(0).get("opens"));
			}
		});
	}
}
