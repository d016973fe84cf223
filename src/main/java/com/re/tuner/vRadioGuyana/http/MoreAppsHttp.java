package com.re.tuner.vRadioGuyana.http;

import android.content.Context;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.parser.ParserXmlData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Fetches the maker's app feed, whose address is the moreapps_url setting, and the icons it names
 * into the files folder, off the main thread. The feed file is put in place last, so a feed that
 * is there has its icons.
 */
public class MoreAppsHttp {

	private Context context;

	public MoreAppsHttp(Context paramContext) {
		// The application context, so the thread holds no activity.
		context = paramContext.getApplicationContext();
		// Each new object starts its own fetch on its own thread, off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchApps();
			}
		}).start();
	}

	/** The file that holds the icon that a feed item names. */
	public static File iconFile(Context context, HashMap<String, String> item) {
		// Only the last part of the icon name is kept, so the file stays in the files folder; a
		// missing icon gives the file name "null".
		return new File(context.getFilesDir(), new File(String.valueOf(item.get("icon"))).getName());
	}

	private void fetchApps() {
		try {
			URL feedURL = new URL(context.getString(R.string.moreapps_url));
			File tmpFile = new File(context.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE + ".tmp");
			download(feedURL, tmpFile);
			for (HashMap<String, String> item : new ParserXmlData(context).getMoreAppsList(tmpFile.getPath())) {
				// Icon names are resolved against the feed's URL, so relative names work.
				download(new URL(feedURL, item.get("icon")), iconFile(context, item));
			}
			// Any IOException above skips this, so no new feed file appears.
			tmpFile.renameTo(new File(context.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void download(URL url, File file) throws IOException {
		InputStream in = url.openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
