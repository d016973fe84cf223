/*
 * Shows a banner ad and a chain of interstitial ads from three networks, all through static state
 * shared by every caller. execAdsAction stores the Intent to run and shows the first ready
 * interstitial, checking AdMob, then InMobi, then Millennial Media, subject to a time-based
 * throttle; if none is shown it starts the Intent at once. Otherwise each network's close callback
 * starts the stored Intent through adsComAndContinueAction. Loading falls through the networks in
 * order: an AdMob load failure requests InMobi, and an InMobi failure requests Millennial Media.
 * mC_Context must be set before any init call, and all three interstitial objects must exist
 * before adsLoadedIndex runs, since it calls each of them.
 */
package com.re.tuner.vRadioGuyana.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;

import java.util.Map;

public class lyAdManager {
	/**
	 * Set by initAd_am; showAd_am returns without doing anything while it is still null.
	 */
	private Activity activity = null;
	private AdView adView = null;
	/**
	 * When false, all three banner methods return before touching adView.
	 */
	private boolean bShowAds = true;
	
	/**
	 * Return codes of adsLoadedIndex(): which network has an interstitial ready, if any.
	 */
	static final int IS_NULL = 0;
	static final int IS_ADMOB = 1;
	static final int IS_INMOBI = 2; 
	static final int IS_MM = 3; 
    public static final String TAG = "LYAdManager";
    

	/**
	 * Read by every interstitial constructor; initImMobInterstitial casts it to Activity, so it
	 * must be an Activity whenever InMobi is used.
	 */
	public static Context mC_Context;
	/**
	 * Set by execAdsAction and started by adsComAndContinueAction, either at once or when an ad is
	 * closed.
	 */
	public static Intent mC_Intent;
	public static long mPauseMs = 0;
	public static long mTmpMs = 0;
	/**
	 * Epoch milliseconds of the last interstitial shown; because it starts at 0, the first
	 * showInterstitialAds call is never throttled.
	 */
	public static long mShowAds = 0;
	
//  For Inmobi	
	private static IMInterstitial inMobInterstitial;	
	/**
	 * A value of 1 switches InMobi logging to DEBUG in initImMobG.
	 */
	private static int  mInmobDebug = 0;
	private static String mmMyInMobPorID = "YOUR_INMOBI_PROPERTY_ID";
	
//  For Millennial Media	    
	private static MMInterstitial mmMyInterstitial;
	private static String mmMyApid = "YOUR_MM_APID";
	
//  for admob
	private static InterstitialAd interstitialAd;
	private static String myAdmobInterstitialid = 
			"YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static int mShowInterstitialAd = 1;
	

    //---banner ads start-------------------------------
    public void initAd_am( Activity newActivity) {

        if ( bShowAds == false){
        	return;
        }    
    
        this.activity = newActivity;

        // The AdView is only created here and is attached and loaded later in showAd_am, so
        // initAd_am must run first.
        adView = new AdView( this.activity );
        adView.setAdUnitId( "YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
	}
    
    public void showAd_am( int resId) {
        if ( bShowAds == false){
        	return;
        }

        if ( this.activity == null ){
        	return;
        }

        // resId must name a LinearLayout in the activity's current layout; the banner is appended
        // after its existing children.
        LinearLayout layout = (LinearLayout) this.activity.findViewById( resId );
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void destoryAd_am() {
    	
    	if ( bShowAds == false ){
    		return;
    	}
    	
    	// Needs initAd_am to have run, because adView is only created there.
    	adView.destroy();
    }
    //---banner ads end-------------------------------
	
	
//------------------------in Mobi------------------------------------	
protected static void initImMobG(){
		// Global InMobi setup with the shared property id; initInMob runs it before building the
		// interstitial.
		InMobi.initialize( mC_Context, mmMyInMobPorID );
		if (mInmobDebug == 1) {
			InMobi.setLogLevel(InMobi.LOG_LEVEL.DEBUG);
		}
}

protected static void initImMobInterstitial(){

		inMobInterstitial = new IMInterstitial((Activity)mC_Context, 
		                                             mmMyInMobPorID);

}
  
protected static void initInMobAdListener(){
	    
		if ( inMobInterstitial == null ){
			initImMobInterstitial();
		}
		
		// Only two callbacks do work: dismissing the ad continues with the stored Intent, and a
		// failed load hands the request on to Millennial Media.
		inMobInterstitial.setIMInterstitialListener(new IMInterstitialListener() {

		    @Override
		    public void onShowInterstitialScreen(IMInterstitial interstitial) {
		    }              

		    @Override
		    public void onLeaveApplication(IMInterstitial interstitial) {
		    }              

		    @Override
		    public void onDismissInterstitialScreen(IMInterstitial interstitial) {
		    	adsComAndContinueAction();
		    }              

		    @Override
		    public void onInterstitialLoaded(IMInterstitial interstitial) {
		    }              

		    @Override
		    public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
		    	requestMMAds();
		    }

		    @Override public void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params) {
		    }
		});

}
   
protected static void requestInMobAds() {
		
		// Builds the interstitial and its listener on demand, so a request coming from the AdMob
		// failure path works even if initInMob was never called.
		if ( inMobInterstitial == null ){
			initImMobInterstitial();
			initInMobAdListener();
		}
		inMobInterstitial.loadInterstitial();
}
    
public static void initInMob(){
		initImMobG();
		initImMobInterstitial();
		initInMobAdListener();
}
//------------------- MMInterstitial----------------------------------------------------
protected static void initMMInterstitial(){
		
	    // Builds the MM interstitial with its request settings and ad id; the listener is attached
	    // separately by initMMAdListener.
	    mmMyInterstitial = new MMInterstitial(mC_Context);
	    MMRequest request = new MMRequest();
	    request.setIncome("75000");
	    mmMyInterstitial.setMMRequest(request);
	    mmMyInterstitial.setApid(mmMyApid);
		
}

protected static void initMMAdListener() {
	
	 if ( mmMyInterstitial == null ){
		 initMMInterstitial();
	 }                     
	 
	 	// Only a closed overlay triggers work; a failed MM request is the end of the fallback
	 	// chain, and nothing further is requested.
	 	mmMyInterstitial.setListener( new RequestListener.RequestListenerImpl() {

		   @Override public void requestCompleted(MMAd mmAd){
		   }
		   @Override public void MMAdOverlayLaunched(MMAd mmAd){
		   }
		   @Override public void MMAdRequestIsCaching(MMAd mmAd){
		   }
		   @Override public void requestFailed(MMAd mmAd, MMException exception){
		   }
		   @Override public void MMAdOverlayClosed(MMAd mmAd){
		    	adsComAndContinueAction();
		   }
		   @Override
		   public void onSingleTap(MMAd mmAd) {
		   }
		});
}
 
protected static void requestMMAds() {
	 
	 if ( mmMyInterstitial == null ){
		 initMMInterstitial();
		 initMMAdListener();
	 }
	 
	 // fetch only loads the ad; showInterstitialAds shows it later, once isAdAvailable reports
	 // true.
	 mmMyInterstitial.fetch();
		
 }

public static void initMM(){
	initMMInterstitial();
	initMMAdListener();
}
  //------------------ Admob-------------------------------------------------------------------- 
  protected static void addAdmobInterstitialAd() {
	  // Create an ad.
	  interstitialAd = new InterstitialAd(mC_Context);
	  interstitialAd.setAdUnitId( myAdmobInterstitialid );
	 
  }
  
  public static void createAdmobInterstitialAd(){
	  // The ad object is created once and reused; each call attaches a fresh listener and starts a
	  // new load.
	  if ( interstitialAd == null ){
		  addAdmobInterstitialAd();
	  }
  
	  interstitialAd.setAdListener( new MyAdmobAdLister( mC_Context ) );
	  AdRequest adRequest = new AdRequest.Builder().build();
	  interstitialAd.loadAd(adRequest);
  }
  
//------------------ ads method--------------------------------------------------------------------
  static int adsLoadedIndex() {
	  // Checks in fixed priority, so a ready AdMob ad wins even when the other networks also have
	  // one ready.
	  if( interstitialAd.isLoaded() ){
		  return IS_ADMOB;
	  }
	  else if (inMobInterstitial.getState() == IMInterstitial.State.READY) {
		  return IS_INMOBI;
	  }
	  else if ( mmMyInterstitial.isAdAvailable() ) {
		  return IS_MM;
	  }
	  else{
		  return IS_NULL;
	  }
  } //adsLoadedIndex 
  
  static boolean showInterstitialAds(){
	  boolean rc = false;
	  int tmpIndex = adsLoadedIndex();
	  int rd = 0;
	  // 距上次显示广告不足6分钟时，只以1/3的概率显示
	  if( System.currentTimeMillis() - mShowAds <= 360000L ){
		// Math.random() * 6 truncates to a value from 0 to 5, and the rd < 2 test below passes
		// only for 0 and 1. Outside the 360000 ms window rd stays 0, so a ready ad is always
		// shown.
		rd = (int) (Math.random() * ( 5 + 1));
	  }
	  
	  if( rd < 2 ){
		  // tmpIndex holds a single value, so at most one of these three branches runs; each one
		  // stamps mShowAds, which restarts the throttle window.
		  if( tmpIndex == IS_ADMOB ){
			  interstitialAd.show();
			  mShowAds = System.currentTimeMillis();
			  rc = true;
		  }
		  if( tmpIndex == IS_INMOBI  ){
			  inMobInterstitial.show();
			  mShowAds = System.currentTimeMillis();
			  rc = true;
		  }
		  if( tmpIndex == IS_MM ){
			  mmMyInterstitial.display();
			  mShowAds = System.currentTimeMillis();
			  rc = true;
		  }
	  }
	  // false when the throttle blocks the ad or nothing is loaded, which makes execAdsAction
	  // start the Intent itself.
	  return rc;
  } //showInterstitialAds

  /**------------------------------------------------------
   * 功能说明： 在广告被关闭或没有广告可显示的时候，执行的动作
   * 1.启动intent
   * 2.没有已加载的广告时，接着加载广告
   * 备注：这个方法在广告监听器的onDismissInterstitialScreen()/
   * onAdClosed()/MMAdOverlayClosed(MMAd)中调用
   * ------------------------------------------------------
   */
  private static void adsComAndContinueAction(){
	  // Starts the Intent stored by the latest execAdsAction call.
	  mC_Context.startActivity( mC_Intent );
	  // Reloads only when no network has an ad ready; from there, the AdMob failure listener
	  // carries the request on to InMobi and then MM.
	  int tmpIndex = adsLoadedIndex();
	  if( tmpIndex == IS_NULL){
		  createAdmobInterstitialAd();
	  }
  }//adsComAndContinueAction
  
  /**------------------------------------------------------
   * 功能说明： 执行动作，有广告则显示广告，然后执行指定动作，没有广告，则执行指定动作
   * Param: intent--当前将要执行或者等待执行的动作
   * 备注：该方法先判断有无广告可显示，若没有广告可显示则直接执行动作，若有广告可显示，
   * 则当广告被关闭的时候，执行动作
   * ------------------------------------------------------
   */
public static void execAdsAction(Intent intent){
	  // Stored before any ad shows, because the close callbacks read it later to start the action.
	  mC_Intent = intent;
	  // 显示广告
	  if( !showInterstitialAds() ){
		  adsComAndContinueAction();
	  }
  }//execAdsAction
  
  /* ******************************************************
   * 说明：Admob广告监听器
   * ******************************************************
   */
  protected static class MyAdmobAdLister extends AdListener{
		   private Context mContext;
		   
		   // 构造函数
		   public MyAdmobAdLister(Context context) {
		      mContext = context;
		   }
		   
		   @Override
		   public void onAdLoaded() {
		   }
		   
		   @Override
		   public void onAdFailedToLoad(int errCode) {
		      // Every error code falls into the default branch, so any AdMob failure falls back to
		      // InMobi.
		      switch( errCode ){
		      default:
		    	// 加载Inmobi广告
		    	  requestInMobAds();
		      }
		   }
		   
		   @Override
		   public void onAdOpened(){
		      // Stamps the time on open as well, in addition to the stamp set in
		      // showInterstitialAds.
		      lyAdManager.mShowAds = System.currentTimeMillis();
		   }
		   
		   @Override
		   public void onAdClosed() {
		    	adsComAndContinueAction();
		   }
		   
		   @Override
		   public void onAdLeftApplication() {
		   }

  } //MyAdmobAdLister

}
