/*
 * Retries delivery of the purchases stored in PayResultDb until the table is empty. sendPending
 * starts an OrdersSendThread on the process-wide singleton, and that thread calls processPending.
 * processPending holds the instance lock and the running flag, so only one pass loop works at a
 * time. Each pass reloads every stored row, notifies the server for each one, and deletes the rows
 * the server accepts with state 1. After a failure, each following pass waits two minutes first,
 * and the flags are reset only when the table is empty.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.PaymentApi.OrderTokenResponse;
import com.talmeren.sdk.core.request.PaymentApi.PurchaseRequest;
import com.talmeren.sdk.core.thirdparty.google.GoogleApi;
import com.talmeren.sdk.core.thirdparty.google.iab.api.Purchase;
import com.talmeren.sdk.frame.callback.PayServiceNoticeListener;
import com.talmeren.sdk.frame.info.GameConfig;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 离线支付能力，处理未发货的订单
 */

public class PendingOrdersSender {

    private static final String TAG = "IabOrdersHandler";
    /**
     * Created once, with the first context given; later contexts passed to getInstance are
     * ignored.
     */
    private static volatile PendingOrdersSender instance=null;
    private Context context=null;
    private PayResultDb dbHelper = null;

    private ArrayList<PurchaseRequest> pendingOrders = null;

    /**
     * running marks a pass loop in progress; any failed order clears lastSendOk, and it stays
     * false until the loop ends.
     */
    private volatile boolean running = false;
    private volatile boolean lastSendOk = true;



    private PendingOrdersSender(Context context){
        this.context = context;
        dbHelper = new PayResultDb(this.context);
    }

    public static PendingOrdersSender getInstance(Context context){
        if(instance==null){
            synchronized (PendingOrdersSender.class) {
                if(instance==null) instance = new PendingOrdersSender(context);
            }
        }
        return instance;
    }

    public static void sendPending(Context context){
        if(context==null) return;

        // The singleton is built from the application context, not from the caller's activity.
        getInstance(context.getApplicationContext()).startSendingThread();
    }

    public void startSendingThread(){
        // This check is outside the lock; processPending checks running again under the lock, so a
        // second thread that gets past here just returns.
        if(running){
            BlackLog.showLogW(TAG,"An Active Handler Thread for sending orders is already running,return");
            return;
        }

        OrdersSendThread sendThread = new OrdersSendThread(this);
        sendThread.start();

    }


    public void processPending(){
        synchronized (this) {
            BlackLog.showLogD(TAG,"GoogleIabOrdersHandler working() called");
            if (running) {
                BlackLog.showLogW(TAG,"THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
                return;
            }

            running = true;

            //只要数据库里面有记录，就不停地处理
            do {

                // The list is reloaded on every pass, so rows added while this loop runs are
                // picked up and deleted rows drop out.
                pendingOrders = dbHelper.loadAllResults();
                if (pendingOrders == null || pendingOrders.size() <= 0) {
                    BlackLog.showLogW(TAG,"NO PAY RESULT IN THE DB ANYMORE,NOW STOP");
                    break;
                }else{

                    // Example: one order fails in the first pass, so lastSendOk becomes false; the
                    // second pass then sleeps 120000 ms before retrying, and so does each later
                    // pass while rows remain.
                    if(!lastSendOk) {   //如果上次发送失败，等待2分钟后再处理
                        try {
                            Thread.sleep(2 * 60 * 1000L);
                        } catch (InterruptedException e) {
                        }
                    }

                    int resultCount = pendingOrders.size();

                    PayServiceNoticeListener payServiceNoticeListener = GoogleApi.getInstance().getPayServiceNoticeListener();

                    //遍历处理记录, 首先发送服务端通知
                    for (int i = 0; i < resultCount; i++) {
                        PurchaseRequest pr = pendingOrders.get(i);

                        // The config flag picks the path. The token path fetches an order token
                        // and hands it to the listener; the other path sends the plain server
                        // notice.
                        if(GameConfig.getPayNoticeInappControl()){
                            //支付结果先给sdk 回调orderId -》 然后上报游戏服务器
                            String orderId = pr.getOrderId();
                            BlackLog.showLogE(TAG,"PayNoticeInapp OrderId = " + orderId);
                            if (!TextUtils.isEmpty(orderId)) {
                                OrderTokenResponse orderTokenResponse = OrderNotifier.notifyPayOrderAndFetchToken(context, pr);
                                if (orderTokenResponse != null) {
                                    int state = orderTokenResponse.getState();
                                    // Only state 1 deletes the row; any other state keeps it for
                                    // the next pass, and state 107 also consumes the order by its
                                    // id.
                                    if (1 == state) {
                                        dbHelper.deleteResult(pr);
                                        String orderToken = orderTokenResponse.getOrderToken();
                                        if (!TextUtils.isEmpty(orderToken)) {//如果回调token不为null, 上报游戏服务器
                                            if(payServiceNoticeListener != null){
                                                payServiceNoticeListener.onOrderSuccess(orderToken);
                                            }
                                        }
                                    } else {
                                        lastSendOk = false;
                                        if(107 == state){
                                            ConsumeHelper.consumeOrder(context, orderId);
                                        }
                                    }
                                } else {
                                    lastSendOk = false;
                                }
                            }
                        }else {
                            //先掉服务器通知
                            int notifyResult = OrderNotifier.notifyServer(context, pr);
                            // The same rule holds on this path: 1 deletes the row and anything
                            // else keeps it. State 107 also consumes the stored purchase through
                            // the billing client, using the token parsed from its JSON.
                            if (1 != notifyResult) {
                                lastSendOk = false;
                                if(107 == notifyResult){
                                    try {
                                        Purchase purchase = new Purchase(pr.getOriginalJson(), pr.getPurchaseSignature());
                                        String purchaseToken = purchase.getPurchaseToken();

                                        BlackLog.showLogD(TAG, "launchConsume 3 in MainLooper = "+(Looper.myLooper() == Looper.getMainLooper()));

                                        ConsumeHelper.consumePurchase(
                                                RefillOrderHelper.getInstance().getBillingClient(),
                                                purchaseToken,
                                                new ConsumeOrdersCallback(PendingOrdersSender.this));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                dbHelper.deleteResult(pr);
                            }
                        }
                    }
                }
            } while (true);//when db is empty, stop

            running = false;
            lastSendOk = true;
        }//lock
    }
}
