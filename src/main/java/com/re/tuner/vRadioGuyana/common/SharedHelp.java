package com.re.tuner.vRadioGuyana.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the import flag and the version code of the last import in SharedPreferences.
 */
public class SharedHelp {

	private SharedPreferences preferences;

	public SharedHelp(Context context) {
		preferences = context.getSharedPreferences("radio_settings", Context.MODE_PRIVATE);
	}

	public boolean isInit() {
		return preferences.getBoolean("init", false);
	}

	public void setInit(boolean init) {
		// commit() writes at once and returns only once the value is stored.
		preferences.edit().putBoolean("init", init).commit();
	}

	/** True when the stored version code differs from the installed one. */
	public boolean isUpdateDatabase(int versionCode) {
		// The default -1 makes a first run count as an update.
		return preferences.getInt("version_code", -1) != versionCode;
	}

	public void setAppVersionCode(int versionCode) {
		preferences.edit().putInt("version_code", versionCode).commit();
	}
}
