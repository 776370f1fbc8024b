// Stand-in for Play Billing 1.x's BillingClient, repackaged in this SDK (billing stand-in: answers unpaid unless a test sets a purchase; see class comment).
package com.talmeren.sdk.core.thirdparty.google.iab.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local store in place of Google Play; nothing goes over the network. Every listener is answered
 * on the main thread after the call returns. Shrunk spellings the callers use: a(Context) =
 * newBuilder, a(listener) = startConnection, b() = isReady, b(type) = queryPurchases,
 * a(params, listener) = querySkuDetailsAsync, a() = endConnection.
 * <p>
 * Unpaid by default: launchBillingFlow returns 0 (flow started) and then reports USER_CANCELED (1)
 * with no purchase; queryPurchases finds nothing; querySkuDetailsAsync finds no details.
 * Test-facing setters (the SDK never calls them; the store is shared by all clients):
 * <ul>
 * <li>setTestPurchase(json, signature): the next launchBillingFlow for the JSON's "productId" is paid:
 * it reports OK with that purchase, its "developerPayload" set to the orderId given to
 * launchBillingFlow, and the purchase is owned until consumed.</li>
 * <li>addTestOwnedPurchase(json, signature): a purchase already owned and not consumed ("inapp"),
 * e.g. a redeemed promo code (no order id, no payload) or one whose notice was missed.</li>
 * <li>setTestSkuDetails(json): the details querySkuDetailsAsync answers for the JSON's "productId".</li>
 * <li>setTestUnavailable(): setups from now on answer BILLING_UNAVAILABLE (3), as on a device without Play.</li>
 * <li>resetTest(): forgets all of the above.</li>
 * </ul>
 * Owned purchases are returned by queryPurchases of their type; launching a product already owned
 * reports ITEM_ALREADY_OWNED (7); consumeAsync removes the purchase with that token (OK) or reports
 * ITEM_NOT_OWNED (8). A client not yet set up or ended answers SERVICE_DISCONNECTED (-1).
 */
public class BillingClient {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, Purchase> paid = new HashMap<>();
    /** Owned, unconsumed purchases and their type. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();
    private static final Map<String, SkuDetails> details = new HashMap<>();
    private static boolean unavailable;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static synchronized void setTestPurchase(String originalJson, String signature) throws JSONException {
        Purchase purchase = new Purchase(originalJson, signature);
        paid.put(purchase.getSku(), purchase);
    }

    public static synchronized void addTestOwnedPurchase(String originalJson, String signature) throws JSONException {
        owned.put(new Purchase(originalJson, signature), "inapp");
    }

    public static synchronized void setTestSkuDetails(String originalJson) throws JSONException {
        SkuDetails skuDetails = new SkuDetails(originalJson);
        details.put(skuDetails.j(), skuDetails);
    }

    public static synchronized void setTestUnavailable() {
        unavailable = true;
    }

    public static synchronized void resetTest() {
        unavailable = false;
        paid.clear();
        owned.clear();
        details.clear();
    }

    public static BillingClient.Builder newBuilder(Context context) {
        return new BillingClient.Builder();
    }

    public static BillingClient.Builder a(Context context) {
        return newBuilder(context);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // Builds even when no listener is set, where Play Billing throws
            // IllegalArgumentException.
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final boolean fails;
        synchronized (BillingClient.class) {
            fails = unavailable;
        }
        post(() -> {
            ready = !fails;
            stateListener.onBillingSetupFinished(fails ? BILLING_UNAVAILABLE : OK);
        });
    }

    public void a(BillingClientStateListener stateListener) {
        startConnection(stateListener);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean b() {
        return isReady();
    }

    /** endConnection */
    public void a() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(SERVICE_DISCONNECTED, null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (entry.getValue().equals(skuType)) {
                    list.add(entry.getKey());
                }
            }
        }
        return new Purchase.PurchasesResult(OK, list);
    }

    public Purchase.PurchasesResult b(String skuType) {
        return queryPurchases(skuType);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> list = ready ? new ArrayList<SkuDetails>() : null;
        if (list != null && params.skus != null) {
            synchronized (BillingClient.class) {
                for (String sku : params.skus) {
                    SkuDetails skuDetails = details.get(sku);
                    if (skuDetails != null && skuDetails.getType().equals(params.type)) {
                        list.add(skuDetails);
                    }
                }
            }
        }
        post(() -> detailsListener.onSkuDetailsResponse(list == null ? SERVICE_DISCONNECTED : OK, list));
    }

    public void a(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        querySkuDetailsAsync(params, detailsListener);
    }

    /**
     * Returns 0 once the (stand-in) purchase screen is up; the outcome reaches this client's
     * PurchasesUpdatedListener later. orderId comes back as the purchase's developer payload.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params, String orderId) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        int code = USER_CANCELED;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned.keySet()) {
                if (purchase.getSku().equals(params.sku)) {
                    code = ITEM_ALREADY_OWNED;
                }
            }
            Purchase template = code == ITEM_ALREADY_OWNED ? null : paid.remove(params.sku);
            if (template != null) {
                try {
                    String json = new JSONObject(template.getOriginalJson()).put("developerPayload", orderId).toString();
                    Purchase purchase = new Purchase(json, template.getSignature());
                    owned.put(purchase, params.type);
                    bought = new ArrayList<>();
                    bought.add(purchase);
                    code = OK;
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        final int responseCode = code;
        final List<Purchase> purchases = bought;
        post(() -> listener.onPurchasesUpdated(responseCode, purchases));
        // Returns 0 whenever the client is ready, even when the listener then gets
        // ITEM_ALREADY_OWNED, where Play Billing also returns the failing code from
        // launchBillingFlow itself.
        return OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = ready ? ITEM_NOT_OWNED : SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (BillingClient.class) {
                for (Purchase purchase : owned.keySet()) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        owned.remove(purchase);
                        code = OK;
                        break;
                    }
                }
            }
        }
        final int responseCode = code;
        post(() -> consumeListener.onConsumeResponse(responseCode, purchaseToken));
    }
}
