/*
 * Declares an empty package-private class, holding no fields or methods.
 */
package com.talmeren.sdk.core.facebook.ads;

class FacebookAdsSupport
{

}
