/*
 * Covers the first launch: the welcome screen fills the RadioSQL database with 8 stations and
 * their directories, sets the music volume and opens the tabs. When offline it asks for a network,
 * and it repeats the import only when the stored version code changes. rows is also used by
 * SearchFavoriteTest; it turns a two-column query into "a|b" strings. The last test reads the
 * bundled station table directly through SOTools and lySXMLParser.
 */
package com.re.tuner.vRadioGuyana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.provider.Settings;

import com.re.tuner.vRadioGuyana.activity.WelcomeActivity;
import com.re.tuner.vRadioGuyana.common.SharedHelp;
import com.re.tuner.vRadioGuyana.database.RadioSQL;
import com.re.tuner.vRadioGuyana.parser.SOTools;
import com.re.tuner.vRadioGuyana.utils.lySXMLParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.xml.sax.InputSource;

public class WelcomeTest extends AppTest {

	/**
	 * Reads the first two columns of each row as text joined by '|'. The cursor is closed before
	 * returning, so no open-cursor error is left behind.
	 */
	static List<String> rows(RadioSQL db, String sql) {
		List<String> rows = new ArrayList<>();
		Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + "|" + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void firstLaunchImportsTheBundledTableAndOpensTheTabs() throws Exception {
		AudioManager audio = app.getSystemService(AudioManager.class);
		// The volume is set to 1 first, so the check proves launch raised it to half the maximum,
		// using integer division.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		assertTrue(launch() != null);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Counts close-guard errors whose message names AbstractCursor.close, which are cursors
		// never closed; launch must leave none.
		assertEquals(0, ShadowCloseGuard.getErrors().stream()
				.filter(open -> String.valueOf(open.getMessage()).contains("AbstractCursor.close")).count());

		RadioSQL db = new RadioSQL(app, "radioMexican");
		// Directory rows have type '0' and keep their station count in nextcstation. Stations keep
		// their directory's name in belongurl, or Root.xml for a top-level station.
		assertEquals(List.of("Berbice & Corentyne|2", "Georgetown|3"),
				rows(db, "SELECT title, nextcstation FROM radio WHERE type = '0' ORDER BY title"));
		assertEquals(List.of("Berbice River Radio|Berbice & Corentyne", "Kaieteur Hits FM|Root.xml",
				"Stabroek Soca FM|Georgetown"), rows(db, "SELECT title, belongurl FROM radio WHERE title IN"
				+ " ('Berbice River Radio', 'Kaieteur Hits FM', 'Stabroek Soca FM') ORDER BY title"));
		// An empty key matches every station, 8 in all, and the first one is checked field by
		// field.
		HashMap<String, String> station = db.querySearchKey("").get(0);
		assertEquals(8, db.querySearchKey("").size());
		assertEquals("64k", station.get("bandwidth"));
		assertEquals("Reggae [English] New Amsterdam", station.get("description"));
		assertEquals("0", station.get("favorite"));
		// After the import the init flag is set, and version 1 needs no update.
		assertTrue(new SharedHelp(app).isInit());
		assertFalse(new SharedHelp(app).isUpdateDatabase(1));
	}

	@Test
	public void importRunsAgainOnlyWhenTheVersionCodeChanges() throws Exception {
		launch();
		RadioSQL db = new RadioSQL(app, "radioMexican");
		// Marks Soca as a favorite. A plain relaunch keeps it, but once the version code is reset
		// to 0 the next launch imports again: the favorite is gone while the 8 stations remain.
		db.updateFavorite(db.querySearchKey("Soca").get(0), "1", 0);
		launch();
		assertEquals(1, db.queryFavorite().size());
		new SharedHelp(app).setAppVersionCode(0);
		launch();
		assertEquals(0, db.queryFavorite().size());
		assertEquals(8, db.querySearchKey("").size());
	}

	@Test
	public void offlineAsksForANetworkAgainOnEachReturn() throws Exception {
		// Offline, the dialog's neutral button opens Wi-Fi settings. Coming back (pause, then
		// resume) shows the dialog again, and the negative button finishes the screen with nothing
		// imported.
		Phone.network(false);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(dialog().isShowing());
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		welcome.pause().resume();
		assertTrue(dialog().isShowing());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(welcome.get().isFinishing());
		assertEquals(0, new RadioSQL(app, "radioMexican").querySearchKey("").size());
	}

	@Test
	public void stationTableListsRootThenEachDirectoryWithEscapedNames() throws Exception {
		// The bundled file is opened as a SQLite database to read the station XML stored in it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("libs/armeabi/libVGuyana.so", null, 0x11);
		String root = SOTools.getXMLString("ROOT.XML", db);
		// The root listing reports 5 items and 8 stations, separated by CRLF. Item 3 is a
		// directory (type 0) whose accessurl is the key for its own listing.
		assertTrue(root.contains("<citem>5</citem>\r\n<cstations>8</cstations>"));
		lySXMLParser parser = new lySXMLParser();
		parser.parseXml(new InputSource(new StringReader(root)));
		HashMap<String, String> directory = parser.itemArray.get(3);
		assertEquals("0", directory.get("type"));
		assertEquals("Berbice & Corentyne", directory.get("accessurl"));
		assertEquals("2", directory.get("nextcstation"));

		assertTrue(SOTools.getXMLString(directory.get("accessurl"), db).contains("<citem>2</citem>"));
		// An unknown key yields an empty string rather than null.
		assertEquals("", SOTools.getXMLString("Nowhere", db));
		// usingxml escapes <, >, ', " and &, even an & that already starts an entity, so &amp;
		// becomes &amp;amp;. It turns an empty string into a single space.
		assertEquals("&lt;a&gt; &amp;amp; &apos;b&apos; &quot;c&quot;", SOTools.usingxml("<a> &amp; 'b' \"c\""));
		assertEquals(" ", SOTools.usingxml(""));
		// getSqlitecondition doubles each single quote so the text can sit inside an SQL string
		// literal.
		assertEquals("O''Hara", SOTools.getSqlitecondition("O'Hara"));
		db.close();
	}
}
