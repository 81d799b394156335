// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the page's answer to a blacklisted caller.
package com.beltetor.sdk.response;

public class BlacklistedResponse extends Response {
	public enum BlacklistType { USER, DEVICE }

	private final BlacklistType blacklistType;

	public BlacklistedResponse(BlacklistType blacklistType) {
		this.blacklistType = blacklistType;
	}

	public BlacklistType getBlacklistType() {
		return blacklistType;
	}
}
