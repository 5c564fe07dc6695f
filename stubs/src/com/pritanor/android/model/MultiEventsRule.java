// Stands in for the outside messaging SDK (com.pritanor.android): multi-event rule entry, written from the callers.
package com.pritanor.android.model;

/**
 * An event a personalisation rule waits for, with the time it happened.
 */
public class MultiEventsRule {

    private final String eventName;
    private final long eventTime;

    public MultiEventsRule(String eventName, long eventTime) {
        this.eventName = eventName;
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public long getEventTime() {
        return eventTime;
    }
}
