// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the reply to a licence listing.
package com.beltetor.sdk.listener;

import com.beltetor.sdk.License;

import java.util.List;

public interface GetUnmanagedProductLicensesListener {
	void getUnmanagedProductLicensesEvent(List<License> licenses);
}
