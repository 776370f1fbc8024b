/*
 * Builds a tips dialog whose title, text and buttons depend on the action string given to the
 * constructor, then routes button clicks back to that dialog. onReset sets the layout, looks up
 * the four buttons, gives them default text and a pressed-colour selector, and then switches on
 * action to choose which controls show: the row of positive and negative buttons, the single
 * confirm button, or, for the user-terms prompt, both. Each click handler switches on the same
 * action to decide which dialog method to call and whether to dismiss. The action must be
 * non-null, because a String switch on null throws NullPointerException.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.res.DensityUtils;
import com.black.tools.res.SelectorUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.control.LinkOpener;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.core.ui.dialog.PromptDialog.DialogType;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.VersionInfo;

public class TipsView extends BaseViewHelper {

    /**
     * The dialog given to the constructor; onReset and every click handler use this one, not the
     * argument passed to show.
     */
    private PromptDialog dialog;
    private TextView contentText;
    private LinearLayout buttonLayout;
    private Button positiveBtn;
    private Button neutralBtn;
    private Button negativeBtn;
    private Button confirmBtn;
    /**
     * Expected to be one of the DialogType constants; it drives both the content built in onReset
     * and what each click does, and any other value falls to the default branches.
     */
    private String action;

    public TipsView(PromptDialog dialog, Activity activity, String action) {
        super(activity);
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * Builds this action's content on the dialog.
     */
    public void show(PromptDialog dialog) {
        // The dialog passed here is only handed to bindDialog; the content built in onReset still
        // uses the dialog field set by the constructor.
        bindDialog(dialog);
    }

    @Override
    protected void onReset() {
        // Every view field is looked up again after the layout is set, and the default title is
        // set here before some cases replace it.
        dialog.setContentView(R.layout.vsdk_layout_tips);
        dialog.setTextResById(R.id.layout_tips_title_tv, R.string.vsdk_tips_title);

        contentText = dialog.findViewById(R.id.layout_tips_content_tv);
        buttonLayout = dialog.findViewById(R.id.layout_tips_btn_ll);
        positiveBtn = dialog.findViewById(R.id.layout_tips_positive_btn);
        positiveBtn.setText(R.string.vsdk_tips_btn_retrieve_password);
        // All four buttons get the same normal/pressed text colour selector, built separately for
        // each button.
        positiveBtn.setTextColor(
                SelectorUtils.getColorSelector(
                        activity,
                        R.color.vsdk_tips_btn_text_color,
                        R.color.vsdk_tips_btn_text_pressed_color
                )
        );
        // Both the click and touch listeners go to this helper; only clicks are handled in this
        // file.
        positiveBtn.setOnClickListener(this);
        positiveBtn.setOnTouchListener(this);
        neutralBtn = dialog.findViewById(R.id.layout_tips_neutral_btn);
        neutralBtn.setTextColor(
                SelectorUtils.getColorSelector(
                        activity,
                        R.color.vsdk_tips_btn_text_color,
                        R.color.vsdk_tips_btn_text_pressed_color
                )
        );
        neutralBtn.setOnClickListener(this);
        neutralBtn.setOnTouchListener(this);
        // The neutral button is hidden for every action, and its click handler does nothing.
        neutralBtn.setVisibility(android.view.View.GONE);
        negativeBtn = dialog.findViewById(R.id.layout_tips_negative_btn);
        negativeBtn.setText(R.string.vsdk_tips_btn_try_again);
        negativeBtn.setTextColor(
                SelectorUtils.getColorSelector(
                        activity,
                        R.color.vsdk_tips_btn_text_color,
                        R.color.vsdk_tips_btn_text_pressed_color
                )
        );
        negativeBtn.setOnClickListener(this);
        negativeBtn.setOnTouchListener(this);
        confirmBtn = dialog.findViewById(R.id.layout_tips_confirm_btn);
        confirmBtn.setText(R.string.vsdk_btn_confirm);
        confirmBtn.setTextColor(
                SelectorUtils.getColorSelector(
                        activity,
                        R.color.vsdk_tips_btn_text_color,
                        R.color.vsdk_tips_btn_text_pressed_color
                )
        );
        confirmBtn.setOnTouchListener(this);
        confirmBtn.setOnClickListener(this);

        // Each case sets the content text and chooses between the button row and confirmBtn.
        switch (action) {
            case DialogType.REQUEST_PERMISSIONS:
                // With showRationale set, only confirmBtn is offered; otherwise the row offers
                // allow and cancel, and cancel reaches cancelRequest through onNegativeClick.
                if (dialog.showRationale) {
                    buttonLayout.setVisibility(android.view.View.GONE);
                    confirmBtn.setVisibility(android.view.View.VISIBLE);
                    contentText.setText(dialog.rationale);
                    confirmBtn.setText(R.string.vsdk_permission_to_allow);
                } else {
                    confirmBtn.setVisibility(android.view.View.GONE);
                    buttonLayout.setVisibility(android.view.View.VISIBLE);
                    contentText.setText(dialog.rationale);
                    positiveBtn.setText(R.string.vsdk_permission_to_allow);
                    negativeBtn.setText(android.R.string.cancel);
                }
                break;
            case DialogType.JUMP_APP_SETTINGS_PAGE:
                String permissionAskAppSettings = activity.getString(R.string.vsdk_permission_ask_app_settings);

                if (dialog.showRationale) {
                    buttonLayout.setVisibility(android.view.View.GONE);
                    confirmBtn.setVisibility(android.view.View.VISIBLE);
                    // The settings hint is appended directly after the rationale, with no
                    // separator added here.
                    contentText.setText(dialog.rationale + permissionAskAppSettings);
                    confirmBtn.setText(R.string.vsdk_permission_to_open);
                } else {
                    confirmBtn.setVisibility(android.view.View.GONE);
                    buttonLayout.setVisibility(android.view.View.VISIBLE);
                    contentText.setText(dialog.rationale + permissionAskAppSettings);
                    positiveBtn.setText(R.string.vsdk_permission_to_open);
                    negativeBtn.setText(android.R.string.cancel);
                }
                break;
            case DialogType.APP_FORCE_UPDATE:
                // The force-update prompt replaces the title and offers only confirmBtn, whose
                // handler opens the update page without dismissing, so this view never closes it.
                dialog.setTextResById(R.id.layout_tips_title_tv, R.string.vsdk_tips_title_notice);
                String tipsByForceUpdate = VersionInfo.ForceUpdateVersionInfo.getForceUpdateNote();

                // The note from VersionInfo is preferred; a null or empty note falls back to the
                // packaged update text.
                if (TextUtils.isEmpty(tipsByForceUpdate)) {
                    contentText.setText(R.string.vsdk_tips_content_update_version);
                } else {
                    contentText.setText(tipsByForceUpdate);
                }

                buttonLayout.setVisibility(android.view.View.GONE);
                confirmBtn.setVisibility(android.view.View.VISIBLE);
                confirmBtn.setText(R.string.vsdk_tips_btn_app_update_now);
                break;
            case DialogType.ASK_REDEEM_PROMO:
                confirmBtn.setVisibility(android.view.View.GONE);
                buttonLayout.setVisibility(android.view.View.VISIBLE);
                // The price is wrapped in brackets before formatting, so a price of 9.99 becomes
                // "[9.99]"; a null or empty price inserts an empty string, so no empty brackets
                // appear.
                contentText.setText(String.format(appContext.getString(R.string.vsdk_tips_content_ask_redeem_promo),
                        TextUtils.isEmpty(dialog.getProductPrice()) ? "" : "[" + dialog.getProductPrice() + "]"));
                positiveBtn.setText(R.string.vsdk_tips_btn_redeem_now);
                negativeBtn.setText(R.string.vsdk_tips_btn_redeem_cancel);
                break;
            case DialogType.PROMPT_APP_USER_TERMS:
                // Title, content and button texts for the terms prompt are hard-coded strings, so
                // they do not change with the device language as resource strings would.
                dialog.setTextById(R.id.layout_tips_title_tv, "利用規約");
                contentText.setText("この規約に同意してゲームを開始する必要があります。");
                contentText.setMinHeight(DensityUtils.dip2px(appContext, 20));
                contentText.setPadding(
                        DensityUtils.dip2px(appContext, 16),
                        DensityUtils.dip2px(appContext, 0),
                        DensityUtils.dip2px(appContext, 16),
                        DensityUtils.dip2px(appContext, 0)
                );
                confirmBtn.setText("利用規約を読む");
                confirmBtn.setTextColor(Color.WHITE);
                confirmBtn.setBackgroundResource(R.drawable.vsdk_button_bg);
                // The cast requires confirmBtn's parent to be a LinearLayout; the margins changed
                // below take effect only because the params are set back with setLayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) confirmBtn.getLayoutParams();
                lp.topMargin = DensityUtils.dip2px(appContext, 0);
                lp.leftMargin = DensityUtils.dip2px(appContext, 30);
                lp.rightMargin = DensityUtils.dip2px(appContext, 30);
                lp.bottomMargin = DensityUtils.dip2px(appContext, 10);
                confirmBtn.setLayoutParams(lp);
                confirmBtn.setPadding(
                        DensityUtils.dip2px(appContext, 5),
                        DensityUtils.dip2px(appContext, 3),
                        DensityUtils.dip2px(appContext, 5),
                        DensityUtils.dip2px(appContext, 3)
                );
                confirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // This is the only case where confirmBtn (to read the terms) and the agree/refuse
                // row are both visible, so reading the terms leaves the choice on screen.
                confirmBtn.setVisibility(android.view.View.VISIBLE);
                buttonLayout.setVisibility(android.view.View.VISIBLE);
                positiveBtn.setText("同意する");
                negativeBtn.setText("拒否する");
                break;
            default:
                // Any unlisted action shows only confirmBtn with the invalid username-or-password
                // message, and confirming just dismisses.
                buttonLayout.setVisibility(android.view.View.GONE);
                confirmBtn.setVisibility(android.view.View.VISIBLE);
                contentText.setText(R.string.vsdk_tips_content_invalid_username_or_password);
                break;
        }
    }

    @Override
    public void onClick(android.view.View view) {
        // Buttons are matched by identity against the fields set in onReset; any other view is
        // ignored.
        if (positiveBtn == view) {
            onPositiveClick();
        } else if (neutralBtn == view) {
            onNeutralClick();
        } else if (negativeBtn == view) {
            onNegativeClick();
        } else if (confirmBtn == view) {
            onConfirmClick();
        }
    }

    private void onPositiveClick() {
        // Only the four actions that show the button row have a case; the two permission actions
        // leave the dialog open, while the promo and terms cases report the choice and then
        // dismiss.
        switch (action) {
            case DialogType.REQUEST_PERMISSIONS:
                dialog.requestPermissions();
                break;
            case DialogType.JUMP_APP_SETTINGS_PAGE:
                dialog.openAppSettings();
                break;
            case DialogType.ASK_REDEEM_PROMO:
                // Accepting the promo is reported through onPurchaseSuccess before the dialog is
                // dismissed.
                dialog.onPurchaseSuccess();
                dialog.dismissIfShowing();
                break;
            case DialogType.PROMPT_APP_USER_TERMS:
                dialog.agreeUserTerms();
                dialog.dismissIfShowing();
                break;
        }
    }

    /**
     * Does nothing; neutralBtn is set to GONE in onReset and never made visible.
     */
    private void onNeutralClick() {

    }

    private void onNegativeClick() {
        switch (action) {
            case DialogType.REQUEST_PERMISSIONS:
            case DialogType.JUMP_APP_SETTINGS_PAGE:
                // Both permission actions share cancelRequest, and unlike the other two cases no
                // dismiss is called here.
                dialog.cancelRequest();
                break;
            case DialogType.ASK_REDEEM_PROMO:
                dialog.onPurchaseCancel();
                dialog.dismissIfShowing();
                break;
            case DialogType.PROMPT_APP_USER_TERMS:
                // Declining the terms is reported through onTermsRejected before the dialog is
                // dismissed.
                dialog.onTermsRejected();
                dialog.dismissIfShowing();
                break;
        }
    }

    private void onConfirmClick() {
        // Confirm is the only action button for the rationale, force-update and default layouts,
        // and the extra read-terms button in the terms prompt.
        switch (action) {
            case DialogType.JUMP_APP_SETTINGS_PAGE:
                dialog.openAppSettings();
                break;
            case DialogType.REQUEST_PERMISSIONS:
                dialog.requestPermissions();
                break;
            case DialogType.APP_FORCE_UPDATE:
                dialog.openUpdatePage();
                break;

            case DialogType.PROMPT_APP_USER_TERMS:
                // Opens the terms with no callback and leaves the dialog showing, so the user can
                // still agree or refuse afterwards.
                LinkOpener.showUserServiceTerm(activity, (ISDK.Callback) null);
                break;
            default:
                // Reached by the default layout, where confirm only closes the dialog.
                dialog.dismissIfShowing();
                break;
        }
    }

    /**
     * Hide, cancel and the presenter callbacks below do nothing; this view only builds content and
     * forwards clicks to the dialog.
     */
    @Override
    protected void onHide() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCancelled() {

    }

    /**
     * This file issues no presenter request, so presenter results are ignored.
     */
    @Override
    public void onPresentError(int code, ErrorInfo error) {

    }

    @Override
    public void onPresentSuccess(int code, BaseEntity.Response response) {

    }
}
