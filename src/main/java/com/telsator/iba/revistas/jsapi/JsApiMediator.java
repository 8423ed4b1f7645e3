package com.telsator.iba.revistas.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.utils.Version;
import com.telsator.iba.revistas.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Relays JSON between a web view's JS bridge and the registered services. "BridgeInitialized" sets
 * the bridge location, the ready event records version and id and sends "_initialize", and the
 * actions event routes each action to the service named by its destination.
 */
public class JsApiMediator {
    /**
     * Insertion order is kept, so services are activated and their init data appear in
     * "_initialize" in the order subclasses put them. Putting a second service under the same name
     * replaces the first.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<>();

    @Inject
    ThreadUtils _threadUtils;

    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    /**
     * Boolean, not boolean, so that null means "not yet computed"; the result is cached on first
     * use.
     */
    private Boolean _canSendPartialInput = null;
    private WebView _webView = null;

    /**
     * Length in characters of a JSON message above which it could be sent to the web view
     * in chunks, when the JS API supports partial input.
     */
    public static int MESSAGE_CHUNK_SIZE = 1048576;

    /**
     * Constructor
     *
     * @param webView webView
     */
    public JsApiMediator(WebView webView) {
        _webView = webView;
        // Injection runs inside this constructor, so fields of subclasses are already set when a
        // subclass constructor body runs after super().
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * This is the intelligent out function. It will receive json data from the library Api and
     * dispatch the data to the services in the api.
     *
     * @param jsonString JSON string from the library API
     */
    @JavascriptInterface
    public void out(String jsonString) {
        // Any failure ends in one error log: invalid JSON, an array element that is not an object,
        // or a missing "event" or "type". In an array, items before the bad one are already
        // processed and later ones are skipped. Top-level strings or numbers are ignored without a
        // log.
        try {
            // Goal of this method:
            // Receive json string from the Library api. If array then process contents as separate events.
            // Otherwise process contents as single json object.
            Object json = new JSONTokener(jsonString).nextValue();

            // if json array
            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                int count = array.length();
                // process items separately
                for (int i = 0; i < count; i++) {
                    processJson(array.getJSONObject(i));
                }
            } else if (json instanceof JSONObject) {
                // process single json object
                processJson((JSONObject) json);
            }
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", jsonString);
        }
    }

    /**
     * Send an update to the javascript library
     *
     * @param value value of the jsonobject
     * @param path  path to put the json
     */
    public void sendJsonUpdate(JSONObject value, String path) {
        try {
            // "path" is put into the caller's own object.
            value.put("path", path);
            JSONArray updates = new JSONArray();
            updates.put(value);
            // Wrapped in a one-element array, the same array form "_initialize" uses.
            sendToBridge(updates, "_update");
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * With these empty defaults, only an event whose type is the empty string would match.
     * Subclasses return the real names.
     */
    protected String getJsApiReadyEventType() {
        return "";
    }

    protected String getJsApiActionsEventType() {
        return "";
    }

    /**
     * Each activate also registers this mediator for later updates. Null results are left out, so
     * "_initialize" may carry an empty array.
     */
    private void initializeServices() {
        JSONArray initActions = new JSONArray();
        // for all services ask active state
        for (JsApiService service : _services.values()) {
            JSONObject initJson = service.activate(this);

            if (initJson != null) {
                initActions.put(initJson);
            }
        }

        // send initialization array to the bridge
        sendToBridge(initActions, "_initialize");
    }

    /**
     * Stops the updates of all services to this mediator; called when its web view is destroyed.
     */
    public void deactivateServices() {
        // This only unregisters this mediator; each service stays active for the others.
        for (JsApiService service : _services.values()) {
            service.deactivate(this);
        }
    }

    private void processJson(JSONObject jsonObject) throws JSONException {
        JSONObject event = jsonObject.getJSONObject("event");
        String eventType = event.getString("type");
        // The bridge location must be set before anything is sent, because the ready event below
        // triggers a send.
        if (eventType.equals("BridgeInitialized")) // is "BridgeInitialized"
        {
            _bridgeLocation = event.getString("bridgeLocation");
        } else if (eventType.equals(this.getJsApiReadyEventType())) // e.g. "LibraryAPIReady"
        {
            _apiVersion = Version.fromString(event.getString("version"));
            _apiId = event.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", this.getJsApiReadyEventType(), _apiVersion, _apiId);
            // A repeated ready event runs initialization again; services keep mediators in a set,
            // so this mediator is not added twice.
            initializeServices();
        } else if (eventType.equals(this.getJsApiActionsEventType())) // e.g. "LibraryAPIActions"
        {
            JSONArray actions = event.getJSONArray("actions");
            for (int i = 0, count = actions.length(); i < count; i++) {
                JsApiAction action = new JsApiAction(actions.getJSONObject(i));
                // Actions for an unknown destination are dropped without a log.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {
            // Needs _apiVersion from the ready event. Only versions above 1.0 qualify, e.g. 1.1
            // yes, 1.0 no.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray array, String method) {
        final String messageString = array.toString();
        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
            // no chunking is done; the message is still sent whole
        }

        // WebView calls have to happen on the UI thread, so loading is posted there.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON text is embedded as a JS literal and the method is quoted, e.g. bridge
                // "b" gives javascript:b.input([...],'_update').
                JsApiMediator.this._webView.loadUrl(
                        String.format(
                                Locale.US,
                                "javascript:%s.input(%s,'%s')",
                                JsApiMediator.this._bridgeLocation,
                                messageString,
                                method));
            }
        });

    }

    /**
     * Get the id of the Api currently active
     *
     * @return the id of the api.
     */
    public String getId() {
        return _apiId;
    }
}
