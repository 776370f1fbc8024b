// Stand-in for Firebase's AnalyticsConnector (presence probe only).
package com.google.firebase.analytics.connector;

/**
 * Declares none of the methods of Firebase's AnalyticsConnector, such as logEvent.
 */
public interface AnalyticsConnector {
}
