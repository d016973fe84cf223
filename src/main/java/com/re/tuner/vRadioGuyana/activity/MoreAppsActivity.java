/*
 * Reads the saved app feed from the files folder, loads one icon drawable per feed item from the
 * file MoreAppsHttp.iconFile names for it, and gives items, icons and the handler to
 * MoreAppsListAdapter. A message with what 7 and an item index in arg1 opens that item's url with
 * a view intent.
 */
package com.re.tuner.vRadioGuyana.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.adapter.MoreAppsListAdapter;
import com.re.tuner.vRadioGuyana.http.MoreAppsHttp;
import com.re.tuner.vRadioGuyana.parser.ParserXmlData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the fetched app feed three to a row; a tap opens that app's link.
 */
public class MoreAppsActivity extends Activity {

	ArrayList<HashMap<String, String>> itemArray;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 7 is acted on; itemArray is set only in onCreate, so arg1 must
			// index the list built there.
			if (msg.what == 7) {
				String url = itemArray.get(msg.arg1).get("url");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		itemArray = new ParserXmlData(this).getMoreAppsList(getFilesDir() + "/" + ParserXmlData.MOREAPPS_XML_FILE);
		ArrayList<Drawable> appIcons = new ArrayList<Drawable>();
		// Icons are added in item order, so appIcons index i belongs to item i; an icon file that
		// is missing or unreadable gives a null drawable from createFromPath rather than an
		// exception.
		for (HashMap<String, String> item : itemArray) {
			appIcons.add(Drawable.createFromPath(MoreAppsHttp.iconFile(this, item).getPath()));
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new MoreAppsListAdapter(this, itemArray, appIcons, handler));
	}
}
