/*
 * Sleep-timer screen. It keeps a minute count (15 at first, held between 1 and 99) and shows it in
 * a digital font. The switch flips the shared RadioApplication.isSleepOn flag, broadcasts
 * "sleep_on" or "sleep_off" on "player_control_action", and starts or cancels the application's
 * timer. It can only be turned on while the player is not stopped. The plus, minus and edit
 * controls only work while the timer is on. Each change goes through settingSleepTime, which
 * stores the time on the application in seconds. setSleepSettingEnable dims the controls while the
 * timer is off.
 */
package com.re.tuner.vRadioGuyana.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.re.tuner.vRadioGuyana.R;
import com.re.tuner.vRadioGuyana.ad.lyAdManager;
import com.re.tuner.vRadioGuyana.application.RadioApplication;

public class SleepActivity extends Activity implements View.OnClickListener{
	
	private RadioApplication radioApplication;
	private Button backButton,switchButton,editButton,subTimeButton,addTimeButton;
	
	private TextView bgTimeText,timeText,minText;
	/**
	 * onCreate does not read radioApplication.sleepTime back, so the displayed count starts at 15
	 * every time this activity is created.
	 */
	private int sleepTime = 15; //Default 15 minute
	
	lyAdManager qzAdManager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.sleep);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);//控制音量
		radioApplication = (RadioApplication) getApplicationContext();
		backButton = (Button)findViewById(R.id.backbutton);
		backButton.setOnClickListener(this);
		
		switchButton = (Button)findViewById(R.id.switchbutton);
		switchButton.setOnClickListener(this);
		editButton = (Button)findViewById(R.id.editbutton);
		editButton.setOnClickListener(this);
		
		subTimeButton = (Button)findViewById(R.id.subbutton);
		subTimeButton.setOnClickListener(this);
		addTimeButton = (Button)findViewById(R.id.addbutton);
		addTimeButton.setOnClickListener(this);
		
		// The switch image follows the static flag, which outlives this activity, so a timer
		// already running shows as on.
		if(RadioApplication.isSleepOn){
			switchButton.setBackgroundResource(R.drawable.sleep_switch_on);
		}else{
			switchButton.setBackgroundResource(R.drawable.sleep_switch_off);
		}
		
		// bgTimeText uses the same font and the same green as timeText, but at alpha 30, so it is
		// far fainter. Its text is only set by settingSleepTime.
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/com_re_tuner_vRadioGuyanaDigital.ttf");//字体
		bgTimeText = (TextView)findViewById(R.id.bgtext);
		timeText = (TextView)findViewById(R.id.timetext);
		
		bgTimeText.setTypeface(typeFace);
		timeText.setTypeface(typeFace);
		timeText.setText(Integer.toString(sleepTime));
		minText = (TextView)findViewById(R.id.mintext);
		
		bgTimeText.setTextColor(Color.argb(30, 36, 211, 54));
		setSleepSettingEnable(RadioApplication.isSleepOn);
		addPoster();
	}
	
	/**
	 * Only initialises the ad manager; no ad view is shown on this screen.
	 */
	private void addPoster(){
		qzAdManager = new lyAdManager();
		qzAdManager.initAd_am(this);
	}

	private void destoryPoster(){
		qzAdManager.destoryAd_am();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destoryPoster();
	}
	
	/**
	 * Changes only alpha: 255 when enabled, 50 when disabled, for the two labels and three button
	 * backgrounds. The buttons stay clickable, and onClick checks isSleepOn itself.
	 */
	private void setSleepSettingEnable(boolean enable){
		if(enable){
			timeText.setTextColor(Color.argb(255, 36, 211, 54));
			minText.setTextColor(Color.argb(255, 36, 211, 54));
			addTimeButton.getBackground().setAlpha(255);
			subTimeButton.getBackground().setAlpha(255);
			editButton.getBackground().setAlpha(255);
		}else{
			timeText.setTextColor(Color.argb(50, 36, 211, 54));
			minText.setTextColor(Color.argb(50, 36, 211, 54));
			addTimeButton.getBackground().setAlpha(50);
			subTimeButton.getBackground().setAlpha(50);
			editButton.getBackground().setAlpha(50);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
			
		case R.id.subbutton:
			// Minus stops at 1 and plus stops at 99. For example, 2 becomes 1, and a further tap
			// at 1 does nothing. Both are ignored while the timer is off.
			if(RadioApplication.isSleepOn){
				if(sleepTime > 1){
					sleepTime = sleepTime - 1;
					settingSleepTime(sleepTime);
					timeText.setText(Integer.toString(sleepTime));
				}
			}
			break;
			
		case R.id.addbutton:
			if(RadioApplication.isSleepOn){
				if(sleepTime < 99){
					sleepTime = sleepTime + 1;
					settingSleepTime(sleepTime);
					timeText.setText(Integer.toString(sleepTime));
				}
			}
			break;
			
		// The braces scope mIntent to this case.
		case R.id.switchbutton:{
			Intent mIntent = new Intent("player_control_action");
			if(RadioApplication.isSleepOn){
				RadioApplication.isSleepOn = false;
				switchButton.setBackgroundResource(R.drawable.sleep_switch_off);
				mIntent.putExtra("player_extra_name", "sleep_off");
				sendBroadcast(mIntent);
				radioApplication.cancelSleepTimer();//取消定时器
			}else{
				// The timer can only be turned on while the player is not stopped.
				if(RadioApplication.playerShowState != RadioApplication.STATE_STOPPED){
					RadioApplication.isSleepOn = true;
					switchButton.setBackgroundResource(R.drawable.sleep_switch_on);
					mIntent.putExtra("player_extra_name", "sleep_on");
					sendBroadcast(mIntent);
					// The seconds are stored on the application before startSleepTimer is called,
					// so it holds the current value when the timer starts.
					settingSleepTime(sleepTime);
					radioApplication.startSleepTimer();//开始定时器
				}else{
					Toast.makeText(this, "No radio is playing!", Toast.LENGTH_SHORT).show();
				}
			}
			// Redraws the dimming from the resulting flag, including after a refused attempt to
			// turn it on.
			setSleepSettingEnable(RadioApplication.isSleepOn);
			break;
		}
			
		case R.id.editbutton:
			if(RadioApplication.isSleepOn){
				showEditSleepTimeDialog();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sets the faint background to as many 8s as the count has digits, then converts minutes to
	 * seconds. Example: 9 gives "8" and 540; 15 gives "88" and 900. Longer strings leave the
	 * background unchanged.
	 */
	private void settingSleepTime(int time){
		String stringTime = Integer.toString(time);
		switch (stringTime.length()) {
		case 1:
			bgTimeText.setText("8");
			break;
		case 2:
			bgTimeText.setText("88");
			break;

		default:
			break;
		}
		radioApplication.sleepTime = time*60;	//将分钟转换为秒
	}

	/**
	 * The focus listener is attached to the inflated root view, not to the EditText inside it.
	 */
	private void showEditSleepTimeDialog(){
		View view = getLayoutInflater().inflate(R.layout.edit_sleep_time_view, null);
		final EditText editText = (EditText) view.findViewById(R.id.word);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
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
		new AlertDialog.Builder(this)
		.setView(view)
		.setTitle("Setting sleep time")
		.setMessage("Input the sleep time: (Max value is 99 minutes)")
		.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String word = editText.getText().toString();
				// Empty input is rejected, and so is a time outside 1 to 99 minutes; the field takes
				// digits only, so a value of more than two digits is above 99.
				if(word == null || word.equals("")){
					Toast.makeText(SleepActivity.this, "Please input number!", Toast.LENGTH_SHORT).show();
				}else if(word.length() > 2 || Integer.parseInt(word) < 1){
					Toast.makeText(SleepActivity.this, "Please input 1 to 99 minutes!", Toast.LENGTH_SHORT).show();
				}else{
					// The typed text is shown as entered, so "07" displays as "07" while sleepTime
					// becomes 7 and the background shows "8".
					timeText.setText(word);
					sleepTime = Integer.parseInt(word);
					settingSleepTime(sleepTime);
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();
	}
}
