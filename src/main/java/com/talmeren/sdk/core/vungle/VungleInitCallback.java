/*
 * Receives the result of the Vungle.init call made by VungleAdsApi.initVungle. Success and failure
 * are only logged. When the SDK reports an auto-cached ad, it is passed to the shared load
 * callback so listeners hear of it as if a load had finished.
 */
package com.talmeren.sdk.core.vungle;

import com.black.tools.log.BlackLog;
import com.vungle.warren.InitCallback;

class VungleInitCallback implements InitCallback {
    /**
     * Gives access to the shared loadCallback.
     */
    final VungleAdsApi vungleAdsApi;

    VungleInitCallback(VungleAdsApi vungleAdsApi) {
        this.vungleAdsApi = vungleAdsApi;
    }

    @Override
    public void onError(Throwable throwable) {
        BlackLog.showLogE(VungleAdsApi.TAG, "Vungle.init onError() -> " + throwable.toString());
    }

    @Override
    public void onSuccess() {
        BlackLog.showLogD(VungleAdsApi.TAG, "Vungle.init onSuccess()");
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {
        BlackLog.showLogI(VungleAdsApi.TAG, "Vungle.init onAutoCacheAdAvailable() -> placementId = " + placementId);
        // The callback is created in VungleAdsApi's constructor, so this check guards only an
        // unset field.
        if (vungleAdsApi.loadCallback != null) {
            BlackLog.showLogD(VungleAdsApi.TAG, "Vungle.init onAutoCacheAdAvailable() -> onAdLoad()");
            vungleAdsApi.loadCallback.onAdLoad(placementId);
        }
    }
}
