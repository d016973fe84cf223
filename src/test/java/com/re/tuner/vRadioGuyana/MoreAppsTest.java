/*
 * Checks the more-apps screen end to end: a local HTTP server serves the feed folder, launching
 * the app fetches the feed and its icons into the files folder, and the menu's second item opens
 * the screen. The second test opens the screen with no fetched feed and expects an empty list.
 */
package com.re.tuner.vRadioGuyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.re.tuner.vRadioGuyana.activity.MoreAppsActivity;
import com.re.tuner.vRadioGuyana.parser.ParserXmlData;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.junit.Test;

public class MoreAppsTest extends AppTest {

	/** The feed stand-in, started as the README starts it. */
	static Process serveFeed() throws Exception {
		// Runs python3's http.server on a fixed port for the feed folder, with its error output
		// discarded.
		Process feed = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
				"--directory", "stubs/feed").redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Polls until a socket connects, so the app does not fetch before the server listens;
		// waitFor gives up silently after 1000 rounds, about ten seconds of sleeps.
		Phone.waitFor(() -> {
			try (Socket socket = new Socket("localhost", 8765)) {
				return true;
			} catch (IOException notYet) {
				return false;
			}
		});
		return feed;
	}

	@Test
	public void moreAppsShowsTheFetchedFeedThreeToARowAndOpensALink() throws Exception {
		Process feed = serveFeed();
		try {
			launch();
			// MoreAppsHttp renames the feed file into place only after all icons are fetched, so
			// waiting for it waits for the whole download; the server is stopped right after.
			Phone.waitFor(new File(app.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE)::exists);
		} finally {
			feed.destroy();
		}
		// Menu item 1 is More apps.
		menu(tab("Search"), 1);
		MoreAppsActivity moreApps = (MoreAppsActivity) Phone.next();
		assertEquals(2, list(moreApps).getAdapter().getCount());
		View first = row(moreApps, 0);
		assertEquals("Caribbean Recipes", text(first, R.id.app_icon3));
		assertNotNull(((Button) first.findViewById(R.id.app_icon3)).getCompoundDrawables()[1]);
		View second = row(moreApps, 1);
		// The second row holds one app in its first slot and leaves the next slot empty.
		assertEquals("Birds of Guyana", text(second, R.id.app_icon));
		assertEquals("", text(second, R.id.app_icon2));

		click(second, R.id.app_icon);
		// The click goes through the activity's handler, which starts a view intent for the app's
		// url.
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.birds", link.getDataString());
	}

	@Test
	public void withoutAFeedTheScreenIsEmpty() {
		// No feed was fetched in this test, so the screen gets no rows.
		assertEquals(0, list(Phone.start(MoreAppsActivity.class)).getAdapter().getCount());
	}
}
