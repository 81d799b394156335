// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a context, known by its id.
package com.beltetor.sdk;

import com.beltetor.sdk.comm.CommContext;

public class GetJarContext {
	private final String getJarContextId;
	private final CommContext commContext;

	GetJarContext(String getJarContextId, CommContext commContext) {
		this.getJarContextId = getJarContextId;
		this.commContext = commContext;
	}

	public String getGetJarContextId() {
		return getJarContextId;
	}

	public CommContext getCommContext() {
		return commContext;
	}
}
