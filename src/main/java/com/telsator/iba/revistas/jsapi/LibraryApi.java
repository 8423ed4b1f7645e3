/*
 * Publishes the library's folio collection to the JS bridge as the service named "libraryService",
 * and as a singleton it is shared by every mediator. The first activation builds the signal
 * handlers, subscribes them to the folio map's add and remove signals and to each folio, and
 * returns initial JSON that lists every folio under "folioMap". Later additions and removals
 * become "add" and "remove" updates on "libraryService.folioMap". Changes to a single folio go to
 * "libraryService.folioMap['id']". All of these reach every registered mediator through
 * sendUpdate.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access to the data in the library. Clients can query properties of the library, receive signals on changes etc.
 * Note: Expecting that data is available after the initialize event is send to the client.
 */
@Singleton
public class LibraryApi extends FolioApiService {
    /**
     * Stays null until init() runs, so onActivate has to call init() before it registers these
     * handlers on the folio map's signals.
     */
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;

    private LibraryModel _libraryModel = null;

    @Inject
    LibraryApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate() {
        // Must come first: without it the add and remove signals below would receive the
        // still-null handler fields.
        init();

        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        // With no folio map, no signals are watched, and getInitJson also reports an empty
        // "folioMap" array.
        if (folios != null) {
            // Monitor the Folio map for add and removals
            folios.getAddSignal().add(_folioAddedHandler);
            folios.getRemoveSignal().add(_folioRemovedHandler);

            // Monitor the signals of all folios
            for (Folio f : folios.values()) {
                addFolioSignals(f);
            }
        }

        // The base onActivate returns getInitJson(), so the initial payload is built after the
        // subscriptions are in place.
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject result;

        try {
            // The result has the shape {"path":"libraryService","update":{"folioMap":[folio,
            // ...]}}.
            result = new JSONObject();
            result.put("path", getName());

            JSONObject update = new JSONObject();

            // Serialize all folios
            JSONArray initFolios = new JSONArray();
            SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
            Map<String, Folio> folios = libraryFolios != null ? libraryFolios.clone() : null;
            if (folios != null) {
                for (Folio folio : folios.values()) {
                    initFolios.put(getFolioJson(folio));
                }
            }

            update.put("folioMap", initFolios);

            result.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A null result is skipped by JsApiMediator.initializeServices, which only adds
            // non-null init objects to the "_initialize" array.
            result = null;
        }

        return result;
    }

    protected void init() {
        super.init();

        // Library signals
        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> message) {
                LibraryApi.this.onFolioAdded(message);
            }
        };
        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> value) {
                LibraryApi.this.onFolioRemoved(value);
            }
        };
    }

    @Override
    protected void sendFolioUpdate(JSONObject value, Folio folio) throws JSONException {
        JSONObject update = new JSONObject();

        update.put("update", value);

        // For a folio with id "abc", sendUpdate appends this to the name, giving
        // "libraryService.folioMap['abc']", and sendJsonUpdate stores that as "path" on the
        // wrapper {"update": value}.
        sendUpdate(update, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject value) throws JSONException {
        sendUpdate(value, "folioMap");
    }

    /**
     * Hooks each new folio's signals and sends one batch {"add":[folioJson, ...]}; a JSONException
     * drops and logs the whole batch.
     */
    private void onFolioAdded(List<Folio> folios) {
        try {
            JSONObject update = new JSONObject();
            JSONArray addArray = new JSONArray();

            for (Folio folio : folios) {
                addFolioSignals(folio);
                addArray.put(getFolioJson(folio));
            }

            update.put("add", addArray);

            sendFolioMapUpdate(update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * Unhooks each folio and sends only the ids, e.g. {"remove":["a","b"]}; sendUpdate sends
     * nothing while the service is inactive.
     */
    private void onFolioRemoved(List<Folio> folios) {
        try {
            JSONObject update = new JSONObject();
            JSONArray removeArray = new JSONArray();

            for (Folio folio : folios) {
                removeFolioSignals(folio);
                removeArray.put(folio.getId());
            }

            update.put("remove", removeArray);

            sendFolioMapUpdate(update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
