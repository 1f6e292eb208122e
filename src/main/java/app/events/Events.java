/*
 * Declares the tracking events about the stored manuals: ManualsUpdatedEvent logs under general
 * logging with no attributes and TrackingEvent's default extra events.
 */
package app.events;

import app.analytics.events.TrackingEvent;
import app.analytics.logging.LoggingCategory;

import java.util.HashMap;
import java.util.List;

/**
 * Events about the stored manuals.
 */
public final class Events {
    /**
     * The private constructor keeps the class from being instantiated; it only groups the event
     * classes.
     */
    private Events() {
    }

    /**
     * The stored manuals were rewritten (ManualStore.migrateManuals).
     */
    public static final class ManualsUpdatedEvent implements TrackingEvent {
        @Override
        public LoggingCategory getCategory() {
            return LoggingCategory.GeneralLogging;
        }

        @Override
        public List<TrackingEvent> getExtraEvents() {
            // The extra events come from TrackingEvent's shared default, not a list of this
            // event's own.
            return TrackingEvent.TrackingEventDefaults.defaultExtraEvents(this);
        }

        @Override
        public HashMap<String, Object> getAttributes() {
            // A new empty map on each call, so no caller shares or alters another's attributes.
            return new HashMap<>();
        }

        @Override
        public String getEventName() {
            return "general.manualsUpdated";
        }
    }
}
