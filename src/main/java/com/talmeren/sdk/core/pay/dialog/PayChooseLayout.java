/*
 * Shows a two-option payment chooser inside a ProcessDialog and, on a tap, closes it and starts
 * the chosen payment flow. googleRow hands the order to PayControl.requestPayAfterCheck, while
 * otherRow opens payUrl in a WebDialog; both use the same callback. onReset sets the layout, the
 * press-state backgrounds, the listeners and the texts.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.black.tools.res.SelectorUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.control.PayControl;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.ui.dialog.ProcessDialog;
import com.talmeren.sdk.core.ui.dialog.WebDialog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * ProcessDialog 选择充值方式页面
 */
public class PayChooseLayout extends BaseViewHelper {

    private RelativeLayout googleRow;
    private LinearLayout otherRow;

    private ProcessDialog dialog;
    private IabOrderInfo orderInfo;
    private String payUrl;
    /**
     * Passed unchanged to whichever payment flow is chosen; this class never calls it.
     */
    private ISDK.Callback<String> callback;

    public PayChooseLayout(ProcessDialog dialog, Activity activity, IabOrderInfo orderInfo, String payUrl, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.orderInfo = orderInfo;
        this.payUrl = payUrl;
        this.callback = callback;
    }

    /**
     * 关闭选择充值方式的 Dialog
     */
    private void dismissDialog() {
        // Checks isShowing first, so a second tap or an already closed dialog skips dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 选择谷歌充值方式
     */
    private void payByGoogle() {
        // Passes the order and callback to PayControl.requestPayAfterCheck, the path used for
        // googleRow.
        PayControl.requestPayAfterCheck(
                activity,
                orderInfo,
                callback
        );
    }

    /**
     * 选择其他充值方式
     */
    private void openWebPay() {
        // payUrl and callback go to the shared WebDialog instance, which is then shown.
        WebDialog.getInstance(activity)
                .loadUrlWithCallbackHandler(payUrl, callback)
                .show();
    }

    @Override
    protected void onReset() {
        dialog.setContentView(R.layout.vsdk_layout_paychoose);

        googleRow = dialog.findViewById(R.id.layout_paychoose_google_rl);
        otherRow = dialog.findViewById(R.id.layout_paychoose_other_ll);

        // 设置选项按下时的背景色
        SelectorUtils.setLayoutOnTouchBackgroundColorSelector(appContext, googleRow, R.color.vsdk_paychoose_title_bg_color);
        googleRow.setOnClickListener(this);

        SelectorUtils.setLayoutOnTouchBackgroundColorSelector(appContext, otherRow, R.color.vsdk_paychoose_title_bg_color);
        otherRow.setOnClickListener(this);

        dialog.setTextResById(R.id.layout_paychoose_title_tv, R.string.vsdk_pay_choose_title_text);
        dialog.setTextResById(R.id.layout_paychoose_content_tv, R.string.vsdk_pay_choose_content_text);
        dialog.setTextResById(R.id.layout_paychoose_other_tv, R.string.vsdk_paychoose_other_text);

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View view) {
        // 选择谷歌支付
        if (googleRow == view) {
            // The chooser is closed before the payment flow starts, so the next screen is not
            // shown underneath it.
            dismissDialog();
            payByGoogle();
        }
        // 选择其他支付
        else if (otherRow == view) {
            dismissDialog();
            openWebPay();
        }

        // Set after every click, including one on neither row.
        dialog.shouldShow = true;
    }

    @Override
    public void onPresentError(int behaviorId, ErrorInfo error) {

    }

    @Override
    public void onPresentSuccess(int behaviorId, BaseEntity.Response data) {

    }
}
