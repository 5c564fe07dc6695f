package com.ixnoria.vivamax.bean;

/**
 * One key of the PIN pad: either a text key or an image key (res is a drawable id).
 */
public class KeyBoardBean {
    private String text;
    private int res;

    public KeyBoardBean(String text) {
        this.text = text;
    }

    public KeyBoardBean(int res) {
        this.res = res;
    }

    public String getText() {
        return text;
    }

    public int getRes() {
        return res;
    }
}
