/*
 * Shows the user's favorite stations in a list filled from RadioSQL, and rebuilds the list
 * whenever a "database_action_name" broadcast arrives. Tapping a type "1" row while the network is
 * up records it as the application's playing item, fills its playing sids, passes a PlayerActivity
 * intent to the ad manager, starts playback and marks the row as nearest. Long-pressing opens a
 * delete-options dialog that leads to single or bulk removal. The receiver, database and ad are
 * created in onCreate and released in onDestroy.
 */
package com.re.tuner.vRadioGuyana.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.ad.lyAdManager;
import com.re.tuner.vRadioGuyana.adapter.FavoriteListAdapter;
import com.re.tuner.vRadioGuyana.application.RadioApplication;
import com.re.tuner.vRadioGuyana.database.RadioSQL;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteActivity extends Activity{
	
	/**
	 * Replaced on every updateListView call and never left null there; positions from list clicks
	 * and dialogs index into whichever array is current.
	 */
	ArrayList<HashMap<String, String>> itemArray;
	private RadioApplication radioApplication; 
	private RadioSQL radioSQL;
	private ListView listView;
	private Resources res;
	lyAdManager qzAdManager;
	AlertDialog deleteOptionDialog ;
	/**
	 * Handles only messages whose what is 4, reading arg1 as the row position to confirm for
	 * deletion; this handler is what the adapter receives.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				int position = msg.arg1;
				showDeleteFavoriteDialog(position);
				break;
			}
		};
	};
	
	private BroadcastReceiver databaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras update_favorite and update_chose_item lead to the same full refresh; any
			// other extra is ignored.
			if (intent.getAction().equals("database_action_name")) {
				String extraName = intent.getStringExtra("database_extra_name");
				if (extraName.equals("update_favorite")) {
					updateListView();					
				} else if(extraName.equals("update_chose_item")){
					updateListView();					
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.favorite);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		radioApplication = (RadioApplication) getApplicationContext();
		res = getResources();
		// Opened once per activity and closed in onDestroy, so it must not be used after that.
		radioSQL = new RadioSQL(this, "radioMexican");
		listView = (ListView) findViewById(R.id.listview);
		updateListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> item = itemArray.get(position);
				if (item != null) {
					String type = item.get("type");
					// Type "0" rows are inert and only type "1" plays; any other value also does
					// nothing.
					if (type.equals("0")) {
						// do nothing
					} else {
						if (type.equals("1")) {
							if (RadioApplication.networkIsAvailable) {
								// The playing item and its sids are set before play() is called,
								// so playback starts with the tapped row's data.
								radioApplication.playingItem = item;
								radioSQL.getPlayingSids(
										item,
										radioApplication.playingSids);
								Intent intent = new Intent(
										FavoriteActivity.this,
										PlayerActivity.class);
								// The intent is handed to lyAdManager.execAdsAction rather than
								// started directly here.
								lyAdManager.execAdsAction(intent);
								radioApplication.play();
								addToNearest(item);
							} else {
								Toast.makeText(FavoriteActivity.this,
										"Network is unavailable,\n"
												+ "please check your network!",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new  AdapterView.OnItemLongClickListener() { 
			@Override 
			public boolean onItemLongClick(AdapterView<?> parent, View view, 
			int position, long id) { 
				showDeleteOptionDialog(position);
				// Returning true consumes the long press, so the click listener does not also fire
				// for the same touch.
				return true; 
			}
				
			});
		registerDatabaseReceiver();
		addPoster();
	}
	
private void addPoster() {
		
		qzAdManager = new lyAdManager();
		qzAdManager.initAd_am(this);
		qzAdManager.showAd_am(R.id.poster_view);
	}
	
	private void destoryPoster() {
		qzAdManager.destoryAd_am();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events are acted on: Menu and Back go to TabHostActivity.instance.
		// Returning false reports the key as unhandled.
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			if (keyCode==KeyEvent.KEYCODE_MENU) {
				TabHostActivity.instance.showMenuView();
			}
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				TabHostActivity.instance.showExitDialog();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database and unregisters the receiver registered in onCreate, then destroys
		// the ad.
		radioSQL.close();
		unregisterReceiver(databaseReceiver);
		destoryPoster();
	}
	
	public void registerDatabaseReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("database_action_name");
		registerReceiver(databaseReceiver, myIntentFilter);
	}
	
	/**
	 * A null query result becomes an empty list, so the ListView always gets an adapter and later
	 * itemArray.get calls never hit null.
	 */
	private void updateListView() {
		itemArray = radioSQL.queryFavorite();
		if (itemArray != null) {
			FavoriteListAdapter adapter = new FavoriteListAdapter(this,
					itemArray, handler);
			listView.setAdapter(adapter);
		}else{
			itemArray = new ArrayList<HashMap<String, String>>();
			FavoriteListAdapter adapter = new FavoriteListAdapter(this,
					itemArray, handler);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * The position is captured now but resolved against itemArray only when Yes is pressed; No
	 * just closes the dialog.
	 */
	private void showDeleteFavoriteDialog(final int position){
		new AlertDialog.Builder(FavoriteActivity.this)
		.setTitle(res.getString(R.string.delete_favorite_dialog_title))
		.setMessage(res.getString(R.string.delete_favorite_dialog_message))
		.setPositiveButton(res.getString(R.string.delete_favorite_dialog_yes),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					deleteItem(position);
					}
				})
		.setNegativeButton(res.getString(R.string.delete_favorite_dialog_no),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	}
	
	private void deleteItem(int position){
		if (itemArray != null) {
			HashMap<String, String> item = itemArray.get(position);
			if (item != null) {				
				// Removal calls updateFavorite with value "0" and mode 3 instead of deleting a
				// row; no refresh happens here.
				radioSQL.updateFavorite(item, "0", 3);
			}
		}
	}
	
	private void addToNearest(HashMap<String, String> item){
		// Flags the played row as nearest with value "1".
		radioSQL.updateNearest(item, "1"); 
	}
	
	private void showDeleteOptionDialog(final int position){
		 /* 创建一个View，并载入这个布局文件 */
		View view = getLayoutInflater().inflate(R.layout.delete_option_view, null);
		Button deleteItemButton = (Button) view.findViewById(R.id.delete_this);
		Button deleteAllButton = (Button) view.findViewById(R.id.delete_all);
		deleteItemButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				deleteOptionDialog.dismiss();
				showDeleteFavoriteDialog(position);
			}
		});
		deleteAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteOptionDialog.dismiss();
				showDeleteAllDialog();
			}
		});
		
		// Kept in a field so both option buttons can dismiss it before opening their confirmation
		// dialog.
		deleteOptionDialog = new AlertDialog.Builder(this)
				.setView(view)
				.setTitle("Delete Options")
				.show();
	}
	
	private void showDeleteAllDialog(){
		new AlertDialog.Builder(FavoriteActivity.this)
		.setTitle(res.getString(R.string.delete_all_dialog_title))
		.setMessage(res.getString(R.string.delete_all_dialog_message))
		.setPositiveButton(res.getString(R.string.delete_all_dialog_yes),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					if (itemArray != null) {
						// Passes the whole current list to clearFavorite, for example all five
						// rows when five favorites are shown.
						radioSQL.clearFavorite(itemArray);
					}
					}
				})
		.setNegativeButton(res.getString(R.string.delete_favorite_dialog_no),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	}

}
