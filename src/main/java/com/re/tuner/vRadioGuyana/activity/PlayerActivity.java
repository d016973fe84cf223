/*
 * Shows the station in RadioApplication.playingItem, the shared player state and the sleep flag,
 * and redraws all of them on each "player_control_action" broadcast the application sends. The
 * play button reads the same shared state to choose between starting and stopping, so its action
 * matches the label showState gave it. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.re.tuner.vRadioGuyana.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

import java.util.HashMap;

/**
 * Shows the playing station, its state and the sleep timer's, with a stop/play button.
 */
public class PlayerActivity extends Activity {

	private RadioApplication radioApplication;
	private TextView titleText, descriptionText, stateText, sleepText;
	private Button playButton;

	/**
	 * Any player_control_action broadcast, whatever its extra, triggers a full redraw.
	 */
	private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showState();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		radioApplication = (RadioApplication) getApplicationContext();
		titleText = (TextView) findViewById(R.id.title);
		descriptionText = (TextView) findViewById(R.id.description);
		stateText = (TextView) findViewById(R.id.state);
		sleepText = (TextView) findViewById(R.id.sleep);
		playButton = (Button) findViewById(R.id.playbutton);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only STATE_STOPPED counts as stopped: a tap while connecting (1) or playing (2)
				// stops, matching the Stop label that showState gives those states.
				if (RadioApplication.playerShowState == RadioApplication.STATE_STOPPED) {
					radioApplication.play();
				} else {
					radioApplication.stop();
				}
			}
		});
		registerReceiver(playerReceiver, new IntentFilter("player_control_action"));
		// Drawn once at start, because no broadcast comes until the state next changes.
		showState();
	}

	private void showState() {
		HashMap<String, String> item = radioApplication.playingItem;
		// With no playing item, the title and description keep whatever text they already have.
		if (item != null) {
			titleText.setText(item.get("title"));
			descriptionText.setText(item.get("description"));
		}
		switch (RadioApplication.playerShowState) {
		case RadioApplication.STATE_CONNECTING:
			stateText.setText("Connecting...");
			break;
		case RadioApplication.STATE_PLAYING:
			stateText.setText("Playing");
			break;
		// Any other value, STATE_STOPPED (4) included, shows Stopped.
		default:
			stateText.setText("Stopped");
		}
		playButton.setText(RadioApplication.playerShowState == RadioApplication.STATE_STOPPED ? "Play" : "Stop");
		sleepText.setText(RadioApplication.isSleepOn ? "Sleep timer: on" : "Sleep timer: off");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so a destroyed activity no longer gets redraw
		// broadcasts.
		unregisterReceiver(playerReceiver);
	}
}
