/*
 * Runs a Unity game inside an Android NativeActivity, forwarding lifecycle, key, focus and
 * configuration events to a UnityPlayer and adding ads and analytics on top. onCreate builds the
 * player view and two Google Mobile Ads interstitials; every method that shows an ad depends on
 * those objects, so none may be called before onCreate. Public methods such as PassedLevel or
 * BoughtInApp each send one Google Analytics event, and some also try to show an interstitial on
 * the UI thread. Umeng session tracking is tied to onResume and onPause, and EasyTracker activity
 * tracking to onStart and onStop.
 */
package com.BravoNo;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
	
	/**
	 * Interstitial for gameplay moments. Its listener reloads it after every close, so later show
	 * calls can find a loaded ad.
	 */
	private InterstitialAd interstitialAPP;
	/**
	 * Interstitial for leaving the game. Its listener finishes the activity once the ad is closed.
	 */
	private InterstitialAd interstitialAPPExit;
	
	int brojacAkcija = 0;
	
	/**
	 * A single request, built in onCreate and reused for the first load of both interstitials and
	 * for every reload.
	 */
	AdRequest addReq;
	/**
	 * Sends category "ui_action", action "BoughtInApp" and label "InApp_" plus the name, so
	 * "coins" becomes "InApp_coins". The same lookup, EasyTracker fallback and null check recur in
	 * every tracking method below.
	 */
	public void BoughtInApp ( String inAppName )
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		// If no analytics instance is returned, EasyTracker is given this activity as its context
		// and the lookup is tried once more.
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		// With no default tracker the event is silently dropped.
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "BoughtInApp", "InApp_" + inAppName, 0l );
		}
	}
	public void BuyPower ( String powerName )
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "BuyPower", "power_" + powerName, 0l );
		}
	}
	public void ClickedToBuyInApp ( String inAppName )
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "ClickedToBuyInApp", "InApp_" + inAppName, 0l );// 0l ovo je za numericke vrednosti
		}
	}
	public void GetMoreCoins (  )
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "Coins", "GetMoreCoins", 0l );
		}
	}
	/**
	 * Tries to show the gameplay ad, then logs the level as "level_" plus the number, so 7 gives
	 * "level_7".
	 */
	public void KilledOnLevel ( int LevelNum )	
	{
		// Ad display is posted to the UI thread, so this method can be called from another thread.
		// If the ad has not finished loading, nothing is shown and nothing retries.
		UnityPlayer.currentActivity.runOnUiThread ( new Runnable ( )
		{
			@Override
	        public void run ( )
	        {
				if ( interstitialAPP.isLoaded ( ) )
				{
					interstitialAPP.show ( );
				}
			}
		} );
		
		
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "KilledOnLevel", "level_" + String.valueOf ( LevelNum ), 0l );
		}
	}

	public void PassedLevel ( int LevelNum )	
	{
		// Level 1 never triggers an ad. Level 2 and above show one only when interstitialAPP is
		// loaded. The event is logged in both cases.
		if ( LevelNum > 1 )
		{
			UnityPlayer.currentActivity.runOnUiThread ( new Runnable ( )
			{
				@Override
		        public void run ( )
		        {
					if ( interstitialAPP.isLoaded ( ) )
					{
						interstitialAPP.show ( );
					}
				}
			} );
		}
		
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "PassedLevels", "level_" + String.valueOf ( LevelNum ), 0l );
		}
	}
	public void UnlockedHonolulu (  )	
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "Unlocked", "Honolulu", 0l );
		}
	}
	public void UnlockedSurvivor (  )	
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "Unlocked", "Survivor", 0l );
		}
	}
	
	public void UnlockednMiami (  )	
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "Unlocked", "Miami", 0l );
		}
	}
	/**
	 * Calls chartboostOpali first, then logs the event.
	 */
	public void ShowAchievements (  )	
	{
		chartboostOpali (  );
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "ShowAchievements", "Show", 0l );
		}
	}
	void chartboostOpali (  )
	{
	}
	/**
	 * The activity ends only through the exit ad's close listener. If that ad is not loaded, this
	 * does nothing and the activity stays open.
	 */
	void ShowAdExit (  )
	{
		UnityPlayer.currentActivity.runOnUiThread ( new Runnable ( )
		{
			@Override
            public void run ( )
            {
				if ( interstitialAPPExit.isLoaded ( ) )
				{
					interstitialAPPExit.show ( );
				}
            }
		} );
	}
	
	/**
	 * Shows the gameplay interstitial, if loaded, and logs a "MoreApps" event.
	 */
	void moreApps ( )
	{
		UnityPlayer.currentActivity.runOnUiThread ( new Runnable ( )
		{
			@Override
            public void run ( )
            {
				if ( interstitialAPP.isLoaded ( ) )
				{
					interstitialAPP.show ( );
				}
            	
            }
		} );
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "MoreApps", "more", 0l );
		}
		
	}
	/**
	 * The name passed in becomes the event label unchanged.
	 */
	public void UnlockedAchievements ( String AchivementName )	
	{
		GoogleAnalytics mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		if ( mGa == null )
		{
			EasyTracker.getInstance ( ).setContext ( this );
			mGa = GoogleAnalytics.getInstance ( getApplicationContext ( ) );
		}
		
		Tracker mTracker = mGa.getDefaultTracker ( );
		if ( mTracker != null )
		{
			// Build and send an Event.
			mTracker.sendEvent ( "ui_action", "UnlockedAchievements", AchivementName, 0l );
		}
	}
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Unity receives multi-key events directly. All other key actions go through the normal
		// activity dispatch.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);

		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Null until onCreate, so the lifecycle and key handlers rely on onCreate having run first.
	 */
	protected UnityPlayer mUnityPlayer;
	
	// Setup activity layout
	@Override protected void onCreate(Bundle savedInstanceState)
	{
	    // Window features must be requested before any content is added, which is why this comes
	    // before super.onCreate and setContentView.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Takes the window surface away from NativeActivity so that Unity's own view does the
		// rendering.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		
		mUnityPlayer = new UnityPlayer(this);
		// The fullscreen flag is applied unless the player settings set "hide_status_bar" to
		// false. A missing key counts as true.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The GLES mode comes from the player settings and falls back to 1 when the key is absent.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		mUnityPlayer.init(glesMode, false);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		// Focus on the player view lets key input reach Unity.
		playerView.requestFocus();
		
		interstitialAPP = new InterstitialAd ( this );
		interstitialAPP.setAdUnitId ( "ca-app-pub-0000000000000000/0000000000" );
		
		interstitialAPPExit = new InterstitialAd ( this );
		interstitialAPPExit.setAdUnitId ( "ca-app-pub-0000000000000000/1111111111" );
		

		addReq = new AdRequest.Builder ( ).build ( );
		
		interstitialAPP.loadAd ( addReq );
		interstitialAPPExit.loadAd ( addReq );
		interstitialAPP.show ( );
		
		interstitialAPP.setAdListener ( new AdListener ( )
		{
			@Override
	        public void onAdClosed ( )
	        {
				// Starts loading a fresh ad as soon as the previous one is dismissed.
				interstitialAPP.loadAd ( addReq );
			}
		} );
		interstitialAPPExit.setAdListener ( new AdListener ( )
		{
			@Override
	        public void onAdClosed ( )
	        {
				// Closing the exit ad is what finishes the activity.
				finish();	
			}
		} );
	}
	@Override protected void onDestroy ()
	{
		// Stops the Unity player before the activity itself is torn down.
		mUnityPlayer.quit();	
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();
		mUnityPlayer.pause();

		// When the activity is finishing, Unity is shut down here already, rather than waiting for
		// onDestroy.
		if (isFinishing()) {
		    mUnityPlayer.quit();
		}
	}

	// Resume Unity
	@Override protected void onResume()
	{
		
		MobclickAgent.onResume(this);
		super.onResume();
		mUnityPlayer.resume();
	}

    @Override public void onStart ( )
    {
        super.onStart ( );
        // Starts EasyTracker's activity tracking after the base class has started. onStop stops it
        // again.
        EasyTracker.getInstance ( ).activityStart ( this );
        
    }

    @Override public void onStop ( )
    {
        super.onStop ( );
        
        EasyTracker.getInstance ( ).activityStop ( this );
        
    }

    // This ensures the layout will be correct.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration on so that Unity can relayout.
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Tells Unity when the window gains or loses focus.
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
