/*
 * Sends purchase notifications to the SDK server through HttpRequester. On a failed reply, it
 * reports the failure back with a NotifyRequest built from the same purchase's order id, original
 * JSON and signature. notifyPayOrderAndFetchToken also RSA-decrypts the returned order token and
 * reads it as JSON for a Facebook purchase event, which is logged only when an amount is present.
 * All methods are static and wait for HttpRequester.execute to return the reply text.
 */
package com.talmeren.sdk.core.thirdparty.google.billing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.PaymentApi.NotifyRequest;
import com.talmeren.sdk.core.request.PaymentApi.OrderTokenResponse;
import com.talmeren.sdk.core.request.PaymentApi.PurchaseRequest;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.core.util.HttpRequester;
import com.talmeren.sdk.core.util.RsaCipher;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNotifier {

    /**
     * 主动通知订单状态
     */
    public static int sendOrderState(Context context, BaseEntity.Request request, int state, String msg) {
        // The cast assumes a PurchaseRequest; any other BaseEntity.Request subtype throws
        // ClassCastException.
        PurchaseRequest purchaseRequest = (PurchaseRequest) request;

        // The numeric state is sent as text through state + "", alongside the purchase's order id,
        // original JSON and signature.
        String json = HttpRequester.execute(new NotifyRequest(context, purchaseRequest.getOrderId(),
                purchaseRequest.getOriginalJson(), purchaseRequest.getPurchaseSignature(), state + "", msg));
        // Returns the state parsed from the server's reply to the notification, not the state that
        // was sent.
        int result = new BaseEntity.Response(json).getState();
        return result;
    }

    /**
     * 通知SDK服务器
     */
    public static int notifyServer(Context context, PurchaseRequest request) {
        if (request == null) {
            // A null request sends nothing and returns 0.
            return 0;
        }
        String json = HttpRequester.execute(request);
        BaseEntity.Response response = new BaseEntity.Response(json);
        if (!response.isSuccess()) {
            BlackLog.showLogE("notifySDKServer -> notify fail");

            ErrorInfo error = response.getError();
            // The server's own error state and message are echoed back, so the failure report
            // mirrors what the server returned.
            sendOrderState(context, request, error.getState(), error.getMsg());
        } else {
            BlackLog.showLogI("notifySDKServer -> notify success");
        }
        return response.getState();
    }

    /**
     * 订单通知
     *
     * @param request 订单请求内容
     */
    public static OrderTokenResponse notifyPayOrderAndFetchToken(Context context, PurchaseRequest request) {
        String result = HttpRequester.execute(request);
        // An empty or null reply returns null without parsing, so callers must handle null as well
        // as a failed response.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        OrderTokenResponse response = new OrderTokenResponse(result);
        if (response.isSuccess()) {
            BlackLog.showLogE("notifyPayOrderAndFetchOrderToken -> notify success");

            String order_token = response.getOrderToken();

            if (!TextUtils.isEmpty(order_token)) {
                // The decrypted token is read as JSON by logPurchaseEvent, which catches a
                // JSONException so that a parse failure only skips the event.
                String orderJson = RsaCipher.decrypt(order_token);
                logPurchaseEvent(context, orderJson);
            }

        } else {
            BlackLog.showLogE("notifyPayOrderAndFetchOrderToken -> notify fail");

            // On failure, the server's state and error message are echoed in a state notification,
            // and the failed response is still returned.
            sendOrderState(context, request, response.getState(), response.getErrorMsg());
        }

        return response;
    }


    /**
     * 记录订单支付成功事件
     * @param orderJson
     */
    private static void logPurchaseEvent(Context context, String orderJson){

        try {
            JSONObject orderTokenJson = new JSONObject(orderJson);

            Bundle param = new Bundle();

            // optString with a "" default turns each missing field into an empty string instead of
            // failing the whole event.
            param.putString("user_id", orderTokenJson.optString("user_id",""));
            param.putString("game_id", orderTokenJson.optString("game_id",""));//游戏id
            param.putString("game_name", orderTokenJson.optString("game_name",""));//游戏名

            String amount = orderTokenJson.optString("amount","");
            param.putString("amount", amount);//支付金额-分
            param.putString("amount_type", orderTokenJson.optString("amount_type",""));//币种
            param.putString("money", orderTokenJson.optString("money",""));//扣款金额-分
            param.putString("money_type", orderTokenJson.optString("money_type",""));//扣款币种

            param.putString("order_sn", orderTokenJson.optString("order_sn",""));//平台订单号
            param.putString("cp_trade_sn", orderTokenJson.optString("cp_trade_sn",""));//CP订单号

            param.putString("goods_id", orderTokenJson.optString("goods_id",""));//商品ID
            param.putString("goods_name", orderTokenJson.optString("goods_name",""));//商品名
            param.putString("third_goods_id", orderTokenJson.optString("third_goods_id",""));//第三方渠道商品ID
            param.putString("third_goods_name", orderTokenJson.optString("third_goods_name",""));//第三方渠道商品名

            param.putString("role_id", orderTokenJson.optString("role_id",""));//角色ID
            param.putString("role_name", orderTokenJson.optString("role_name",""));//角色昵称
            param.putString("role_level", orderTokenJson.optString("role_level",""));//角色等级

            // The bundle is built first but dropped when amount is empty, so no event is logged
            // without a price.
            if(TextUtils.isEmpty(amount)){
                return;
            }

            try {
                // amount is in cents, so it is divided by 100; for example, "499" becomes 4.99.
                // The currency is always USD from Locale.US, whatever amount_type holds.
                FacebookApi.getInstance().eventsLogger_PAY_IN_SDK(context, Double.parseDouble(amount) / 100,
                        Currency.getInstance(Locale.US), param);
            } catch (Exception e) {
                // A non-numeric amount makes parseDouble throw NumberFormatException; it is caught
                // here, so only the event is skipped.
                BlackLog.showLogE("Double.parseDouble(amount) Exception e = " + e.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
