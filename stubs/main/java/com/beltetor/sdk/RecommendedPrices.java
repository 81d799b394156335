// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the recommended price of each Pricing that was asked for, looked up by that
// Pricing.
package com.beltetor.sdk;

import java.util.Map;

public class RecommendedPrices {
	private final Map<Pricing, Integer> recommendedPrices;

	RecommendedPrices(Map<Pricing, Integer> recommendedPrices) {
		this.recommendedPrices = recommendedPrices;
	}

	public Integer getRecommendedPrice(Pricing pricing) {
		return recommendedPrices.get(pricing);
	}
}
