// Stands in for the outside messaging SDK (com.pritanor.android): system event names, written from the callers.
package com.pritanor.android.inapp.webbridge;

/**
 * Events the SDK records by itself.
 */
public enum EventType {
    APP_LAUNCH("App Launch"),
    FIRST_APP_LAUNCH("First App Launch");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
