// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the purchase page. It answers unpaid: this device is not one it can bill,
// so each showPage sends a DeviceUnsupportedResponse.
package com.beltetor.sdk;

import android.os.Build;
import android.util.Log;

import com.beltetor.sdk.response.DeviceUnsupportedResponse;
import com.beltetor.sdk.utilities.Constants;

import java.util.HashMap;
import java.util.Map;

public class GetJarPage {
	private final GetJarContext getJarContext;
	private String productId;

	public GetJarPage(GetJarContext getJarContext) {
		this.getJarContext = getJarContext;
	}

	public void setConsumableProduct(String productId, String productName, String priceDescription, long amount) {
		this.productId = productId;
		Log.i(Constants.TAG, String.format("page product '%s' (%s, %d): consumable", productId, productName, amount));
	}

	public void setLicensableProduct(String productId, String productName, String priceDescription, long amount, License.LicenseScope licenseScope) {
		this.productId = productId;
		Log.i(Constants.TAG, String.format("page product '%s' (%s, %d): licensable per %s", productId, productName, amount, licenseScope));
	}

	public void setGoogleInAppBillingKey(String googleInAppBillingKey) {
		Log.i(Constants.TAG, "page billing key " + (googleInAppBillingKey == null ? "not set" : "set"));
	}

	public void showPage() {
		if (productId == null) {
			throw new IllegalStateException("the page has no product");
		}
		Map<String, String> deviceMetadata = new HashMap<String, String>();
		deviceMetadata.put("manufacturer", Build.MANUFACTURER);
		deviceMetadata.put("model", Build.MODEL);
		deviceMetadata.put("release", Build.VERSION.RELEASE);
		Log.i(Constants.TAG, String.format("page for '%s': device unsupported %s", productId, deviceMetadata));
		getJarContext.getCommContext().sendResponse(new DeviceUnsupportedResponse(deviceMetadata));
	}
}
