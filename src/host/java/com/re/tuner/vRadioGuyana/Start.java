package com.re.tuner.vRadioGuyana;

import android.app.Activity;

import com.re.tuner.vRadioGuyana.activity.WelcomeActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches WelcomeActivity on the Robolectric phone, as the launcher does, and prints
 * each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.install();
		Phone.network(true);
		WelcomeActivity welcome = Phone.start(WelcomeActivity.class);
		System.out.println(Phone.show(welcome));
		Phone.waitFor(welcome::isFinishing);
		Activity tabHost = Phone.next();
		System.out.println(Phone.show(tabHost));
		for (Map.Entry<String, Activity> tab : Phone.tabs.entrySet()) {
			System.out.println("-- tab " + tab.getKey());
			System.out.println(Phone.show(tab.getValue()));
		}
	}
}
