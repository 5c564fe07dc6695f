// Stands in for the outside messaging SDK (com.pritanor.android): its tracked-event store, written from the callers.
package com.pritanor.android.db;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps the latest occurrence of each tracked event in memory, so in-app messages can be
 * personalised with it. Event names are matched ignoring case.
 */
public final class InAppEventManager {

    private static InAppEventManager instance;

    private final HashMap<String, Event> events = new HashMap<>();

    private InAppEventManager() {
    }

    public static synchronized InAppEventManager getInstance(WeakReference<Context> context) {
        if (instance == null) {
            instance = new InAppEventManager();
        }
        return instance;
    }

    /**
     * @param payload JSON text of the event: {"eventName": ..., "payload": {attributes}}
     */
    public synchronized void saveEvent(String eventName, String payload) {
        events.put(eventName.toLowerCase(Locale.getDefault()), new Event(eventName, payload));
    }

    /** The latest occurrence of the event, or null when it was not tracked. */
    public synchronized Event getEvent(String eventName) {
        return events.get(eventName.toLowerCase(Locale.getDefault()));
    }

    public static class Event {

        private final String eventName;
        private final String payload;

        Event(String eventName, String payload) {
            this.eventName = eventName;
            this.payload = payload;
        }

        public String getEventName() {
            return eventName;
        }

        public String getPayload() {
            return payload;
        }
    }
}
