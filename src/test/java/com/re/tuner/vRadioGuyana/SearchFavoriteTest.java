/*
 * Drives the Search and Favorite tabs end to end: typing a key filters the station list, a short
 * touch plays a station and marks it, the star adds a favorite, and the Favorite tab deletes one
 * entry or all of them. Each test calls launch first, then reads adapters and rows through the
 * AppTest helpers. It checks both the screen and the RadioSQL table named "radioMexican", so the
 * two must agree.
 */
package com.re.tuner.vRadioGuyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.re.tuner.vRadioGuyana.activity.PlayerActivity;
import com.re.tuner.vRadioGuyana.database.RadioSQL;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class SearchFavoriteTest extends AppTest {

	@Test
	public void searchNarrowsByKeyAndATapPlaysRecordsAndClearsIt() throws Exception {
		launch();
		Activity search = tab("Search");
		EditText key = search.findViewById(R.id.search_key);
		key.setText("GOSPEL");
		// Matching ignores case: the upper-case "GOSPEL" still finds the one gospel station.
		assertEquals(1, list(search).getAdapter().getCount());
		assertEquals("Camp Street Gospel", text(row(search, 0), R.id.title));
		click(search.getWindow().getDecorView(), R.id.clear_button);
		// Clearing the key brings back the full list of 8 stations.
		assertEquals(8, list(search).getAdapter().getCount());

		key.setText("soca");
		// A 200 ms touch counts as a tap and plays the station. The one-second touch in the
		// favorites test opens the row's dialog instead.
		touch(search, 0, R.id.bandwidth, Duration.ofMillis(200));
		assertTrue(Phone.next() instanceof PlayerActivity);
		assertEquals("Stabroek Soca FM", app.playingItem.get("title"));
		// Playing empties the search key, and with it the filter, so all 8 rows show again.
		assertEquals("", key.getText().toString());
		assertEquals(8, list(search).getAdapter().getCount());
		// The played station is marked by setting its nearest column to '1', and only that row
		// carries the mark.
		assertEquals(List.of("Stabroek Soca FM|1"), WelcomeTest.rows(new RadioSQL(app, "radioMexican"),
				"SELECT title, nearest FROM radio WHERE nearest = '1'"));
	}

	@Test
	public void starAddsAFavoriteOnceWithoutReloadingTheSearchList() throws Exception {
		launch();
		Activity search = tab("Search");
		ListAdapter shown = list(search).getAdapter();
		click(row(search, 3), R.id.favbutton);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The star must update the existing adapter in place; assertSame fails if the list was
		// rebuilt.
		assertSame(shown, list(search).getAdapter());
		assertEquals(R.drawable.player_fav_exist,
				shadowOf(row(search, 3).findViewById(R.id.favbutton).getBackground()).getCreatedFromResId());
		// Row 3 of the search list becomes the only favorite.
		assertEquals(1, list(tab("Favorite")).getAdapter().getCount());
		assertEquals("Demerara Waves Radio", text(row(tab("Favorite"), 0), R.id.title));

		// A second star press on a station that is already a favorite opens no new dialog, so the
		// latest dialog is still the one from the first add.
		AlertDialog added = dialog();
		click(row(search, 3), R.id.favbutton);
		assertSame(added, dialog());
	}

	@Test
	public void favoritesPlayAndDeleteOneOrAll() throws Exception {
		launch();
		RadioSQL db = new RadioSQL(app, "radioMexican");
		for (String title : new String[] { "Soca", "Gospel", "Kaieteur" }) {
			// Marks three stations as favorites directly in the database, taking the first search
			// hit for each title.
			db.updateFavorite(db.querySearchKey(title).get(0), "1", 0);
		}
		Phone.idle();
		Activity favorite = tab("Favorite");
		assertEquals(3, list(favorite).getAdapter().getCount());
		assertEquals(R.drawable.player_fav_exist,
				shadowOf(row(favorite, 0).findViewById(R.id.favbutton).getBackground()).getCreatedFromResId());

		// A one-second touch acts as a long press: nothing plays, and the row's dialog with the
		// delete options opens.
		touch(favorite, 0, R.id.title, Duration.ofSeconds(1));
		assertNull(Phone.next());
		assertNull(app.playingItem);
		click(dialog().getWindow().getDecorView(), R.id.delete_this);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list(favorite).getAdapter().getCount());
		// Deleting row 0 leaves two rows, with Kaieteur Hits FM first and Soca at row 1.
		assertEquals("Kaieteur Hits FM", text(row(favorite, 0), R.id.title));

		touch(favorite, 1, R.id.bandwidth, Duration.ofMillis(200));
		assertTrue(Phone.next() instanceof PlayerActivity);
		assertEquals("Stabroek Soca FM", app.playingItem.get("title"));

		// The long-click listener is called directly with a null view to reach the same dialog.
		// "Delete all" then empties both the list and the favorites table and closes the dialog.
		list(favorite).getOnItemLongClickListener().onItemLongClick(list(favorite), null, 1, 0);
		click(dialog().getWindow().getDecorView(), R.id.delete_all);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list(favorite).getAdapter().getCount());
		assertEquals(0, db.queryFavorite().size());
		assertFalse(dialog().isShowing());
	}
}
