// Stand-in for Play Services' SmsRetrieverClient (presence probe only).
package com.google.android.gms.auth.api.phone;

public abstract class SmsRetrieverClient {
}
