// Stand-in for FirebaseMessaging (presence probe only).
package com.google.firebase.messaging;

public class FirebaseMessaging {
}
