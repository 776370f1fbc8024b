/*
 * Carries one purchase order built in a single constructor, with getters that return numbers as
 * text and the currency as its ISO 4217 code. isIncomplete checks that every getter yields
 * non-empty text.
 */
package com.talmeren.sdk.frame.info;

import android.text.TextUtils;

import java.util.Currency;

public class OrderInfo {

    private double amount;
    private Currency currency;
    private String gameName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String productId;
    private String productName;
    private String productType;
    private String cpTradeSn;
    private String extData;

    public OrderInfo(double amount, Currency currency, String gameName, String roleId,
                     String roleName, int roleLevel, String goodsId, String goodsName,
                     String goodsDesc, String productId, String productName,
                     String productType, String cpTradeSn, String extData) {
        this.amount = amount;
        this.currency = currency;
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.cpTradeSn = cpTradeSn;
        this.extData = extData;
    }

    /**
     * Uses Java's double-to-text form, e.g. 4.99 gives "4.99" and 5 gives "5.0", so the result is
     * never empty.
     */
    public String getAmount() {
        return amount + "";
    }

    public String getCpTradeSn() {
        return cpTradeSn;
    }

    /**
     * A null currency gives "", which makes isIncomplete return true; otherwise the code is, for
     * example, "USD".
     */
    public String getCurrencyCode() {
        if (currency == null) {
            return "";
        }
        return currency.getCurrencyCode();
    }

    public String getExtData() {
        return extData;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Never empty, e.g. level 0 gives "0".
     */
    public String getRoleLevel() {
        return roleLevel + "";
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * True when any field is null or empty. Amount and role level always produce text, so they can
     * never make an order incomplete, even when they are 0 or negative. extData must be non-empty
     * too.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(getAmount())
                        || TextUtils.isEmpty(getCurrencyCode()) || TextUtils.isEmpty(getGameName())
                        || TextUtils.isEmpty(getRoleId()) || TextUtils.isEmpty(getRoleName())
                        || TextUtils.isEmpty(getRoleLevel())
                        || TextUtils.isEmpty(getGoodsId())
                        || TextUtils.isEmpty(getGoodsName())
                        || TextUtils.isEmpty(getGoodsDesc())
                        || TextUtils.isEmpty(getProductId())
                        || TextUtils.isEmpty(getProductName())
                        || TextUtils.isEmpty(getProductType())
                        || TextUtils.isEmpty(getCpTradeSn()) || TextUtils.isEmpty(getExtData());
    }

    @Override
    public String toString() {
        // The currency is printed as its code, and a null currency shows as empty rather than
        // null.
        return "IabOrderInfo [amount=" + amount + ", currency=" + getCurrencyCode() + ", gameName=" + gameName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", goodsDesc=" + goodsDesc + ", productId=" + productId
                + ", productName=" + productName + ", productType=" + productType + ", cpTradeSn=" + cpTradeSn + ", extData=" + extData
                + "]";
    }
}
