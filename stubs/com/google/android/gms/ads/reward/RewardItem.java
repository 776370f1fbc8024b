// Stand-in for Google Mobile Ads' RewardItem (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads.reward;

/**
 * Unlike the real interface, no getType or getAmount.
 */
public interface RewardItem {
}
