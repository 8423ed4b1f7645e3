package com.telsator.iba.revistas.analytics;

/**
 * The analytics events the app sends; the name of a type is the name of its event.
 */
public enum TrackEventType {
    /**
     * The constant names are the event names sent, so renaming a constant renames its event.
     */
    FOLIO_PURCHASE_START,
    FOLIO_PURCHASE_COMPLETE,
    CUSTOM_EVENT1,
    CUSTOM_EVENT2,
    CUSTOM_EVENT3,
    CUSTOM_EVENT4,
    CUSTOM_EVENT5,
    CUSTOM_EVENT6,
    CUSTOM_EVENT7,
    CUSTOM_EVENT8,
    CUSTOM_EVENT9,
    CUSTOM_EVENT10,
    EXTERNAL_LINK
}
