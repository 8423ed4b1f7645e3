package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.model.Folio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that sends folios to the page. TODO bridge issue.
 */
public abstract class FolioApiService extends JsApiService {

    protected void init() {
    }

    protected void addFolioSignals(Folio folio) {
    }

    protected void removeFolioSignals(Folio folio) {
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        JSONObject json = new JSONObject();
        if (folio != null) {
            json.put("id", folio.getId());
        }
        return json;
    }

    protected abstract void sendFolioUpdate(JSONObject value, Folio folio) throws JSONException;
}
