// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the reply to a price request.
package com.beltetor.sdk.listener;

import com.beltetor.sdk.RecommendedPrices;

public interface RecommendedPricesListener {
	void recommendedPricesEvent(RecommendedPrices recommendedPrices);
}
