/*
 * Carries who the current user is: a session token, a territory code and two account IDs, as
 * mutable fields with no checks. Report classes hold an instance of it.
 */
package com.ixnoria.vivamax.onwardssdk.bean.base;

public class UserBean {
    private String sessionToken; //当前用户的身份识别符
    private String territory; //所属国家码
    private String userID; //Account ID，即GAT侧的accountId
    /**
     * Its comment describes the same ID as userID and marks it void. The two are separate fields,
     * so setting one never updates the other.
     */
    private String spAccountID; //Account ID，即GAT侧的accountId 作废

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getTerritory() {
        return territory;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSpAccountID() {
        return spAccountID;
    }

    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }

}
