/*
 * Write-only request carrying a session token and a voucher code, both null until set.
 */
package com.ixnoria.vivamax.bean;

public class VoucherRequest {
    private String sessionToken;
    private String voucherCode;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
