/*
 * Checks how push messages and the push token reach the SDK, both through the Firebase messaging
 * service and through a launch intent. Each test registers a pay listener that collects order
 * tokens and removes it afterwards, and BillingClient is reset so owned purchases do not carry
 * over. Requests the SDK sends are read from the shared server record and matched by route. The
 * starts counter tracks setups in this class, so the number of version checks can be predicted
 * whatever order the tests run in.
 */
package com.talmeren.sdk.core;

import android.app.Application;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.component.FirebaseMessagingService;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.UnlockConfigPrefs;
import com.talmeren.sdk.core.thirdparty.google.billing.RefillOrderHelper;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends OneLinkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> orderTokens = new ArrayList<>();
    /** App starts in this class so far; each start checks for an update once. */
    private static int starts;

    @Before
    public void listenForOrders() {
        // This is incremented before each test, so during a test it equals the number of app
        // starts so far, this one included.
        starts++;
        OneLink.getInstance().initPayService(new OneLink.PayServiceNoticeListener() {
            @Override
            public void onOrderSuccess(String orderToken) {
                orderTokens.add(orderToken);
            }

            @Override
            public void onOrderFail(int errorCode, String msg) {
            }
        });
    }

    @After
    public void reset() {
        // Passing null removes the listener, so a later test's messages cannot add to a finished
        // test's list.
        OneLink.getInstance().initPayService(null);
        BillingClient.resetTest();
    }

    @Test
    public void pushTokenIsUploadedAfterLoginAndOnRefresh() {
        shadowOf(app).grantPermissions(STORAGE);
        Robolectric.buildActivity(ExampleActivity.class).setup().get().login("guest");
        // The upload carries the Firebase token, the Firebase id and a non-empty user id, and the
        // same token must also be handed to Adjust.
        Map<String, String> upload = awaitRequest("ct=pushmessage&ac=push_login");
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, upload.get("push_token"));
        assertEquals(FirebaseInstanceId.getInstance().getId(), upload.get("push_id"));
        assertFalse(upload.get("user_id").isEmpty());
        assertEquals(token, Adjust.getPushToken());

        int uploads = count("ct=pushmessage&ac=push_login");
        // A NEW_TOKEN intent carrying a new token must cause exactly one more upload, and that
        // upload must carry the new token.
        start(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-refreshed-token-A1"));
        awaitRequest("ct=pushmessage&ac=push_login", "push_token", "fcm-refreshed-token-A1");
        assertEquals(uploads + 1, count("ct=pushmessage&ac=push_login"));
    }

    @Test
    public void messagingServiceHandsEachEventToItsHandler() throws Exception {
        // Waits for every version check from the setups so far, after which one StartHotFixDown
        // message must add exactly one more.
        awaitCount("ct=version&ac=updateVersion", starts);
        message("event_type", "StartHotFixDown");
        awaitCount("ct=version&ac=updateVersion", starts + 1);

        message("event_type", "PayOrderToken", "order_token", "token-1");
        // This is checked right after the message with no waiting, so the listener must already
        // have been called when the service returns.
        assertEquals("[token-1]", orderTokens.toString());

        // Waits until the Adjust event token for successful payments is set, because the test
        // reads the tracked event that the message produces.
        awaitTrue("Adjust event tokens", () -> !StoragePaths.EventNames.NumberOfSuccessfulPayment.isEmpty());
        int payments = UnlockConfigPrefs.getInt(app, "Successful_Payment_Number", 0);
        message("event_type", "NumberOfSuccessfulPayment", "order_sn", "sn-1");
        assertEquals("sn-1", Adjust.TRACKED_EVENTS.get(Adjust.TRACKED_EVENTS.size() - 1).getOrderId());
        // Each such message also raises the stored payment counter by one.
        assertEquals(payments + 1, UnlockConfigPrefs.getInt(app, "Successful_Payment_Number", 0));

        idle(0);
        BillingClient.addTestOwnedPurchase("{\"productId\":\"gem\",\"purchaseToken\":\"pt-1\"}", "sig");
        // Consuming by purchase token removes the owned purchase, so the in-app query comes back
        // empty once queued work has run.
        message("event_type", "ConsumeGoogleProducts", "purchase_token", "pt-1");
        idle(0);
        assertTrue(RefillOrderHelper.getInstance().getBillingClient().queryPurchases("inapp").getPurchasesList().isEmpty());
    }

    @Test
    public void launchIntentPushExtrasAreReadOnCreate() {
        Intent launch = new Intent(app, ExampleActivity.class)
                .putExtra("event_type", "PayOrderToken").putExtra("order_token", "token-2");
        // Extras on the launching intent are handled while the activity is created, with no
        // service involved.
        Robolectric.buildActivity(ExampleActivity.class, launch).setup();
        assertEquals("[token-2]", orderTokens.toString());
    }

    /** Android starts the messaging service declared in the manifest with this intent. */
    private static void start(Intent intent) {
        // startCommand passes flags 0 and start id 1, as for the first start of the service.
        Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static void message(String... data) {
        // Arguments are read as key, value pairs, so their count must be even, and every message
        // carries the same message id.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        start(intent);
    }

    private static int count(String route) {
        int n = 0;
        for (Map<String, String> request : server.requests()) {
            if (isOn(request, route)) {
                n++;
            }
        }
        return n;
    }

    private static void awaitCount(String route, int n) {
        // Waits for at least n requests and then asserts exactly n, so a surplus request also
        // fails the test.
        awaitTrue(n + " requests on " + route, () -> count(route) >= n);
        assertEquals(n, count(route));
    }
}
