package com.telsator.iba.revistas.jsapi;

import com.google.common.base.Strings;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Superclass for all {@link JsApiMediator} services.The service is shared between all {@link JsApiMediator}s' and should
 * send updates to all {@link JsApiMediator} when the service its state is updated. The {@link JsApiMediator} is
 * responsible for sending the data to the JS bridge.
 */
public abstract class JsApiService {
    /**
     * Set by the first activate and never cleared, not even when every mediator deactivates.
     */
    protected boolean _active = false;
    /**
     * Copy-on-write lets sendUpdate iterate while mediators are added or removed. As a set, it
     * keeps a mediator only once when activated again.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<>();

    /**
     * This is the place where you should add handlers for the service. In this
     * path you should always return an instance of JSONObject that will send the initialization data over the
     * JS bridge. This method will only be called once, when the service starts the first time.
     *
     * @return a JSONObject with the data that the bridge should add to its services at initialization.
     */
    public JSONObject onActivate() {
        return getInitJson();
    }

    /**
     * Used to activate a service. The service is shared between instances of {@link JsApiMediator}, but the initialization
     * data might need to be sent to the bridges in separate instances. We need to track which instances need
     * updates.
     * The data that needs to be sent is returned in a JSONObject. The status of the activation of the service is tracked.
     *
     * @param mediator An instance of {@code JsApiMediator}
     * @return a JSONObject instance. If null, no data is returned.
     */
    public JSONObject activate(JsApiMediator mediator) {
        // The first activation of this service object runs onActivate (setup plus init data).
        // Later mediators get only getInitJson, so setup happens once.
        JSONObject retVal;
        _mediators.add(mediator);

        if (!_active) {
            _active = true;
            // call once
            retVal = onActivate();
        } else {
            retVal = getInitJson();
        }

        return retVal;
    }

    /**
     * Used when the web view of a {@link JsApiMediator} is gone: the service sends it no more updates. The service
     * stays active for the other instances.
     *
     * @param mediator An instance of {@code JsApiMediator}
     */
    public void deactivate(JsApiMediator mediator) {
        // _active stays true, so a later activate does not run onActivate again.
        _mediators.remove(mediator);
    }

    /**
     * This method dispatches calls to the correct handler for the {@link JsApiAction} that is passed.
     *
     * @param action The actionCommand that needs to be processed. If the action is not supported by the {@code JsApiService}, the
     *               action is ignored.
     */
    public void processAction(JsApiAction action) {
        // Case-sensitive match; any other action is only logged.
        if (action.action.equals("add")) {
            add(action);
        } else if (action.action.equals("call")) {
            call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    /**
     * Override this method for processing the add action for the service.
     *
     * @param action The actionCommand that needs to be processed.
     */
    protected void add(final JsApiAction action) {
    }

    /**
     * Override this method to process the call action for the service.
     *
     * @param action The actionCommand that needs to be processed.
     */
    protected void call(final JsApiAction action) {
    }

    protected abstract JSONObject getInitJson();

    protected void sendUpdate(JSONObject value) {
        sendUpdate(value, null);
    }

    protected void sendUpdate(JSONObject value, String path) {
        // Nothing is sent before the first activation.
        if (_active) {
            String fullPath = getName();
            if (!Strings.isNullOrEmpty(path)) {
                // Name "libraryService" with path "folioMap" gives "libraryService.folioMap"; a
                // null or empty path sends the bare name.
                fullPath += "." + path;  // e.g. libraryService.something
            }

            for (JsApiMediator mediator : _mediators) {
                // The same value object goes to every mediator, and each sendJsonUpdate puts
                // "path" into it.
                mediator.sendJsonUpdate(value, fullPath);
            }
        }
    }

    public abstract String getName();
}
