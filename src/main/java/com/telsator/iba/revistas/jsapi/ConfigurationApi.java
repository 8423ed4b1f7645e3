/*
 * Answers configuration questions from JavaScript as configurationService. The init JSON reports
 * the application id, its marketing version and the viewer version. call handles canOpenURL by
 * asking ExternalIntentHandler whether the URL can be handled, then sends the answer back tagged
 * with the caller's callbackId.
 */
package com.telsator.iba.revistas.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.utils.DeviceUtils;
import com.telsator.iba.revistas.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

    private DeviceUtils _deviceUtils = null;
    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject returnJson;
        try {
            returnJson = new JSONObject();

            JSONObject updateJson = new JSONObject();
            returnJson.put("path", getName());
            updateJson.put("applicationID", _deviceUtils.getApplicationId());
            updateJson.put("applicationVersion", _deviceUtils.getMarketingVersion());
            updateJson.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
            returnJson.put("update", updateJson);

        } catch (JSONException e) {
            // A JSONException yields a null init JSON after the error is logged.
            returnJson = null;
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return returnJson;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");
            if (method.equals("canOpenURL")) {
                final String url = action.data.getString("url");
                // getString throws for a missing url or callbackId, which ends in the warning in
                // the catch below.
                final String callbackId = action.data.getString("callbackId");

                // An empty url or callbackId gets no reply at all, so the JavaScript callback is
                // never answered.
                if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
                    final JSONObject jsonMessage = new JSONObject();
                    JSONObject updateJson = new JSONObject();
                    updateJson.put("callbackId", callbackId);
                    updateJson.put("urlCanBeOpened", canUrlBeOpened(url));
                    // The reply has no path, only an update holding the callbackId and the
                    // boolean, for example callbackId "7" with urlCanBeOpened false.
                    jsonMessage.put("update", updateJson);
                    sendUpdate(jsonMessage);
                }
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Any exception from parsing or from the handler is swallowed and the URL counts as not
     * openable, so canOpenURL always gets a boolean answer.
     */
    private boolean canUrlBeOpened(final String url) {
        boolean canHandleUri = false;
        try {
            final Uri uri = Uri.parse(url);
            canHandleUri = _externalIntentHandler.canHandleUri(uri);
        } catch (Exception e) {
            // a URL that cannot be checked counts as not openable
        }
        return canHandleUri;
    }
}
