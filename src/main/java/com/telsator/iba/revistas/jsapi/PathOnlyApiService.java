/*
 * Builds the init message for services that need only their path: a JSON object whose "path" entry
 * is the service name.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service whose init message carries only its path.
 */
abstract class PathOnlyApiService extends JsApiService {

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson;
        try {
            initJson = new JSONObject();
            initJson.put("path", getName());
        } catch (JSONException e) {
            // On a JSONException the error is logged and null is returned instead of a partly
            // built object.
            initJson = null;
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        return initJson;
    }
}
