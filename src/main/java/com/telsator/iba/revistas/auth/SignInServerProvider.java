package com.telsator.iba.revistas.auth;

import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in against a sign-in server whose address is a setting: the user name and password are posted as the form
 * fields userName and password, and an accepted sign-in answers 200 with {"token": ...}. Keeps the token and the
 * user name while signed in, and dispatches the authentication-changed and token-changed signals.
 */
public abstract class SignInServerProvider implements AuthenticationProvider {
    private final SettingsService _settingsService;
    private final String _serverUrlKey;
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;
    /**
     * A non-null token is what signed in means. The field is volatile so a write from the thread
     * that signs in is seen by other threads.
     */
    private volatile String _token = null;
    private volatile String _userName = null;

    /**
     * @param serverUrlKey the setting that holds the sign-in server's address
     */
    protected SignInServerProvider(SignalFactory signalFactory, SettingsService settingsService, String serverUrlKey) {
        _settingsService = settingsService;
        _serverUrlKey = serverUrlKey;
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    @Override
    public boolean isAuthenticated() {
        return _token != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    /**
     * Dispatched with the new token, or null on sign-out.
     */
    protected Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    public String getToken() {
        return _token;
    }

    public String getUserName() {
        return _userName;
    }

    /**
     * @throws ViewerException not temporary when the server refuses the user name and password; temporary when
     *                         the server can't be reached or fails
     */
    @Override
    public void signIn(String userName, String password) throws ViewerException {
        // The request comes first, so a failed sign-in leaves the earlier token and user name as
        // they were.
        String token = requestToken(userName, password);
        // The user name is written before the volatile token, so a thread that sees the new token
        // also sees its user name.
        _userName = userName;
        _token = token;
        DpsLog.i(DpsLogCategory.AUTHENTICATION, "Signed in as %s", userName);
        // The authentication signal fires before the token signal, and getToken already returns
        // the new token when both fire. Both fire even when the user was already signed in.
        _authenticationChangedSignal.dispatch(true);
        _tokenChangedSignal.dispatch(token);
    }

    @Override
    public void signOut() {
        // Clears and dispatches even when the user is already signed out.
        _token = null;
        _userName = null;
        DpsLog.i(DpsLogCategory.AUTHENTICATION, "Signed out");
        _authenticationChangedSignal.dispatch(false);
        _tokenChangedSignal.dispatch(null);
    }

    private String requestToken(String userName, String password) throws ViewerException {
        // A missing setting gives null, which new URL rejects with an IOException, so it ends as a
        // temporary ViewerException.
        String serverUrl = _settingsService.getString(_serverUrlKey);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Form encoding, e.g. "a b&c" becomes "a+b%26c". userName and password must not be
            // null, since URLEncoder.encode throws on null.
            String form = "userName=" + URLEncoder.encode(userName, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8");
            // The body is closed before getResponseCode, which sends the request and waits for the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }

            int status = connection.getResponseCode();
            // Only 401 and 403 count as a refusal, which is not temporary. Every other status
            // except 200, including 201, is temporary.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                // A ViewerException is neither an IOException nor a JSONException, so the catch
                // below leaves it and its temporary flag untouched.
                throw new ViewerException("The sign-in server refused user " + userName, false);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ViewerException("The sign-in server " + serverUrl + " answered " + status, true);
            }
            try (InputStream in = connection.getInputStream()) {
                // A body without a "token" string throws JSONException, which becomes a temporary
                // failure.
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token");
            }
        } catch (IOException | JSONException e) {
            DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "Sign-in request to %s failed", serverUrl);
            throw new ViewerException("Unable to sign in at " + serverUrl, e, true);
        } finally {
            if (connection != null) {
                // Runs on every outcome, including the exceptions thrown above.
                connection.disconnect();
            }
        }
    }
}
