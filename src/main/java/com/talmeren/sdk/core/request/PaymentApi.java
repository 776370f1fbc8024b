/*
 * Builds the payment traffic: order creation from an IabOrderInfo (PayRequest for store billing,
 * WebPayRequest for a web payment page), reporting a completed purchase (PurchaseRequest) or
 * logging it (NotifyRequest), and querying an order (OrderRequest). The matching responses read
 * the order id and pay type, an order token, or a pay URL that PayUrlResponse joins with a query
 * string the caller supplies. PurchaseRequest can be written to a database row with toContenValues
 * and read back with buildPayResultFromCursor, and both use the same three column names. Key
 * constants shared by several classes sit at the top level.
 */
package com.talmeren.sdk.core.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.black.tools.algorithm.Base64;
import com.black.tools.algorithm.Encryption;
import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.common.AppConstants.StorePackages;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.data.IabOrderInfo;
import com.talmeren.sdk.core.data.UserInfo;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

public class PaymentApi {
    public static final String AMOUNT_KEY ="amount";
    public static final String AMOUNT_TYPE_KEY ="amount_type";
    public static final String PRODUCT_ID_KEY ="product_id";

    private static final String MONEY_KEY="money";
    private static final String MONEY_TYPE_KEY="money_type";
    private static final String GOODS_ID_KEY="goods_id";
    private static final String GOODS_NAME_KEY="goods_name";
    private static final String GOODS_DESC_KEY="goods_desc";
    private static final String THIRD_GOODS_ID_KEY="third_goods_id";
    private static final String THIRD_GOODS_NAME_KEY="third_goods_name";
    private static final String CP_TRADE_SN_KEY="cp_trade_sn";
    private static final String ORDER_KEY="order";
    private static final String PAY_TYPE_KEY="pay_type";
    private static final String PAY_URL_KEY="pay_url";

    /**
     * Order request built from an IabOrderInfo. orderInfo must be non-null, because every build
     * and isHaveUserId read from it.
     */
    public static class GoodsOrderRequest extends BaseEntity.Request{
        /**
         * The reference is kept and read on every build, so changes made to the same IabOrderInfo
         * after construction show up in the next parameter set.
         */
        private IabOrderInfo orderInfo;
        public GoodsOrderRequest(Context context, IabOrderInfo orderInfo){
            super(context);
            this.orderInfo=orderInfo;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();

            // user_id comes from orderInfo here; callers can use isHaveUserId to check that it is
            // non-empty before sending.
            params.put("user_id",orderInfo.userId);
            params.put(MONEY_KEY,orderInfo.money);
            params.put(MONEY_TYPE_KEY,orderInfo.moneyType);

            params.put("game_name",orderInfo.gameName);
            params.put("role_id",orderInfo.roleId);
            params.put("role_name",orderInfo.roleName);
            params.put("role_level",orderInfo.roleLevel);

            params.put(GOODS_ID_KEY,orderInfo.goodsId);
            params.put(GOODS_NAME_KEY,orderInfo.goodsName);
            params.put(GOODS_DESC_KEY,orderInfo.goodsDesc);
            // The store product id and name travel as third_goods_id and third_goods_name, next to
            // the game's own goods fields.
            params.put(THIRD_GOODS_ID_KEY,orderInfo.productId);
            params.put(THIRD_GOODS_NAME_KEY,orderInfo.productName);
            params.put(CP_TRADE_SN_KEY,orderInfo.cpTradeSn);
            params.put("ext_data",orderInfo.extData);
            return params;
        }

        public boolean isHaveUserId(){
            return !TextUtils.isEmpty(orderInfo.userId);
        }

        @Override
        public String getRequestUrl() {
            // This class has no endpoint of its own; PayRequest and WebPayRequest each supply one.
            return "";
        }
    }

    /**
     * Reply to order creation: the order id comes under order and the pay type under pay_type,
     * each empty when absent.
     */
    public static class PayOrderResponse extends BaseEntity.Response{
        private String order;
        private String payTypeValue;
        public PayOrderResponse(String jSonStr){
            super(jSonStr);
        }

        public String getOrder() {
            return order;
        }

        /**
         * Returns the pay_type value from the reply, which is empty when the key is missing.
         */
        public String getPay_type() {
            return payTypeValue;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            order=dataJSON.optString(ORDER_KEY,"");
            payTypeValue=dataJSON.optString(PAY_TYPE_KEY,"");
        }
    }

    public static class PayRequest extends GoodsOrderRequest{
        /**
         * Package-visible and defaulting to "google"; it is sent as pay_type on top of every
         * GoodsOrderRequest parameter.
         */
        String payType= "google";

        public PayRequest(Context context,IabOrderInfo orderInfo){
            super(context,orderInfo);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();
            params.put(PAY_TYPE_KEY,payType);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPayOrderUrl();
        }
    }

    /**
     * Sends the same purchase payload as PurchaseRequest plus a state and a message, but to the
     * payment log URL instead of the payment callback URL.
     */
    public static class NotifyRequest extends PurchaseRequest{
        private String state;
        private String message;

        public NotifyRequest(Context context,String orderId,String originalJson,String purchaseSignature,String state,String message){
            super(context, orderId, originalJson, purchaseSignature);
            this.state=state;
            this.message=message;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params= super.buildRequestParams();

            params.put("state", state);
            params.put("message", message);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGooglePayLogUrl();
        }
    }

    /**
     * Reports one store purchase: the order id, the raw purchase JSON and the signature, plus an
     * MD5 of the signature sent as order_proof_md5.
     */
    public static class PurchaseRequest extends BaseEntity.Request{
        private final String INAPP_PURCHASE_DATA_KEY="inapp_purchase_data";
        private final String PURCHASE_SIGNATURE_KEY="purchase_signature";
        private final String ORDER_PROOF_MD5_KEY="order_proof_md5";


        private String orderId;
        private String originalJson;
        private String purchaseSignature;
        /**
         * Defaults to "google"; it is package-visible and inherited by NotifyRequest.
         */
        String payType= "google";

        public PurchaseRequest(Context context,String orderId,String originalJson,String purchaseSignature){
            super(context);
            this.orderId=orderId;
            this.originalJson=originalJson;
            this.purchaseSignature=purchaseSignature;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();
            // user_id is read from the UserInfo singleton at build time, not taken from the
            // constructor, so it reflects whoever is logged in when the request is built.
            params.put("user_id", UserInfo.getInstance().getUserId());
            params.put(ORDER_KEY, orderId);
            params.put(PAY_TYPE_KEY,payType);

            params.put(INAPP_PURCHASE_DATA_KEY,originalJson);
            params.put(PURCHASE_SIGNATURE_KEY,purchaseSignature);

            // The proof digest is recomputed from the signature on every build and then logged.
            String purchaseSignatureMD5=Encryption.encodeMD5(purchaseSignature);
            params.put(ORDER_PROOF_MD5_KEY, purchaseSignatureMD5);
            BlackLog.showLogI("ORDER_PROOF_MD5 -> "+purchaseSignatureMD5);
            return params;
        }

        /**
         * Reads the row the cursor currently points at without moving it; a null cursor or one
         * past the last row gives null. A column missing from the result set becomes an empty
         * string, so a row with only order_id gives empty JSON and an empty signature.
         */
        public static PurchaseRequest buildPayResultFromCursor(Context context, Cursor cursor){
            PurchaseRequest result=null;
            if(cursor!=null&&!cursor.isAfterLast()){
                try{
                    int orderIdColumn=cursor.getColumnIndex("order_id");
                    int originalJsonColumn=cursor.getColumnIndex("original_json");
                    int signatureColumn=cursor.getColumnIndex("purchase_signature");

                    String orderId=orderIdColumn>=0?cursor.getString(orderIdColumn):"";
                    String originalJson=originalJsonColumn>=0?cursor.getString(originalJsonColumn):"";
                    String signature=signatureColumn>=0?cursor.getString(signatureColumn):"";
                    result=new PurchaseRequest(context,orderId,originalJson,signature);
                }catch(Exception e){
                    // an unreadable row yields no request
                }

            }
            return result;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOriginalJson() {
            return originalJson;
        }

        public String getPurchaseSignature() {
            return purchaseSignature;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPayCallbackUrl();
        }

        /**
         * Writes the three fields under the same column names that buildPayResultFromCursor reads,
         * so a stored purchase round-trips between the two.
         */
        public ContentValues toContenValues(){
            ContentValues values =new ContentValues();
            values.put("order_id", orderId);
            values.put("original_json", originalJson);
            values.put("purchase_signature", purchaseSignature);
            return values;
        }
    }

    /**
     * Web payment order: the GoodsOrderRequest parameters plus an install flag, with ext_data
     * Base64-encoded, sent to the third-party pay URL. getWebUrlSuffix renders these parameters as
     * the string that getSignAndURLEncodeStr returns.
     */
    public static class WebPayRequest extends GoodsOrderRequest{
        private final String IS_INSTALL_GOPAY_KEY="is_install_gopay";

        public WebPayRequest(Context context,IabOrderInfo orderInfo){
            super(context,orderInfo);
        }

        /**
         * Returns 1 when context is non-null and ApkUtils reports the wallet package constant from
         * StorePackages as available, and 0 otherwise; the value is sent as the text "1" or "0".
         */
        private int isGoPayInstalled(Context context){
            int gopayInstalled=0;
            if(context!=null&& ApkUtils.isAvilible(context,StorePackages.GoJek)){
                gopayInstalled=1;
            }
            return gopayInstalled;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();
            params.put(IS_INSTALL_GOPAY_KEY,""+isGoPayInstalled(mCtx));

            // GoodsOrderRequest has just put ext_data raw from orderInfo. It is replaced by its
            // Base64 form, with null treated as empty, and getBytes uses the platform default
            // charset.
            String extData=params.get("ext_data");
            params.put("ext_data", Base64.encode(((!TextUtils.isEmpty(extData)?extData:"").getBytes())));

            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPayThirdUrl();
        }

        /**
         * Rebuilds the parameters on every call, so the install check runs again. ext_data is
         * re-read from orderInfo each time, so it is encoded once per call and never twice.
         */
        public String getWebUrlSuffix(){
            return buildRequestParams().getSignAndURLEncodeStr();
        }
    }

    /**
     * Looks up an order. Unlike PurchaseRequest, it uses the user id given to the constructor.
     */
    public static class OrderRequest extends BaseEntity.Request{
        private String order;
        private String userId;
        public OrderRequest(Context context,String order,String userId){
            super(context);
            this.order=order;
            this.userId=userId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();
            params.put("user_id",userId);
            params.put(ORDER_KEY,order);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPayOrderInfoUrl();
        }
    }

    public static class OrderTokenResponse extends BaseEntity.Response{
        private static final String ORDER_TOKEN_KEY="order_token";
        private String orderToken;
        public OrderTokenResponse(String jSonStr){
            super(jSonStr);
        }

        public String getOrderToken() {
            return orderToken;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            orderToken=dataJSON.optString(ORDER_TOKEN_KEY,"");
        }
    }

    /**
     * payParams comes from the caller, not from the reply; getPayUrl joins it onto the pay_url
     * read from the reply data.
     */
    public static class PayUrlResponse extends BaseEntity.Response{
        private String payUrl;
        private String payParams;

        public PayUrlResponse(String jsonStr,String payParams){
            super(jsonStr);
            this.payParams=payParams;
        }

        public String getPayUrl() {
            /*需判断payUrl的格式*/
            BlackLog.showLogD("payUrl = " + payUrl);
            // Joins payParams onto payUrl only when both are non-empty and payUrl starts with
            // http, which also admits https; otherwise the result stays empty.
            String trueUrl="";
            if(!TextUtils.isEmpty(payUrl)){
                if(!TextUtils.isEmpty(payParams)) {
                    if (payUrl.indexOf("http") == 0) {
                        int lastMarkIndex = payUrl.lastIndexOf("?");
                        if (lastMarkIndex == (payUrl.length() - 1)) {
                            trueUrl = payUrl + payParams;
                        } else if(lastMarkIndex==-1){
                            int lastSeparatorIndex=payUrl.lastIndexOf("/");
                            if(lastSeparatorIndex==(payUrl.length()-1)) {
                                trueUrl = payUrl + "?" + payParams;
                            }else{
                                trueUrl = payUrl + "/?" + payParams;
                            }
                        }else{
                            trueUrl = payUrl + "&" + payParams;
                        }
                    }
                }
            }
            return trueUrl;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            payUrl=dataJSON.optString(PAY_URL_KEY,"");
        }
    }
}
