/*
 * Response holding a user id and a token expiry date, both read-only.
 */
package com.ixnoria.vivamax.bean;

public class RegisterResp {
    private String user_id;
    private String tokenExpiryDate;

    public String getUser_id() {
        return user_id;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }
}
