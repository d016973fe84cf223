/*
 * Splash screen that fills the station database once a network is reachable, then opens
 * TabHostActivity. onCreate raises the music volume and reads the init flag from SharedHelp. The
 * flag is cleared when isUpdateDatabase reports a change for the current version code.
 * Connectivity broadcasts drive the rest. When a network appears, the network dialog is closed and
 * a single AsyncSetApprove runs behind a progress dialog. That task rebuilds the database only if
 * it is not initialised, then opens the tabs. While offline, a dialog that cannot be cancelled
 * offers Wi-Fi settings or exit.
 */
package com.re.tuner.vRadioGuyana.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.application.RadioApplication;
import com.re.tuner.vRadioGuyana.common.SharedHelp;
import com.re.tuner.vRadioGuyana.database.RadioSQL;
import com.re.tuner.vRadioGuyana.http.MoreAppsHttp;
import com.re.tuner.vRadioGuyana.network.CheckNet;
import com.re.tuner.vRadioGuyana.parser.ParserXmlData;

public class WelcomeActivity extends Activity{

	private Resources res;
	private RadioSQL radioSQL;
	private RadioApplication radioApplication;
	AlertDialog networkDialog;

	private boolean isInit = false;
	MoreAppsHttp moreAppsHttp;

	private ProgressDialog mpDialog;
	private SharedHelp sharedHelp;
	/**
	 * Set once and never cleared, so one activity instance starts at most one AsyncSetApprove,
	 * however many connectivity broadcasts arrive.
	 */
	private boolean isInitializing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		radioApplication = (RadioApplication) getApplicationContext();
		radioSQL = new RadioSQL(this, "radioMexican");
		// raise the music volume to half of the maximum if it is lower
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Example: with a maximum of 15 and a current volume of 5, 15 / 2 is 7 by integer division
		// and 5 is below it, so the volume is set to 7. A current volume of 7 or more is left
		// alone.
		int mvolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int nvolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (nvolume < mvolume / 2) {
			radioApplication.setVoiceVolume(mvolume / 2);
		}

		res = getResources();
		sharedHelp = new SharedHelp(this);
		isInit = sharedHelp.isInit();
		
		// A version mismatch forces a rebuild even when the stored init flag is true.
		if(sharedHelp.isUpdateDatabase(getVerCode(this))){
			isInit = false;
		}
		
		moreAppsHttp = new MoreAppsHttp(this);
		registerNetworkReceiver();
	}

	/**
	 * Returns -1 when the package info lookup fails.
	 */
	public int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	private void toTabHostActivity() {
		Intent intent = new Intent(WelcomeActivity.this, TabHostActivity.class);
		startActivity(intent);
		// finish removes the splash screen from the back stack.
		finish();
	}

	private void showNetworkDialog() {
		networkDialog = new AlertDialog.Builder(WelcomeActivity.this)
		.setCancelable(false)
		.setTitle(res.getString(R.string.network_dialog_title))
		.setMessage(R.string.network_dialog_message)
		.setNeutralButton(R.string.network_dialog_setting, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				toNetworkSetting();
			}
		})
		.setNegativeButton(R.string.network_dialog_exit, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		})
		.show();
	}
	
	private void toNetworkSetting(){
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also covers returning from Wi-Fi settings while still offline. The isShowing check keeps
		// a second dialog from stacking on the first.
		if(!CheckNet.checkNetIsAvailable(this)){
			if(networkDialog == null || !networkDialog.isShowing()){
				showNetworkDialog();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A progress dialog still showing at pause is dismissed so that it does not outlive the
		// activity's window.
		if(mpDialog != null && mpDialog.isShowing()){
			mpDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		radioSQL.close();
		unregisterReceiver(networkReceiver);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 shows a load-failure toast; what 1 opens the tab screen the same way as
			// toTabHostActivity.
			if (msg.what == 0) {
				Toast.makeText(WelcomeActivity.this, "Failed to load data!",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 1) {
				Intent intent = new Intent(WelcomeActivity.this,
						TabHostActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

	public void showProgressDialog(String msg){
		mpDialog = new ProgressDialog(this);    
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);    
		mpDialog.setMessage(msg);    
		mpDialog.setIndeterminate(false);    
		mpDialog.setCancelable(false);    
		mpDialog.show();  
	}

	public void closeProgressDialog(){
		if(mpDialog != null){
			mpDialog.dismiss();
		}
	}

	/**
	 * Runs the rebuild off the main thread. When isInit is already true it does nothing, and
	 * onPostExecute still opens the tab screen, so every run ends there.
	 */
	class AsyncSetApprove extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			if(!isInit){
				Log.e("welcome", "update database!");
				// The table is cleared before parsing, and the flag and version code are saved
				// only after parserAllXml returns.
				radioSQL.deleteTable();
				ParserXmlData parserXmlData = new ParserXmlData(
						WelcomeActivity.this);
				parserXmlData.parserAllXml();
				isInit = true;
				sharedHelp.setInit(isInit);
				sharedHelp.setAppVersionCode(getVerCode(WelcomeActivity.this));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			toTabHostActivity();
			super.onPostExecute(result);
		}
	}

	/**
	 * CONNECTIVITY_ACTION is a sticky broadcast, so registering in onCreate normally delivers the
	 * current network state straight away; that delivery is what starts initialisation on launch.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				ConnectivityManager manager =(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if(info != null && info.isAvailable()){
					if(networkDialog != null && networkDialog.isShowing()){
						networkDialog.dismiss();
					}
					if(!isInitializing){
						isInitializing = true;
						new AsyncSetApprove().execute("");
						// The dialog is shown right after execute; onPostExecute runs later on the
						// main thread, so the dialog exists by the time it is closed.
						showProgressDialog("Initializing, please wait ...");
					}
				}else{
					if(networkDialog == null || !networkDialog.isShowing()){
						showNetworkDialog();
					}
				}
			}
		}
	};
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	public void registerNetworkReceiver(){
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, myIntentFilter);
	}
}
