package com.re.tuner.vRadioGuyana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.re.tuner.vRadioGuyana.activity.TabHostActivity;
import com.re.tuner.vRadioGuyana.activity.WelcomeActivity;
import com.re.tuner.vRadioGuyana.parser.ParserXmlData;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches WelcomeActivity on the Robolectric phone, as the launcher does, and prints
 * each screen it reaches: the tabs, the player after a tap on the first station, and the menu's
 * Sleep timer and More apps screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.install();
		Phone.network(true);
		WelcomeActivity welcome = Phone.start(WelcomeActivity.class);
		System.out.println(Phone.show(welcome));
		// Welcome finishes itself when its work is done, so this waits out its background work.
		Phone.waitFor(welcome::isFinishing);
		System.out.println(Phone.show(Phone.next()));
		for (Map.Entry<String, Activity> tab : Phone.tabs.entrySet()) {
			System.out.println("-- tab " + tab.getKey() + "\n" + Phone.show(tab.getValue()));
		}

		// Phone.next() above filled the tabs.
		Activity search = Phone.tabs.get("Search");
		((ListView) search.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		Phone.idle();
		Activity player = Phone.next();
		// One second covers the 100 ms preparation set in install(), so the player shows Playing.
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println(Phone.show(player));

		File feed = new File(search.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE);
		// The feed file is renamed into place only after its icons are fetched, so More apps has
		// both.
		Phone.waitFor(feed::exists);
		// Items 0 and 1 are Sleep timer and More apps; item 2 would exit.
		for (int item = 0; item < 2; item++) {
			TabHostActivity.instance.showMenuView();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			Phone.idle();
			System.out.println(Phone.show(Phone.next()));
		}
	}
}
