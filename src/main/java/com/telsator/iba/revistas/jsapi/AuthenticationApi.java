/*
 * Exposes sign-in state to JavaScript as authenticationService. The init JSON and every later
 * update come from getUpdateJson, which reads the token and user name only when the provider is an
 * EntitlementService. onActivate subscribes to the provider's authentication signal, and for an
 * EntitlementService to its token signal as well, so each change is pushed with sendUpdate. call
 * handles only displaySignIn.
 */
package com.telsator.iba.revistas.jsapi;

import android.app.Activity;

import com.telsator.iba.revistas.LibraryActivity;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.entitlement.EntitlementService;
import com.telsator.iba.revistas.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {

	private AuthenticationProvider _authenticationProvider = null;

	private Signal.Handler<Boolean> _authenticationChangedHandler = null;
	private Signal.Handler<String> _tokenChangedHandler = null;

	@Inject
	AuthenticationApi(AuthenticationProvider authenticationProvider) {
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public String getName() {
		return "authenticationService";
	}

	@Override
	public JSONObject onActivate() {
		_authenticationChangedHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean isAuthenticated) {
				try {
					// Updates pass a null path, so their JSON has no path key; only the init
					// message names the service.
					sendUpdate(getUpdateJson(null, isAuthenticated));
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

		// only react to token changes when using the EntitlementService as AuthenticationProvider
		if (_authenticationProvider instanceof EntitlementService) {
			_tokenChangedHandler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(String token) {
					try {
						// A token change sends only the token, because a null isAuthenticated
						// leaves out the sign-in fields.
						sendUpdate(getTokenUpdateJson(null));
					} catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}
				}
			};
			((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
		}

		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;

		try {
			initJson = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}

		return initJson;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			String method = action.data.getString("method");
			// displaySignIn is ignored when the user is already signed in, and other method names
			// are ignored without any log.
			if (method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
				final Activity currentActivity = MainApplication.getCurrentActivity();

				if (currentActivity instanceof LibraryActivity) {
					// showAuthentication is posted with runOnUiThread so the screen opens on the
					// activity's UI thread, whatever thread call runs on. If the current activity
					// is not a LibraryActivity, nothing happens.
					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((LibraryActivity) currentActivity).showAuthentication();
						}
					});
				}
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	private JSONObject getTokenUpdateJson(String path) throws JSONException {
		return getUpdateJson(path, null);
	}

	/**
	 * Builds an object with path and update. For a provider that is not an EntitlementService,
	 * token and userName stay empty strings. Example: such a provider, signed in, at init gives
	 * path authenticationService and an update with isUserAuthenticated true, an empty userName
	 * and an empty token.
	 */
	private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONObject updateObject = new JSONObject();
		String token = null;
		String userName = null;
		if (_authenticationProvider instanceof EntitlementService) {
			EntitlementService entitlementService = (EntitlementService) _authenticationProvider;
			token = entitlementService.getToken();
			userName = entitlementService.getUserName();
		}

		jsonObject.put("path", path);
		if (isAuthenticated != null) {
			updateObject.put("isUserAuthenticated", isAuthenticated);
			updateObject.put("userName", userName == null ? "" : userName);
		}
		updateObject.put("token", token == null ? "" : token);

		jsonObject.put("update", updateObject);

		return jsonObject;
	}
}
