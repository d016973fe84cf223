/*
 * Covers the tab host. A tapped station plays on the player screen and stays highlighted in the
 * list until stopped, and a tap without a network only warns. The menu opens the sleep and
 * more-apps screens, and the back key asks before exiting. The exit test also checks that exiting
 * stops playback and turns off a running sleep timer.
 */
package com.re.tuner.vRadioGuyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.re.tuner.vRadioGuyana.activity.MoreAppsActivity;
import com.re.tuner.vRadioGuyana.activity.PlayerActivity;
import com.re.tuner.vRadioGuyana.activity.SleepActivity;
import com.re.tuner.vRadioGuyana.activity.TabHostActivity;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabHostTest extends AppTest {

	/**
	 * True when the row's title is drawn in title_selected, which marks the station now playing.
	 */
	boolean highlighted(Activity tab, int position) {
		return ((TextView) row(tab, position).findViewById(R.id.title)).getCurrentTextColor()
				== app.getColor(R.color.title_selected);
	}

	@Test
	public void tappedStationPlaysOnThePlayerScreenUntilStopped() throws Exception {
		launch();
		Activity search = tab("Search");
		tap(search, 0);
		PlayerActivity player = (PlayerActivity) Phone.next();
		// Right after the tap the state is connecting; one simulated second later it is playing.
		assertEquals(RadioApplication.STATE_CONNECTING, RadioApplication.playerShowState);
		pass(Duration.ofSeconds(1));
		View screen = player.getWindow().getDecorView();
		assertEquals("Berbice River Radio", text(screen, R.id.title));
		assertEquals("Playing", text(screen, R.id.state));
		assertEquals("Sleep timer: off", text(screen, R.id.sleep));
		// For the first row, the playing station's ids in playingSids are 7 and 10000.
		assertEquals(List.of("7", "10000"), app.playingSids);
		assertTrue(highlighted(search, 0));
		assertFalse(highlighted(search, 1));

		// The play button toggles: pressing it while playing stops the radio, relabels the button
		// Play and removes the highlight.
		click(screen, R.id.playbutton);
		assertEquals(RadioApplication.STATE_STOPPED, RadioApplication.playerShowState);
		assertEquals("Stopped", text(screen, R.id.state));
		assertEquals("Play", text(screen, R.id.playbutton));
		assertFalse(highlighted(search, 0));
	}

	@Test
	public void tapWithoutANetworkOnlyWarns() throws Exception {
		launch();
		// With the network off, tapping row 2 shows a toast, opens no player and leaves the state
		// stopped.
		Phone.network(false);
		tap(tab("Search"), 2);
		assertEquals("Network is unavailable,\nplease check your network!", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.next());
		assertEquals(RadioApplication.STATE_STOPPED, RadioApplication.playerShowState);
	}

	@Test
	public void menuOpensSleepAndMoreAppsAndBackExits() throws Exception {
		TabHostActivity tabHost = launch();
		// Menu item 0 opens the sleep screen and item 1 opens more apps, from either tab.
		menu(tab("Search"), 0);
		assertTrue(Phone.next() instanceof SleepActivity);
		menu(tab("Favorite"), 1);
		assertTrue(Phone.next() instanceof MoreAppsActivity);

		tap(tab("Search"), 3);
		// Starts a 60 s sleep timer by hand so the test can show that exiting turns it off.
		RadioApplication.isSleepOn = true;
		app.sleepTime = 60;
		app.startSleepTimer();
		key(tab("Favorite"), KeyEvent.KEYCODE_BACK);
		// The negative answer keeps the app open; the positive one finishes it.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(tabHost.isFinishing());
		key(tab("Favorite"), KeyEvent.KEYCODE_BACK);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(tabHost.isFinishing());
		assertEquals(RadioApplication.STATE_STOPPED, RadioApplication.playerShowState);
		assertFalse(RadioApplication.isSleepOn);
		// After the exit, two more minutes must leave sleepTime at the 60 it was set to.
		pass(Duration.ofMinutes(2));
		assertEquals(60, app.sleepTime);
	}
}
