// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the licence server, which always refuses: no licence is acquired, none is
// listed, and no item is licensed. Each reply comes on the main looper after the call has returned.
package com.beltetor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beltetor.sdk.listener.AcquireUnmanagedProductLicenseListener;
import com.beltetor.sdk.listener.GetUnmanagedProductLicensesListener;
import com.beltetor.sdk.listener.IsUnmanagedProductLicensedListener;
import com.beltetor.sdk.utilities.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class Licensing {
	public Licensing(GetJarContext getJarContext) {
	}

	public void acquireUnmanagedProductLicenseAsync(String itemId, License.LicenseScope licenseScope, AcquireUnmanagedProductLicenseListener listener) {
		Log.i(Constants.TAG, String.format("licence for '%s' per %s refused", itemId, licenseScope));
		new Handler(Looper.getMainLooper()).post(() -> listener.acquireUnmanagedProductLicenseEvent(null));
	}

	public void getUnmanagedProductLicensesAsync(String[] itemIds, GetUnmanagedProductLicensesListener listener) {
		Log.i(Constants.TAG, "no licences for " + Arrays.toString(itemIds));
		new Handler(Looper.getMainLooper()).post(() -> listener.getUnmanagedProductLicensesEvent(new ArrayList<License>()));
	}

	public void isUnmanagedProductLicensedAsync(String itemId, IsUnmanagedProductLicensedListener listener) {
		Log.i(Constants.TAG, String.format("'%s' is not licensed", itemId));
		new Handler(Looper.getMainLooper()).post(() -> listener.isUnmanagedProductLicensedEvent(itemId, false));
	}
}
