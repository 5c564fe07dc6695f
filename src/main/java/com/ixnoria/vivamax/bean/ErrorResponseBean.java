package com.ixnoria.vivamax.bean;

/**
 * Error body of a failed call. The message comes under either key.
 */
public class ErrorResponseBean {
    private String message;
    private String msg;

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }
}
