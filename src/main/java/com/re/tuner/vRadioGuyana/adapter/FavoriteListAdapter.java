/*
 * Feeds a ListView of favorite stations from a list of string maps, one row per map. getView
 * builds a row from the favorite_final_item layout for entries whose type is "1", filling in
 * title, description and bandwidth. It highlights the title when RadioApplication reports that
 * entry's sid as playing. Tapping a row's favorite button sends message 4, with the row position
 * in arg1, to the Handler given to the constructor; the adapter itself never changes the list.
 */
package com.re.tuner.vRadioGuyana.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteListAdapter extends BaseAdapter {

	
	ArrayList<HashMap<String, String>> itemArray;
    
	Message message;
	
	Handler handler;
	
	Resources res;
	
	private Context mContext;
	
	RadioApplication radioApplication;

	
	public FavoriteListAdapter(Context context, ArrayList<HashMap<String, String>> array, Handler hdl){
		mContext = context;
		itemArray = array;
		handler = hdl;
        res = context.getResources();
		radioApplication = (RadioApplication)context.getApplicationContext();
	}
	
	@Override
	public int getCount() {
		 return itemArray.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so code using this adapter reads entries from the
		// backing list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		HashMap<String, String> item = itemArray.get(position);
		
		String type = item.get("type");
		final int index = position;
		View view = null;
		
	    // convertView is ignored, so each call inflates a new row.
	    if (type.equals("1")){
	    	view = inflater.inflate(R.layout.favorite_final_item, null);
        	
        	TextView title = (TextView)view.findViewById(R.id.title); 
        	title.setText(item.get("title"));
        	
        	TextView description = (TextView)view.findViewById(R.id.description); 
        	String desStr = item.get("description");
        	// A description that is null, empty or the literal text "null" leaves the layout's
        	// default text in place.
        	if(desStr!=null && !desStr.equals("") && !desStr.equals("null")){   
        		description.setText(desStr);
        	}
        	
        	Button bandWidth = (Button)view.findViewById(R.id.bandwidth); 
        	bandWidth.setText(item.get("bandwidth"));
        	
        	if(radioApplication.isPlayingItem(item.get("sid"))){
        		title.setTextColor(res.getColor(R.color.title_selected));
        	}
        	Button favButton = (Button)view.findViewById(R.id.favbutton);
            favButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.v("LibraryAdapter", "press favButton: "+index);
					message = handler.obtainMessage();
					message.what = 4;
					// index is the position captured when the row was built, so the handler gets
					// the entry's index in itemArray.
					message.arg1 = index;
					handler.sendMessage(message);
				}
            });
        }
		
		return view;
	}

}
