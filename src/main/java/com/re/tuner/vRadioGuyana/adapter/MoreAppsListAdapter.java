/*
 * Lays out a grid of other apps, three per ListView row, from a list of string maps and a list of
 * icons indexed the same way. getCount rounds the item count up to whole rows. getView fills up to
 * three buttons of a fresh moreapps_item row, starting from item position*3. Tapping a button
 * sends message 7 to the constructor's Handler with the app's absolute index in arg1.
 */
package com.re.tuner.vRadioGuyana.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.re.tuner.vRadioGuyana.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppsListAdapter extends BaseAdapter {

	
	ArrayList<HashMap<String, String>> itemArray;
    
	Message message;
	
	Handler handler;
	
	/**
	 * Read at the same index as itemArray, so it must be at least as long.
	 */
	ArrayList<Drawable> appIcons;
	
	private Context mContext;
	

	
	public MoreAppsListAdapter(Context context, ArrayList<HashMap<String, String>> array, ArrayList<Drawable> icons, Handler hdl){
		mContext = context;
		itemArray = array;
		appIcons = icons;
		handler = hdl;
	}
	
	@Override
	public int getCount() {
		// Rounds up to whole rows: 7 items give 7/3 = 2 plus 1, so 3 rows; 6 items give exactly 2;
		// 0 items give 0.
		int origin = itemArray.size();
		if (origin % 3 == 0){
			 return origin/3;
		}
		else{
			return origin/3+1;
		}
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.moreapps_item, null);
		final int index = position;
		int size = itemArray.size();

		// each row shows up to three apps
		int count = size - position*3;
		// count is the number of items left from this row onward. With 7 items at position 2 it is
		// 7 - 6 = 1, so only the first button is filled; the other two keep the layout's defaults
		// and get no listener.
		if (count >= 1){
			HashMap<String, String> item1 = itemArray.get(position*3);
			Button appIcon1 = (Button)view.findViewById(R.id.app_icon); 
			if (item1 != null){
				appIcon1.setCompoundDrawablesWithIntrinsicBounds(null, appIcons.get(position*3), null, null);
				appIcon1.setText(item1.get("title"));
			}
			appIcon1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					message = handler.obtainMessage();
					message.what = 7;
					// index*3 is the app's absolute index, so the first button in row 2 sends 6.
					message.arg1 = index*3;
					handler.sendMessage(message);
				}
			});
			
		}
		if (count >= 2){
			HashMap<String, String> item2 = itemArray.get(position*3+1);
			Button appIcon2 = (Button)view.findViewById(R.id.app_icon2); 
			if (item2 != null){
				appIcon2.setCompoundDrawablesWithIntrinsicBounds(null, appIcons.get(position*3+1), null, null);
				appIcon2.setText(item2.get("title"));
			}	
			appIcon2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					message = handler.obtainMessage();
					message.what = 7;
					// The second button in the row maps to the next item, so the second button in
					// row 2 sends 7.
					message.arg1 = index*3+1;
					handler.sendMessage(message);
				}
			});
		}
		if (count >= 3){
			HashMap<String, String> item3 = itemArray.get(position*3+2);
			Button appIcon3 = (Button)view.findViewById(R.id.app_icon3); 
			if (item3 != null){
				appIcon3.setCompoundDrawablesWithIntrinsicBounds(null, appIcons.get(position*3+2), null, null);
				appIcon3.setText(item3.get("title"));
			}	
			appIcon3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					message = handler.obtainMessage();
					message.what = 7;
					// The third button in the row maps to index*3+2, so the third button in row 1
					// sends 5.
					message.arg1 = index*3+2;
					handler.sendMessage(message);
				}
			});
		}		
		
		return view;
	}

}
