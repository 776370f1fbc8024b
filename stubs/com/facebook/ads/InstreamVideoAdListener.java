// Stand-in for Facebook Audience Network's InstreamVideoAdListener (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

public interface InstreamVideoAdListener extends AdListener {

    void onAdVideoComplete(Ad ad);
}
