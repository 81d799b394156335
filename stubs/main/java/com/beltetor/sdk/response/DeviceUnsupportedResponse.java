// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the page's answer on a device that it cannot bill, with that device's
// metadata.
package com.beltetor.sdk.response;

import java.util.HashMap;
import java.util.Map;

public class DeviceUnsupportedResponse extends Response {
	private final HashMap<String, String> deviceMetadata;

	public DeviceUnsupportedResponse(Map<String, String> deviceMetadata) {
		this.deviceMetadata = new HashMap<String, String>(deviceMetadata);
	}

	public Map<String, String> getDeviceMetadata() {
		return deviceMetadata;
	}
}
