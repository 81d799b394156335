// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the reply to a licence check.
package com.beltetor.sdk.listener;

public interface IsUnmanagedProductLicensedListener {
	void isUnmanagedProductLicensedEvent(String itemId, Boolean isLicensed);
}
