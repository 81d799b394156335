/*
 * Bridges the SDK licensing calls to Unity. Each JNI entry point checks its arguments and starts
 * an async request on the wrapped Licensing. Its listener serializes the result and sends it to
 * the named game object and method. If anything fails before the request starts, an empty string
 * is sent to the same target instead, so the Unity callback still fires. The messages take the
 * form of a single license object, an array of licenses, or "true"/"false"; an empty string stands
 * for failure or no result.
 */
package com.beltetor.sdk.unity;

import android.util.Log;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.License;
import com.beltetor.sdk.listener.AcquireUnmanagedProductLicenseListener;
import com.beltetor.sdk.listener.GetUnmanagedProductLicensesListener;
import com.beltetor.sdk.listener.IsUnmanagedProductLicensedListener;
import com.beltetor.sdk.utilities.Constants;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Licensing {
	/**
	 * Null when construction failed; later calls then throw, and the catch blocks report an empty
	 * string to Unity.
	 */
	private final com.beltetor.sdk.Licensing _wrappedLicensing;
	
	public Licensing(String getJarContextId) {
		com.beltetor.sdk.Licensing wrappedLicensing = null;

		try {
			Log.i(Constants.TAG, "Unity.Licensing: constructor START");

			if (StringUtility.isNullOrEmpty(getJarContextId)) {
				throw new IllegalArgumentException("'getJarContextId' cannot be NULL or empty");
			}

			GetJarContext getJarContext = com.beltetor.sdk.GetJarManager.retrieveContext(getJarContextId);

			wrappedLicensing = new com.beltetor.sdk.Licensing(getJarContext);

			Log.i(Constants.TAG, String.format("Unity.Licensing: constructor succeeded for GetJarContext ID '%1$s'", getJarContext.getGetJarContextId()));
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.Licensing: constructor failed", e);
		} finally {
			_wrappedLicensing = wrappedLicensing;

			Log.i(Constants.TAG, "Unity.Licensing: constructor DONE");
		}
	}
	
    /**
     * Returns null for a null license. The three times are written as the numeric value of
     * getTime(). If a put throws partway through, the object built so far is returned, not null.
     */
    private JSONObject licenseToJSONObj(License license) {
    	JSONObject rv = null;

    	if (null != license) {
    		try {
    			rv = new JSONObject();

    			rv.put("itemId", license.getItemId());
    			rv.put("licenseScope", license.getLicenseScope().name());
    			rv.put("lastCheckedTime", license.getLastCheckedTime().getTime());
    			rv.put("modificationTime", license.getModificationTime().getTime());
    			rv.put("creationTime", license.getCreationTime().getTime());
    		} catch (Exception e) {
    			Log.e(Constants.TAG, "licenseToJSONObj() failed", e);
    		}
    	}

    	return rv;
    }

    /**
     * A null license yields an empty string, not "null" or "{}".
     */
    private String licenseToJSONStr(License license) {
    	JSONObject json = licenseToJSONObj(license);

    	return (null != json) ? json.toString() : "";
    }

	/**
	 * A null list gives an empty string and an empty list gives "[]". Entries that convert to null
	 * are dropped, so a list of [a, null, b] produces a two-element array.
	 */
	private String licensesToJSONStr(List<License> licenses) {
		String rv = "";

		try {
			if (null != licenses) {
				JSONArray array = new JSONArray();

				for (License license : licenses) {
					JSONObject json = licenseToJSONObj(license);

					if (null != json) {
						array.put(json);
					}
				}

				rv = array.toString();
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, "licenseToJSON() failed", e);
		}

		return rv;
	}
	
	@SuppressWarnings("unused")
	// invoked via JNI
	public void acquireUnmanagedProductLicense(final String itemId, final String licenseScopeStr, final String gameObjectName, final String methodName) {
        try {
    		Log.i(Constants.TAG, "Unity.Licensing: acquireUnmanagedProductLicense() START");

           	if (StringUtility.isNullOrEmpty(itemId)) {
        		throw new IllegalArgumentException("'itemId' cannot be NULL or empty");
        	}
        	
        	if (StringUtility.isNullOrEmpty(methodName)) {
	    		throw new IllegalArgumentException("'methodName' cannot be NULL or empty");
	    	}

        	if (StringUtility.isNullOrEmpty(gameObjectName)) {
	    		throw new IllegalArgumentException("'gameObjectName' cannot be NULL or empty");
	    	}
        	
        	if (StringUtility.isNullOrEmpty(licenseScopeStr)) {
        		throw new IllegalArgumentException("'licenseScopeStr' cannot be NULL or empty");
        	}
        	
        	License.LicenseScope licenseScope = null;
        	
        	try {
        		licenseScope = License.LicenseScope.valueOf(licenseScopeStr);
        	} catch (Exception e) {
        		throw new IllegalArgumentException("'licenseScopeStr' must be one of 'USER', 'PLATFORM', or 'DEVICE'");
        	}
	    	
    		_wrappedLicensing.acquireUnmanagedProductLicenseAsync(
    				itemId,
    				licenseScope,
    				new AcquireUnmanagedProductLicenseListener() {
    		    		@Override
    		    		public void acquireUnmanagedProductLicenseEvent(License license) {
    		    			// A null license reaches Unity as an empty string, the same message
    		    			// the failure path sends.
    		    			UnityPlayer.UnitySendMessage(gameObjectName, methodName, licenseToJSONStr(license));
    		    		}
    		    });
        } catch (Exception e) {
        	Log.e(Constants.TAG, "Unity.Licensing: acquireUnmanagedProductLicense() failed", e);
			// Reports the failure on the same callback Unity is already waiting on, so its handler
			// still runs.
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
        } finally {
        	Log.i(Constants.TAG, "Unity.Licensing: acquireUnmanagedProductLicense() DONE");
        }
	}

	@SuppressWarnings("unused")
	// invoked via JNI
	public void getUnmanagedProductLicenses(final String[] itemIds, final String gameObjectName, final String methodName) {
        try {
    		Log.i(Constants.TAG, "Unity.Licensing: getUnmanagedProductLicenses() START");

           	if ((null == itemIds) || (itemIds.length <= 0)) {
        		throw new IllegalArgumentException("'itemIds' cannot be NULL or empty");
        	}

        	if (StringUtility.isNullOrEmpty(methodName)) {
	    		throw new IllegalArgumentException("'methodName' cannot be NULL or empty");
	    	}

        	if (StringUtility.isNullOrEmpty(gameObjectName)) {
	    		throw new IllegalArgumentException("'gameObjectName' cannot be NULL or empty");
	    	}

	    	_wrappedLicensing.getUnmanagedProductLicensesAsync(
	    			itemIds,
	    			new GetUnmanagedProductLicensesListener() {
	    				@Override
	    				public void getUnmanagedProductLicensesEvent(List<License> licenses) {
	    					UnityPlayer.UnitySendMessage(gameObjectName, methodName, licensesToJSONStr(licenses));
	    				}
	    			});
        } catch (Exception e) {
        	Log.e(Constants.TAG, "Unity.Licensing: getUnmanagedProductLicenses() failed", e);
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
        } finally {
        	Log.i(Constants.TAG, "Unity.Licensing: getUnmanagedProductLicenses() DONE");
        }
	}

	@SuppressWarnings("unused")
	// invoked via JNI
	public void isUnmanagedProductLicensed(final String itemId, final String gameObjectName, final String methodName) {
        try {
    		Log.i(Constants.TAG, "Unity.Licensing: isUnmanagedProductLicensed() START");

           	if (StringUtility.isNullOrEmpty(itemId)) {
        		throw new IllegalArgumentException("'itemId' cannot be NULL or empty");
        	}
        	
        	if (StringUtility.isNullOrEmpty(methodName)) {
	    		throw new IllegalArgumentException("'methodName' cannot be NULL or empty");
	    	}

        	if (StringUtility.isNullOrEmpty(gameObjectName)) {
	    		throw new IllegalArgumentException("'gameObjectName' cannot be NULL or empty");
	    	}

			_wrappedLicensing.isUnmanagedProductLicensedAsync(
					itemId,
					new IsUnmanagedProductLicensedListener() {
						@Override
						public void isUnmanagedProductLicensedEvent(String itemId, Boolean isLicensed) {
							// Boolean.toString yields "true" or "false", and a null result becomes
							// an empty string, matching what the failure path sends.
							String isLicensedStr = (null == isLicensed) ? "" : Boolean.toString(isLicensed);

							UnityPlayer.UnitySendMessage(gameObjectName, methodName, isLicensedStr);
						}
					});
        } catch (Exception e) {
        	Log.e(Constants.TAG, "Unity.Licensing: isUnmanagedProductLicensed() failed", e);
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
        } finally {
        	Log.i(Constants.TAG, "Unity.Licensing: isUnmanagedProductLicensed() DONE");
        }
	}
}
