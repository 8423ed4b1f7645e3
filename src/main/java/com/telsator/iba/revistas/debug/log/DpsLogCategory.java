package com.telsator.iba.revistas.debug.log;

/**
 * The areas of the app that log; each category is the tag of its log lines.
 */
public enum DpsLogCategory {
    /**
     * The names are the log tags, so renaming a constant changes the tag to filter on.
     */
    AUTH_VIEW,
    AUTHENTICATION,
    DATABASE,
    MODEL,
    JS_BRIDGE,
    LIBRARY,
    NETWORK,
    ANALYTICS,
    CONFIGURATION
}
