/*
 * Holds the fields of one in-app purchase order as public mutable strings, with a readable dump
 * through toString.
 */
package com.talmeren.sdk.core.data;

public class IabOrderInfo {

    public String orderId;
    public String userId;
    public String money;
    public String moneyType;
    public String gameName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String goodsId;
    public String goodsName;
    public String goodsDesc;
    public String productId;
    public String productName;
    public String productType;
    public String cpTradeSn;
    public String extData;

    /**
     * Only these three fields get defaults; every other field stays null until it is set.
     */
    public IabOrderInfo() {
        orderId = "";
        moneyType = "USD";
        productType = "inapp";
    }

    @Override
    public String toString() {
        // Fields that were never set show as "null", e.g. a new object prints orderId= with an
        // empty value but userId=null.
        return "IabOrderInfo [orderId=" + orderId
                + ", userId=" + userId
                + ", money=" + money
                + ", moneyType=" + moneyType
                + ", gameName=" + gameName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", goodsId=" + goodsId
                + ", goodsName=" + goodsName
                + ", goodsDesc=" + goodsDesc
                + ", productId=" + productId
                + ", productName=" + productName
                + ", productType=" + productType
                + ", cpTradeSn=" + cpTradeSn
                + ", extData=" + extData
                + "]";
    }

}
