/*
 * A lazily created singleton whose four fields start as "". setRoleInfo replaces all four fields,
 * including the game name, and prepareForLogin blanks the three role fields.
 */
package com.talmeren.sdk.core.data;

/**
 * The role the game last reported. Requests and Facebook events read it when they are built.
 */
public class GameInfo {

    private static GameInfo instance = null;

    private String gameName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";

    private GameInfo() {
    }

    public static synchronized GameInfo getInstance() {
        if (instance == null) {
            instance = new GameInfo();
        }
        return instance;
    }

    public void setRoleInfo(String gameName, String roleId, String roleName, String roleLevel) {
        // Values are stored as given, so passing null makes the matching getter return null
        // instead of "".
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    /**
     * Clears the role (not the game name) before a login, since the account that logs in may not
     * own it. The game reports its role again once it has entered.
     */
    public void prepareForLogin() {
        roleId = "";
        roleName = "";
        roleLevel = "";
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
