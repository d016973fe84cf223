/*
 * Checks the sleep-timer screen. Switching the timer on needs a playing radio, its minutes stay
 * between 1 and 99, and when it runs out the radio stops and the flag turns off. edit sets the
 * minutes through the edit dialog, and switchImage reads which drawable the switch shows. The
 * tests compare the screen with state held on RadioApplication: the static isSleepOn and
 * playerShowState, and the instance field sleepTime in seconds.
 */
package com.re.tuner.vRadioGuyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.re.tuner.vRadioGuyana.activity.PlayerActivity;
import com.re.tuner.vRadioGuyana.activity.SleepActivity;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SleepTest extends AppTest {

	/**
	 * Opens the edit dialog, types the minutes into its word field and confirms. Passing ""
	 * exercises the empty-input warning.
	 */
	static void edit(View screen, String minutes) {
		click(screen, R.id.editbutton);
		((EditText) dialog().findViewById(R.id.word)).setText(minutes);
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Returns the resource id the switch's background was created from, which tells
	 * sleep_switch_on apart from sleep_switch_off.
	 */
	static int switchImage(View screen) {
		return shadowOf(screen.findViewById(R.id.switchbutton).getBackground()).getCreatedFromResId();
	}

	@Test
	public void timerRunsOutAndStopsTheRadio() throws Exception {
		launch();
		tap(tab("Search"), 0);
		View player = ((PlayerActivity) Phone.next()).getWindow().getDecorView();
		// One second takes the station to the playing state before the timer is set. Menu entry 0
		// opens the sleep screen.
		pass(Duration.ofSeconds(1));
		menu(tab("Search"), 0);
		View screen = ((SleepActivity) Phone.next()).getWindow().getDecorView();
		click(screen, R.id.switchbutton);
		assertTrue(RadioApplication.isSleepOn);
		assertEquals("Sleep timer: on", text(player, R.id.sleep));
		edit(screen, "2");
		assertEquals("2", text(screen, R.id.timetext));
		// Two minutes are stored as 120 seconds in sleepTime.
		assertEquals(120, app.sleepTime);

		// At 119 s the radio still plays; it stops exactly when the 120 s run out.
		pass(Duration.ofSeconds(119));
		assertEquals(RadioApplication.STATE_PLAYING, RadioApplication.playerShowState);
		pass(Duration.ofSeconds(1));
		assertEquals(RadioApplication.STATE_STOPPED, RadioApplication.playerShowState);
		assertFalse(RadioApplication.isSleepOn);
		assertEquals("Sleep timer: off", text(player, R.id.sleep));
		assertEquals("Stopped", text(player, R.id.state));
	}

	@Test
	public void switchNeedsARadioAndTheTimeStaysWithinOneTo99Minutes() throws Exception {
		// Started with no radio playing, the switch only shows a toast. The minus and edit buttons
		// do nothing either (no dialog opens), so the time stays at its default of 15.
		View screen = Phone.start(SleepActivity.class).getWindow().getDecorView();
		click(screen, R.id.switchbutton);
		assertEquals("No radio is playing!", ShadowToast.getTextOfLatestToast());
		assertFalse(RadioApplication.isSleepOn);
		click(screen, R.id.subbutton);
		click(screen, R.id.editbutton);
		assertNull(dialog());
		assertEquals("15", text(screen, R.id.timetext));
		assertEquals(R.drawable.sleep_switch_off, switchImage(screen));

		// Fakes a playing station that has only an access url, so the switch can turn on.
		app.playingItem = new HashMap<>();
		app.playingItem.put("accessurl", "http://stream.example.org/demerara-waves");
		app.play();
		click(screen, R.id.switchbutton);
		assertEquals(R.drawable.sleep_switch_on, switchImage(screen));
		// Twenty presses from 15 would reach -5, but the time stops at 1 minute, which is 60 s.
		for (int i = 0; i < 20; i++) {
			click(screen, R.id.subbutton);
		}
		assertEquals("1", text(screen, R.id.timetext));
		assertEquals(60, app.sleepTime);
		// Likewise, 100 presses from 1 stop at 99 minutes, which is 5940 s.
		for (int i = 0; i < 100; i++) {
			click(screen, R.id.addbutton);
		}
		assertEquals("99", text(screen, R.id.timetext));
		assertEquals(99 * 60, app.sleepTime);
		// Empty input is refused with a toast and leaves 99 in place.
		edit(screen, "");
		assertEquals("Please input number!", ShadowToast.getTextOfLatestToast());
		assertEquals("99", text(screen, R.id.timetext));

		// With the switch turned off again, even 100 minutes, more than the 99 set, do not stop
		// the radio.
		click(screen, R.id.switchbutton);
		pass(Duration.ofMinutes(100));
		assertEquals(RadioApplication.STATE_PLAYING, RadioApplication.playerShowState);
	}
}
