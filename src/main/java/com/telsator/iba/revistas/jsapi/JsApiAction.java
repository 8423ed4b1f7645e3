package com.telsator.iba.revistas.jsapi;

import org.json.JSONObject;

/**
 * One action that the page sends to a service: {"destination": service name, "action": "add" or "call", "data": {...}}.
 */
public class JsApiAction {
    public final String action;
    public final JSONObject data;
    private final String _destination;

    /**
     * @param json the action as the page sent it; a missing "data" reads as an empty object
     */
    public JsApiAction(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // optString gives "" for a missing destination or action, never null.
        _destination = json.optString("destination");
        action = json.optString("action");
        this.data = data != null ? data : new JSONObject();
    }

    public String getDestination() {
        return _destination;
    }
}
