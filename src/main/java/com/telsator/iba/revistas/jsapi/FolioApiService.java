package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.PropertyChange;
import com.telsator.iba.revistas.signal.Signal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that sends folios to the page: their JSON, and each change of a folio it listens to.
 */
public abstract class FolioApiService extends JsApiService {
    /**
     * Null until init, so addFolioSignals and removeFolioSignals throw NullPointerException if
     * called before it. The map allows one handler per folio.
     */
    private Map<Folio, Signal.Handler<List<PropertyChange<Folio>>>> _folioChangedHandlers = null;

    protected void init() {
        // Subclasses must call this before adding or removing folios. A ConcurrentHashMap rejects
        // null keys, which is why null folios are returned early.
        _folioChangedHandlers = new ConcurrentHashMap<>();
    }

    /**
     * Sends each changed property of the folio through {@link #sendFolioUpdate} as {property: new value}.
     *
     * @param folio the folio to listen to; null does nothing
     */
    protected void addFolioSignals(final Folio folio) {
        // One handler per folio: a second add for the same folio does nothing.
        if (folio == null || _folioChangedHandlers.containsKey(folio)) {
            return;
        }

        Signal.Handler<List<PropertyChange<Folio>>> handler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                for (PropertyChange<Folio> change : changes) {
                    try {
                        JSONObject value = new JSONObject();
                        // One update per changed property, e.g. a title change sends {"title": new
                        // title}. JSONObject.wrap sends a null value as JSON null.
                        value.put(change.getPropertyName(), JSONObject.wrap(change.getNewValue()));
                        sendFolioUpdate(value, folio);
                    } catch (JSONException e) {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            }
        };
        // Stored before it is attached, so removeFolioSignals can find it as soon as it can fire.
        _folioChangedHandlers.put(folio, handler);
        folio.getChangedSignal().add(handler);
    }

    /**
     * Stops sending the changes of the folio.
     *
     * @param folio the folio; null does nothing
     */
    protected void removeFolioSignals(Folio folio) {
        if (folio == null) {
            return;
        }

        // The map holds the only reference to the handler, and the signal removes by that same
        // handler.
        Signal.Handler<List<PropertyChange<Folio>>> handler = _folioChangedHandlers.remove(folio);
        if (handler != null) {
            folio.getChangedSignal().remove(handler);
        }
    }

    /**
     * @param folio a folio or null
     * @return {"id": ..., "title": ...}, or null for a null folio
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        // JSONObject.put with a null value leaves the key out, so a folio without a title gives
        // JSON without "title".
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        return json;
    }

    protected abstract void sendFolioUpdate(JSONObject value, Folio folio) throws JSONException;
}
