/*
 * Holds the key strings for user account data; bind_mail equals BaseEntity.Field._BIND_EMAIL even
 * though the constant names differ.
 */
package com.talmeren.sdk.frame.constant;

public interface UserDataField {
    String USER_ID = "user_id";
    String USER_TYPE = "user_type";
    String BIND_TYPE = "bind_type";
    String USER_NAME = "user_name";
    String NICK_NAME = "nick_name";
    String BIND_MAIL = "bind_mail";
    String TOKEN = "token";
    String GAME_ID = "game_id";
    String GAME_NAME = "game_name";
}
