package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves the bridge under the path "dialogService".
 */
@Singleton
public class DialogApi extends JsApiService {

    @Inject
    DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson() {
        // The init message carries only the path.
        JSONObject initJson;
        try {
            initJson = new JSONObject();
            initJson.put("path", getName());
        } catch (JSONException e) {
            initJson = null;
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        return initJson;
    }
}
