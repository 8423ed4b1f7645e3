/*
 * Reports device and network state to JavaScript as deviceService. The init JSON collects the
 * device id, the Android release, the device name, whether purchasing is available and the current
 * network state. onActivate subscribes to NetworkUtils' change signal, so each change pushes a new
 * online flag and network type with sendUpdate.
 */
package com.telsator.iba.revistas.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.purchasing.PurchasingServiceFactory;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.utils.DeviceUtils;
import com.telsator.iba.revistas.utils.NetworkType;
import com.telsator.iba.revistas.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {

	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;

	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson;

		try {
			initJson = new JSONObject();
			JSONObject updateJson = new JSONObject();

			initJson.put("path", getName());
			updateJson.put("deviceId", _deviceUtils.getDeviceId());
			updateJson.put("os", "Android " + Build.VERSION.RELEASE);
			updateJson.put("deviceName", _deviceUtils.getDeviceName());
			// Purchasing counts as enabled whenever the factory returns any purchasing service.
			updateJson.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
			updateJson.put("isOnline", _networkUtils.isOnline());
			updateJson.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
			// The visitor id key repeats the device id.
			updateJson.put("omnitureVisitorId", _deviceUtils.getDeviceId());
			initJson.put("update", updateJson);
		} catch (JSONException e) {
			// A JSONException leaves a null init JSON after the error is logged.
			initJson = null;
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}

		return initJson;
	}

	@Override
	public JSONObject onActivate() {
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
				JSONObject message = new JSONObject();
				JSONObject update = new JSONObject();
				// A null or disconnected NetworkInfo is reported as offline with the UNKNOWN type,
				// so getNetworkType is only called for a connected network.
				boolean isConnected = networkInfo != null && networkInfo.isConnected();

				try {
					update.put("networkType", isConnected ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
					update.put("isOnline", isConnected);
					message.put("update", update);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}

				// The message is sent after the catch, so a JSONException still sends whatever was
				// built; like other updates, it has no path key.
				sendUpdate(message);
			}
		};
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

		return super.onActivate();
	}
}
