// Small replacement for the analytics library's GoogleAnalytics (not served on the registries
// reached): holds the default tracker, which EasyTracker makes when the first activity starts.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private Tracker defaultTracker;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getDefaultTracker() {
		return defaultTracker;
	}

	void setDefaultTracker(Tracker tracker) {
		defaultTracker = tracker;
	}
}
