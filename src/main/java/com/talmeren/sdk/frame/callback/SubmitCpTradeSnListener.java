/*
 * Returns an OrderInfo for a given cpTradeSn as a direct return value rather than through a
 * callback.
 */
package com.talmeren.sdk.frame.callback;

import com.talmeren.sdk.frame.info.OrderInfo;

public interface SubmitCpTradeSnListener {
    OrderInfo submitRequestSync(String cpTradeSn);
}
