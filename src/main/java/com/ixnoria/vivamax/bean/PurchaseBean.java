/*
 * Holds one status string, readable through getStatus; nothing in this class assigns it.
 */
package com.ixnoria.vivamax.bean;

public class PurchaseBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
