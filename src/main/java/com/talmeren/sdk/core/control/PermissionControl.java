/*
 * Runs runtime permission requests keyed by request code. requestPermissions validates its
 * arguments and stores the callback, permissions, rationale and rationaleSecond flag in four
 * static sparse maps under the code. dispatchRequest then reports success at once, shows an
 * explaining PromptDialog, or asks the system. The activity must forward system results to
 * onRequestPermissionsResult, which splits them into granted and denied lists for
 * onPermissionsGranted and onPermissionsDenied. Those methods look up the stored entry to finish
 * or re-ask.
 */
package com.talmeren.sdk.core.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.callback.Callback;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionControl {

    protected static final String LOG_TAG = "PermissionControl";

    /**
     * These four maps stay null until the first requestPermissions call. After that they persist
     * for the process and hold one entry per request code.
     */
    private static SparseBooleanArray rationaleFlags;
    private static SparseArray<String> rationales;
    private static SparseArray<String[]> requestedPermissions;
    /**
     * A non-null entry marks its request code as in flight. Success, cancel and every error except
     * NO_PERMISSION_INFO remove it.
     */
    private static SparseArray<ISDK.Callback<String>> callbacks;

    /**
     * requestPermissions accepts these four codes as they are. Any other code must be above 10000,
     * so passing REQUEST_CODE_APP_SETTINGS there is rejected.
     */
    public static final int REQUEST_CODE_SPLASH = 7100;
    public static final int REQUEST_CODE_LOGIN = 7101;
    public static final int REQUEST_CODE_PAY = 7102;
    public static final int REQUEST_CODE_RECORD_SCREEN = 7103;
    public static final int REQUEST_CODE_APP_SETTINGS = 7534;

    /**
     * Basic permissions
     */
    public static final String[] BASIC_PERMISSIONS =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET
            };

    /**
     * Default permissions
     */
    public static final String[] DEFAULT_PERMISSIONS =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET
            };

    /**
     * Multimedia permissions
     */
    public static final String[] MEDIA_PERMISSIONS =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };

    /**
     * 请求动态权限
     */
    public static void requestPermissions(Activity act, int requestCode, String[] permissions, String rationale, boolean rationaleSecond, ISDK.Callback<String> callback, boolean showDialogIfError) {

        if (rationaleFlags == null) {
            rationaleFlags = new SparseBooleanArray();
        }

        if (rationales == null) {
            rationales = new SparseArray<>();
        }

        if (requestedPermissions == null) {
            requestedPermissions = new SparseArray<>();
        }

        if (callbacks == null) {
            callbacks = new SparseArray<>();
        }

        // With showDialogIfError false, any pending callback for this code is dropped, so the new
        // request replaces it. With true, a pending callback makes the new caller receive onCancel
        // instead.
        if (!showDialogIfError) {
            callbacks.remove(requestCode);
        }

        if (callbacks.get(requestCode) != null) {
            CustomLog.showLogI(LOG_TAG, "requestPermissions : requestCallback != null (Cancel)");
            // This and the error paths below call the callback without a null check, so callers
            // must pass a non-null callback.
            callback.onCancel();
            return;
        }

        if (act == null) {
            CustomLog.showLogE(LOG_TAG, "requestPermissions : act is null (INCORRECT_PARAMETERS)");
            callback.onError(ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            return;
        }

        // Of the built-in codes, only REQUEST_CODE_SPLASH gets a default rationale; the other
        // three keep what was given. A custom code such as 10001 gets the continue-game default,
        // and a code of 10000 or lower is rejected.
        if (requestCode == REQUEST_CODE_SPLASH || requestCode == REQUEST_CODE_LOGIN || requestCode == REQUEST_CODE_PAY || requestCode == REQUEST_CODE_RECORD_SCREEN) {
            if (requestCode == REQUEST_CODE_SPLASH) {
                if (TextUtils.isEmpty(rationale)) {
                    rationale = buildRationale(act, R.string.vsdk_permission_rationale_action_splash, permissions);
                }
            }
        } else {
            if (requestCode <= 10000) {
                CustomLog.showLogE(LOG_TAG, "requestPermissions : requestCode must be greater than 10000 (INCORRECT_PARAMETERS)");
                callback.onError(ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
                return;
            }

            if (TextUtils.isEmpty(rationale)) {
                rationale = buildRationale(act, R.string.vsdk_permission_rationale_action_continue_game, permissions);
            }
        }

        // buildRationale accepts a null array, so this is the check that rejects null permissions.
        if (permissions == null) {
            CustomLog.showLogE(LOG_TAG, "requestPermissions : permissions is null (INCORRECT_PARAMETERS)");
            callback.onError(ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            return;
        }

        // An empty rationale can only get here for a built-in code other than splash that was
        // given none.
        if (TextUtils.isEmpty(rationale)) {
            CustomLog.showLogE(LOG_TAG, "requestPermissions : rationale is Empty (INCORRECT_PARAMETERS)");
            callback.onError(ErrorCodes.TRANSFER_PARAM_ERROR_INFO);
            return;
        }

        // The entry is stored before dispatch because dispatchRequest may finish at once through
        // onPermissionsGranted, which reads requestedPermissions and callbacks for this code.
        rationaleFlags.put(requestCode, rationaleSecond);
        rationales.put(requestCode, rationale);
        requestedPermissions.put(requestCode, permissions);
        callbacks.put(requestCode, callback);

        dispatchRequest(act, requestCode, permissions, rationale, rationaleSecond, callback, showDialogIfError);
    }

    /**
     * Chooses one of three paths. If all permissions are held, success is reported immediately. If
     * a rationale is wanted and showDialogIfError is true, a PromptDialog explains the request.
     * Otherwise the system prompt is shown, and its answer arrives later in
     * onRequestPermissionsResult.
     */
    private static void dispatchRequest(Activity act, int requestCode, String[] permissions, String rationale, boolean rationaleSecond, ISDK.Callback<String> callback, boolean showDialogIfError) {

        // Check Request Permission
        BlackLog.showLogD(LOG_TAG, "requestTask : Check Request Permission requestCode = " + requestCode + " rationale = " + rationale);

        // The array is copied into a list because onPermissionsGranted and shouldShowRationale
        // take a List.
        List<String> requestPermissions = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                requestPermissions.add(permission);
            }
        }

        if (PermissionControl.hasPermissions(act, permissions)) {
            BlackLog.showLogD(LOG_TAG, "requestTask : Have permission");
            PermissionControl.onPermissionsGranted(act, requestCode, requestPermissions);
        } else {
            // Start Ask Request Permission
            BlackLog.showLogD(LOG_TAG, "requestTask : Start Ask Request Permission");
            if (PermissionControl.shouldShowRationale(act, requestPermissions) && showDialogIfError) {
                PromptDialog.getInstance(act).showPermissionRequest(requestCode, permissions, rationale, rationaleSecond, callback).show();
            } else {
                // hasPermissions returns true below Android M, so this call is only reached on M
                // or later, where Activity.requestPermissions exists.
                act.requestPermissions(permissions, requestCode);
            }
        }
    }

    /**
     * The callback is removed before onSuccess("") runs, so it fires at most once and the code can
     * be used for a new request. The other three maps keep their entries until they are
     * overwritten.
     */
    private static void onCallbackSuccess(int requestCode) {
        BlackLog.showLogI(LOG_TAG, "onCallbackSuccess " + requestCode);
        if (callbacks != null) {
            Callback callback = callbacks.get(requestCode);
            if (callback != null) {
                callbacks.remove(requestCode);
                callback.onSuccess("");
            }
        }
    }

    private static void onCallbackError(Activity act, int requestCode, boolean rationaleSecond, ErrorInfo errorInfo) {
        BlackLog.showLogI(LOG_TAG, "onCallbackError " + requestCode);
        ISDK.Callback<String> callback = null;
        if (callbacks != null) {
            callback = callbacks.get(requestCode);
        }

        // For NO_PERMISSION_INFO the callback stays registered and a dialog asks again. Its
        // rationale uses tipId 0, so it is the generic ask text listing only the permissions still
        // missing. Every other error removes the callback and reports the error.
        if (ErrorCodes.NO_PERMISSION_INFO.getState() == errorInfo.getState()) {

            String rationale = buildRationale(act, 0, requestedPermissions.get(requestCode));

            PromptDialog.getInstance(act).showPermissionRequest(requestCode, requestedPermissions.get(requestCode), rationale, rationaleSecond, callback).show();
        } else {
            if (callback != null) {
                callbacks.remove(requestCode);
                callback.onError(errorInfo);
            }
        }
    }

    /**
     * Does nothing if no callback is registered for the code; otherwise it removes the callback
     * and then calls onCancel.
     */
    public static void onCallbackCancel(int requestCode) {
        BlackLog.showLogI(LOG_TAG, "onCallbackCancel " + requestCode);
        if (callbacks != null) {
            Callback callback = callbacks.get(requestCode);
            if (callback != null) {
                callbacks.remove(requestCode);
                callback.onCancel();
            }
        }
    }

    /**
     * Checks every permission stored for the code, not only those in perms. A partial grant leaves
     * the callback pending for the denied path. If nothing was stored for the code,
     * hasPermissions(null) returns true and any registered callback succeeds.
     */
    public static void onPermissionsGranted(Activity act, int requestCode, @NonNull List<String> perms) {

        StringBuffer stringBuffer = new StringBuffer("onPermissionsGranted ");

        BlackLog.showLogD(LOG_TAG, stringBuffer.toString());

        stringBuffer.append("requestCode = " + requestCode + " perms = ");

        Iterator it = perms.iterator();
        while (it.hasNext()) {
            stringBuffer.append(it.next() + ",");
        }

        // For a non-empty list, the trailing comma becomes a space. An empty list leaves the
        // buffer ending in "= " and adds "null ".
        if (stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
            stringBuffer.setCharAt(stringBuffer.length() - 1, ' ');
        } else {
            stringBuffer.append("null ");
        }

        BlackLog.showLogI(LOG_TAG, stringBuffer.toString());

        if (requestedPermissions != null) {
            // Get all permissions that initiated the request at this time
            String[] permissions = requestedPermissions.get(requestCode);
            // All requested permissions granted
            if (PermissionControl.hasPermissions(act, permissions)) {
                onCallbackSuccess(requestCode);
            }
        }
    }

    /**
     * Handles permissions that were denied
     */
    public static void onPermissionsDenied(Activity act, int requestCode, @NonNull List<String> perms) {

        StringBuffer stringBuffer = new StringBuffer("onPermissionsDenied ");

        BlackLog.showLogD(LOG_TAG, stringBuffer.toString());

        stringBuffer.append("requestCode = " + requestCode + " perms = ");

        Iterator it = perms.iterator();
        while (it.hasNext()) {
            stringBuffer.append(it.next() + ",");
        }

        if (stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
            stringBuffer.setCharAt(stringBuffer.length() - 1, ' ');
        } else {
            stringBuffer.append("null ");
        }

        BlackLog.showLogI(LOG_TAG, stringBuffer.toString());

        // SparseBooleanArray returns false for a code that was never stored, as does a result
        // that comes before any request created the map.
        boolean rationaleSecond = rationaleFlags != null && rationaleFlags.get(requestCode);

        // The error, which onCallbackError turns into a re-ask dialog, is reported only while some
        // stored permission is still missing.
        if (requestedPermissions != null) {
            // Get all permissions that initiated the request at this time
            String[] permissions = requestedPermissions.get(requestCode);
            // Not all requested permissions granted
            if (!PermissionControl.hasPermissions(act, permissions)) {
                onCallbackError(act, requestCode, rationaleSecond, ErrorCodes.NO_PERMISSION_INFO);
            }
        }

        // Open the App settings page to re-allow permissions because the user has clicked on the do not prompt me for permissions again.
        if (act != null && !shouldShowRationale(act, perms)) {
            String[] permissions = new String[perms.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = perms.get(i);
            }
            // The rationale is built only from the denied permissions, with tipId 0. For example,
            // a denied CAMERA gives the ask text filled with the camera string. This prompt can
            // follow the re-ask dialog above in the same call.
            String rationale = buildRationale(act, 0, permissions);
            PromptDialog.getInstance(act).showAppSettingsPrompt(requestCode, rationale, rationaleSecond).show();
        }
    }

    /**
     * Check whether a rationale should be shown for any of the permissions
     */
    public static boolean shouldShowRationale(Activity act, @NonNull List<String> perms) {
        // Returns true at the first permission that wants a rationale; a null or empty list gives
        // false. act must be non-null when the list is non-empty.
        if (perms != null) {
            Iterator<String> it = perms.iterator();
            while (it.hasNext()) {
                String perm = it.next();
                if (act.shouldShowRequestPermissionRationale(perm)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check whether all permissions have been granted
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1L) String... perms) {
        // Runtime permissions do not exist below M, so the result is true for any input there, and
        // a null context is only rejected on M or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BlackLog.showLogW(LOG_TAG, "hasPermissions: API version < M, returning true by default");

            return true;
        } else if (context == null) {
            throw new IllegalArgumentException("Can\'t check permissions for null context");
        } else {
            // A null or empty array counts as all granted.
            if (perms != null) {
                for (String perm : perms) {
                    // Stops at the first permission that is not granted.
                    if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Only logs; it does not touch the stored maps or callbacks.
        BlackLog.showLogD(LOG_TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " Intent = " + (data != null ? data.toString() : "null"));

    }

    public static void onRequestPermissionsResult(Activity act, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        StringBuffer stringBuffer = new StringBuffer("onRequestPermissionsResult ");

        BlackLog.showLogD(LOG_TAG, stringBuffer.toString());

        stringBuffer.append("requestCode = " + requestCode + " permissions = ");

        for (String permission : permissions) {
            stringBuffer.append(permission + ",");
        }

        if (stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
            stringBuffer.setCharAt(stringBuffer.length() - 1, ' ');
        } else {
            stringBuffer.append("null ");
        }

        stringBuffer.append(" grantResults = ");

        for (int grantResult : grantResults) {
            stringBuffer.append(grantResult + ",");
        }

        if (stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
            stringBuffer.setCharAt(stringBuffer.length() - 1, ' ');
        } else {
            stringBuffer.append("null ");
        }

        BlackLog.showLogD(LOG_TAG, stringBuffer.toString());

        List<String> granted = new ArrayList();
        List<String> denied = new ArrayList();

        // grantResults is read at the same indexes as permissions, so it must be at least as long.
        // For example, [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives granted [CAMERA] and
        // denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Granted results are handled first. In the example above the granted path finds
        // RECORD_AUDIO still missing and does nothing, so the denied path decides the outcome.
        if (!granted.isEmpty()) {
            PermissionControl.onPermissionsGranted(act, requestCode, granted);
        }

        if (!denied.isEmpty()) {
            PermissionControl.onPermissionsDenied(act, requestCode, denied);
        }
    }

    public static String buildRationale(Context context, int tipId, String[] permissions) {
        // Collects one string id per permission group for permissions not yet held, in first-seen
        // order and without duplicates. Permissions not listed in the switch, such as INTERNET,
        // add nothing.
        String result = "";
        List<Integer> rationales = new ArrayList<>();

        if (permissions != null) {
            for (String permission : permissions) {
                // Below M every permission counts as held, so the list stays empty there.
                if (hasPermissions(context, permission)) {
                    continue;
                }
                switch (permission) {
                    case Manifest.permission.READ_CALENDAR:
                    case Manifest.permission.WRITE_CALENDAR:
                        if (!rationales.contains(R.string.vsdk_permission_calendar)) {
                            rationales.add(R.string.vsdk_permission_calendar);
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        if (!rationales.contains(R.string.vsdk_permission_camera)) {
                            rationales.add(R.string.vsdk_permission_camera);
                        }
                        break;
                    case Manifest.permission.READ_CONTACTS:
                    case Manifest.permission.WRITE_CONTACTS:
                    case Manifest.permission.GET_ACCOUNTS:
                    case Manifest.permission.GET_ACCOUNTS_PRIVILEGED:
                        if (!rationales.contains(R.string.vsdk_permission_contacts)) {
                            rationales.add(R.string.vsdk_permission_contacts);
                        }
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        if (!rationales.contains(R.string.vsdk_permission_location)) {
                            rationales.add(R.string.vsdk_permission_location);
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (!rationales.contains(R.string.vsdk_permission_microphone)) {
                            rationales.add(R.string.vsdk_permission_microphone);
                        }
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                    case Manifest.permission.CALL_PHONE:
                    case Manifest.permission.READ_CALL_LOG:
                    case Manifest.permission.ADD_VOICEMAIL:
                    case Manifest.permission.READ_VOICEMAIL:
                    case Manifest.permission.WRITE_VOICEMAIL:
                    case Manifest.permission.USE_SIP:
                    case Manifest.permission.PROCESS_OUTGOING_CALLS:
                        if (!rationales.contains(R.string.vsdk_permission_phone)) {
                            rationales.add(R.string.vsdk_permission_phone);
                        }
                        break;
                    case Manifest.permission.BODY_SENSORS:
                        if (!rationales.contains(R.string.vsdk_permission_sensor)) {
                            rationales.add(R.string.vsdk_permission_sensor);
                        }
                        break;
                    case Manifest.permission.SEND_SMS:
                    case Manifest.permission.RECEIVE_SMS:
                    case Manifest.permission.READ_SMS:
                    case Manifest.permission.RECEIVE_WAP_PUSH:
                    case Manifest.permission.RECEIVE_MMS:
                        if (!rationales.contains(R.string.vsdk_permission_sms)) {
                            rationales.add(R.string.vsdk_permission_sms);
                        }
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (!rationales.contains(R.string.vsdk_permission_storage)) {
                            rationales.add(R.string.vsdk_permission_storage);
                        }
                        break;
                }
            }
        }

        // Group names are joined with a leading space and a space after each; for example, two
        // groups give " A B ". When every permission is already held, result stays empty but the
        // format still runs.
        if (rationales.size() > 0) {
            result = " ";
            for (int rationaleId : rationales) {
                result += context.getString(rationaleId) + " ";
            }
        }

        // A positive tipId fills the rationale template with the tip text and the group list. Zero
        // or a negative value uses the shorter ask template.
        if (tipId > 0) {
            return String.format(context.getString(R.string.vsdk_permission_rationale), context.getString(tipId), result);
        } else {
            return String.format(context.getString(R.string.vsdk_permission_ask), result);
        }
    }
}
