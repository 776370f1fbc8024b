/*
 * Holds the key strings for payment data, one snake_case string per constant. Several of them,
 * such as user_id, server_id, role_id, role_name and game_id, are the same strings found in
 * RoleDataField, UserDataField and BaseEntity.Field. Constants with the same value are therefore
 * interchangeable wherever only the string matters.
 */
package com.talmeren.sdk.frame.constant;

public interface PayDataField {
    String ORDER_SN = "order_sn";
    String CP_TRADE_SN = "cp_trade_sn";
    String AMOUNT_TYPE = "amount_type";
    String AMOUNT = "amount";
    String MONEY_TYPE = "money_type";
    String MONEY = "money";
    String USER_ID = "user_id";
    String SERVER_ID = "server_id";
    String SERVER_NAME = "server_name";
    String ROLE_ID = "role_id";
    String ROLE_NAME = "role_name";
    String ROLE_LEVEL = "role_level";
    String GOODS_NAME = "goods_name";
    String GOODS_ID = "goods_id";
    String GOODS_DESC = "goods_desc";
    String EXT_DATA = "ext_data";
    String SIGN = "sign";
    String GAME_ID = "game_id";
    String GAME_NAME = "game_name";
    String PAY_TYPE = "pay_type";
    String ORDER_TOKEN ="order_token";
    String THIRD_GOODS_NAME="third_goods_name";
    String THIRD_GOODS_ID="third_goods_id";

    String PAY_STATUS ="pay_status";

    String  IS_GAME_CURRENCY="is_game_currency";
}
