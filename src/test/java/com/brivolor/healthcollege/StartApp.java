/*
 * Launches the app through AppStart, opens whichever activity it started, and reports that screen.
 * start drives this flow, and classOf turns each recorded intent back into an activity class. show
 * prints a screen's visible texts, gathered by collect, and draws the whole window into a PNG. The
 * optional sign-in repeats the same steps for the activity that Login starts.
 */
package com.brivolor.healthcollege;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolor.healthcollege.ui.login.Login;
import com.brivolor.healthcollege.ui.splash.AppStart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (left out of the test run): launches the app as a phone would, against the campus
 * server stand-in, prints the screen that shows with its visible texts and saves a screenshot
 * under target/. With -Duser=.. -Dpassword=.. it then signs in on the Login screen and shows the
 * next screen too.  mvn -q test -Dtest=StartApp [-Duser=2023001 -Dpassword=123456]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Robolectric records the intent that AppStart starts instead of launching it, so the
		// intent is read back here and built by hand.
		Activity launcher = Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(classOf(next), next).setup().visible().get();
		show(screen);
		String user = System.getProperty("user");
		// Sign-in runs only when the first screen is Login and -Duser is set; a missing -Dpassword
		// is typed as empty.
		if (screen instanceof Login && user != null) {
			type(screen, R.id.login_account, user);
			type(screen, R.id.login_password, System.getProperty("password", ""));
			click(screen, R.id.btnlogin);
			// Fixed pause before idleMain; if the answer comes later, nothing is recorded and the
			// toast branch prints.
			Thread.sleep(1500);
			idleMain();
			next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				System.out.println("Stayed on Login; toast: " + latestToast());
			} else {
				Activity home = Robolectric.buildActivity(classOf(next), next).setup().visible().get();
				Thread.sleep(1000);
				idleMain();
				show(home);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
		// If AppStart started nothing, next is null here and this call throws
		// NullPointerException.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		String name = screen.getClass().getSimpleName();
		System.out.println("Screen: " + name + "\nTexts:" + texts);
		// At xhdpi (2 px per dp), the 360x640 dp screen from @Config gives about 720x1280 pixels;
		// a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Resolved against the working directory; target/ must exist, and a rerun overwrites the
		// same screen's file.
		String file = "target/screen-" + name + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static void collect(View view, StringBuilder texts) {
		// Returning here skips the whole subtree of an invisible or gone view.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An empty TextView, such as an unfilled input box, falls back to its hint.
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		if (text == null || text.length() == 0) {
			text = view instanceof TextView ? ((TextView) view).getHint() : null;
		}
		if (text != null && text.length() > 0) {
			texts.append("\n  ").append(text);
		}
		// Depth-first, so texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
