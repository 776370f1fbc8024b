/*
 * Checks that the SDK's product queries return each SKU's details as its raw JSON string keyed by
 * product id, and that a partial or failed lookup becomes an error. setUp registers three SKU
 * strings with BillingClient, and tearDown resets it so registered details and the unavailable
 * flag do not carry into the next test. Each call reports through an Answer, whose await() yields
 * the outcome name and whose value or error holds the payload.
 */
package com.talmeren.sdk.core;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The game's product calls: the billing stand-in's SKU details come back as the map the SDK builds.
 */
public class ProductTest extends OneLinkTestBase {

    /**
     * Each string is returned unchanged, so the expected maps are built from these same constants.
     */
    private static final String GEMS = "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$0.99\"}";
    private static final String MORE_GEMS = "{\"productId\":\"gem_500\",\"type\":\"inapp\",\"price\":\"$4.99\"}";
    private static final String VIP = "{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$9.99\"}";

    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        BillingClient.setTestSkuDetails(GEMS);
        BillingClient.setTestSkuDetails(MORE_GEMS);
        BillingClient.setTestSkuDetails(VIP);
    }

    @After
    public void tearDown() {
        BillingClient.resetTest();
    }

    private static ArrayList<String> skus(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    @Test
    public void productsComeBackAsDetailsBySku() {
        Answer<HashMap<String, String>> inapp = new Answer<>();
        // getGoogleProducts queries in-app items, while getProducts below takes the type as an
        // argument, here "subs".
        OneLink.getInstance().getGoogleProducts(game, skus("gem_100", "gem_500"), inapp);
        assertEquals("success", inapp.await());
        Map<String, String> expected = new HashMap<>();
        expected.put("gem_100", GEMS);
        expected.put("gem_500", MORE_GEMS);
        assertEquals(expected, inapp.value);

        Answer<HashMap<String, String>> subs = new Answer<>();
        OneLink.getInstance().getProducts(game, skus("vip_month"), "subs", subs);
        assertEquals("success", subs.await());
        assertEquals(VIP, subs.value.get("vip_month"));
    }

    @Test
    public void unknownProductOrUnavailableBillingIsAnError() {
        Answer<HashMap<String, String>> unknown = new Answer<>();
        OneLink.getInstance().getGoogleProducts(game, skus("gem_100", "gem_999"), unknown);
        assertEquals("error", unknown.await());
        // gem_999 has no registered details, so the map holds one entry for two requested SKUs,
        // and the size check turns that into an error instead of a partial result.
        assertEquals("skusList.size != map.size", unknown.error.getMsg());

        // This is set after the first query, so only the second query sees billing as unavailable,
        // and tearDown clears it.
        BillingClient.setTestUnavailable();
        Answer<HashMap<String, String>> unavailable = new Answer<>();
        OneLink.getInstance().getGoogleProducts(game, skus("gem_100"), unavailable);
        assertEquals("error", unavailable.await());
        assertEquals("connection fail", unavailable.error.getMsg());
    }
}
