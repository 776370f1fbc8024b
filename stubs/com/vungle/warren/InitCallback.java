// Stand-in for the Vungle SDK's InitCallback (ad stand-in, nothing is fetched; see README).
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
