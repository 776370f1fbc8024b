// Stand-in for Facebook Audience Network's InterstitialAdListener (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
