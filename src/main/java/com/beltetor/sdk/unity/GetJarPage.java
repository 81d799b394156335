/*
 * Wraps the SDK page object so that Unity can drive it through JNI calls, and reports results back
 * as JSON strings. The constructor looks up the context for the given ID and builds the wrapped
 * page. The product setters check their arguments and then forward them. showPage installs a
 * result receiver on the CommManager context for the same ID before it shows the page. Each
 * Response that later arrives in a result Bundle goes through responseToJson and is sent to the
 * named game object and method. Every public method catches and logs its exceptions instead of
 * passing them to the caller.
 */
package com.beltetor.sdk.unity;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.License;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.exceptions.AuthException;
import com.beltetor.sdk.response.BlacklistedResponse;
import com.beltetor.sdk.response.DeviceUnsupportedResponse;
import com.beltetor.sdk.response.PurchaseResponse;
import com.beltetor.sdk.response.Response;
import com.beltetor.sdk.utilities.Constants;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Unity wrapper around the GetJar page; results are sent back to a Unity game object as JSON.
 */
public class GetJarPage {
	/**
	 * Kept so that showPage can find the CommManager context for this ID; it is stored even when
	 * construction fails.
	 */
	private final String _getJarContextId;
	/**
	 * Null when construction failed; any later call then throws inside its own try block and only
	 * logs.
	 */
	private final com.beltetor.sdk.GetJarPage _wrappedGetJarPage;

	/**
	 * A blank ID or a failed context lookup is logged and swallowed, so the object is still
	 * created, but with no wrapped page.
	 */
	public GetJarPage(String getJarContextId) {
		com.beltetor.sdk.GetJarPage wrappedGetJarPage = null;

		try {
			Log.i(Constants.TAG, "Unity.GetJarPage: constructor START");
			
			if (StringUtility.isNullOrEmpty(getJarContextId)) {
				throw new IllegalArgumentException("'getJarContextId' cannot be NULL or empty");
			}
			
			GetJarContext getJarContext = com.beltetor.sdk.GetJarManager.retrieveContext(getJarContextId);
			
			wrappedGetJarPage = new com.beltetor.sdk.GetJarPage(getJarContext);
			
			Log.i(Constants.TAG, String.format("Unity.GetJarPage: constructor succeeded for GetJarContext ID '%1$s'", getJarContext.getGetJarContextId()));
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarPage: constructor failed", e);
		} finally {
			// Final fields must be assigned on every path; assigning them in finally covers both
			// success and the caught exception.
			_getJarContextId = getJarContextId;
			_wrappedGetJarPage = wrappedGetJarPage;
			
			Log.i(Constants.TAG, "Unity.GetJarPage: constructor DONE");
		}
	}
    
    /**
     * Always writes responseType as the fully qualified class name of the response, then adds the
     * fields of the one matching subclass; any other Response type gets only responseType. Any
     * exception makes the whole result an empty string rather than a partial object.
     */
    private String responseToJson(Response response) {
    	String rv = "";
    	
    	try {
    		JSONObject json = new JSONObject();

    		json.put("responseType", response.getClass().getName());
    		
    		if (response instanceof BlacklistedResponse) {
    			BlacklistedResponse blacklistedResponse = (BlacklistedResponse)response;
    			
    			json.put("blacklistType", blacklistedResponse.getBlacklistType().name());
    		} else if (response instanceof DeviceUnsupportedResponse) {
    			DeviceUnsupportedResponse deviceUnsupportedResponse = (DeviceUnsupportedResponse)response;
    			
    			JSONObject deviceMetadataJson = new JSONObject();
    			
    			// Copies the metadata map entry by entry into a nested JSON object under
    			// deviceMetadata.
    			for (Map.Entry<String, String> kvp : deviceUnsupportedResponse.getDeviceMetadata().entrySet()) {
    				deviceMetadataJson.put(kvp.getKey(), kvp.getValue());
    			}
    			
    			json.put("deviceMetadata", deviceMetadataJson);
    		} else if (response instanceof PurchaseResponse) {
    			PurchaseResponse purchaseResponse = (PurchaseResponse)response;
    			
    			json.put("productId", purchaseResponse.getProductId());
    			json.put("amount", purchaseResponse.getAmount());
    			json.put("productName", purchaseResponse.getProductName());
    			json.put("transactionId", purchaseResponse.getTransactionId());
    		}
    		
    		rv = json.toString();
    	} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarPage: showPage() responseToJson() failed", e);
    	}
    	
    	return rv;
    }
    
	@SuppressWarnings("unused")
	// invoked via JNI
	public void setConsumableProduct(String productId, String productName, String priceDescription, long priceDollars) {
		try {
			Log.i(Constants.TAG, "Unity.GetJarPage: setConsumableProduct START");
			
			/*
			 * Validate the values before passing them on:
			 * - productId must have a value
			 * - productName must have a value
			 * - priceDescription can be NULL or empty
			 * - priceDollars must be greater than or equal to zero
			 */
			if (StringUtility.isNullOrEmpty(productId)) {
				throw new IllegalArgumentException("need a product id");
			}
			
			if (StringUtility.isNullOrEmpty(productName)) {
				throw new IllegalArgumentException(String.format("product '%s' needs a name", productId));
			}

			if (priceDollars < 0) {
				throw new IllegalArgumentException(String.format("product '%s' needs an amount greater than or equal to zero", productId));
			}
			
			_wrappedGetJarPage.setConsumableProduct(productId, productName, priceDescription, priceDollars);
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarPage: setConsumableProduct() failed", e);
		} finally {
			Log.i(Constants.TAG, "Unity.GetJarPage: setConsumableProduct() DONE");
		}
	}

	@SuppressWarnings("unused")
	// invoked via JNI
	public void setGoogleInAppBillingKey(String googleInAppKey) {
		try {
			Log.i(Constants.TAG, "Unity.GetJarPage: setGoogleInAppBillingKey START");
			
			// Allow NULL or empty.
			_wrappedGetJarPage.setGoogleInAppBillingKey(googleInAppKey);
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarPage: setGoogleInAppBillingKey() failed", e);
		} finally {
			Log.i(Constants.TAG, "Unity.GetJarPage: setGoogleInAppBillingKey() DONE");
		}
	}
	
	@SuppressWarnings("unused")
	// invoked via JNI
	public void setLicensableProduct(String productId, String productName, String priceDescription, long priceDollars, String licenseScopeStr) {
		try {
			Log.i(Constants.TAG, "Unity.GetJarPage: setLicensableProduct START");
			
			/*
			 * Validate the values before passing them on:
			 * - productId must have a value
			 * - productName must have a value
			 * - priceDescription can be NULL or empty
			 * - priceDollars must be greater than or equal to zero
			 * - licenseScopeStr must name a LicenseScope
			 */
			if (StringUtility.isNullOrEmpty(productId)) {
				throw new IllegalArgumentException("need a product id");
			}
			
			if (StringUtility.isNullOrEmpty(productName)) {
				throw new IllegalArgumentException(String.format("product '%s' needs a name", productId));
			}

			if (priceDollars < 0) {
				throw new IllegalArgumentException(String.format("product '%s' needs an amount greater than or equal to zero", productId));
			}
			
			if (StringUtility.isNullOrEmpty(licenseScopeStr)) {
				throw new IllegalArgumentException("'licenseScopeStr' cannot be NULL or empty");
			}
			
			License.LicenseScope licenseScope = null;
			
			try {
				// Enum.valueOf needs the exact, case-sensitive constant name, so "user" fails
				// where "USER" would succeed. The failure is rethrown with a message that lists
				// the accepted names, and the outer catch then logs it.
				licenseScope = License.LicenseScope.valueOf(licenseScopeStr);
			} catch (Exception e) {
				throw new IllegalArgumentException("'licenseScopeStr' must be one of 'USER', 'PLATFORM', or 'DEVICE'");
			}
			
			_wrappedGetJarPage.setLicensableProduct(productId, productName, priceDescription, priceDollars, licenseScope);
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarPage: setLicensableProduct() failed", e);
		} finally {
			Log.i(Constants.TAG, "Unity.GetJarPage: setLicensableProduct() DONE");
		}
	}
	
	@SuppressWarnings("unused")
	// invoked via JNI
	public void showPage(String gameObjectName, String methodName) {
    	try {
    		Log.i(Constants.TAG, "Unity.GetJarPage: showPage START");
    		
    		if (StringUtility.isNullOrEmpty(gameObjectName)) {
    			throw new IllegalArgumentException("'gameObjectName' cannot be NULL or empty");
    		}
    		
    		if (StringUtility.isNullOrEmpty(methodName)) {
    			throw new IllegalArgumentException("'methodName' cannot be NULL or empty");
    		}
    		
			// With a null Handler, ResultReceiver runs onReceiveResult directly on whichever
			// thread calls send. The receiver is set before showPage so that it is already in
			// place when the page starts producing results.
			CommManager.retrieveContext(_getJarContextId).setInternalResultReceiver(new ResultReceiver(null) {
	    		@Override
	    		protected final void onReceiveResult(int resultCode, Bundle resultData) {
	    	    	try {
	    				// Every key in the Bundle is visited. Each non-null Response becomes its
	    				// own message, so a Bundle holding two Responses produces two
	    				// UnitySendMessage calls. Null values are skipped and other types are only
	    				// logged.
	    				for (String key : resultData.keySet()) {
	    					Object data = resultData.get(key);
	    					
	    					if (null != data) {
		    					if (data instanceof Response) {
		    				    	Log.v(Constants.TAG, String.format("Unity.GetJarPage: showPage() CommContext.setInternalResultReceiver().onReceiveResult() [%1$s]", data.getClass().getName()));
	
		    				    	UnityPlayer.UnitySendMessage(gameObjectName, methodName, responseToJson((Response)data));
		    					} else {
		    				    	Log.e(Constants.TAG, String.format("Unity.GetJarPage: showPage() CommContext.setInternalResultReceiver().onReceiveResult() unknown type '%1$s'", data.getClass().getName()));
		    					}
	    					}
	    				}
	    	    	} catch (AuthException e) {
	    	    		Log.w(Constants.TAG, "Unity.GetJarPage: showPage() CommContext.setInternalResultReceiver().onReceiveResult() failed [auth failed]");
	    	        } catch (Exception e) {
	    		    	Log.e(Constants.TAG, "Unity.GetJarPage: showPage() CommContext.setInternalResultReceiver().onReceiveResult() failed", e);
	    	    	}
	    		}
	    	});
			
			_wrappedGetJarPage.showPage();
    	} catch (Exception e) {
    		Log.e(Constants.TAG, "Unity.GetJarPage: showPage() failed", e);
    	} finally {
    		Log.i(Constants.TAG, "Unity.GetJarPage: showPage() DONE");
    	}
	}
}
