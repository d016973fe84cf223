package com.re.tuner.vRadioGuyana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.re.tuner.vRadioGuyana.parser.SOName;

import dalvik.system.CloseGuard;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The phone's part, done for the app inside Robolectric (its host here): the installer's copy of
 * the shipped station file into the app's lib folder, the network and its broadcast, the media
 * stack for streams, and starting the activities that intents name, the tab activities as the
 * TabHost would. It reads the screens back as text.
 */
public class Phone {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** What the installer and the media stack do before the app is started. */
	public static void install() throws Exception {
		// The lib folder sits beside the files folder, in the app's data folder; REPLACE_EXISTING
		// makes every run start from the shipped station file.
		File lib = new File(app().getFilesDir().getParentFile(), "lib");
		lib.mkdirs();
		Files.copy(new File("libs/armeabi/" + SOName.SO_FNAME).toPath(), new File(lib, SOName.SO_FNAME).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Stops the platform's reports about resources that are released without being closed.
		CloseGuard.setEnabled(false);
		// Every data source gets a duration of -1 and a 100 ms preparation delay, so a stream URL
		// prepares and can start playing instead of having no media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(-1, 100));
	}

	/** Connects or cuts the network and sends its sticky broadcast, as the phone does. */
	public static void network(boolean up) {
		ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
		// A null active network is what CheckNet reads as offline.
		shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// Sticky, so a receiver registered later still gets the last state; idle() delivers it to
		// those already registered.
		app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	public static <T extends Activity> T start(Class<T> activityClass) {
		// Throws ClassCastException if the started activity is not of the asked class.
		return activityClass.cast(start(new Intent(app(), activityClass)));
	}

	public static Activity start(Intent intent) {
		try {
			// A component-less intent throws NullPointerException here; a non-activity class
			// throws ClassCastException.
			Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(activityClass, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Starts the activity that the app last asked for; the tab host's tabs come with it. */
	public static Activity next() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// Null when nothing was started or the intent names no component, such as an ACTION_VIEW
		// link. getNextStartedActivity takes the intent off the queue either way.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		Activity activity = start(intent);
		if (activity instanceof TabActivity) {
			TabHost tabHost = ((TabActivity) activity).getTabHost();
			// Only the latest tab host's tabs are kept.
			tabs.clear();
			// There is no tab count to ask for, so tabs are stepped through until reading past the
			// last one throws.
			for (int i = 0;; i++) {
				tabHost.setCurrentTab(i);
				ShadowTabHost.ShadowTabSpec spec;
				try {
					spec = shadowOf(shadowOf(tabHost).getCurrentTabSpec());
				} catch (IndexOutOfBoundsException lastTabPassed) {
					break;
				}
				// Keyed by indicator label; a repeated label keeps the later tab.
				tabs.put(spec.getIndicatorLabel(), start(spec.getContentAsIntent()));
			}
			// Back to the first tab, the one the host opens on.
			tabHost.setCurrentTab(0);
		}
		return activity;
	}

	/** The tab host's tabs by their labels, in order. */
	public static final Map<String, Activity> tabs = new LinkedHashMap<>();

	/** Runs the main thread's queue until the condition holds, giving background work time. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of about 10 ms, so about 10 s, then returns even if the condition
		// never held; callers check for themselves.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a screen shows: its text views, and its lists row by row. */
	public static String show(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof ListView) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Each row is built fresh with no recycled view, trimmed and prefixed "| ", one
				// row per line.
				text.append("| ").append(show(adapter.getView(i, null, (ViewGroup) view)).trim()).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(show(((ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			// Two spaces separate the texts of one screen line.
			text.append(((TextView) view).getText()).append("  ");
		}
		return text.toString();
	}

	public static String show(Activity activity) {
		return "== " + activity.getClass().getSimpleName() + "\n" + show(activity.getWindow().getDecorView()) + "\n";
	}
}
