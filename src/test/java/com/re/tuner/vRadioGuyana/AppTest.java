/*
 * Base for the app's tests: each test starts with the static radio state reset and the phone set
 * up, keeps the RadioApplication in app, and drives screens through Phone. The helpers tap list
 * rows, click views, send keys and menu choices, and move the main looper's clock, and most of
 * them run the main queue before returning so their effects can be checked at once.
 */
package com.re.tuner.vRadioGuyana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.re.tuner.vRadioGuyana.activity.TabHostActivity;
import com.re.tuner.vRadioGuyana.activity.WelcomeActivity;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts each test as a fresh app process on the phone, and reads its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	RadioApplication app;

	@Before
	public void freshProcess() throws Exception {
		// The fresh application does not reset these statics, so they are set back here before
		// each test.
		RadioApplication.isSleepOn = false;
		RadioApplication.playerShowState = RadioApplication.STATE_STOPPED;
		Phone.install();
		app = (RadioApplication) Phone.app();
	}

	/** From the launcher, with a network, to the tab host. */
	static TabHostActivity launch() throws Exception {
		Phone.network(true);
		WelcomeActivity welcome = Phone.start(WelcomeActivity.class);
		Phone.waitFor(welcome::isFinishing);
		// The cast holds only if the welcome screen's last started activity is the tab host; next
		// also fills Phone.tabs with its tabs.
		return (TabHostActivity) Phone.next();
	}

	static Activity tab(String label) {
		return Phone.tabs.get(label);
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.listview);
	}

	static View row(Activity activity, int position) {
		ListView list = list(activity);
		// Builds a new row view from the adapter instead of reading a laid-out child, so it does
		// not depend on which rows the list has drawn.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void tap(Activity activity, int position) {
		list(activity).performItemClick(null, position, 0);
		Phone.idle();
	}

	/** A finger on the row's view as the list shows it: down, held, up. */
	static void touch(Activity activity, int position, int id, Duration hold) {
		// Idles first so the list has laid out its children; position here is a child index,
		// counted from the first visible row.
		Phone.idle();
		View view = list(activity).getChildAt(position).findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The touch lands at the view's centre in window coordinates: a 100 by 40 view at (10,
		// 200) is touched at (60, 220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		pass(hold);
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// One more second of looper time after the up event lets delayed work from the touch run.
		pass(Duration.ofSeconds(1));
	}

	static void click(View view, int id) {
		view.findViewById(id).performClick();
		Phone.idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void answer(int button) {
		dialog().getButton(button).performClick();
		Phone.idle();
	}

	static void key(Activity activity, int keyCode) {
		// Calls onKeyDown directly instead of dispatching through the window, so only the
		// activity's own handler sees the key.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Phone.idle();
	}

	static void menu(Activity tab, int item) {
		key(tab, KeyEvent.KEYCODE_MENU);
		// The menu key is expected to have opened a list dialog; item is the index of the entry
		// clicked.
		shadowOf(dialog()).clickOnItem(item);
		Phone.idle();
	}

	static void pass(Duration time) {
		// Moves the main looper's clock forward by time and runs what falls due in it, where
		// Phone.idle runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}
}
