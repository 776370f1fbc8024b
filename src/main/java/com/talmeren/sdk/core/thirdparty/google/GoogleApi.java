/*
 * Lazily created singleton that fronts Google sign-in, Play Services availability checks, in-app
 * billing and product lookups for the SDK. init and the sign-in entry points first pass a frame of
 * the current stack trace to isClassRun, which hands RunChecker a fixed list of Play Services
 * classes and returns false if that throws. When that check fails, the method returns early,
 * reporting an error to the callback where there is one. init resubmits stored orders, sends
 * pending ones and registers a receiver for the Play Store purchases-updated broadcast, whose
 * handler repeats those two steps. Sign-in paths check Play Services availability before
 * delegating to SignInHelper, and billing paths delegate to a fresh GooglePayHelper or
 * SkuDetailHelper on each call.
 */
package com.talmeren.sdk.core.thirdparty.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.places.PlaceReport;
import com.google.android.gms.tasks.Task;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.mvp.RunChecker;
import com.talmeren.sdk.core.thirdparty.google.billing.GooglePayHelper;
import com.talmeren.sdk.core.thirdparty.google.billing.PendingOrdersSender;
import com.talmeren.sdk.core.thirdparty.google.billing.RefillOrderHelper;
import com.talmeren.sdk.core.thirdparty.google.billing.SkuDetailHelper;
import com.talmeren.sdk.core.thirdparty.google.signin.SignInHelper;
import com.talmeren.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleApi extends RunChecker {
    public static final String TAG = "GoogleApi";
    /**
     * Shared by all callers and created on the first getInstance call.
     */
    private static GoogleApi instance;
    /**
     * Handed in by the SDK and read back through the getter.
     */
    private ISDK.PayServiceNoticeListener payServiceNoticeListener;
    /**
     * Created on the first registerReceiver and then reused, so unRegisterReceiver removes the
     * same instance that was registered.
     */
    private PurchasesUpdatedReceiver purchaseReceiver;

    private GoogleApi() {
    }

    public static GoogleApi getInstance() {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (GoogleApi.class) {
                if (instance == null) {
                    instance = new GoogleApi();
                }
            }
        }
        return instance;
    }

    public ISDK.PayServiceNoticeListener getPayServiceNoticeListener() {
        return payServiceNoticeListener;
    }

    public void setPayServiceNoticeListener(ISDK.PayServiceNoticeListener listener) {
        payServiceNoticeListener = listener;
    }

    public void init(Context context) {
        // RunChecker's init runs before the class check, whichever way that check goes.
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (context != null) {
            // Recovery runs before the receiver is registered, so orders left from earlier
            // sessions are retried even if no purchases-updated broadcast ever arrives.
            RefillOrderHelper.getInstance().resubmitOrder(context);
            PendingOrdersSender.sendPending(context);
            registerReceiver(context);
        }
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTrace, Class... classes) {
        try {
            // Whatever classes the caller passes in, RunChecker is always given this fixed set of
            // Play Services classes.
            return super.isClassRun(stackTrace, AdvertisingIdClient.class, SmsRetrieverClient.class,
                    GoogleAuthUtil.class, GoogleApiAvailability.class, GoogleApiAvailabilityLight.class,
                    DetectedActivity.class, PlaceReport.class, Task.class);
        } catch (NoClassDefFoundError | Exception e) {
            // NoClassDefFoundError is an Error rather than an Exception, so it is caught
            // explicitly; a missing Play Services library then reports false instead of crashing.
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public boolean isLogined(Context context) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return false;
        }
        boolean isSignedIn = SignInHelper.getInstance().isSignedIn(context);
        BlackLog.showLogD(TAG, "isLogined() " + isSignedIn);
        return isSignedIn;
    }

    public void quickLogin(Activity activity, ISDK.Callback<GoogleSignInAccount> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            // A failed class check tells the callback, when there is one, with
            // GOOGLE_MISSING_FRAME_INFO.
            if (callback != null) {
                callback.onError(ErrorCodes.GOOGLE_MISSING_FRAME_INFO);
            }
            return;
        }
        BlackLog.showLogD(TAG, "quickLogin() called in the thread " +
                Thread.currentThread().getId());
        // Null arguments are only logged, and no callback fires, so a caller passing a null
        // activity gets no reply at all.
        if (activity == null || callback == null) {
            BlackLog.showLogE(TAG, "quickLogin() called with null arguments");
        } else {
            // When Play Services is unavailable, checkPlayServices may already have shown a dialog
            // or toast before GOOGLE_PLAY_OUT_OF_DATE_INFO is reported here.
            if (checkPlayServices(activity)) {
                // A non-null account means the user is already signed in
                GoogleSignInAccount account = SignInHelper.getInstance().
                        getLastSignedInAccount(activity);
                if (account != null) {
                    callback.onSuccess(account);
                } else {
                    callback.onError(ErrorCodes.GOOGLE_SIGNIN_RESULT_NULL_INFO);
                }
            } else {
                callback.onError(ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO);
            }
        }
    }

    /**
     * Starts the Google sign-in flow.
     */
    public void startLogin(Activity activity, ISDK.Callback<GoogleSignInAccount> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onError(ErrorCodes.GOOGLE_MISSING_FRAME_INFO);
            }
            return;
        }
        BlackLog.showLogD(TAG, "startLogin() called in the thread " +
                Thread.currentThread().getId());
        if (activity == null || callback == null) {
            BlackLog.showLogE(TAG, "startLogin() called with null arguments");
        } else {
            // Check for the presence of the Google Play Services APK
            if (checkPlayServices(activity)) {
                // The sign-in result reaches the callback from SignInHelper, not from this method.
                SignInHelper.getInstance().signIn(activity, callback);
            } else {
                callback.onError(ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO);
            }
        }
    }

    public void logOut(Activity activity) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        BlackLog.showLogD(TAG, "signOut() ");
        // When Play Services is unavailable, sign-out is skipped, and the check may show a dialog
        // or toast instead.
        if (checkPlayServices(activity)) {
            SignInHelper.getInstance().signOut(activity);
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; every other code returns false after giving
     * the user some feedback.
     */
    private boolean checkPlayServices(Activity activity) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return false;
        }
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(activity);
        CustomLog.showLogI("Google PlayServices Available Code = " + code);
        if (code == ConnectionResult.SUCCESS) {
            return true;
        }
        // For these three codes, Play Services' own error dialog is offered, with the out-of-date
        // error state as its request code and a CancelDialogListener for cancellation.
        if (ConnectionResult.SERVICE_MISSING == code
                || ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == code
                || ConnectionResult.SERVICE_DISABLED == code) {
            Dialog dialog = api.getErrorDialog(activity, code, ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO.getState(),
                    new CancelDialogListener(this, activity));
            // getErrorDialog may return null, in which case nothing is shown and false is still
            // returned.
            if (dialog != null) {
                dialog.show();
            }
        } else {
            // Any other non-success code only gets a toast with the out-of-date state and message.
            CustomLog.Toast(activity, ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO.getState() + " : "
                    + ErrorCodes.GOOGLE_PLAY_OUT_OF_DATE_INFO.getMsg());
        }
        return false;
    }

    /**
     * Forwards activity results to the sign-in helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the sign-in entries, no isClassRun check comes before this forwarding call.
        SignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void startInAppBuy(Activity activity, IabOrderInfo orderInfo,
                              ISDK.Callback<String> callback) {
        // A new GooglePayHelper is made for each purchase, so no purchase state is kept on this
        // singleton.
        new GooglePayHelper().startPurchase(activity, orderInfo, callback);
    }

    public void getProducts(Context context, ArrayList<String> skusList, String skuType,
                            final ISDK.Callback<HashMap<String, String>> callback) {
        new SkuDetailHelper().getSkuDetailsJson(context, skusList, skuType, callback);
    }

    public void getInappProducts(Context context, ArrayList<String> skusList,
                                 final ISDK.Callback<HashMap<String, String>> callback) {
        // Same lookup as getProducts, with the type fixed to "inapp".
        new SkuDetailHelper().getSkuDetailsJson(context, skusList, "inapp", callback);
    }

    public void registerReceiver(Context context) {
        if (context == null) {
            BlackLog.showLogE(TAG, "registerReceiver Context == null");
            return;
        }
        if (purchaseReceiver == null) {
            purchaseReceiver = new PurchasesUpdatedReceiver();
        }

        // Each delivery of this Play Store action retries stored and pending orders through
        // PurchasesUpdatedReceiver.
        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Android requires unregistering on the same context, so unRegisterReceiver must be called
        // with this context.
        context.registerReceiver(purchaseReceiver, filter);
        BlackLog.showLogI(TAG, "registerReceiver success !");
    }

    public void unRegisterReceiver(Context context) {
        if (context == null) {
            BlackLog.showLogE(TAG, "unRegisterReceiver Context == null");
            return;
        }
        // Does nothing when no receiver was ever created; the field is kept, so a later
        // registerReceiver reuses the same instance.
        if (purchaseReceiver != null) {
            context.unregisterReceiver(purchaseReceiver);
        }
        BlackLog.showLogI(TAG, "unRegisterReceiver over !");
    }

    /**
     * Runs the same recovery steps as init, in the same order, each time a purchases-updated
     * broadcast arrives.
     */
    class PurchasesUpdatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is logged as "Null" rather than dereferenced.
            BlackLog.showLogI(TAG, "PurchasesUpdatedReceiver onReceive intent -> " +
                    (intent == null ? "Null" : intent.toString()));
            RefillOrderHelper.getInstance().resubmitOrder(context);
            PendingOrdersSender.sendPending(context);
        }
    }
}
