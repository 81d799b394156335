// Stand-in for the ad service's interstitial (the ad service is not rebuilt here). A load completes
// on the main looper after loadAd returns; show() puts a plain placeholder with a Close button over
// the activity and uses up that load; closing it tells the listener.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;

public class InterstitialAd {
	private static final String TAG = "Ads";

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, adUnitId + ": load requested");
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			Log.i(TAG, adUnitId + ": loaded");
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.i(TAG, adUnitId + ": show asked, nothing loaded");
			return;
		}
		loaded = false;
		final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		FrameLayout placeholder = new FrameLayout(context);
		placeholder.setBackgroundColor(Color.rgb(0xF0, 0xA0, 0x30));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		placeholder.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(d -> {
			Log.i(TAG, adUnitId + ": closed");
			if (adListener != null) {
				adListener.onAdClosed();
			}
		});
		dialog.show();
		Log.i(TAG, adUnitId + ": shown");
	}
}
