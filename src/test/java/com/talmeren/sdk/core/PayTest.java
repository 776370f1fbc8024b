/*
 * Runs the game's pay calls end to end: payInApp through the test server and the billing client,
 * the payment-choice and recharge dialogs, kept orders and promo purchases. setUp resets the
 * process-wide order sender, logs in as guest and records how many requests the server already
 * holds, so sent() reads only this test's requests. Purchases are placed in the billing client
 * with setTestPurchase or addTestOwnedPurchase, then bought through pay or surfaced through Play's
 * PURCHASES_UPDATED broadcast. Background work is waited out with awaitTrue under the WAIT limit.
 * tearDown clears the billing state and the SDK's pay listeners so none carry into the next test.
 */
package com.talmeren.sdk.core;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.talmeren.example.ExampleActivity;
import com.talmeren.sdk.OneLinkTestBase;
import com.talmeren.sdk.R;
import com.talmeren.sdk.apply.OneLink;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.core.thirdparty.google.billing.PayResultDb;
import com.talmeren.sdk.core.thirdparty.google.billing.PendingOrdersSender;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClient;
import com.talmeren.sdk.core.thirdparty.google.iab.api.BillingClientStateListener;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.core.ui.dialog.ProcessDialog;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.info.OrderInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's pay calls, from payInApp through the stand-in server and the billing stand-in.
 */
public class PayTest extends OneLinkTestBase {

    /**
     * Signature passed with every purchase given to the billing client.
     */
    private static final String SIGNATURE = "play-signature";
    /**
     * Pay URL the server hands out when a test turns on the payment choice; the recharge page
     * loads under it.
     */
    private static final String PAY_PAGE = "https://api.sdkhost.example/recharge";

    /** The waits here allow 15 s. */
    private static final long WAIT = 15000;

    private ExampleActivity game;
    /**
     * Index into the server's request list where this test's own requests begin, taken after the
     * login reports settle.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Application (and database) while statics stay: the order sender, one per
        // process, would keep the first test's Application.
        java.lang.reflect.Field sender = PendingOrdersSender.class.getDeclaredField("instance");
        sender.setAccessible(true);
        sender.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // A null pay URL means no payment choice is offered, so pay goes straight to Google
        // billing unless a test sets one.
        server.setPayUrl(null);
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Answer<String> login = new Answer<>();
        OneLink.getInstance().login(game, "guest", login);
        // The guest login must succeed first, since pay refuses a call with no logged-in user.
        assertEquals("success", login.await());
        // Lets the reports that follow a login finish, so each test sees only its own requests.
        mark = quiet();
    }

    @After
    public void tearDown() {
        // Billing test state, the pay-notice listener and the cp-trade-sn flow all live past the
        // test, so each is cleared here.
        BillingClient.resetTest();
        OneLink.getInstance().initPayService(null);
        OneLink.getInstance().setSubmitCpTradeSnFlow(null);
    }

    /** The game buys productId (its gameOrderNo) in the given quantity; the extData lands as cp_trade_sn. */
    private Answer<String> pay(String productId, int quantity) {
        return pay(productId, quantity, new Answer<String>());
    }

    private <A extends ISDK.Callback<String>> A pay(String productId, int quantity, A answer) {
        // Every argument except quantity and productId is fixed, with "trade-1" as the extData the
        // pay result later echoes as cp_trade_sn.
        OneLink.getInstance().payInApp(game, 0.99, Currency.getInstance("USD"), "cp-1", "https://notify.example/",
                "s1", quantity, "role-1", "Hero", "user-1", productId, "point-1", "trade-1", "scene-1", answer);
        return answer;
    }

    /** Requests this test made on the route ("method=m" or "ct=a&ac=b"). */
    private List<Map<String, String>> sent(String route) {
        List<Map<String, String>> all = server.requests();
        List<Map<String, String>> found = new ArrayList<>();
        // Starts at mark, so requests from setUp's login and from earlier tests are skipped.
        for (Map<String, String> request : all.subList(mark, all.size())) {
            if (isOn(request, route)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Builds the purchase JSON the billing client returns. A null orderId or payload is left out,
     * because JSONObject.put removes the key for a null value.
     */
    private static String purchase(String sku, String googleOrderId, String token, String payload) throws Exception {
        return new JSONObject().put("orderId", googleOrderId).put("productId", sku).put("purchaseToken", token)
                .put("developerPayload", payload).put("purchaseTime", 1567000000000L).toString();
    }

    /** Play's owned and unconsumed in-app purchases, as a fresh client sees them. */
    private static List<Purchase> owned() {
        // A new client is connected and the looper idled before querying, so the list shows what
        // is still owned, that is, not yet consumed.
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int code) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        idle(0);
        return client.queryPurchases("inapp").getPurchasesList();
    }

    /** A server order whose purchase did not complete (the billing stand-in answers unpaid). */
    private String unpaidOrder(String productId) {
        // No purchase is set, so billing answers unpaid and pay ends in "cancel", leaving an
        // unpaid order on the server.
        assertEquals("cancel", pay(productId, 1).await());
        return server.lastOrder();
    }

    /** Play's broadcast after a purchase made outside the game, e.g. a redeemed promo code. */
    private void purchasesUpdated() {
        // Sends the broadcast Play sends; the tests expect it to make the SDK pick up owned
        // purchases.
        game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle(0);
    }

    /** The game's manifest turns on order-token notices (SDK_PAY_NOTICE_INAPP_CONTROL). */
    private void noticeMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ApplicationInfo info = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData can be null for the test package, so a Bundle is created first; initData then
        // rereads it.
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        info.metaData.putString("SDK_PAY_NOTICE_INAPP_CONTROL", "true");
        GameConfig.initData(app);
        assertTrue(GameConfig.getPayNoticeInappControl());
    }

    private static List<String> listenForOrderTokens() {
        // The list is synchronized because the listener may add tokens on a different thread from
        // the awaitTrue checks that read them.
        final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
        OneLink.getInstance().initPayService(new ISDK.PayServiceNoticeListener() {
            @Override
            public void onOrderSuccess(String orderToken) {
                tokens.add(orderToken);
            }

            @Override
            public void onOrderFail(int errorCode, String msg) {
            }
        });
        return tokens;
    }

    private static <D extends Dialog> D shownDialog(final Class<D> type) {
        // Waits until the latest dialog is of the given type and showing. A dialog of another type
        // on top keeps it waiting until WAIT runs out.
        awaitTrue("a shown " + type.getSimpleName(), WAIT,
                () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private boolean kept(String order) {
        // Opens the pay-result database on the game's context; the result is true while the order
        // is still stored there.
        return new PayResultDb(game).hasOrder(order);
    }

    @Test
    public void payWithoutPayUrlOrdersGoogleAndEndsUnpaid() {
        Answer<String> answer = pay("gem_100", 1);

        // No purchase was set, so the flow reaches Google billing and ends unpaid: the answer is
        // cancel, pay_type is google and paid is 0.
        assertEquals("cancel", answer.await());
        assertEquals("gem_100", sent("method=pay.getThirdUrl").get(0).get("third_goods_id"));
        Map<String, String> order = server.order(server.lastOrder());
        assertEquals("google", order.get("pay_type"));
        assertEquals("0", order.get("paid"));
    }

    @Test
    public void paidPurchaseIsKeptNoticedConsumedAndReportedThenOrderConsumeDeletesIt() throws Exception {
        // Makes the next purchase succeed with this data, so the SDK sees GPA.1 paid for gem_100.
        BillingClient.setTestPurchase(purchase("gem_100", "GPA.1", "token-1", null), SIGNATURE);

        Answer<String> answer = pay("gem_100", 1);

        assertEquals("success", answer.await());
        JSONObject result = new JSONObject(answer.value);
        assertEquals("google", result.getString("pay_type"));
        assertEquals("gem_100", result.getString("third_goods_id"));
        assertEquals("trade-1", result.getString("cp_trade_sn"));
        String order = server.lastOrder();
        assertEquals("1", server.order(order).get("paid"));
        // The paylog report with state 1 and the order-info query both go out after the purchase.
        // The empty owned list shows the purchase was consumed.
        assertEquals("1", sent("ct=paylog&ac=google").get(0).get("state"));
        assertEquals(order, sent("method=pay.getOrderInfo").get(0).get("order"));
        assertTrue(owned().isEmpty());

        assertTrue(kept(order));
        // orderConsume removes the kept order, so a second call for the same order finds nothing
        // and returns false.
        assertTrue(OneLink.getInstance().orderConsume(game, order));
        assertFalse(kept(order));
        assertFalse(OneLink.getInstance().orderConsume(game, order));
    }

    @Test
    public void noticeModeHandsOrderTokenToPayServiceAndItsTokenIsRefused() throws Exception {
        // In notice mode the game also gets the order token through the pay-service listener.
        noticeMode();
        final List<String> tokens = listenForOrderTokens();
        BillingClient.setTestPurchase(purchase("gem_100", "GPA.2", "token-2", null), SIGNATURE);

        pay("gem_100", 1);

        awaitTrue("an order token", WAIT, () -> !tokens.isEmpty());
        final String order = server.lastOrder();
        assertEquals(server.order(order).get("order_token"), tokens.get(0));
        awaitTrue("the kept order to go", WAIT, () -> !kept(order));
        // decodeOrderToken is expected to give an empty string for this token.
        assertEquals("", OneLink.getInstance().decodeOrderToken(tokens.get(0)));
    }

    @Test
    public void payUrlOffersChoiceAndGoogleBuysThroughBilling() {
        server.setPayUrl(PAY_PAGE);
        Answer<String> answer = pay("gem_100", 1);

        // With a pay URL set, the choice dialog appears. Picking Google orders through pay.order
        // and, with no purchase set, ends in cancel.
        shownDialog(ProcessDialog.class).findViewById(R.id.layout_paychoose_google_rl).performClick();

        assertEquals("cancel", answer.await());
        assertEquals("gem_100", sent("method=pay.order").get(0).get("third_goods_id"));
    }

    /** Chooses the other payment; returns the recharge page's web view. */
    private WebView openWebPay() {
        shownDialog(ProcessDialog.class).findViewById(R.id.layout_paychoose_other_ll).performClick();
        return shownDialog(WebDialog.class).findViewById(R.id.layout_webthirdpay_webview);
    }

    /** One press of the back key on the dialog. */
    private static void pressBack(Dialog dialog) {
        // Both key-down and key-up are sent, because a Dialog treats back as pressed only when the
        // key is released after it was tracked on the way down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backOnPaymentChoiceAnswersCancelOnce() {
        server.setPayUrl(PAY_PAGE);
        Result result = pay("gem_100", 1, new Result());

        ProcessDialog choice = shownDialog(ProcessDialog.class);
        pressBack(choice);

        // A single back press is expected to answer cancel and close the choice dialog.
        assertTrue(result.await().cancelled);
        assertFalse(choice.isShowing());
    }

    @Test
    public void rechargePageStaysOpenOnBackFromItsNewWindowAndOnAWalletLinkWithoutItsApp() {
        server.setPayUrl(PAY_PAGE);
        Answer<String> answer = pay("gem_100", 1);
        WebView page = openWebPay();
        WebDialog dialog = shownDialog(WebDialog.class);
        // A Message carrying a WebViewTransport stands for a page asking for a new window. The SDK
        // is expected to fill it with its child WebView and show it.
        Message open = Message.obtain(new Handler(Looper.getMainLooper()));
        open.obj = page.new WebViewTransport();
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, open));
        WebView window = dialog.findViewById(R.id.layout_webthirdpay_webview_child);
        assertEquals(View.VISIBLE, window.getVisibility());

        // Back first closes the child window: the dialog stays, the main page shows again, goBack
        // is not called and the game gets no answer yet.
        pressBack(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, window.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(0, shadowOf(page).getGoBackInvocations());
        assertNull(answer.kind);

        // checkActivities(true) makes startActivity throw when no app handles the intent, so the
        // wallet link finds no app. The page must stay open with no answer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gojek://gopay/pay?ref=1"));
        idle(0);
        assertTrue(dialog.isShowing());
        assertNull(answer.kind);
    }

    private static void callPage(WebView page, String method) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("onelink");
        // The bridge method is looked up by name with no arguments; setAccessible lets it be
        // called even if the bridge class is not public.
        java.lang.reflect.Method call = bridge.getClass().getMethod(method);
        call.setAccessible(true);
        call.invoke(bridge);
    }

    @Test
    public void webRechargePageShowsEachOrdersPageAndHandsGameItsResult() throws Exception {
        server.setPayUrl(PAY_PAGE);

        Answer<String> first = pay("gem_100", 1);
        WebView page = openWebPay();
        // Each order loads the recharge page under PAY_PAGE with its own product in the query, as
        // the second order checks again.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(PAY_PAGE + "/?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("third_goods_id=gem_100"));
        callPage(page, "webview_pay_success");
        assertEquals("success", first.await());
        assertEquals("web", new JSONObject(first.value).getString("pay_type"));

        Answer<String> second = pay("gem_500", 1);
        page = openWebPay();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("third_goods_id=gem_500"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "onelink://webview/?method=webview_pay_fail&state=402&error_msg=declined");
        assertEquals("error", second.await());
        assertEquals(402, second.error.getState());
        assertEquals("declined", second.error.getMsg());

        Answer<String> third = pay("gem_900", 1);
        callPage(openWebPay(), "webview_pay_cancel");
        assertEquals("cancel", third.await());
    }

    @Test
    public void unconsumedPurchaseIsRefilledAndResent() throws Exception {
        // The purchase's developerPayload is the unpaid order's id, which ties the owned purchase
        // to that order.
        final String order = unpaidOrder("gem_100");
        BillingClient.addTestOwnedPurchase(purchase("gem_100", "GPA.3", "token-3", order), SIGNATURE);

        // The sender resends the order, the server marks it paid, and the kept copy is removed.
        purchasesUpdated();

        awaitTrue("the order paid", WAIT, () -> "1".equals(server.order(order).get("paid")));
        awaitTrue("the kept order to go", WAIT, () -> !kept(order));
    }

    @Test
    public void keptOrderIsConsumedWhenServerSaysSoAndResentLater() throws Exception {
        final String order = unpaidOrder("gem_100");
        BillingClient.addTestOwnedPurchase(purchase("gem_100", "GPA.4", "token-4", order), SIGNATURE);
        // The server refuses the next send with 107. The test expects the SDK to consume the
        // purchase and keep the order unpaid.
        server.refuseNext(107, "consume first");

        purchasesUpdated();

        awaitTrue("the purchase consumed", WAIT, () -> owned().isEmpty());
        assertEquals("0", server.order(order).get("paid"));
        assertTrue(kept(order));
        // Cuts short the sender's two-minute wait after a refused pass.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by class name. Interrupting the sender's thread ends its wait,
            // and its next pass sends the kept order again.
            if (thread.getClass().getSimpleName().equals("OrdersSendThread")) thread.interrupt();
        }
        awaitTrue("the order paid", WAIT, () -> "1".equals(server.order(order).get("paid")));
        awaitTrue("the kept order to go", WAIT, () -> !kept(order));
    }

    @Test
    public void keptOrderInNoticeModeIsSentOnceAndItsTokenHandedOn() throws Exception {
        noticeMode();
        final List<String> tokens = listenForOrderTokens();
        final String order = unpaidOrder("gem_100");
        BillingClient.addTestOwnedPurchase(purchase("gem_100", "GPA.5", "token-5", order), SIGNATURE);

        purchasesUpdated();

        awaitTrue("an order token", WAIT, () -> !tokens.isEmpty());
        awaitTrue("the kept order to go", WAIT, () -> !kept(order));
        // Idles further so a second send would have time to show up before the single pay.callback
        // is counted.
        idle(300);
        assertEquals(1, sent("method=pay.callback").size());
        assertEquals(Collections.singletonList(server.order(order).get("order_token")), tokens);
    }

    @Test
    public void redeemFlowAfterRoleEnterOrdersAndNoticesThePromoPurchase() throws Exception {
        // A purchase with no order id or payload, as a redeemed promo code would have, so no
        // server order exists for it.
        BillingClient.addTestOwnedPurchase(purchase("gem_100", null, "promo-token", null), SIGNATURE);
        purchasesUpdated();
        final List<String> asked = new ArrayList<>();
        // The flow is asked for each promo sku and returns the order to create; the test records
        // which skus it was asked for.
        OneLink.getInstance().setSubmitCpTradeSnFlow(sku -> {
            asked.add(sku);
            return new OrderInfo(0.99, Currency.getInstance("USD"), "cp-1", "role-1", "Hero", 3, "goods-1",
                    "Gems", "100 gems", sku, "Gems", "inapp", "trade-9", "ext-9");
        });

        // Entering a role is expected to prompt about the promo purchase. Accepting creates an
        // order with cp_trade_sn trade-9, gets it paid and consumes the purchase.
        game.enterRole("role-1", "Hero", 3);
        shownDialog(PromptDialog.class).findViewById(R.id.layout_tips_positive_btn).performClick();

        awaitTrue("a paid new order", WAIT,
                () -> !sent("method=pay.order").isEmpty() && "1".equals(server.order(server.lastOrder()).get("paid")));
        assertEquals(Collections.singletonList("gem_100"), asked);
        assertEquals("trade-9", server.order(server.lastOrder()).get("cp_trade_sn"));
        awaitTrue("the purchase consumed", WAIT, () -> owned().isEmpty());
    }

    @Test
    public void promoPurchaseFoundWhenBuyingIsRedeemedFromItsPrompt() throws Exception {
        BillingClient.addTestOwnedPurchase(purchase("gem_100", null, "promo-token", null), SIGNATURE);

        // Buying the same product while the promo purchase is owned shows the redeem prompt;
        // accepting answers success and pays the order.
        Answer<String> answer = pay("gem_100", 1);
        shownDialog(PromptDialog.class).findViewById(R.id.layout_tips_positive_btn).performClick();

        assertEquals("success", answer.await());
        assertEquals("1", server.order(server.lastOrder()).get("paid"));
    }

    @Test
    public void declinedRedeemPromptAnswersCancel() throws Exception {
        BillingClient.addTestOwnedPurchase(purchase("gem_100", null, "promo-token", null), SIGNATURE);

        Answer<String> answer = pay("gem_100", 1);
        // Refusing the redeem prompt answers cancel.
        shownDialog(PromptDialog.class).findViewById(R.id.layout_tips_negative_btn).performClick();

        assertEquals("cancel", answer.await());
    }

    @Test
    public void payChecksLoggedInUserAndRoleLevelFirst() {
        // A 0 in the quantity argument is expected to fail with PAYER_LEVEL_INVALID_INFO.
        Answer<String> noLevel = pay("gem_100", 0);
        assertEquals("error", noLevel.await());
        assertEquals(ErrorCodes.PAYER_LEVEL_INVALID_INFO.getState(), noLevel.error.getState());

        UserInfo.getInstance().clearUserInfo();
        Answer<String> noUser = pay("gem_100", 1);
        assertEquals("error", noUser.await());
        assertEquals(ErrorCodes.EMPTY_USER_ID_INFO.getState(), noUser.error.getState());
        // Both checks fail before the pay-URL request, so no getThirdUrl reaches the server.
        assertTrue(sent("method=pay.getThirdUrl").isEmpty());
    }

    @Test
    public void serverErrorOnPayUrlFallsBackToGoogle() {
        // The pay-URL request fails with 500, so pay falls back to ordering through Google, which
        // shows as one pay.order.
        server.failNext(500);

        Answer<String> answer = pay("gem_100", 1);

        assertEquals("cancel", answer.await());
        assertEquals(1, sent("method=pay.order").size());
    }

    @Test
    public void billingUnavailableReachesGameAsError() {
        // With billing unavailable, the game gets an error whose state is 3.
        BillingClient.setTestUnavailable();

        Answer<String> answer = pay("gem_100", 1);

        assertEquals("error", answer.await());
        assertEquals(3, answer.error.getState());
    }
}
