/*
 * Keeps the current user's id, name, level, role id and session id in one process-wide object. The
 * first getInstance call creates it and every later call returns the same one. Fields start as
 * empty strings and level 0, and clearUserInfo puts them back to those values.
 * SdkRequests.UserRequest reads the user id from here when a request is built.
 */
package com.talmeren.sdk.core.data;

import com.black.tools.log.BlackLog;

public class UserInfo {

    /**
     * Stays null until the first getInstance call creates the one shared object.
     */
    private static UserInfo instance = null;

    private String userId;
    private String userName;
    private int userLevel;
    private String roleId;
    private String sessionId;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private UserInfo() {
        userId = "";
        userName = "";
        userLevel = 0;
        roleId = "";
        sessionId = "";
    }

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Restores the constructor's values, so after clearing, getUserId returns "" and
     * UserRequest.isHaveUserId is false for requests created afterwards.
     */
    public void clearUserInfo() {
        userId = "";
        userName = "";
        userLevel = 0;
        roleId = "";
        sessionId = "";
        BlackLog.showLogI("clearUserInfo success!");
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
