/*
 * Builds the two-tab screen, Search first and Favorite second, each tab running its own activity
 * from an intent. It publishes itself in the static instance, which Start uses to open the menu,
 * and stores itself as the ad manager's context before the three ad calls. Both the menu's last
 * item and the exit dialog's Yes end in exitApp, which cancels the sleep timer, clears its flag,
 * stops playback and finishes.
 */
package com.re.tuner.vRadioGuyana.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.re.tuner.vRadioGuyana.ad.lyAdManager;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

/**
 * Holds the Search and Favorite tabs, the menu and the exit confirmation, and starts the
 * interstitial chain that the tabs' execAdsAction calls read.
 */
public class TabHostActivity extends TabActivity {

	/**
	 * Set on each create and never cleared, so it refers to the most recently created tab host.
	 */
	public static TabHostActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		lyAdManager.mC_Context = this;
		lyAdManager.initInMob();
		lyAdManager.initMM();
		lyAdManager.createAdmobInterstitialAd();

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator("Search")
				.setContent(new Intent(this, SearchActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("favorite").setIndicator("Favorite")
				.setContent(new Intent(this, FavoriteActivity.class)));
	}

	public void showMenuView() {
		new AlertDialog.Builder(this)
		.setItems(new String[] { "Sleep timer", "More apps", "Exit" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into the item array above: 0 opens Sleep timer, 1 More apps,
				// and any other value, in practice 2, exits.
				if (which == 0) {
					startActivity(new Intent(TabHostActivity.this, SleepActivity.class));
				} else if (which == 1) {
					startActivity(new Intent(TabHostActivity.this, MoreAppsActivity.class));
				} else {
					exitApp();
				}
			}
		})
		.show();
	}

	public void showExitDialog() {
		new AlertDialog.Builder(this)
		.setTitle("Exit")
		.setMessage("Stop the radio and exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitApp();
			}
		})
		.setNegativeButton("No", null)
		.show();
	}

	private void exitApp() {
		RadioApplication radioApplication = (RadioApplication) getApplicationContext();
		// The pending tick is removed before stopping so it cannot run after exit; the flag is
		// cleared by hand because cancelSleepTimer only removes the callback.
		radioApplication.cancelSleepTimer();
		RadioApplication.isSleepOn = false;
		radioApplication.stop();
		finish();
	}
}
