// Stand-in for Firebase's AnalyticsConnectorImpl (presence probe only).
package com.google.firebase.analytics.connector;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
}
