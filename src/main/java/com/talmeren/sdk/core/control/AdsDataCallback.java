/*
 * Parses the ad configuration string delivered on success and copies its placement data and
 * show-call-tag data into static fields of StoragePaths. Cancel and error leave those fields
 * unchanged.
 */
package com.talmeren.sdk.core.control;

import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.request.AdConfig.AdsConfigResponse;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

final class AdsDataCallback implements ISDK.Callback<String> {
    @Override
    public void onSuccess(String result) {
        AdsConfigResponse response = new AdsConfigResponse(result);
        StoragePaths.adsPlacementData = response.getAdsPlaceMentData();
        StoragePaths.showCallTagData = response.getShowCallTagData();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(ErrorInfo info) {
    }
}
