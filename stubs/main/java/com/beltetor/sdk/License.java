// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a licence for an item.
package com.beltetor.sdk;

import java.util.Date;

public class License {
	public enum LicenseScope { USER, PLATFORM, DEVICE }

	private final String itemId;
	private final LicenseScope licenseScope;
	private final Date creationTime;
	private final Date modificationTime;
	private final Date lastCheckedTime;

	public License(String itemId, LicenseScope licenseScope, Date creationTime, Date modificationTime, Date lastCheckedTime) {
		this.itemId = itemId;
		this.licenseScope = licenseScope;
		this.creationTime = creationTime;
		this.modificationTime = modificationTime;
		this.lastCheckedTime = lastCheckedTime;
	}

	public String getItemId() {
		return itemId;
	}

	public LicenseScope getLicenseScope() {
		return licenseScope;
	}

	public Date getLastCheckedTime() {
		return lastCheckedTime;
	}

	public Date getModificationTime() {
		return modificationTime;
	}

	public Date getCreationTime() {
		return creationTime;
	}
}
