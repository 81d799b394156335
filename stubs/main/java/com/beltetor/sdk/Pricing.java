// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a price to localize.
package com.beltetor.sdk;

public class Pricing {
	private final int basePrice;
	private final Float maxDiscountPercent;
	private final Float maxMarkupPercent;

	public Pricing(int basePrice, Float maxDiscountPercent, Float maxMarkupPercent) {
		this.basePrice = basePrice;
		this.maxDiscountPercent = maxDiscountPercent;
		this.maxMarkupPercent = maxMarkupPercent;
	}

	public int getBasePrice() {
		return basePrice;
	}

	public Float getMaxDiscountPercent() {
		return maxDiscountPercent;
	}

	public Float getMaxMarkupPercent() {
		return maxMarkupPercent;
	}
}
