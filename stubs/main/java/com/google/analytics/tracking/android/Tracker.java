// Small replacement for the analytics library's Tracker (not served on the registries reached):
// records each hit in the log, one line a hit with its four fields.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	static final String TAG = "Analytics";

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, String.format("event category=%s action=%s label=%s value=%s", category, action, label, value));
	}
}
