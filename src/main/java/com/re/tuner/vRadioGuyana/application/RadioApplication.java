/*
 * Owns the single MediaPlayer and the process-wide radio state that activities read from static
 * fields: network availability, player state and the sleep flag. play and stop change the player
 * state only through setState, which sends "player_control_action" so screens redraw, and both
 * also send "database_action_name" with "update_chose_item". The network flag is recomputed with
 * CheckNet on each connectivity broadcast. The sleep timer counts sleepTime down once a second on
 * the main-thread handler and stops playback when it reaches zero.
 */
package com.re.tuner.vRadioGuyana.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.re.tuner.vRadioGuyana.network.CheckNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the app-wide radio state: the network flag, the playing station and its player, and the
 * sleep timer.
 */
public class RadioApplication extends Application {

	/**
	 * Three distinct values; playerShowState holds one of them at a time.
	 */
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_STOPPED = 4;

	public static boolean networkIsAvailable = false;
	public static boolean isSleepOn = false;
	public static int playerShowState = STATE_STOPPED;

	public HashMap<String, String> playingItem;
	/**
	 * Filled by RadioSQL.getPlayingSids with the playing station's sid plus its directory's, so
	 * isPlayingItem marks both rows.
	 */
	public ArrayList<String> playingSids = new ArrayList<String>();
	/** Seconds left on the sleep timer. */
	public int sleepTime;

	private MediaPlayer mediaPlayer;
	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				networkIsAvailable = CheckNet.checkNetIsAvailable(context);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void setVoiceVolume(int volume) {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/** Streams playingItem's accessurl, replacing whatever played before. */
	public void play() {
		// Releasing first keeps at most one player, dropping any earlier stream even if it is
		// still preparing.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only when preparation completes, which is when the state moves
				// from connecting to playing.
				mp.start();
				setState(STATE_PLAYING);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error handled, so MediaPlayer does not go on to call a
				// completion listener.
				stop();
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(playingItem.get("accessurl"));
			mediaPlayer.prepareAsync();
			// Connecting is set only after prepareAsync returns; any exception before it,
			// including one from a null playingItem, goes to the catch and leaves no player and
			// the stopped state.
			setState(STATE_CONNECTING);
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
			setState(STATE_STOPPED);
		}
		// Sent on both paths, whether preparation started or failed.
		sendDatabaseBroadcast();
	}

	public void stop() {
		releasePlayer();
		setState(STATE_STOPPED);
		sendDatabaseBroadcast();
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void setState(int state) {
		playerShowState = state;
		sendPlayerBroadcast("state");
	}

	private void sendPlayerBroadcast(String extra) {
		Intent intent = new Intent("player_control_action");
		intent.putExtra("player_extra_name", extra);
		sendBroadcast(intent);
	}

	private void sendDatabaseBroadcast() {
		Intent intent = new Intent("database_action_name");
		intent.putExtra("database_extra_name", "update_chose_item");
		sendBroadcast(intent);
	}

	public boolean isPlayingItem(String sid) {
		// A stopped player marks nothing, even though playingSids still holds the last station's
		// sids.
		return playerShowState != STATE_STOPPED && playingSids.contains(sid);
	}

	private Runnable sleepTick = new Runnable() {
		@Override
		public void run() {
			// Pre-decrement: with sleepTime 3, the ticks at 1 s and 2 s reschedule (2 then 1 left)
			// and the tick at 3 s reaches 0 and stops; a sleepTime of 0 or less stops at the first
			// tick.
			if (--sleepTime > 0) {
				handler.postDelayed(this, 1000);
			} else {
				// isSleepOn is cleared after stop, so the state broadcast from stop still sees it
				// on; the sleep_off broadcast that follows redraws with it off.
				stop();
				isSleepOn = false;
				sendPlayerBroadcast("sleep_off");
			}
		}
	};

	public void startSleepTimer() {
		// Cancelling first keeps a single tick chain even if this is called twice; sleepTime is
		// not set here, so the caller must set it beforehand.
		cancelSleepTimer();
		handler.postDelayed(sleepTick, 1000);
	}

	public void cancelSleepTimer() {
		handler.removeCallbacks(sleepTick);
	}
}
