/*
 * Returns product details for a list of ids, either as SkuDetails objects or as their text. The
 * details come from two per-instance caches: one for type "subs" and one for any other type. A
 * request is answered from cache only when every id is found there. Otherwise a new billing client
 * is built and connected, and a setup listener receives this helper, the ids, the type, the client
 * and the callback. The notify methods log and forward results to a callback that may be null.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetails;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.HashMap;
import java.util.List;

/**
 * SkuDetails 助手
 */

public class SkuDetailHelper {

    private final String logTag = "SkuDetailHelper";
    /**
     * Keyed by product id. Read for any type other than "subs", including null.
     */
    HashMap<String, SkuDetails> inappDetails = new HashMap<>();
    HashMap<String, SkuDetails> subsDetails = new HashMap<>();

    /**
     * 获取商品详细信息JSON
     */
    public void getSkuDetailsJson(Context context, List<String> idList, String type, final ISDK.Callback<HashMap<String, String>> callback) {
        // A null context, a null list or an empty list fails with state 0 before any lookup.
        if (context == null || idList == null || idList.size() <= 0) {
            notifyError(new ErrorInfo(0, "parameter error"), callback);
            return;
        }
        HashMap<String, String> skuDetails = new HashMap<>();
        // The loop stops at the first missing id.
        if ("subs".equals(type)) {
            for (String id : idList) {
                SkuDetails details = subsDetails.get(id);
                if (details != null) {
                    skuDetails.put(id, details.toString());
                } else {
                    // A single missing id discards the partial map. With ids [a, b] and only a
                    // cached, skuDetails becomes null and both ids are fetched again, not just b.
                    skuDetails = null;
                    break;
                }
            }
        } else {
            for (String id : idList) {
                SkuDetails details = inappDetails.get(id);
                if (details != null) {
                    skuDetails.put(id, details.toString());
                } else {
                    skuDetails = null;
                    break;
                }
            }
        }
        // The size check also catches duplicate ids. A list [a, a] fills a map with one entry, so
        // 2 != 1 and the details are fetched even though a is cached.
        if (skuDetails != null && idList.size() == skuDetails.size()) {
            notifyJsonSuccess(skuDetails, callback);
        } else {
            // Each cache miss builds a fresh client, and the setup listener receives it with the
            // request.
            final BillingClient billingClient = createBillingClient(context);
            billingClient.startConnection(new SkuDetailsStringSetupListener(this, idList, type, billingClient, callback));
        }
    }

    private BillingClient createBillingClient(Context context) {
        // Clients made here get a PurchaseUpdateLogger bound to this helper as their purchase
        // listener.
        return BillingClient.newBuilder(context).setListener(new PurchaseUpdateLogger(this)).build();
    }

    /**
     * 获取商品详细信息
     */
    public void getSkuDetails(Context context, List<String> idList, String type, final ISDK.Callback<HashMap<String, SkuDetails>> callback) {
        // Follows the same cache rule as getSkuDetailsJson, but the map holds the SkuDetails
        // objects instead of their toString text.
        if (context == null || idList == null || idList.size() <= 0) {
            notifyError(new ErrorInfo(0, "parameter error"), callback);
            return;
        }
        HashMap<String, SkuDetails> skuDetails = new HashMap<>();
        if ("subs".equals(type)) {
            for (String id : idList) {
                SkuDetails details = subsDetails.get(id);
                if (details != null) {
                    skuDetails.put(id, details);
                } else {
                    skuDetails = null;
                    break;
                }
            }
        } else {
            for (String id : idList) {
                SkuDetails details = inappDetails.get(id);
                if (details != null) {
                    skuDetails.put(id, details);
                } else {
                    skuDetails = null;
                    break;
                }
            }
        }
        if (skuDetails != null && idList.size() == skuDetails.size()) {
            notifySkuDetailsSuccess(skuDetails, callback);
        } else {
            final BillingClient billingClient = createBillingClient(context);
            billingClient.startConnection(new SkuDetailsObjectSetupListener(this, idList, type, billingClient, callback));
        }
    }

    final void notifySkuDetailsSuccess(HashMap<String, SkuDetails> map, ISDK.Callback<HashMap<String, SkuDetails>> callback) {
        // A null map is logged as "null" and still passed on to the callback.
        BlackLog.showLogD(logTag, "onSuccess() Map:" + (map != null ? map.size() + "" : "null"));
        if (callback != null) {
            callback.onSuccess(map);
        }
    }

    void notifyJsonSuccess(HashMap<String, String> map, ISDK.Callback<HashMap<String, String>> callback) {
        BlackLog.showLogD(logTag, "onSuccess() Map:" + (map != null ? map.size() + "" : "null"));
        if (callback != null) {
            callback.onSuccess(map);
        }
    }

    void notifyError(ErrorInfo error, ISDK.Callback<?> callback) {
        // The error must be non-null, since its state and message are read for this log line.
        BlackLog.showLogE(logTag, "onError() State:" + error.getState() + " Msg:" + error.getMsg());
        if (callback != null && error != null) {
            callback.onError(error);
        }
    }

    private void notifyCancel(ISDK.Callback<?> callback) {
        BlackLog.showLogW(logTag, "onCancel() called in thread " + Thread.currentThread().getId());
        if (callback != null) {
            callback.onCancel();
        }
    }
}
