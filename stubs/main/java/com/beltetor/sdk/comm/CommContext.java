// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a context's channel for results. They go to the receiver set with
// setInternalResultReceiver, or else to the one given at creation.
package com.beltetor.sdk.comm;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.beltetor.sdk.response.Response;

public class CommContext {
	private final ResultReceiver resultReceiver;
	private ResultReceiver internalResultReceiver;

	public CommContext(ResultReceiver resultReceiver) {
		this.resultReceiver = resultReceiver;
	}

	public void setInternalResultReceiver(ResultReceiver internalResultReceiver) {
		this.internalResultReceiver = internalResultReceiver;
	}

	public void sendResponse(Response response) {
		Bundle resultData = new Bundle();
		resultData.putSerializable("response", response);
		(internalResultReceiver != null ? internalResultReceiver : resultReceiver).send(0, resultData);
	}
}
