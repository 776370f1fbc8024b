/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talmeren.sdk.core.ads.admob;

class AdmobStub {
}
