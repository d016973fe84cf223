/*
 * Keeps directories and stations in one table, told apart by type: '1' rows are stations and '0'
 * rows are directories, whose accessurl matches the belongurl of their stations. insert writes the
 * parser's maps, query reads rows back as maps keyed by column name, without _id and sorted by
 * title, and single columns are changed by sid. Favourite changes send "database_action_name" with
 * "update_favorite" and the sender's number.
 */
package com.re.tuner.vRadioGuyana.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's own store of the imported directories and stations, with their favourite and recent
 * flags. Favourite changes are announced with the "database_action_name" broadcast.
 */
public class RadioSQL extends SQLiteOpenHelper {

	private static final String TABLE = "radio";
	/**
	 * The item keys that insert copies; a key missing from the map is stored as NULL.
	 */
	private static final String[] ITEM_KEYS = { "type", "sid", "title", "accessurl", "description",
			"bandwidth", "nextcstation" };

	private Context context;

	public RadioSQL(Context paramContext, String name) {
		// Schema version 1 with the default cursor factory.
		super(paramContext, name, null, 1);
		context = paramContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, sid TEXT,"
				+ " title TEXT, accessurl TEXT, description TEXT, bandwidth TEXT, nextcstation TEXT,"
				+ " favorite TEXT, nearest TEXT, belongurl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(HashMap<String, String> item, String favorite, String nearest, String belongURL) {
		ContentValues values = new ContentValues();
		for (String key : ITEM_KEYS) {
			values.put(key, item.get(key));
		}
		values.put("favorite", favorite);
		values.put("nearest", nearest);
		values.put("belongurl", belongURL);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteTable() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/** Stations whose title holds the key, in any case; an empty key gives every station. */
	public ArrayList<HashMap<String, String>> querySearchKey(String key) {
		// The key is a bound argument, so quotes in it cannot break the statement, but % and _ in
		// it still act as LIKE wildcards.
		return query("type = '1' AND title LIKE ?", "%" + key + "%");
	}

	public ArrayList<HashMap<String, String>> queryFavorite() {
		return query("type = '1' AND favorite = ?", "1");
	}

	/**
	 * sender is passed on unchanged as the broadcast's sender_name; clearFavorite always sends 0.
	 */
	public void updateFavorite(HashMap<String, String> item, String flag, int sender) {
		setStationValue("favorite", flag, item);
		sendFavoriteBroadcast(sender);
	}

	public void clearFavorite(ArrayList<HashMap<String, String>> items) {
		for (HashMap<String, String> item : items) {
			setStationValue("favorite", "0", item);
		}
		// One broadcast for the whole batch, sent even when the list is empty.
		sendFavoriteBroadcast(0);
	}

	public void updateNearest(HashMap<String, String> item, String flag) {
		setStationValue("nearest", flag, item);
	}

	/** Fills playingSids with the station's sid and that of the directory it belongs to. */
	public void getPlayingSids(HashMap<String, String> item, ArrayList<String> playingSids) {
		playingSids.clear();
		playingSids.add(item.get("sid"));
		// String.valueOf gives the text "null" for a station without belongurl instead of a null
		// bind argument; every directory with a matching accessurl adds its sid, so duplicates add
		// more than one.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT sid FROM " + TABLE
				+ " WHERE type = '0' AND accessurl = ?", new String[] { String.valueOf(item.get("belongurl")) });
		while (cursor.moveToNext()) {
			playingSids.add(cursor.getString(0));
		}
		cursor.close();
	}

	private void setStationValue(String column, String value, HashMap<String, String> item) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Changes every station row with the item's sid; a directory row with the same sid is left
		// alone.
		getWritableDatabase().update(TABLE, values, "type = '1' AND sid = ?", new String[] { item.get("sid") });
	}

	private ArrayList<HashMap<String, String>> query(String where, String arg) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE " + where
				+ " ORDER BY title", new String[] { arg });
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			// Starting at column 1 leaves out _id, the table's first column.
			for (int i = 1; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	private void sendFavoriteBroadcast(int sender) {
		Intent intent = new Intent("database_action_name");
		intent.putExtra("database_extra_name", "update_favorite");
		intent.putExtra("sender_name", sender);
		context.sendBroadcast(intent);
	}
}
