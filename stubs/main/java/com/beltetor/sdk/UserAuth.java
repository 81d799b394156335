// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): sign-in. A known context id gets a User, an unknown one null, on the main
// looper after the call has returned.
package com.beltetor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beltetor.sdk.listener.EnsureUserAuthListener;
import com.beltetor.sdk.utilities.Constants;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class UserAuth {
	public UserAuth(GetJarContext getJarContext) {
	}

	public Future<User> ensureUserAsync(String getJarContextId, EnsureUserAuthListener listener) {
		FutureTask<User> userTask = new FutureTask<User>(() -> {
			try {
				GetJarManager.retrieveContext(getJarContextId);
				return new User();
			} catch (IllegalArgumentException e) {
				Log.w(Constants.TAG, "no user: " + e.getMessage());
				return null;
			}
		});
		new Handler(Looper.getMainLooper()).post(() -> {
			userTask.run();
			try {
				listener.userAuthCompleted(userTask.get());
			} catch (Exception e) {
				listener.userAuthCompleted(null);
			}
		});
		return userTask;
	}
}
