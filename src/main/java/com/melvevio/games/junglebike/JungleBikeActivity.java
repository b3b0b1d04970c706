/*
 * Hosts the game's libGDX view in a full-screen activity and turns integer commands from the game
 * into ad, store, share and analytics actions. Commands arrive through the callback handed to the
 * game; those that touch views are posted to the UI thread. Banner and interstitial ads are
 * created in AsyncTask post-execute steps on the UI thread, and ad listener callbacks update flags
 * that later calls read. Interstitial loads and shows go to AdMob unless useAdbuddiz has been
 * switched on by an AdMob load failure, and an AdBuddiz show failure switches it back.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {

	private static final String TAG = "JungleBikeActivity";
	/**
	 * Root layout that stacks the banner container over the game view.
	 */
	private RelativeLayout mainView;
 
    private Tracker tracker;
    
    private AdView bannerView;
    private RelativeLayout.LayoutParams bannerParams;
    /**
     * Starts hidden; only its visibility changes afterwards, so the banner view can be loaded and
     * attached while nothing is shown.
     */
    private ViewGroup bannerContainer; 
    
    private boolean enableAdmobInterstitials;
    
	private InterstitialAd interstitial;
	
	/**
	 * Guards against starting a second interstitial load while one is pending or unshown; set when
	 * a load starts, cleared after a show or on a failed load.
	 */
	private volatile boolean interstitialHasInited = false;
    private boolean enableAdbuddiz;
	/**
	 * Volatile because ad listener callbacks write it and message 3 reads it on whatever thread
	 * the game calls from.
	 */
	private volatile boolean useAdbuddiz = false;
    
    
	
    /**
     * event handle from game instance
     */
    private GameCallback callback = new GameCallback() {

		/**
		 * send command from game
		 */
		@Override
		public void sendMessage(int message) {
			Gdx.app.log(TAG, "sendMessage : "+message);
			// Codes: 1 shows the banner, 2 hides it, 3 loads an interstitial, 4 shows one, 5 opens
			// the store page, 6 and 7 share through a matching app; any other value is ignored.
			if (message == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						showBanner();
					}
				});
			}
			else if (message == 2) {
				runOnUiThread(new Runnable() {
					public void run() {
						hideBanner();
					}
				});
			}
			else if (message == 3) {
				// Not posted to the UI thread, so the load decision runs on the caller's thread;
				// the ad objects themselves are only built in the task's post-execute step.
				loadFullAds();
			}
			else if (message == 4) {
				runOnUiThread(new Runnable() {
					public void run() {
						showFullAds();
					}
				});
			}
			else if (message == 5) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.galtador.games.mrbeanride");
				Intent browser = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browser);
			}
			else if (message == 6) {
				// The argument is matched as a substring of lowercased package and activity names,
				// so it must be lowercase to match anything.
				shareApp("face");
				sendEvent("fb_share");
			}
			else if (message == 7) {
				shareApp("twitter");
				sendEvent("twitter_share");
			}
		}
		
		@Override
		public void sendEvent(String info) {
			Gdx.app.log("JunhgleBikeActivity", "sendEvent = "+info );
			// Tracker stays null when analytics was not set up in onCreate, in which case events
			// are only logged.
			if (tracker != null) {
				 tracker.send(new HitBuilders.EventBuilder()
				    .setCategory("game")
				    .setAction("event")
				    .setLabel(info)
				    .build());
			}
		}
		
		@Override
		public void trackScreen(String info)
		{
			Gdx.app.log("JunhgleBikeActivity", "trackScreen = "+info );
			if (tracker != null)
			{
				// Set before the hit is built so the view hit is recorded under this screen name.
				tracker.setScreenName(info);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}
	};
	
	private AdListener bannerListener = new AdListener () { 
		
		
		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "banner loaded");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A view can have only one parent, so a second successful load (such as an ad refresh)
			// must not add the same banner again.
			if (bannerView.getParent() == null) {
				bannerContainer.addView(bannerView,lp);
			}
			super.onAdLoaded();
		}
		
		@Override
		public void onAdFailedToLoad(int error) {
			Gdx.app.log(TAG, "banner failed : "+error);
			super.onAdFailedToLoad(error);
		}
	};
	
	private AdListener interstitialListener = new AdListener() {
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			
			// Clearing the flag lets the next message 3 start a fresh load; switching to the
			// fallback, when it is enabled, sends later loads and shows through AdBuddiz until it
			// fails to show.
			interstitialHasInited = false;
			useAdbuddiz = enableAdbuddiz;
			Gdx.app.log(TAG, "interstitial failed, code = "+ errorCode);
		}

		@Override
        public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
        }
	};
	
	private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate(){

		@Override
		public void didCacheAd() {
			Gdx.app.log(TAG, "adbuddiz didCacheAd");
		}

		@Override
		public void didShowAd() {
			Gdx.app.log(TAG, "adbuddiz didShowAd");
		}

		@Override
		public void didFailToShowAd(AdBuddizError error) {
			Gdx.app.log(TAG, "adbuddiz didFailToShowAd="+error);
			// Drops the fallback so the next load and show go back to the AdMob interstitial.
			useAdbuddiz = false;
		}

		@Override
		public void didClick() {
			
		}

		@Override
		public void didHideAd() {
			Gdx.app.log(TAG, "adbuddiz didHideAd");
		}
    	
    };
 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    	
       // Must come before setContentView, because Android rejects window feature requests once
       // content has been added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
   
       mainView = new RelativeLayout(this);
       setContentView(mainView);
       
       // Creates the libGDX rendering view for the game, which keeps the callback for sending
       // commands back here.
       View gameView = initializeForView(new JungleBike(callback));
       mainView.addView(gameView);
       
       
       //add container for banner
       bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
    		   RelativeLayout.LayoutParams.WRAP_CONTENT); 
       bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
       bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
       
       bannerContainer = new LinearLayout(this);
       mainView.addView(bannerContainer, bannerParams);  
       // Stays hidden until the game sends message 1, even after a banner has loaded into it.
       bannerContainer.setVisibility(View.GONE);
       
       
       //////////// ADMOB BANNER  /////////////////
       
       if (!"YOUR_ADMOB_BANNER_ID".equals("") && "YOUR_ADMOB_BANNER_ID" != null) {
             // The task builds the banner in its post-execute step, which runs on the UI thread.
             new AdmobBannerTask().execute(); 
       }
       
       
       //////////// GOOGLE ANALYTICS ///////////////////
       
       if (!"YOUR_ANALYTICS_ID".equals("") && "YOUR_ANALYTICS_ID" != null) { 
           tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_ID");
       }
       
       
       ////////////// ADMOB INTERSTITIALS ADS ///////////////
       
       
       if (!"YOUR_ADMOB_INTERSTITIAL_ID".equals("") && "YOUR_ADMOB_INTERSTITIAL_ID" != null) { 
    	   // Only records whether AdMob interstitials may be requested; nothing is loaded until
    	   // the game sends message 3.
    	   enableAdmobInterstitials = true;
       }
       else
       {
    	   enableAdmobInterstitials = false;
       }
       
       if (!"".equals("") && "" != null) { 
    	   enableAdbuddiz = true;
    	   
    	   //////////// INIT ADBUDDIZ //////////
    	   AdBuddiz.setPublisherKey("");
           // AdBuddiz reports cache and show results to this delegate, which is how a show failure
           // turns the fallback off.
           AdBuddiz.setDelegate(adbuddizListener);
       }
       else
       {
    	   enableAdbuddiz = false;
       }
       
       // The fallback starts off; only an AdMob interstitial load failure turns it on.
       useAdbuddiz = false; 
    }
    
    
    private void shareApp( )
    { 
       Intent sharingIntent = new Intent(Intent.ACTION_SEND);
       sharingIntent.setType("text/plain");
       String shareTitle = "Jungle Bike";
       String shareBody = "Check out this great game : ";
       
       String shareLinkAds = "https://play.google.com/store/apps/details?id=com.galtador.games.mrbeanride";
       
       String body = shareBody+shareLinkAds;
       sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
       sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
       startActivity(Intent.createChooser(sharingIntent, "Share via")); 
         
    }
    
    private void shareApp( String nameApp )
    {
    	final List<Intent> targetedShareIntents = new ArrayList<Intent>();
    	
        final Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Lists every activity that accepts plain-text sends, to pick out the ones whose names
        // match.
        final List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        
        // With no share target at all there is nothing to open, so neither the filtered nor the
        // generic chooser is shown.
        if (resInfo.isEmpty())
        {
        	return;
        }
        
        for (final ResolveInfo info : resInfo) {
       	 Intent sharingIntent =  new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareTitle = "Jungle Bike";
            String shareBody = "Check out this great game : "; 
            String shareLinkAds = "https://play.google.com/store/apps/details?id=com.galtador.games.mrbeanride"; 
               
            
            String body = shareBody+shareLinkAds;
            
            // Example: with "twitter", a package whose lowercased name contains "twitter" gets a
            // copy of the message pinned to that package; others are skipped.
            if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
            		info.activityInfo.name.toLowerCase().contains(nameApp)) {
            	 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                 sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
                 sharingIntent.setPackage(info.activityInfo.packageName);
                 targetedShareIntents.add(sharingIntent);
            }
        }
        // No matching app, so it falls back to the unfiltered chooser that offers every share
        // target.
        if (targetedShareIntents.size() == 0)
        {
        	shareApp();
        }
        else
        {
            // A chooser needs one main intent; with three matches, the first becomes that main
            // intent and the other two go in as extra initial choices.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        }
 
    }

    private void showBanner( )
    {
    	Gdx.app.log(TAG, "show banner"); 
    	// Only the container is shown; if no banner has loaded yet, the container is still empty.
    	bannerContainer.setVisibility(View.VISIBLE);
    }
    
    private void hideBanner()
    {
    	Gdx.app.log(TAG, "hide banner"); 
    	bannerContainer.setVisibility(View.GONE);
    }
    
     
    private void loadFullAds()
    {
    	 // The same flag is read when showing, so a show normally goes to the network that did the
    	 // load.
    	 if (useAdbuddiz) {
    		 Gdx.app.log(TAG, "loadFullAds adbuddiz");
    		 loadAdbuddiz();
    	 }
    	 else
    	 {
    		 Gdx.app.log(TAG, "loadFullAds admob");
    		 loadAdmobInterstitial();
    	 } 
    }
    
    private void showFullAds()
    {
    	if (useAdbuddiz)
    	{
    		showAdbuddiz(); 
    	}
    	else 
    	{
    		showAdmobInterstitial();
    	}
    	
    }
    
    
    ///////// ADMOB INTERSTITIAL ADS /////////
      
    
    private void loadAdmobInterstitial()
    { 
    	// Repeat calls are ignored until a show or a failed load clears the flag; it is set even
    	// when AdMob interstitials are disabled.
    	if (!interstitialHasInited) {
    		interstitialHasInited = true;
    		
            if (enableAdmobInterstitials) {
            	new AdmobInterstitialsTask().execute(); 
            }
            
        	
    	}
    	 
    }
    
    private void showAdmobInterstitial()
    {
    	if (interstitial!= null)
        {
       	 Gdx.app.log(TAG, "show interstitials");
            // Show the ad only if it's ready, otherwise skip it.
            if (interstitial.isLoaded()) {
          	  interstitial.show();
          	  // Cleared so the next message 3 starts a fresh load, as this ad has now been shown.
          	  interstitialHasInited = false;
            } 
            else
            {
          	  Gdx.app.log(TAG, "... not loaded yet, skip it");
            }
        }
    }
    
    ///////// END OF ADMOB INTERSTITIAL ADS /////////
    
    
    ///////// ADBUDDIZ /////////////////////////////
    
    private void loadAdbuddiz()
    {
    	 if (enableAdbuddiz)
 	    {
 	    	// Only caches ads; nothing is shown until message 4 reaches showAdbuddiz.
 	    	AdBuddiz.cacheAds( this );
 	    }
    }
    private void showAdbuddiz()
 	 {   
    	if (!enableAdbuddiz) return ;
    	
	    // When no ad is ready the show request is dropped without retrying.
	    if( AdBuddiz.isReadyToShowAd(this)){ 
	       	 AdBuddiz.showAd(this);   
	    }
 	 }
  
     ///////// END OF ADBUDDIZ /////////////////////////////
  
    
  ////////// ASYNC TASK /////////////////////////////////////

    /////////// ADMOB BANNER TASK //////////////////////////
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{
    	@Override
        protected AdView doInBackground(Void... params) {
	          // No background work is done; the task only serves to run the post-execute step on
	          // the UI thread.
	          return null;
    	}
    	
    	@Override
        protected void onPostExecute(AdView result) {
            // runs on the UI thread, where the ad library requires its views to be made
    		bannerView = new AdView(JungleBikeActivity.this);
    		// Size and ad unit are set before loadAd, which needs both.
    		bannerView.setAdSize(AdSize.BANNER); 
    		bannerView.setAdUnitId("YOUR_ADMOB_BANNER_ID");
    		
            AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("YOUR_TEST_DEVICE_ID") 
            .build();
        
            bannerView.setAdListener(bannerListener);  
   		 	bannerView.loadAd(adRequest); 
            
   		 	
   		Gdx.app.log(TAG, "load banner");
   		}
   }
    
    
    /**
     * ADMOB INTERSTITIALS TASK
     *
     */
    private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{ 
    	@Override
        protected AdRequest doInBackground(Void... params) {
    		Gdx.app.log(TAG, "init Interstitial");
            AdRequest adRequest = new AdRequest.Builder()
            	     .addTestDevice("YOUR_TEST_DEVICE_ID") 
            	     .build();
            
    		return adRequest;
    	}
    	
    	@Override
        protected void onPostExecute(AdRequest request) {
    		
    		// Only a built request is loaded; without one, nothing happens and the guard flag
    		// stays set.
    		if (request !=null)
    		{
    			// Created once on the UI thread, as the ad library requires, and reused; later
    			// tasks only build a new request.
    			if (interstitial == null) {
    				interstitial = new InterstitialAd(JungleBikeActivity.this);
    				interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
    				interstitial.setAdListener(interstitialListener);
    			}
    			// Completion or failure arrives in interstitialListener, which clears the guard
    			// flag on failure.
    			interstitial.loadAd(request); 
    		}
           
    	}
    }
    
    ////////// END OF ASYNC TASK /////////////////////////////////////
}
