/*
 * Search screen for stations: each edit of the search field is stored as searchKey, then
 * RadioSQL.querySearchKey is run again and a new ListAdapter is put on the list. Tapping a row,
 * when the network flag is set, makes that row the application's playing item, fills its
 * playingSids, plays it, marks it as nearest and clears the field. The adapter reports a
 * long-press style action through the handler as message 4 with the row position in arg1, which
 * leads to the add-favorite dialog. A database broadcast receiver refreshes the list when other
 * parts of the app change favorites or the chosen item. The database, receiver and ad manager set
 * up in onCreate are released in onDestroy.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.ad.lyAdManager;
import com.re.tuner.vRadioGuyana.adapter.ListAdapter;
import com.re.tuner.vRadioGuyana.application.RadioApplication;
import com.re.tuner.vRadioGuyana.database.RadioSQL;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends Activity{
	
	private Resources res;
	
	private RadioSQL radioSQL;
	private EditText editText;
	private Button clearButton;
	/**
	 * adapter and itemArray are replaced together on every refresh; positions coming back from the
	 * list and from the adapter's messages index into this itemArray, so the two must always come
	 * from the same refresh.
	 */
	ListAdapter adapter;
	ArrayList<HashMap<String, String>> itemArray;
	private ListView listView;
	
	/**
	 * Starts empty, so the first refresh in onCreate queries with an empty key.
	 */
	private String searchKey="";
	private RadioApplication radioApplication;
	
	lyAdManager qzAdManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.search);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		res=getResources();
		radioApplication = (RadioApplication) getApplicationContext();
		// Closed again in onDestroy; WelcomeActivity opens the helper with the same database name.
		radioSQL = new RadioSQL(this, "radioMexican");
		
		editText = (EditText) findViewById(R.id.search_key);
		// Shows the soft keyboard while the field has focus and hides it when focus moves away.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.showSoftInput(v, 0);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							0);
				}
			}
		});
		
		// Every edit, including the clears by the clear button and after a station starts,
		// re-queries the database and rebuilds the adapter.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				searchKey = s.toString();
				updateListView();
			}
		});
		
		clearButton = (Button) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		
		listView = (ListView) findViewById(R.id.listview);
		// updateListView sets the adapter on listView, so the list has to be looked up before this
		// first refresh.
		updateListView();
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is an index into the itemArray from the latest refresh.
				if (itemArray != null) {
					HashMap<String, String> item = itemArray.get(position);
					if(item != null){
						// Offline, nothing is stored or played; the user only sees a toast.
						if(RadioApplication.networkIsAvailable){
							radioApplication.playingItem = item;
							radioSQL.getPlayingSids(item,radioApplication.playingSids);
							Intent intent = new Intent(SearchActivity.this, PlayerActivity.class);
							// The PlayerActivity intent is handed to lyAdManager.execAdsAction;
							// this method does not start it itself.
							lyAdManager.execAdsAction(intent);
							radioApplication.play();
							addToNearest(item);
							// Clearing the text fires the TextWatcher, so the list goes back to
							// the empty-key result.
							editText.setText("");
						}else{
							Toast.makeText(SearchActivity.this, "Network is unavailable,\nplease check your network!", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
		// Must stay paired with the unregisterReceiver call in onDestroy, or unregistering fails.
		registerDatabaseReceiver();
		addPoster();
	}

	private void addPoster(){
		qzAdManager = new lyAdManager();
		qzAdManager.initAd_am(this);
		qzAdManager.showAd_am(R.id.poster_view);
	}

	private void destoryPoster(){
		qzAdManager.destoryAd_am();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and Back are forwarded to the shared TabHostActivity instance, and the event still
		// goes on to the default handling through super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				TabHostActivity.instance.showMenuView();
			}
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				TabHostActivity.instance.showExitDialog();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Both branches build the adapter the same way; a null query result is replaced by an empty
	 * list so that itemArray is never null afterwards. Example: a key with no match that returns
	 * null gives an empty list and an empty ListView.
	 */
	private void updateListView(){
		itemArray = radioSQL.querySearchKey(searchKey);
		if (itemArray == null) {
			itemArray = new ArrayList<HashMap<String, String>>();
			adapter = new ListAdapter(SearchActivity.this, itemArray,handler);
			listView.setAdapter(adapter);
		} else {
			adapter = new ListAdapter(SearchActivity.this, itemArray,handler);
			listView.setAdapter(adapter);
		}
	}
	
	private void addToNearest(HashMap<String, String> item){
		// Marks the station in the nearest list with the value "1".
		radioSQL.updateNearest(item, "1");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		radioSQL.close();
		unregisterReceiver(databaseReceiver);
		destoryPoster();
	}
	
	/**
	 * Receives messages from the ListAdapter built in updateListView; only what 4 is handled, and
	 * its arg1 is the row position. Other codes are ignored.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				int position = msg.arg1;
				showAddFavoriteDialog(position);
				break;

			default:
				break;
			}
		}
	};
	
	private void showAddFavoriteDialog(final int position){
		new AlertDialog.Builder(SearchActivity.this)
		.setTitle(res.getString(R.string.add_favorite_dialog_title))
		.setMessage(res.getString(R.string.add_favorite_dialog_message))
		.setPositiveButton(res.getString(R.string.add_favorite_dialog_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addToFavorite(position);
			}
		})
		.setNegativeButton(res.getString(R.string.add_favorite_dialog_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();
	}
	
	/**
	 * The favorite is written with sender code 6, the value the database receiver below skips, so
	 * this screen does not rebuild its list for its own change. Instead the in-memory row gets
	 * favorite "1" and the adapter is told to redraw.
	 */
	private void addToFavorite(int position){
		if (itemArray != null) {
			HashMap<String, String> item = itemArray.get(position);
			if(item != null){
				radioSQL.updateFavorite(item, "1", 6);
				if(adapter != null){
					item.put("favorite", "1");
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Handles "database_action_name" broadcasts: "update_favorite" from any sender except 6, and
	 * every "update_chose_item", re-run the query with the current searchKey. Other extras are
	 * ignored.
	 */
	private BroadcastReceiver databaseReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("database_action_name")){
				String str = intent.getStringExtra("database_extra_name");
				if(str.equals("update_favorite")){
					if(intent.getIntExtra("sender_name", -1) != 6){
						updateListView();
					}
				}else if (str.equals("update_chose_item")) {
					updateListView();
				}
			}
		}
	};
	
	/**
	 * Called once from onCreate; the matching unregister is in onDestroy.
	 */
	public void registerDatabaseReceiver(){
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction("database_action_name");
		registerReceiver(databaseReceiver, myIntentFilter);
	}
}
