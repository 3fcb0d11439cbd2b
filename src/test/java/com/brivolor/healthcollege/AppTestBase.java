package com.brivolor.healthcollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.healthcollege.dao.userinfo.UserDao;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import campus.CampusServer;

/** Starts the campus server stand-in in-process and points the app's HTTP at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static CampusServer server;
	private static HttpServer down;

	@Before
	public void startStandIn() throws Exception {
		if (server == null) {
			server = new CampusServer(0, Paths.get("stubs/campus-data.txt"));
		}
		server.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		serverUp();
	}

	protected static void serverUp() {
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Points the app at a proxy that answers every request with 503, as when the server is down. */
	protected static void serverDown() throws Exception {
		if (down == null) {
			down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			down.createContext("/", exchange -> {
				exchange.sendResponseHeaders(503, -1);
				exchange.close();
			});
			down.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
	}

	/** Pulls the list down to refresh it, as a released pull does: refreshing state, then the listener. */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView list) {
		list.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
	}

	@After
	public void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs a seeded user in as Login does, through UserDao and the stored user. */
	protected static void signIn(String usercode, String password) {
		GlobalContext.getInstance().getSpUtil().saveUserInfo(UserDao.login(usercode, password));
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static <T extends Activity> T start(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that from started last, checking that it is the expected one. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(next, expected);
	}

	/** Runs the main looper until the condition holds, giving worker threads time to answer. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not reached");
	}

	protected static void waitForStart(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	/** Text of the latest toast, plain or TipsToast. */
	protected static String latestToast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View view = ShadowToast.getLatestToast().getView();
		TextView tips = view == null ? null : (TextView) view.findViewById(R.id.tips_msg);
		return tips != null ? tips.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the positive button of the latest alert dialog. */
	protected static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
