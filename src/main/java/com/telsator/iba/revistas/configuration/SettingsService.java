package com.telsator.iba.revistas.configuration;

import android.content.Context;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, read from the settings file shipped in the assets. A setting is named by its path,
 * such as "SignInUi/ForgotPasswordUrl".
 */
@Singleton
public class SettingsService {
    static final String SETTINGS_FILE = "settings.json";

    private final JSONObject _settings;

    @Inject
    public SettingsService(Context context) {
        // The empty default means a missing or unreadable file leaves every setting null instead
        // of failing construction.
        JSONObject settings = new JSONObject();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            DpsLog.e(DpsLogCategory.CONFIGURATION, e, "Unable to read the settings file %s", SETTINGS_FILE);
        }
        _settings = settings;
    }

    /**
     * @param path the setting's path, its parts separated by '/'
     * @return the setting's value, or null when there is none
     */
    public String getString(String path) {
        Object value = get(path);
        // Values that are not strings are turned into text, e.g. the number 5 gives "5" and a
        // nested object gives its JSON.
        return value == null ? null : value.toString();
    }

    /**
     * @return whether the app runs as the content viewer, which signs in through the distribution service.
     */
    public boolean isAdobeContentViewer() {
        // True only for "true" in any case, or a JSON true; a missing setting gives false.
        return Boolean.parseBoolean(getString("ContentViewer"));
    }

    private Object get(String path) {
        Object node = _settings;
        // "SignInUi/ForgotPasswordUrl" reads settings["SignInUi"]["ForgotPasswordUrl"]. A missing
        // part makes opt return null, and the next step then returns null.
        for (String part : path.split("/")) {
            // Stops when a value on the way is not an object, e.g. a path that continues past a
            // string.
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(part);
        }
        // A JSON null counts as no setting.
        return node == JSONObject.NULL ? null : node;
    }
}
