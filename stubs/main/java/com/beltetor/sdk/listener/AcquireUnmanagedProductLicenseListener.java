// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the reply to a licence request.
package com.beltetor.sdk.listener;

import com.beltetor.sdk.License;

public interface AcquireUnmanagedProductLicenseListener {
	void acquireUnmanagedProductLicenseEvent(License license);
}
