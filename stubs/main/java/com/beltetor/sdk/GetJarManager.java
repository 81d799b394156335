// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): makes each context with a fresh unique id and finds it again by that id.
package com.beltetor.sdk;

import android.content.Context;
import android.os.ResultReceiver;
import android.util.Log;

import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.utilities.Constants;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GetJarManager {
	private static final Map<String, GetJarContext> contexts = new ConcurrentHashMap<String, GetJarContext>();

	public static GetJarContext createContext(String applicationToken, Context context, ResultReceiver resultReceiver) {
		GetJarContext getJarContext = new GetJarContext(UUID.randomUUID().toString(), new CommContext(resultReceiver));
		contexts.put(getJarContext.getGetJarContextId(), getJarContext);
		Log.i(Constants.TAG, String.format("context '%s' created for token '%s'", getJarContext.getGetJarContextId(), applicationToken));
		return getJarContext;
	}

	public static GetJarContext createContext(String applicationToken, String encryptionKey, Context context, ResultReceiver resultReceiver) {
		return createContext(applicationToken, context, resultReceiver);
	}

	public static GetJarContext retrieveContext(String getJarContextId) {
		GetJarContext getJarContext = (getJarContextId == null) ? null : contexts.get(getJarContextId);
		if (getJarContext == null) {
			throw new IllegalArgumentException(String.format("no GetJarContext with ID '%s'", getJarContextId));
		}
		return getJarContext;
	}
}
