// Stand-in for Facebook Audience Network's AdSize (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

public class AdSize {

    /**
     * Full width (-1), 50 dp high.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
