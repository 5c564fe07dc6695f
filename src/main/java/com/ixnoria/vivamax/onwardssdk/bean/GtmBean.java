/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.ixnoria.vivamax.onwardssdk.bean;

public class GtmBean {
}
