// Stand-in for Facebook Audience Network's AdError (ad stand-in, nothing is fetched; see README).
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    /**
     * Package-private here; the SDK's AdError constructor is public.
     */
    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The error every stand-in ad answers for a load with an empty placement id.
     */
    static AdError emptyPlacement() {
        return new AdError(1001, "No fill: empty placement id");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError " + errorCode + ": " + errorMessage;
    }
}
