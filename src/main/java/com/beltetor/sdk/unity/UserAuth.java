/*
 * Bridges Unity scripts to the SDK's user authentication: the constructor looks up a context by ID
 * and wraps an SDK UserAuth, and ensureUser starts an asynchronous ensure-user request whose
 * result goes back to a named Unity game object method through UnitySendMessage. A static future,
 * shared by every instance, marks a request in flight, so while one is pending further calls
 * return without starting another or sending any message. The completion listener clears that
 * handle, which lets the next call start a fresh request.
 */
package com.beltetor.sdk.unity;

import android.util.Log;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.User;
import com.beltetor.sdk.listener.EnsureUserAuthListener;
import com.beltetor.sdk.utilities.Constants;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class UserAuth {
	private final com.beltetor.sdk.UserAuth _wrappedUserAuth;
	private static Future<User> _UserAuthHandle = null;
	private static Object _UserAuthHandleLock = new Object();

	public UserAuth(String getJarContextId) {
		com.beltetor.sdk.UserAuth wrappedUserAuth = null;
		try {
			Log.i(Constants.TAG, "Unity.UserAuth: constructor START");
			
			if (StringUtility.isNullOrEmpty(getJarContextId)) {
				throw new IllegalArgumentException("'getJarContextId' cannot be NULL or empty");
			}

			GetJarContext context = com.beltetor.sdk.GetJarManager.retrieveContext(getJarContextId);
			wrappedUserAuth = new com.beltetor.sdk.UserAuth(context);
			
			Log.i(Constants.TAG, String.format("Unity.UserAuth: constructor succeeded for GetJarContext ID '%1$s'", context.getGetJarContextId()));
		} catch (Exception ex) {
			Log.e(Constants.TAG, "Unity.UserAuth: constructor failed", ex);
		} finally {
			// Assigned in finally so the final field is set on every path; it stays null if
			// validation, the context lookup or the wrapping threw.
			_wrappedUserAuth = wrappedUserAuth;
			Log.i(Constants.TAG, "Unity.UserAuth: constructor DONE");
		}
	}

	public void ensureUser(String getJarContextId, final String gameObjectName, final String methodName) {
		try {
			Log.i(Constants.TAG, "Unity.UserAuth: ensureUser() START");

			if (StringUtility.isNullOrEmpty(methodName)) {
				throw new IllegalArgumentException("'methodName' cannot be NULL or empty");
			}

			if (StringUtility.isNullOrEmpty(gameObjectName)) {
				throw new IllegalArgumentException("'gameObjectName' cannot be NULL or empty");
			}
			
			if (_UserAuthHandle != null) {
				// Already Initializing!
				return;
			}
			
			// Rechecking under the lock stops two callers that both passed the unlocked check from
			// starting two requests.
			synchronized (_UserAuthHandleLock) {
				if (_UserAuthHandle != null) {
					return;
				}
			
				_UserAuthHandle = _wrappedUserAuth.ensureUserAsync(getJarContextId, new EnsureUserAuthListener() {
					@Override
					public void userAuthCompleted(User user) {
						String jsonUser = "";
	
						try {
							if (user != null) {
								jsonUser = new JSONObject().toString();
							}
		
							Log.i(Constants.TAG, String.format("Unity.UserAuth: ensureUser() userAuthCompleted() calling UnitySendMessage(gameObjectName:%1$s, methodName:%2$s, jsonUser:%3$s)", gameObjectName, methodName, jsonUser));

							// Clearing the handle lets a later ensureUser() start a new request. The lock is
							// taken first, so a reply on another thread waits until the handle is assigned.
							synchronized (_UserAuthHandleLock) {
								if (_UserAuthHandle != null) {
									_UserAuthHandle = null;
								}
							}
						} catch (Exception ex) {
							Log.e(Constants.TAG, "Unity.UserAuth: ensureUser() userAuthCompleted() failed", ex);
						} finally {
							try {
								// Sent from finally so Unity gets a reply even if logging or
								// clearing the handle threw; jsonUser stays the empty string when
								// user is null.
								UnityPlayer.UnitySendMessage(gameObjectName, methodName, jsonUser);
							} catch (Exception ex) {
								Log.e(Constants.TAG, "Unity.UserAuth: ensureUser() userAuthCompleted() UnitySendMessage() failed", ex);
							}						
						}
					}
				});
			}
		} catch (Exception ex) {
			Log.e(Constants.TAG, "Unity.UserAuth: ensureUser() failed", ex);
			// Any failure before the request starts, including a call on an instance whose wrapped
			// object is null, still answers Unity, here with an empty string.
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
		} finally {
			Log.i(Constants.TAG, "Unity.UserAuth: ensureUser() DONE");
		}
	}
}
