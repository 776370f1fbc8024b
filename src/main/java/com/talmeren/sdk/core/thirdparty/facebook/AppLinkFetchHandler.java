/*
 * Receives deferred app link results from the Facebook SDK and discards them without any
 * processing.
 */
package com.talmeren.sdk.core.thirdparty.facebook;

import com.facebook.applinks.AppLinkData;

class AppLinkFetchHandler implements AppLinkData.CompletionHandler {

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        //do nothing
    }
}
