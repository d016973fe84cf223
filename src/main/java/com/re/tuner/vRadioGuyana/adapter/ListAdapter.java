/*
 * Feeds a ListView of category and station rows from a list of string maps. Each getView call
 * inflates a new row. Type "0" gives a category row with its title and a button labelled from
 * "nextcstation", and type "1" gives a station row with description, bandwidth and a favorite
 * button. Both kinds highlight the title when RadioApplication reports the entry's sid as playing.
 * A station's favorite button sends message 4 with the row position to the constructor's Handler,
 * but only for stations not already marked as favorite.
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

public class ListAdapter extends BaseAdapter {

	
	ArrayList<HashMap<String, String>> itemArray;
    
	Message message;
	
	Handler handler;
	
	Resources res;
	
	private Context mContext;
	
	RadioApplication radioApplication;

	
	public ListAdapter(Context context, ArrayList<HashMap<String, String>> array, Handler hdl){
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

		// Returns null for every position; handlers receive positions in arg1 and index the list
		// themselves.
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
	    // convertView is ignored, so every call inflates a fresh layout for the entry's type.
	    if (type.equals("0")){
        	view = inflater.inflate(R.layout.contents_item, null);
        	
        	TextView title = (TextView)view.findViewById(R.id.title); 
        	title.setText(item.get("title"));
        	Button nextcstation = (Button)view.findViewById(R.id.nextcstation); 
        	nextcstation.setText(item.get("nextcstation"));
        	
        	if(radioApplication.isPlayingItem(item.get("sid"))){
        		title.setTextColor(res.getColor(R.color.title_selected));
        	}
        
        }
        else if (type.equals("1")){
        	view = inflater.inflate(R.layout.final_item, null);
        	
        	TextView title = (TextView)view.findViewById(R.id.title); 
        	title.setText(item.get("title"));
        	
        	TextView description = (TextView)view.findViewById(R.id.description); 
        	String desStr = item.get("description");
        	// A description that is null, empty or the text "null" leaves the layout's own text in
        	// place.
        	if(desStr!=null && !desStr.equals("") && !desStr.equals("null")){   
        		description.setText(desStr);
        	}
        	
        	Button bandWidth = (Button)view.findViewById(R.id.bandwidth); 
        	bandWidth.setText(item.get("bandwidth"));
        	
        	if(radioApplication.isPlayingItem(item.get("sid"))){
        		title.setTextColor(res.getColor(R.color.title_selected));
        	}
        	
        	Button favButton = (Button)view.findViewById(R.id.favbutton);
        	// Held in a final local so the click listener sees the value the row was built with.
        	final String favorite = item.get("favorite");
        	// Only a value of exactly "1" swaps in the favorite-exists background.
        	if(favorite!=null && !favorite.equals("") &&  favorite.equals("1")){
        		favButton.setBackgroundResource(R.drawable.player_fav_exist);
        	}
            favButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.v("LibraryAdapter", "press favButton: "+index);
					// Sends only for a non-empty value other than "1". For example, "0" sends
					// message 4 with this position, while "1", null or "" send nothing.
					if (favorite!=null && !favorite.equals("") && !favorite.equals("1")){

							message = handler.obtainMessage();
							message.what = 4;
							message.arg1 = index;
							handler.sendMessage(message);

					}					
				}
            });
        }	
		
		return view;
	}

}
