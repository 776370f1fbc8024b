/*
 * Reports an order outcome: the orderSn on success, or an error code and message on failure.
 */
package com.talmeren.sdk.frame.callback;

public interface PayServiceNoticeListener {
    void onOrderSuccess(String orderSn);
    void onOrderFail(int errorCode,String msg );
}
