/*
 * Reuses the core Firebase messaging service unchanged under the component package.
 */
package com.talmeren.sdk.component;

public class FirebaseMessagingService
        extends
        com.talmeren.sdk.core.thirdparty.firebase.FirebaseMessagingService {
}
