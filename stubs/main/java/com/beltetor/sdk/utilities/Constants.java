// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): its log tag.
package com.beltetor.sdk.utilities;

public final class Constants {
	public static final String TAG = "BeltetorSDK";
}
