/*
 * Handles analytics calls that arrive from JavaScript under the name analyticsService and turns
 * them into TrackerService events. call reads the method, event and variables from the action's
 * data. It routes purchase start, purchase complete and custom events to the tracker and logs a
 * warning for anything else. getCustomEventType maps custom event names to event types. The init
 * JSON carries only the service path.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.analytics.PurchaseType;
import com.telsator.iba.revistas.analytics.TrackEventType;
import com.telsator.iba.revistas.analytics.TrackerService;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {

	/**
	 * Set by the injected constructor and used by every tracked call.
	 */
	TrackerService _trackerService = null;

	@Inject
	AnalyticsApi(TrackerService trackerService) {
		_trackerService = trackerService;
	}

	@Override
	public String getName() {
		return "analyticsService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson;

		try {
			initJson = new JSONObject();
			initJson.put("path", getName());

		} catch (JSONException e) {
			// On a JSONException the init JSON becomes null and the error is logged.
			initJson = null;
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}

		return initJson;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			String method = action.data.getString("method");
			// event and variables are read before the method is checked. Any call lacking them,
			// even one with an unsupported method, therefore ends in the catch below instead of
			// reaching the unsupported-method warning.
			JSONObject event = action.data.getJSONObject("event");
			JSONObject variables = event.getJSONObject("variables");

			// The two purchase branches pass the same arguments except the event type and the
			// price. A purchase start always sends an empty price, even when the variables contain
			// one. Missing variables reach the tracker as empty strings, because optString returns
			// an empty string for absent keys.
			if (method.equals("trackPurchaseStart")) {
				_trackerService.trackFolioPurchaseExtra(
					TrackEventType.FOLIO_PURCHASE_START,
					PurchaseType.fromString(variables.optString("entitlementCategory")),
					variables.optString("productId"),
					"",
					variables.optString("folioManifestId"),
					"", // purchasePrice
					null,
					null,
					variables.optString("screenId"),
					variables.optString("stackId"),
					variables.optString("stackTitle"),
					variables.optString("customVariable1"),
					variables.optString("customVariable2"),
					variables.optString("customVariable3"),
					variables.optString("customVariable4"),
					variables.optString("customVariable5"),
					variables.optString("customVariable6"),
					variables.optString("customVariable7"),
					variables.optString("customVariable8"),
					variables.optString("customVariable9"),
					variables.optString("customVariable10")
				);
			} else if (method.equals("trackPurchaseComplete")) {
				_trackerService.trackFolioPurchaseExtra(
					TrackEventType.FOLIO_PURCHASE_COMPLETE,
					PurchaseType.fromString(variables.optString("entitlementCategory")),
					variables.optString("productId"),
					"",
					variables.optString("folioManifestId"),
					variables.optString("purchasePrice"),
					null,
					null,
					variables.optString("screenId"),
					variables.optString("stackId"),
					variables.optString("stackTitle"),
					variables.optString("customVariable1"),
					variables.optString("customVariable2"),
					variables.optString("customVariable3"),
					variables.optString("customVariable4"),
					variables.optString("customVariable5"),
					variables.optString("customVariable6"),
					variables.optString("customVariable7"),
					variables.optString("customVariable8"),
					variables.optString("customVariable9"),
					variables.optString("customVariable10")
				);
			} else if (method.equals("trackCustomEvent")) {
				// The custom event name comes from the event object, not from variables. A name
				// that getCustomEventType does not know gives null, and the call is then dropped
				// without a log.
				TrackEventType type = getCustomEventType(event.optString("analyticsEvent"));
				if (type != null) {
					_trackerService.trackCustom(type, variables.optString("productId"), variables.optString("folioManifestId"),
							variables.optString("purchasePrice"),variables.optString("screenId"),
							variables.optString("stackId"), variables.optString("stackTitle"),
							variables.optString("customVariable1"),
							variables.optString("customVariable2"),
							variables.optString("customVariable3"),
							variables.optString("customVariable4"),
							variables.optString("customVariable5"),
							variables.optString("customVariable6"),
							variables.optString("customVariable7"),
							variables.optString("customVariable8"),
							variables.optString("customVariable9"),
							variables.optString("customVariable10"));
				}
			} else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			// Reached when method, event or variables is missing or has the wrong type.
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	/**
	 * Maps an exact, case-sensitive name to its custom event type: customEvent3 gives
	 * CUSTOM_EVENT3, while CustomEvent3, customEvent11 or null give null.
	 */
	private TrackEventType getCustomEventType(final String tagvalue) {
		TrackEventType type = null;
		if (tagvalue != null) {
			if (tagvalue.equals("customEvent1")) {
				type = TrackEventType.CUSTOM_EVENT1;
			}
			else if (tagvalue.equals("customEvent2")) {
				type = TrackEventType.CUSTOM_EVENT2;
			}
			else if (tagvalue.equals("customEvent3")) {
				type = TrackEventType.CUSTOM_EVENT3;
			}
			else if (tagvalue.equals("customEvent4")) {
				type = TrackEventType.CUSTOM_EVENT4;
			}
			else if (tagvalue.equals("customEvent5")) {
				type = TrackEventType.CUSTOM_EVENT5;
			}
			else if (tagvalue.equals("customEvent6")) {
				type = TrackEventType.CUSTOM_EVENT6;
			}
			else if (tagvalue.equals("customEvent7")) {
				type = TrackEventType.CUSTOM_EVENT7;
			}
			else if (tagvalue.equals("customEvent8")) {
				type = TrackEventType.CUSTOM_EVENT8;
			}
			else if (tagvalue.equals("customEvent9")) {
				type = TrackEventType.CUSTOM_EVENT9;
			}
			else if (tagvalue.equals("customEvent10")) {
				type = TrackEventType.CUSTOM_EVENT10;
			}
		}
		return type;
	}
}
