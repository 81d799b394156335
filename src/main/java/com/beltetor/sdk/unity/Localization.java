package com.beltetor.sdk.unity;

import android.util.Log;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.Pricing;
import com.beltetor.sdk.RecommendedPrices;
import com.beltetor.sdk.listener.RecommendedPricesListener;
import com.beltetor.sdk.utilities.Constants;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unity wrapper around price localization. Results are sent to the named game object and method as
 * a JSON array string, or as an empty string on failure.
 */
public class Localization {
	private final com.beltetor.sdk.Localization _wrappedLocalization;

	public Localization(String getJarContextId) {
		com.beltetor.sdk.Localization wrappedLocalization = null;
		
		try {
			Log.i(Constants.TAG, "Unity.Localization: constructor START");
			
			if (StringUtility.isNullOrEmpty(getJarContextId)) {
				throw new IllegalArgumentException("'getJarContextId' cannot be NULL or empty");
			}
			
			GetJarContext getJarContext = com.beltetor.sdk.GetJarManager.retrieveContext(getJarContextId);
			
			wrappedLocalization = new com.beltetor.sdk.Localization(getJarContext);

			Log.i(Constants.TAG, String.format("Unity.Localization: constructor succeeded for GetJarContext ID '%1$s'", getJarContext.getGetJarContextId()));
		} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.Localization: constructor failed", e);
		} finally {
			// Assigned in finally so the final field is set exactly once on every path. It is null
			// if lookup or creation failed.
			_wrappedLocalization = wrappedLocalization;
			
			Log.i(Constants.TAG, "Unity.Localization: constructor DONE");
		}
	}

	/**
	 * Takes our recommendedPrices and our pricingList and encodes it into a 
	 * JSON array where each element in the array reports the recommended price 
	 * for that pricing object.
	 * 
	 * @param recommendedPrices The recommended prices delivered to the listener.
	 * @param pricingList The original request made to localize the recommended prices.
	 * @return Returns a JSON array where each element in the array reports the recommended price for that pricing object, or an empty string on failure.
	 */
	private String recommendedPricesToJson(RecommendedPrices recommendedPrices, List<Pricing> pricingList) {
    	String rv = "";
    	
    	try {
    		/*
    		 * Each element in the array still has the original basePrice, 
    		 * maxDiscount, and maxMarkup values with recommendedPrice added to 
    		 * it; something like this:
    		 * [
    		 *   {
    		 *     basePrice: <number>
    		 *     maxDiscount: <number>
    		 *     maxMarkup: <number>
    		 *     recommendedPrice: <number>
    		 *   },
    		 *   ...
    		 * ]
    		 */
        	JSONArray outputJsonArray = new JSONArray();

    		// Iterates the original request list, so the output order matches the input order.
    		// Each recommended price is looked up with the same Pricing instance that was
    		// requested.
    		for (Pricing pricingObject : pricingList) {
    			JSONObject outputJsonObject = new JSONObject();

    			outputJsonObject.put("basePrice", pricingObject.getBasePrice());
    			outputJsonObject.put("maxDiscount", pricingObject.getMaxDiscountPercent());
    			outputJsonObject.put("maxMarkup", pricingObject.getMaxMarkupPercent());
    			outputJsonObject.put("recommendedPrice", recommendedPrices.getRecommendedPrice(pricingObject));
    			
    			outputJsonArray.put(outputJsonObject);
    		}

    		rv = outputJsonArray.toString();
    	} catch (Exception e) {
			Log.e(Constants.TAG, "Unity.Localization: recommendedPricesToJson() failed", e);
    	}
    	
    	return rv;
    }
    
	/**
	 * Parses a JSON array of pricing objects, requests the recommended prices 
	 * and publishes them as a JSON array via the Unity method callback. An 
	 * empty string is sent when the request cannot be made.
	 */
	@SuppressWarnings("unused")
	// invoked via JNI
	public void getRecommendedPrices(final String jsonPricingArray, final String gameObjectName, final String methodName) {
    	try {
    		Log.i(Constants.TAG, "Unity.Localization: getRecommendedPrices() START");
    		
    		if (StringUtility.isNullOrEmpty(jsonPricingArray)) {
    			throw new IllegalArgumentException("'jsonPricingArray' cannot be NULL or empty");
    		}
    		
    		if (StringUtility.isNullOrEmpty(methodName)) {
    			throw new IllegalArgumentException("'methodName' cannot be NULL or empty");
    		}
    		
    		if (StringUtility.isNullOrEmpty(gameObjectName)) {
    			throw new IllegalArgumentException("'gameObjectName' cannot be NULL or empty");
    		}

    		// Final so the listener can reuse the exact Pricing objects to read back their
    		// recommended prices.
    		final List<Pricing> pricingList = new ArrayList<Pricing>();

    		/*
    		 * Parse the json serialized version of the array of pricing 
    		 * objects. The format should be:
    		 * [{basePrice:0  maxDiscount:0.3  maxMarkup:1.0} ...]
    		 */
    		JSONArray inputJsonArray = new JSONArray(jsonPricingArray);
    		// An element that is not an object, or that lacks a numeric basePrice, throws. That
    		// aborts the whole request, and the outer catch then sends an empty string.
    		for (int i = 0; i < inputJsonArray.length(); i++) {
    			JSONObject jsonObject = inputJsonArray.getJSONObject(i);
    			
    			/*
    			 * Pull out the basePrice and, if specified, maxDiscount and 
    			 * maxMarkup.
    			 */
    			int basePrice = jsonObject.getInt("basePrice");
    			/*
    			 * Optional
    			 */
    			Float maxDiscount = null;
    			if (jsonObject.has("maxDiscount")) {
    				// Narrowed from double to float, so a value such as 0.3 is stored as the
    				// nearest float.
    				maxDiscount = (float)jsonObject.getDouble("maxDiscount");
    			}
    			
    			/*
    			 * Optional
    			 */
    			Float maxMarkup = null;
    			if (jsonObject.has("maxMarkup")) {
    				maxMarkup = (float)jsonObject.getDouble("maxMarkup");
    			}

    			Log.i(Constants.TAG, String.format("Unity.Localization: getRecommendedPrices() Parsed a Pricing object [basePrice:%1$d maxDiscount:%2$s maxMarkup:%3$s]",
    					basePrice,
    					null != maxDiscount ? Float.toString(maxDiscount) : "null",
    					null != maxMarkup ? Float.toString(maxMarkup) : "null"));

    			// An absent maxDiscount or maxMarkup is passed on as null.
    			pricingList.add(new Pricing(basePrice, maxDiscount, maxMarkup));
    		}

    		// An empty input array "[]" passes validation and is requested as an empty list.
    		_wrappedLocalization.getRecommendedPricesAsync(pricingList, new RecommendedPricesListener() {
				@Override
				public void recommendedPricesEvent(RecommendedPrices recommendedPrices) {
					try {
						String recommendedPricesJson = recommendedPricesToJson(recommendedPrices, pricingList);

						Log.d(Constants.TAG, String.format("Unity.Localization: getRecommendedPrices() recommendedPricesEvent() Calling UnitySendMessage [GameObj:'%1$s' Method:'%2$s' Message:'%3$s']",
								gameObjectName, methodName, recommendedPricesJson));
						UnityPlayer.UnitySendMessage(gameObjectName, methodName, recommendedPricesJson);
					} catch (Exception e) {
						// recommendedPricesToJson already returns an empty string on its own
						// failure, so this catch mainly covers sending. It only logs and sends no
						// reply.
						Log.e(Constants.TAG, "Unity.Localization: getRecommendedPrices() UnityPlayer.UnitySendMessage() failed", e);
					}
				}
    		});
    	} catch (Exception e) {
    		Log.e(Constants.TAG, "Unity.Localization: getRecommendedPrices() failed", e);
			// Sent only when the request could not be made. Once the async call has started,
			// replies come from the listener.
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
    	} finally {
    		Log.i(Constants.TAG, "Unity.Localization: getRecommendedPrices() DONE");
    	}
	}
}
