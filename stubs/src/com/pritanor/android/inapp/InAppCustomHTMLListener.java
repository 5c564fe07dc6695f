// Stands in for the outside messaging SDK (com.pritanor.android): custom HTML in-app listener, written from the callers.
package com.pritanor.android.inapp;

/**
 * Told when a custom HTML in-app message is clicked.
 */
public interface InAppCustomHTMLListener {

    void onCustomHtmlInAppClick(String deeplinkUrl, String payload);
}
