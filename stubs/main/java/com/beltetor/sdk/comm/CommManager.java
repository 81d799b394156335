// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): looks up a context's channel by the context's id.
package com.beltetor.sdk.comm;

import com.beltetor.sdk.GetJarManager;

public final class CommManager {
	public static CommContext retrieveContext(String getJarContextId) {
		return GetJarManager.retrieveContext(getJarContextId).getCommContext();
	}
}
