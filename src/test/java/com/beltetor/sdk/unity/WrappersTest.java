/*
 * Checks the com.beltetor.sdk.unity wrappers as the game's scripts call them: context ids come
 * from GetJarManager.createContext and are passed to Licensing, Localization, GetJarPage and
 * UserAuth. Replies are read back from the "Unity" log lines written by UnitySendMessage, in the
 * form "UnitySendMessage Object.Method(payload)". The @Before step launches the activity so that
 * an app is running. Replies that the library posts to the main looper show up only after idle(),
 * which lets tests tell replies sent at once from posted ones.
 */
package com.beltetor.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.BravoNo.UnityPlayerNativeActivityTest;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.response.PurchaseResponse;
import com.beltetor.sdk.utilities.Constants;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wrappers as the game's scripts call them on the running app, read from what UnitySendMessage received. */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {
	@Before
	public void startTheApp() {
		UnityPlayerNativeActivityTest.launch();
	}

	private static List<String> replies(String gameObjectName, String methodName) {
		// The trailing ")" is cut off as well, so "UnitySendMessage Shop.OnCheck(false)" yields
		// "false" and "UnitySendMessage Shop.OnBad()" yields "".
		String call = String.format("UnitySendMessage %s.%s(", gameObjectName, methodName);
		return UnityPlayerNativeActivityTest.log("Unity").stream().filter(line -> line.startsWith(call))
				.map(line -> line.substring(call.length(), line.length() - 1)).collect(Collectors.toList());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String text) {
		// Matches by substring against everything logged under the library's tag, which includes
		// the wrappers' own success and failure lines.
		return UnityPlayerNativeActivityTest.log(Constants.TAG).stream().anyMatch(line -> line.contains(text));
	}

	@Test
	public void createContextGivesDistinctIdsThatTheWrappersAccept() {
		String first = GetJarManager.createContext("token");
		String second = GetJarManager.createContext("token", "key");

		assertNotNull(first);
		assertNotNull(second);
		// Each context gets its own id, even when the same token is used twice.
		assertNotEquals(first, second);
		new Licensing(first);
		new Localization(second);
		assertTrue(logged("Unity.Licensing: constructor succeeded for GetJarContext ID '" + first + "'"));
		assertTrue(logged("Unity.Localization: constructor succeeded for GetJarContext ID '" + second + "'"));
		// An empty token, a null token or an empty key gives null instead of an id.
		assertNull(GetJarManager.createContext(""));
		assertNull(GetJarManager.createContext(null, "key"));
		assertNull(GetJarManager.createContext("token", ""));
	}

	@Test
	public void interopCallbackTestRepliesAtOnceAndAgainAboutTwoSecondsLater() throws Exception {
		long start = System.currentTimeMillis();
		GetJarManager.unityInteropCallbackTest("Bridge", "OnTest");
		// The first reply arrives before unityInteropCallbackTest returns.
		assertEquals(List.of("Data from an in-line GetJarSDKUnityWrapper callback"), replies("Bridge", "OnTest"));

		// Polls every 50 ms for up to 5 s until the delayed second reply is logged; the 1900 ms
		// lower bound below allows for timer slack around the two-second delay.
		while (replies("Bridge", "OnTest").size() < 2 && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(50);
		}
		assertEquals("Data from an async GetJarSDKUnityWrapper callback", replies("Bridge", "OnTest").get(1));
		assertTrue(System.currentTimeMillis() - start >= 1900);
	}

	@Test
	public void interopUITestShowsThePageForTheTestProduct() {
		GetJarManager.unityInteropUITest();

		assertTrue(logged("page for 'unityTestProductId'"));
		// The page's DeviceUnsupportedResponse comes back through the result callback.
		assertTrue(logged("unityInteropUITest() onReceiveResult() callback from the GetJar SDK received [com.beltetor.sdk.response.DeviceUnsupportedResponse]"));
	}

	@Test
	public void pageSendsEachResponseAsJson() throws Exception {
		String contextId = GetJarManager.createContext("token");
		GetJarPage page = new GetJarPage(contextId);
		page.setConsumableProduct("coins", "Coins", "100 coins", 10);
		page.setGoogleInAppBillingKey("billing-key");
		page.showPage("Shop", "OnPage");
		// A null price description is accepted, because the second showPage still replies.
		page.setLicensableProduct("level", "Level", null, 5, "USER");
		page.showPage("Shop", "OnPage");
		// This purchase is sent straight into the context's result channel and arrives as the
		// third reply to the same target.
		CommManager.retrieveContext(contextId).sendResponse(new PurchaseResponse("coins", 10, "Coins", "tx-1"));

		List<String> replies = replies("Shop", "OnPage");
		assertEquals(3, replies.size());
		for (String reply : replies.subList(0, 2)) {
			JSONObject json = new JSONObject(reply);
			// Each response is serialized to JSON with its class name in responseType, and the
			// device metadata is nested under deviceMetadata.
			assertEquals("com.beltetor.sdk.response.DeviceUnsupportedResponse", json.getString("responseType"));
			assertEquals(Build.MODEL, json.getJSONObject("deviceMetadata").getString("model"));
		}
		JSONObject purchase = new JSONObject(replies.get(2));
		assertEquals("com.beltetor.sdk.response.PurchaseResponse", purchase.getString("responseType"));
		assertEquals("coins", purchase.getString("productId"));
		assertEquals(10, purchase.getLong("amount"));
		assertEquals("Coins", purchase.getString("productName"));
		assertEquals("tx-1", purchase.getString("transactionId"));
	}

	@Test
	public void pageRefusesAProductWithoutIdOrWithANegativePriceOrAnUnknownScope() {
		String contextId = GetJarManager.createContext("token");
		GetJarPage page = new GetJarPage(contextId);
		// The lowercase scope "user" matches no LicenseScope value, a negative price fails, and an
		// empty product id fails; with no product set, showPage fails and sends no reply.
		page.setLicensableProduct("level", "Level", "", 5, "user");
		page.setConsumableProduct("coins", "Coins", "", -1);
		page.setConsumableProduct("", "Coins", "", 1);
		page.showPage("Shop", "OnRefused");

		assertTrue(replies("Shop", "OnRefused").isEmpty());
		assertTrue(logged("Unity.GetJarPage: setLicensableProduct() failed"));
		assertTrue(logged("Unity.GetJarPage: setConsumableProduct() failed"));
		assertTrue(logged("Unity.GetJarPage: showPage() failed"));
	}

	@Test
	public void licensingRefusesEveryLicence() {
		Licensing licensing = new Licensing(GetJarManager.createContext("token"));
		licensing.acquireUnmanagedProductLicense("sword", "USER", "Shop", "OnAcquire");
		licensing.isUnmanagedProductLicensed("sword", "Shop", "OnCheck");
		licensing.getUnmanagedProductLicenses(new String[] { "sword", "shield" }, "Shop", "OnList");
		// Replies are posted, so nothing has arrived before idle().
		assertTrue(replies("Shop", "OnAcquire").isEmpty());

		idle();
		// A refused licence (null) gives an empty payload, a false check gives "false", and an
		// empty licence list gives "[]".
		assertEquals(List.of(""), replies("Shop", "OnAcquire"));
		assertEquals(List.of("false"), replies("Shop", "OnCheck"));
		assertEquals(List.of("[]"), replies("Shop", "OnList"));
	}

	@Test
	public void licensingRepliesEmptyToABadRequest() {
		Licensing licensing = new Licensing(GetJarManager.createContext("token"));
		licensing.acquireUnmanagedProductLicense("sword", "user", "Shop", "OnBad");
		licensing.acquireUnmanagedProductLicense("", "USER", "Shop", "OnBad");
		licensing.isUnmanagedProductLicensed("sword", "", "OnBad");
		licensing.isUnmanagedProductLicensed("sword", "Shop", "");
		licensing.getUnmanagedProductLicenses(new String[0], "Shop", "OnBad");

		// Bad requests get an empty reply at once, with no idle needed. Shop.OnBad gets three: one
		// for the lowercase scope, one for the empty item id and one for the empty item array. An
		// empty object name or method name is still used as the target.
		assertEquals(List.of("", "", ""), replies("Shop", "OnBad"));
		assertEquals(List.of(""), replies("", "OnBad"));
		assertEquals(List.of(""), replies("Shop", ""));
	}

	@Test
	public void localizationRecommendsAPriceForEachElementInOrder() throws Exception {
		Localization localization = new Localization(GetJarManager.createContext("token"));
		// The JSON may use unquoted keys, and the second element leaves out the discount and
		// markup.
		localization.getRecommendedPrices("[{basePrice:100,maxDiscount:0.3,maxMarkup:1.0},{basePrice:50}]", "Shop", "OnPrices");
		idle();

		JSONArray prices = new JSONArray(replies("Shop", "OnPrices").get(0));
		assertEquals(2, prices.length());
		assertEquals(100, prices.getJSONObject(0).getInt("basePrice"));
		assertEquals(0.3, prices.getJSONObject(0).getDouble("maxDiscount"), 1e-6);
		// Each recommended price equals its base price: 100 for the first element and 50 for the
		// second.
		assertEquals(100, prices.getJSONObject(0).getInt("recommendedPrice"));
		assertEquals(50, prices.getJSONObject(1).getInt("basePrice"));
		assertEquals(50, prices.getJSONObject(1).getInt("recommendedPrice"));
	}

	@Test
	public void localizationRepliesEmptyToBadInput() {
		Localization localization = new Localization(GetJarManager.createContext("token"));
		localization.getRecommendedPrices("[{basePrice:100},{maxDiscount:0.3}]", "Shop", "OnBad");
		localization.getRecommendedPrices("prices", "Shop", "OnBad");
		idle();

		// An element without basePrice and a string that is not JSON each give one empty reply.
		assertEquals(List.of("", ""), replies("Shop", "OnBad"));
	}

	@Test
	public void ensureUserRepliesOnceARequestCompletes() {
		String contextId = GetJarManager.createContext("token");
		UserAuth userAuth = new UserAuth(contextId);
		userAuth.ensureUser(contextId, "Player", "OnUser");
		userAuth.ensureUser(contextId, "Player", "OnUser");
		assertTrue(replies("Player", "OnUser").isEmpty());
		idle();
		// Two calls made before the looper runs give only one "{}" reply.
		assertEquals(List.of("{}"), replies("Player", "OnUser"));

		userAuth.ensureUser("unknown", "Player", "OnUser");
		idle();
		new UserAuth("unknown").ensureUser("unknown", "Player", "OnUser");
		// An unknown id gives "" after the posted check, and a UserAuth built on an unknown id
		// replies "" at once, without idle.
		assertEquals(List.of("{}", "", ""), replies("Player", "OnUser"));
	}
}
