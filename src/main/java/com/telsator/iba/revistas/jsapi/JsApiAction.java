package com.telsator.iba.revistas.jsapi;

import org.json.JSONObject;

/**
 * One action that the page sends to a service: {"destination": service name, "action": "add" or "call", "data": {...}}.
 */
public class JsApiAction {
    public final String action;
    public final JSONObject data;
    private final String _destination;

    public JsApiAction(JSONObject json) {
        _destination = json.optString("destination");
        action = json.optString("action");
        data = json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject();
    }

    public String getDestination() {
        return _destination;
    }
}
