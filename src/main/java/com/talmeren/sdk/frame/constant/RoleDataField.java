/*
 * Holds the key strings for role data; every value here also appears in PayDataField or
 * UserDataField, so the sets overlap.
 */
package com.talmeren.sdk.frame.constant;

public interface RoleDataField {
    String USER_ID = "user_id";
    String USER_NAME = "user_name";
    String USER_TYPE = "user_type";
    String ROLE_ID = "role_id";
    String ROLE_NAME = "role_name";
    String ROLE_LEVEL = "role_level";
    String SERVER_ID = "server_id";
    String SERVER_NAME = "server_name";
    String GAME_ID = "game_id";
    String GAME_NAME = "game_name";
}
