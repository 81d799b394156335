// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): price localization. With no market data here, each Pricing is recommended
// its own base price, on the main looper after the call has returned.
package com.beltetor.sdk;

import android.os.Handler;
import android.os.Looper;

import com.beltetor.sdk.listener.RecommendedPricesListener;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Localization {
	public Localization(GetJarContext getJarContext) {
	}

	public void getRecommendedPricesAsync(List<Pricing> pricingList, RecommendedPricesListener listener) {
		Map<Pricing, Integer> recommendedPrices = new IdentityHashMap<Pricing, Integer>();
		for (Pricing pricing : pricingList) {
			recommendedPrices.put(pricing, pricing.getBasePrice());
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.recommendedPricesEvent(new RecommendedPrices(recommendedPrices)));
	}
}
