package com.beltetor.sdk.unity;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.format.DateUtils;
import android.util.Log;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.GetJarPage;
import com.beltetor.sdk.utilities.Constants;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

/**
 * GetJarManager provides an API for initializing the GetJar SDK. This class is designed to make it easy for a Unity (http://unity3d.com)app to
 * use the Android GetJar SDK with as little work as possible (ideally, simply copy .jar and .unitypackage files to the Unity project).
 * 
 */
public class GetJarManager {

	/**
	 * Create a GetJarContext for this application (the GetJar SDK must have a context before any other GetJar SDK work can be invoked).
	 * 
	 * @param applicationToken
	 *            the application token that scopes the access to the GetJar library (NOTE: If this value isn't set correctly the GetJar
	 *            library will be unable to initialize)
	 * @return a String containing the GetJarContextId (an automatically generated context id) if the GetJar context was successfully
	 *         created, NULL otherwise
	 */
	public static String createContext(final String applicationToken) {
		// Any failure, including a null or empty token, is logged and turned into a null return,
		// so no exception reaches the caller.
		String retVal = null;

		try {
			// This throw is caught by the outer catch, which logs it; the caller then gets null.
			if (StringUtility.isNullOrEmpty(applicationToken)) {
				throw new IllegalArgumentException("'applicationToken' cannot be NULL or empty");
			}

			Log.i(Constants.TAG, String.format("Unity.GetJarManager: createContext() START [appToken:%1$s]", applicationToken));
			// The application context is passed, not the activity. ResultReceiver(null) has no
			// handler, so onReceiveResult runs on whichever thread sends the result.
			final GetJarContext context = com.beltetor.sdk.GetJarManager.createContext(applicationToken, UnityPlayer.currentActivity.getApplicationContext(), new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					try {
						// Only the class names of the result values are logged. A null bundle or a
						// null value throws inside the loop, and the catch below logs that
						// failure.
						for (String key : resultData.keySet()) {
							Object value = resultData.get(key);

							Log.i(Constants.TAG, String.format("Unity.GetJarManager: createContext() onReceiveResult() callback from the GetJar SDK received [%1$s]", value.getClass().getName()));
						}
					} catch (Exception e) {
						Log.e(Constants.TAG, "Unity.GetJarManager: createContext() onReceiveResult() failed", e);
					}
				}
			});

			retVal = context.getGetJarContextId();
			Log.i(Constants.TAG, "Unity.GetJarManager: createContext() DONE");
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarManager: createContext() failed", e);
			retVal = null;
		}

		return retVal;
	}

	/**
	 * Create a GetJarContext for this application (the GetJar SDK must have a context before any other GetJar SDK work can be invoked).
	 * 
	 * @param applicationToken
	 *            the application token that scopes the access to the GetJar library (NOTE: If this value isn't set correctly the GetJar
	 *            library will be unable to initialize)
	 * @param encryptionKey
	 *            the seed value used by the GetJar library to generate a secret encryption key to encrypt/decrypt any data that needs to be
	 *            encrypted/decrypted
	 * @return a String containing the GetJarContextId (an automatically generated context id) if the GetJar context was successfully created,
	 *         NULL otherwise
	 */
	public static String createContext(final String applicationToken, final String encryptionKey) {
		// Same as the one-argument version, except the encryption key is also required and passed
		// to the SDK.
		String retVal = null;

		try {
			if (StringUtility.isNullOrEmpty(applicationToken)) {
				throw new IllegalArgumentException("'applicationToken' cannot be NULL or empty");
			}

			// The token is checked first, so when both arguments are empty only the token error is
			// logged.
			if (StringUtility.isNullOrEmpty(encryptionKey)) {
				throw new IllegalArgumentException("'encryptionKey' cannot be NULL or empty");
			}

			Log.i(Constants.TAG, String.format("Unity.GetJarManager: createContext() START [appToken:%1$s]", applicationToken));
			final GetJarContext context = com.beltetor.sdk.GetJarManager.createContext(applicationToken, encryptionKey, UnityPlayer.currentActivity.getApplicationContext(), new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					try {
						for (String key : resultData.keySet()) {
							Object value = resultData.get(key);

							Log.i(Constants.TAG, String.format("Unity.GetJarManager: createContext() onReceiveResult() callback from the GetJar SDK received [%1$s]", value.getClass().getName()));
						}
					} catch (Exception e) {
						Log.e(Constants.TAG, "Unity.GetJarManager: createContext() onReceiveResult() failed", e);
					}
				}
			});

			retVal = context.getGetJarContextId();
			Log.i(Constants.TAG, "Unity.GetJarManager: createContext() DONE");
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarManager: createContext() failed", e);
			retVal = null;
		}

		return retVal;
	}

	/**
	 * Test the Unity interop callback mechanism for returning data from the Android native android functionality of the GetJar SDK to an app
	 * built using the Unity engine.
	 * 
	 * @param gameObjectName
	 *            the name of the in-game object that should be called back to report results
	 * @param methodName
	 *            the method that should be invoked on the in-game object to report results
	 */
	public static void unityInteropCallbackTest(final String gameObjectName, final String methodName) {
		try {
			Log.i(Constants.TAG, String.format("Unity.GetJarManager: unityInteropCallbackTest() START [gameObjectName:'%1$s' methodName:'%2$s']", gameObjectName, methodName));

			// First do a synchronous callback
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, "Data from an in-line GetJarSDKUnityWrapper callback");

			// Now replicate the scenario where callbacks happen after async
			// work is completed.
			Thread asyncCallback = new Thread(new Runnable() {
				@Override
				public void run() {
					// The second message arrives about 2000 ms (2 × 1000) after the thread starts,
					// well after unityInteropCallbackTest has returned. Failures on this thread
					// are only logged.
					try {
						Log.i(Constants.TAG, "Unity.GetJarManager: unityInteropCallbackTest() async work started");

						// Simulate a long-running async operation
						Thread.sleep(2 * DateUtils.SECOND_IN_MILLIS);

						// Call the callback method
						UnityPlayer.UnitySendMessage(gameObjectName, methodName, "Data from an async GetJarSDKUnityWrapper callback");

						Log.i(Constants.TAG, "Unity.GetJarManager: unityInteropCallbackTest() async work finished");
					} catch (Exception e2) {
						Log.e(Constants.TAG, "Unity.GetJarManager: unityInteropCallbackTest() async work failed", e2);
					}
				}
			}, "");

			// The thread is started without being joined, so DONE is logged before the async
			// message is sent.
			asyncCallback.start();

			Log.i(Constants.TAG, "Unity.GetJarManager: unityInteropCallbackTest() DONE");
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarManager: unityInteropCallbackTest() failed", e);
		}
	}

	/**
	 * Test the Unity interop features for rendering UI using the Android GetJar Library
	 */
	public static void unityInteropUITest() {
		try {
			Log.i(Constants.TAG, "Unity.GetJarManager: unityInteropUITest() START");

			// Unlike createContext, this passes the activity itself and a fixed token, since a
			// page is shown on top of it.
			final GetJarContext context = com.beltetor.sdk.GetJarManager.createContext("00000000-0000-0000-0000-000000000000", UnityPlayer.currentActivity, new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					try {
						for (String key : resultData.keySet()) {
							Object value = resultData.get(key);

							Log.i(Constants.TAG, String.format("Unity.GetJarManager: unityInteropUITest() onReceiveResult() callback from the GetJar SDK received [%1$s]", value.getClass().getName()));
						}
					} catch (Exception e) {
						Log.e(Constants.TAG, "Unity.GetJarManager: unityInteropUITest() onReceiveResult() failed", e);
					}
				}
			});

			// Errors from creating the context, building the page or showing it all go to the
			// catch below and are only logged.
			GetJarPage page = new GetJarPage(context);
			page.setConsumableProduct("unityTestProductId", "unityTestProductName", "unityTestProductDescription", 11L);
			page.showPage();

			Log.i(Constants.TAG, "Unity.GetJarManager: unityInteropUITest() DONE");
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.GetJarManager: unityInteropUITest() failed", e);
		}
	}
}
