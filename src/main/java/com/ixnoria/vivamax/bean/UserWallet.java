package com.ixnoria.vivamax.bean;

/**
 * Voucher wallet state of the user.
 */
public class UserWallet {
    private boolean hasWallet;

    public boolean hasWallet() {
        return hasWallet;
    }
}
