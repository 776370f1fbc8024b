/*
 * Consume callback that PendingOrdersSender uses when it consumes a stored purchase; every outcome
 * is only logged under the IabOrdersHandler tag, and nothing is reported back to the sender or the
 * database.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;

class ConsumeOrdersCallback implements ISDK.Callback<String> {
    final PendingOrdersSender sender;

    ConsumeOrdersCallback(PendingOrdersSender sender) {
        this.sender = sender;
    }

    @Override
    public void onSuccess(String msg) {
        BlackLog.showLogI("IabOrdersHandler", "iabOrder consumeAsync success!");
    }

    @Override
    public void onError(ErrorInfo error) {
        BlackLog.showLogE("IabOrdersHandler", "iabOrder consumeAsync fail!");
    }

    @Override
    public void onCancel() {
        BlackLog.showLogW("IabOrdersHandler", "iabOrder consumeAsync cancel!");
    }
}
