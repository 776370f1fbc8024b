/*
 * Shows a prompt chosen by an action string from DialogType, covering terms, promo redeem,
 * permission, settings and force-update flows, and turns the user's choices into SDK callbacks.
 * Each show method stores its arguments in fields and then calls initViews. initViews builds a
 * TipsView for the action and shows it in this dialog. The public action methods read those same
 * fields later, so the most recent show call decides what they report. Instances are shared
 * through DialogControl, so fields persist from one show to the next. onHide and onReShow hide a
 * visible dialog and later restore it.
 */
package com.talmeren.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talmeren.sdk.core.control.DialogControl;
import com.talmeren.sdk.core.control.ForceUpdateControl;
import com.talmeren.sdk.core.control.PermissionControl;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.pay.dialog.TipsView;
import com.talmeren.sdk.core.thirdparty.google.billing.RefillOrderHelper;
import com.talmeren.sdk.core.thirdparty.google.iab.api.SkuDetails;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.ISDK;

public class PromptDialog extends BaseDialog {
    /**
     * False means onHide hid a dialog that was visible and onReShow must show it again. True means
     * there is nothing to restore.
     */
    private boolean shouldReshow = true;
    /**
     * Set by every show method, and null after showWithAction, so each action method checks it
     * before use.
     */
    private ISDK.Callback<String> callback;
    private Purchase purchase;
    private String action;
    private String[] permissions;
    private String message;
    private int requestCode;
    public String rationale;
    public boolean showRationale;

    /**
     * Private, so getInstance is the way to obtain an instance. Together with the empty
     * onBackPressed, refusing outside touches means only the prompt's own actions close it.
     */
    private PromptDialog(Activity activity) {
        super(activity);
        self = this;
        setCanceledOnTouchOutside(false);
    }

    public interface DialogType {
        String ASK_REDEEM_PROMO = "ask_redeem_promo";
        String PROMPT_APP_USER_TERMS = "prompt_app_user_terms";
        String REQUEST_PERMISSIONS = "request_permissions";
        String JUMP_APP_SETTINGS_PAGE = "jump_app_settings_page";
        String APP_FORCE_UPDATE = "app_force_update";
    }

    /**
     * Reuses the dialog DialogControl returns for this activity; otherwise creates one and
     * registers it, so later calls get the same instance and its stored fields.
     */
    public static PromptDialog getInstance(Activity activity) {
        PromptDialog dialog = DialogControl.getInstance().getPromptDialog(activity);
        if (dialog == null) {
            dialog = new PromptDialog(activity);
            DialogControl.getInstance().addPromptDialog(dialog);
        }
        return dialog;
    }

    /**
     * Builds a new TipsView on every show call, using the current action to pick the content, and
     * shows it in this dialog.
     */
    private void launchTask() {
        TipsView tipsView = new TipsView(this, activity, action);
        tipsView.show(this);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onHide() {
        super.onHide();
        // remember whether the dialog was visible so it can be shown again later
        if (isShowing()) {
            shouldReshow = false;
            hide();
        } else {
            shouldReshow = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        // Reset to true after showing so a second onReShow without a new hide does nothing.
        if (!shouldReshow) {
            show();
            shouldReshow = true;
        }
    }

    public void agreeUserTerms() {
        if (callback != null) {
            callback.onSuccess("agreeAppUserTerms");
        }
    }

    public void cancelRequest() {
        // Closes the prompt first, then reports the pending permission request as cancelled under
        // its stored request code.
        dismissIfShowing();
        PermissionControl.onCallbackCancel(requestCode);
    }


    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void openUpdatePage() {
        ForceUpdateControl.checkForceUpdate(activity);
    }

    /**
     * Returns null when there is no purchase, when its SKU is empty, or when RefillOrderHelper has
     * no SkuDetails for that SKU.
     */
    public String getProductPrice() {
        if (purchase != null) {
            String productId = purchase.getSku();
            if (!TextUtils.isEmpty(productId)) {
                SkuDetails details = RefillOrderHelper.getInstance().getSkuDetails(productId);
                return details == null ? null : details.getPrice();
            }
        }
        return null;
    }

    public void requestPermissions() {
        // Closes the prompt before handing the stored request code, permissions, rationale and
        // callback to PermissionControl.
        dismissIfShowing();
        PermissionControl.requestPermissions(activity, requestCode, permissions, rationale, showRationale, callback, false);
    }

    public void openAppSettings() {
        // The pending request is answered now, so a request after the return is not refused.
        cancelRequest();
        Uri packageUri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageUri);
        // The settings screen's result code depends on the stored request: 7100 opens it with
        // 17100, and any other code opens it with 7534.
        if (requestCode == 7100) {
            activity.startActivityForResult(intent, 17100);
        } else {
            activity.startActivityForResult(intent, 7534);
        }
    }

    public void onPurchaseSuccess() {
        if (callback != null) {
            callback.onSuccess(purchase.getSku());
        }
    }

    public void onPurchaseCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void onTermsRejected(){
        if (callback != null){
            callback.onError(ErrorCodes.TERMS_REJECTED_INFO);
        }
    }

    @Override
    protected void initViews() {
        launchTask();
    }

    /**
     * Passes a null callback, which clears any callback left by an earlier show, so agreeUserTerms
     * and the other callback methods then do nothing.
     */
    public PromptDialog showWithAction(String action){
        return showWithCallback(action,null);
    }

    public PromptDialog showWithCallback(String action, ISDK.Callback<String> callback) {
        this.action = action;
        this.callback = callback;
        initViews();
        return this;
    }

    public PromptDialog showWithMessage(String action, String message, ISDK.Callback<String> callback) {
        this.action = action;
        this.message = message;
        this.callback = callback;
        initViews();
        return this;
    }

    /**
     * Stores the purchase before delegating, so getProductPrice and onPurchaseSuccess can read its
     * SKU.
     */
    public PromptDialog showWithPurchase(String action, Purchase purchase, ISDK.Callback<String> callback) {
        this.purchase = purchase;
        return showWithCallback(action,callback);
    }

    public Dialog showPermissionRequest(int requestCode, String[] permissions, String rationale, boolean showRationale, ISDK.Callback<String> callback) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.rationale = rationale;
        this.showRationale = showRationale;
        this.callback = callback;
        return showWithCallback(DialogType.REQUEST_PERMISSIONS, callback);
    }

    /**
     * Does not touch permissions or callback. The callback is cleared through showWithAction, and
     * permissions keep whatever an earlier request stored.
     */
    public Dialog showAppSettingsPrompt(int requestCode, String rationale, boolean showRationale) {
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.showRationale = showRationale;
        return showWithAction(DialogType.JUMP_APP_SETTINGS_PAGE);
    }
}
