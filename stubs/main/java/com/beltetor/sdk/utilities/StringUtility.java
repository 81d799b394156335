// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): its string helper.
package com.beltetor.sdk.utilities;

public final class StringUtility {
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
