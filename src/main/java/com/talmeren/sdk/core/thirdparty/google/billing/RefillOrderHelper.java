/*
 * Takes the in-app purchase list returned by the billing client and pushes each purchase through
 * order recording and resending, using one process-wide instance. resubmitOrder is the entry
 * point: when billingClient exists and its b() check passes, it queries at once; otherwise
 * startConnection builds a new client whose listeners receive this helper.
 * queryUnconsumedPurchases rebuilds the list of purchases lacking both order ids, records every
 * purchase, requests SKU details for that list and flushes pending orders. SkuDetailsListener
 * later fills skuDetailsCache, which getSkuDetails reads back.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetails;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class RefillOrderHelper {
    private static final String TAG = "IabRefillOrderHelper";
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static RefillOrderHelper instance;

    private BillingClient billingClient;
    /**
     * Holds purchases whose orderId and googOrderId fields, as PurchaseHelper reads them, are both
     * empty but whose productId is set, at most one per productId.
     */
    private List<Purchase> unconsumedPurchases;
    /**
     * Package-private so SkuDetailsListener can create and fill it. It is keyed by product id and
     * stays null until the first non-empty successful details response.
     */
    HashMap<String, SkuDetails> skuDetailsCache;

    private RefillOrderHelper() {
    }

    public static RefillOrderHelper getInstance() {
        if (instance == null) {
            synchronized (RefillOrderHelper.class) {
                if (instance == null) {
                    instance = new RefillOrderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 查询用户未消耗的订单信息
     */
    final void queryUnconsumedPurchases(Context context) {
        BlackLog.showLogD("---queryUnConsumePurchases starts---");
        Purchase.PurchasesResult purchasesResult = billingClient.b("inapp");
        // A null result or a response code other than 0 returns before the reset below, so the
        // previous unconsumedPurchases stays in place.
        if (purchasesResult == null || purchasesResult.getResponseCode() != 0) {
            return;
        }
        // The reset comes before the list is read, so a null or empty list leaves it null, and
        // neither querySkuDetails nor the pending flush is reached.
        unconsumedPurchases = null;
        List<Purchase> purchaseList = purchasesResult.getPurchasesList();
        if (purchaseList == null) {
            return;
        }
        int purchasesNum = purchaseList.size();
        if (purchasesNum <= 0) {
            return;
        }

        // One db instance is shared by every recordMissedOrder call in the loop.
        PayResultDb payResultDb = new PayResultDb(context);
        for (int purchasesIndex = 0; purchasesIndex < purchasesNum; ++purchasesIndex) {
            Purchase purchase = purchaseList.get(purchasesIndex);
            if (purchase == null) {
                continue;
            }
            String productId = purchase.h();
            // For example, two id-less purchases of the same productId keep only the first, found
            // by the linear scan below.
            if (TextUtils.isEmpty(purchase.a()) && TextUtils.isEmpty(purchase.b())
                    && !TextUtils.isEmpty(productId)) {
                if (unconsumedPurchases == null) {
                    unconsumedPurchases = new ArrayList<>();
                }

                boolean flag = false;
                for (int i = 0; i < unconsumedPurchases.size(); ++i) {
                    if (productId.equals(unconsumedPurchases.get(i).h())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    unconsumedPurchases.add(purchase);
                }
            }
            // Every non-null purchase is recorded. With an empty platformOrderId, purchases
            // lacking an orderId are not filed, so they live only in unconsumedPurchases.
            PurchaseHelper.recordMissedOrder(context, purchase, payResultDb, "");
        }
        // 查询sku实体类
        querySkuDetails();
        // 补正
        PendingOrdersSender.sendPending(context);
    }

    /**
     * 查询产品详情
     * querySkuDetailsAsync -> onSkuDetailsResponse
     */
    private void querySkuDetails() {
        BlackLog.showLogD("---queryPurchasesInfo starts---");
        // There is nothing to look up unless the last query kept at least one purchase.
        if (unconsumedPurchases == null || unconsumedPurchases.size() <= 0) {
            return;
        }

        List<String> skuList = new ArrayList<>();
        ListIterator<Purchase> iterator = unconsumedPurchases.listIterator();
        String sku;
        while (iterator.hasNext()) {
            sku = iterator.next().h();
            if (TextUtils.isEmpty(sku)) {
                continue;
            }
            skuList.add(sku);
        }

        // Only non-empty product ids are requested, as the inapp type; the answer arrives later in
        // SkuDetailsListener.
        SkuDetailsParams params = SkuDetailsParams.c().setSkusList(skuList)
                                                                        .setType("inapp").build();
        // call back -> onSkuDetailsResponse
        billingClient.a(params, new SkuDetailsListener(this));
    }

    /**
     * start set up
     *
     * @param context
     */
    public void resubmitOrder(Context context) {
        BlackLog.showLogD("---resubmitOrder starts---");
        BlackLog.showLogD("---exists orders to resubmit");

        BlackLog.showLogD("---google iab starts to set up---");
        // This call queries directly only in the first branch. After a new connection, no query is
        // made here.
        if (billingClient != null && billingClient.b()) {
            queryUnconsumedPurchases(context);
        } else {
            startConnection(context);
        }
    }

    /**
     * 连接google play服务
     */
    private void startConnection(Context context) {
        // Exceptions are logged and swallowed; if building throws, billingClient still refers to
        // the previous client.
        try {
            // Each call ends and replaces billingClient, so getBillingClient returns the newest
            // client even before its setup finishes.
            if (billingClient != null) {
                billingClient.a();
            }
            // Both listeners are handed this helper, giving them access to its client and state.
            billingClient = BillingClient.a(context).setListener(new RefillPurchaseUpdateListener(this)).build();
            billingClient.a(new RefillBillingSetupListener(this, context));
        } catch (Exception e) {
            e.printStackTrace();
            BlackLog.showLogE("exception when setup");
        }
    }

    /**
     * 通过productId查找skuDetail
     *
     * @param productId
     * @return
     */
    public SkuDetails getSkuDetails(String productId) {
        // Returns null before any details have arrived, for an empty id, or for a product not yet
        // cached.
        if (skuDetailsCache == null || TextUtils.isEmpty(productId)) {
            return null;
        }
        return skuDetailsCache.get(productId);
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Returns the live list rather than a copy; it is null when the last query kept no purchase.
     */
    public List<Purchase> getUnconsumedPurchases() {
        return unconsumedPurchases;
    }
}
