/*
 * Loads and renders AdMob unified native ads for a lazily created singleton. init stores the unit
 * id and AdEventListener and calls loadAd, which builds one AdLoader on first use, destroys any
 * held ad and starts a load. AdmobNativeLoadedListener then stores the delivered ad in nativeAd.
 * getNativeAd inflates the native layout and fills it from that ad when one is held; otherwise it
 * starts another load and returns null. AdmobNativeListener forwards AdMob events to the
 * AdEventListener under the admob platform name, with no unit id check.
 */
package com.talmeren.sdk.core.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.ads.MergeAdsApi.AdEventListener;
import com.talmeren.sdk.core.config.StoragePaths;

import java.util.Locale;

public class AdmobNativeAd {

    private static final String TAG = "AdmobNativeAd";

    private static AdmobNativeAd instance;

    /**
     * Null until init succeeds; loadAd returns null while it is empty, so getNativeAd and reload
     * start no load before init.
     */
    private String placementId;
    private AdEventListener eventListener;
    private AdmobNativeListener adListener = new AdmobNativeListener();

    /**
     * Package-private so AdmobNativeLoadedListener can store the delivered ad here; a non-null
     * value is what isNativeAdReady reports as ready.
     */
    UnifiedNativeAd nativeAd;
    private AdLoader adLoader;

    public static AdmobNativeAd getInstance(){
        if(instance == null){
            instance = new AdmobNativeAd();
        }
        return instance;
    }

    private AdmobNativeAd(){

    }

    /**
     * Returns null when no placementId is set. The AdLoader is built once, so its context and unit
     * id come from the first successful call. Ids passed to init later only change what is
     * logged.
     */
    private AdLoader loadAd(Context context){
        BlackLog.showLogD(TAG, "getAdLoader");
        if(TextUtils.isEmpty(placementId)){
            return null;
        }
        if(adLoader == null) {
            VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build();

            adLoader = new AdLoader.Builder(context, placementId)
                .forUnifiedNativeAd(new AdmobNativeLoadedListener(this))
                .withNativeAdOptions(adOptions)
                .withAdListener(adListener)
                .build();
        }

        // Any held ad is destroyed before each load, so from here until the loaded callback
        // getNativeAd finds nothing ready and starts yet another load.
        destroyNativeAd();
        adLoader.loadAd(AdmobManager.getInstance().getAdRequest());
        return adLoader;
    }

    /**
     * Returns true once a load request has been issued. An empty id returns false and leaves the
     * stored id and listener unchanged.
     */
    public boolean init(Context ctx, String placementId, @NonNull AdEventListener listener){
        BlackLog.showLogD(TAG,"init() placementId = "+placementId);
        if(TextUtils.isEmpty(placementId)){
            return false;
        }

        if (StoragePaths.debugMode) {
            this.placementId = "ca-app-pub-3940256099942544/2247696110";
        } else {
            this.placementId = placementId;
        }
        eventListener = listener;
        AdLoader loader = loadAd(ctx);
        if(loader == null){
            return false;
        }else{
            BlackLog.showLogI(TAG, "init -> loadAd");
            return true;
        }
    }

    /**
     * The ad stays in nativeAd after a view is built, so a later call without reload fills another
     * view with the same ad. The view is inflated with no parent, so the caller attaches it.
     */
    public View getNativeAd(Activity activity) {
        BlackLog.showLogD(TAG,"getNativeAd");
        if(!isNativeAdReady()){
            loadAd(activity);
            return null;
        } else {
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.vsdk_view_admob_native_media_ad, null);
            populateAdView(nativeAd, unifiedNativeAdView);
            return unifiedNativeAdView;
        }
    }

    /**
     * Drops the held ad and requests a new one; before init only the drop happens.
     */
    public void reload(Context context) {
        destroyNativeAd();
        loadAd(context);
    }

    /**
     * Releases the ad's resources and clears the reference, so isNativeAdReady turns false.
     */
    private void destroyNativeAd(){
        if(nativeAd != null){
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    private boolean isNativeAdReady(){
        return nativeAd != null;
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        BlackLog.showLogD(TAG,"populateUnifiedNativeAdView");

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Call the UnifiedNativeAdView's setNativeAd method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Logs whether or not this ad has a video asset.
        if (vc.hasVideoContent()) {
            BlackLog.showLogW(TAG,String.format(Locale.getDefault(),"Video status: Ad contains a %.2f:1 video asset.",
                vc.getAspectRatio()));

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new AdmobVideoLifecycleCallback(this));
        } else {
            BlackLog.showLogW(TAG,"Video status: Ad does not contain a video asset.");
        }
    }

    /**
     * None of these handlers compare unit ids, unlike the banner and interstitial ones;
     * onAudioStarted and onShow are sent on impression rather than on open.
     */
    private class AdmobNativeListener extends AdListener {
        @Override
        public void onAdClicked() {
            BlackLog.showLogD(TAG, "onAdClicked() -> mPlaceMentId:" + placementId);
            if (eventListener != null) {
                eventListener.onClick(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onAdClosed() {
            BlackLog.showLogD(TAG,"onAdClosed() -> mPlaceMentId:"+placementId);
            if (eventListener != null) {
                eventListener.onAudioFinished(AdmobManager.getInstance().platformName);
                eventListener.onHide(AdmobManager.getInstance().platformName);
            }
        }

        /**
         * A failed load leaves nativeAd null, because loadAd cleared it before the request.
         */
        @Override
        public void onAdFailedToLoad(int i) {
            BlackLog.showLogD(TAG,"onAdFailedToLoad() -> ERROR_CODE:"+i+" mPlaceMentId:"+placementId);
            if (eventListener != null) {
                eventListener.onFailedToFetch(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onAdImpression() {
            BlackLog.showLogD(TAG,"onAdImpression() ->  mPlaceMentId:"+placementId);
            if (eventListener != null) {
                eventListener.onAudioStarted(AdmobManager.getInstance().platformName);
                eventListener.onShow(AdmobManager.getInstance().platformName);
            }
        }

        @Override
        public void onAdLeftApplication() {
            BlackLog.showLogD(TAG,"onAdLeftApplication() -> mPlaceMentId:"+placementId);
        }

        @Override
        public void onAdLoaded() {
            // isReady depends on whether AdmobNativeLoadedListener has already stored the ad when
            // this runs.
            boolean isReady = isNativeAdReady();
            BlackLog.showLogD(TAG,"onAdLoaded() -> - isReady = "+isReady+" mPlaceMentId:"+placementId);
            if (eventListener != null) {
                eventListener.onAvailable(AdmobManager.getInstance().platformName, isReady);
            }
        }

        @Override
        public void onAdOpened() {
            BlackLog.showLogD(TAG,"onAdOpened() -> mPlaceMentId:"+placementId);
        }
    }
}
