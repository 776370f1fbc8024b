// Stand-in for Google Mobile Ads' AdSize (ad stand-in, nothing is fetched; see README).
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only this size is defined here; the real class has many more.
     */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    // in dp
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
