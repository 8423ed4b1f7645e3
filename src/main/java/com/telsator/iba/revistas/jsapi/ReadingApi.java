/*
 * Publishes the folio that is currently open in the folio view as the service named
 * "readingService". The first activation hooks the current folio's signals and the view model's
 * current-folio-changed signal. It returns
 * {"path":"readingService","update":{"currentFolio":...}}. When the current folio changes, the old
 * folio is unhooked, the new one is hooked, and the same full update is sent to every mediator.
 * Changes inside the current folio go out on "readingService.currentFolio" through
 * sendFolioUpdate.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.folioview.model.FolioViewModel;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.signal.ChangeSignalMessage;
import com.telsator.iba.revistas.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
    /**
     * Stays null until init(), which onActivate calls before registering it.
     */
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    private FolioViewModel _folioViewModel;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject result = null;

        try {
            result = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            // On failure the result stays null, and initializeServices leaves it out of the
            // "_initialize" array.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return result;
    }

    @Override
    public JSONObject onActivate() {
        init();

        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    protected void init() {
        super.init();

        // FolioView signals
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message) {
                ReadingApi.this.onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    /**
     * When there is no new folio, the old signals are still removed but no update is sent.
     */
    private void onCurrentFolioChanged(Folio oldValue, Folio newValue) {
        removeFolioSignals(oldValue);

        if (newValue != null) {
            addFolioSignals(newValue);

            try {
                JSONObject update = getFolioUpdateJson(newValue);

                // With no path, sendUpdate uses just "readingService". sendJsonUpdate then
                // overwrites the "path" key here with that same value.
                sendUpdate(update);
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject result = new JSONObject();

        result.put("path", getName());

        JSONObject value = new JSONObject();
        value.put("currentFolio", getFolioJson(folio));

        result.put("update", value);

        return result;
    }

    protected void sendFolioUpdate(JSONObject value, Folio folio) throws JSONException {
        JSONObject update = new JSONObject();
        update.put("update", value);

        sendUpdate(update, "currentFolio");
    }
}
