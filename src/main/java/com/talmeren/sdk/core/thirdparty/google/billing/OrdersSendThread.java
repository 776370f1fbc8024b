/*
 * Runs PendingOrdersSender.processPending on its own thread; any exception it throws is caught and
 * dropped here.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

/**
 * 离线支付能力，处理未发货的订单
 */

class OrdersSendThread extends Thread{

    final PendingOrdersSender sender;

    OrdersSendThread(PendingOrdersSender sender){
        this.sender=sender;
    }

    @Override
    public void run() {
        try{
            this.sender.processPending();
        }catch(Exception e){
        }
    }
}
