// Stand-in for the Vungle SDK's LoadAdCallback (ad stand-in, nothing is fetched; see README).
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
