/*
 * Runs as a state-changing operation, so getKey returns the key its owner provides, and every
 * folio and model change goes through that key. A conditional HTTP request either stops on 304 or
 * yields the body and the Last-Modified header; the JSON array is then compared with the model's
 * folios. Removed folios leave the database before the model, and added ones are stored before the
 * model gets them.
 */
package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.entitlement.EntitlementService;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.utils.ModificationKey;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brings the library up to date with the library server: asks for the folio list (sending the server date kept last
 * time and the sign-in token when there is one), adds new folios, refreshes the titles of known ones, removes the
 * folios no longer listed, stores what changed and keeps the server's date.
 */
public class LibraryUpdate extends Operation<Void> {
    /**
     * Settings key holding the library server URL, read on every run.
     */
    static final String SERVER_URL_SETTING = "Library/ServerUrl";

    private final LibraryModel _model;
    private final SettingsService _settingsService;
    private final AuthenticationProvider _authenticationProvider;
    private final FolioFactory _folioFactory;

    public LibraryUpdate(OperationOwner owner, LibraryModel model, SettingsService settingsService,
                         AuthenticationProvider authenticationProvider, FolioFactory folioFactory) {
        super(owner, true);
        _model = model;
        _settingsService = settingsService;
        _authenticationProvider = authenticationProvider;
        _folioFactory = folioFactory;
    }

    @Override
    protected void doWork() throws Exception {
        String url = _settingsService.getString(SERVER_URL_SETTING);
        String lastModified;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The date kept by the last run; null on the first run, which makes the request
            // unconditional.
            String since = _model.getServerLastModifiedDate();
            if (since != null) {
                connection.setRequestProperty("If-Modified-Since", since);
            }
            // The token is sent only when the provider is an EntitlementService holding a non-null
            // token.
            if (_authenticationProvider instanceof EntitlementService) {
                String token = ((EntitlementService) _authenticationProvider).getToken();
                if (token != null) {
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                }
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                DpsLog.d(DpsLogCategory.LIBRARY, "The library is not modified since %s", since);
                // Leaves the model and the stored date untouched; the operation still ends
                // COMPLETED unless cancelled.
                return;
            }
            // Any other status, e.g. 404 or 500, throws, so the operation ends FAILED unless
            // cancelled.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ViewerException("The library server answered " + status, false);
            }
            // Null when the header is absent; that null is stored below, so the next request is
            // unconditional.
            lastModified = connection.getHeaderField("Last-Modified");
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new ViewerException("Unable to reach the library server at " + url, e, true);
        }
        // The only cancellation check: after it, the update runs to the end even if cancel() is
        // called.
        if (isCancelled()) {
            return;
        }

        ModificationKey key = getKey();
        // Walks a clone rather than the model's map itself, so the removeFolios call below does
        // not change the map being read.
        Map<String, Folio> known = _model.getFolios().clone();
        Set<String> listed = new HashSet<>();
        List<Folio> added = new ArrayList<>();
        List<Folio> changed = new ArrayList<>();
        // A body that is not a JSON array, or an entry without an id, throws JSONException;
        // nothing is then stored or added.
        JSONArray folios = new JSONArray(body);
        for (int i = 0; i < folios.length(); i++) {
            JSONObject json = folios.getJSONObject(i);
            String id = json.getString("id");
            // A missing title and an explicit JSON null both read as null.
            String title = json.isNull("title") ? null : json.getString("title");
            listed.add(id);
            Folio folio = known.get(id);
            // Example: known {a: "A", b: "B"} and listing [{a, "A2"}, {c, "C"}] put a in changed,
            // c in added and b in removed.
            if (folio == null) {
                folio = _folioFactory.createFolio(id);
                folio.setTitle(key, title);
                added.add(folio);
            } else if (!Objects.equals(folio.getTitle(), title)) {
                folio.setTitle(key, title);
                changed.add(folio);
            }
        }

        List<Folio> removed = new ArrayList<>();
        for (Folio folio : known.values()) {
            if (!listed.contains(folio.getId())) {
                // Deleted from the database one at a time, then dropped from the model in one
                // call.
                folio.unpersist();
                removed.add(folio);
            }
        }
        if (!removed.isEmpty()) {
            _model.removeFolios(key, removed);
        }
        for (Folio folio : changed) {
            folio.persist();
        }
        for (Folio folio : added) {
            folio.persist();
        }
        if (!added.isEmpty()) {
            _model.addFolios(key, added);
        }
        // Stored on every 200 answer, even when no folio changed.
        _model.setServerLastModifiedDate(key, lastModified);
        DpsLog.d(DpsLogCategory.LIBRARY, "Library updated: %d added, %d changed, %d removed", added.size(), changed.size(),
                 removed.size());
    }
}
