/*
 * Reports connectivity from the ConnectivityManager's active network and relays each
 * CONNECTIVITY_ACTION broadcast to listeners. The constructor creates the signal and registers the
 * receiver on the application context. From then on, every broadcast makes the receiver query the
 * active network again and dispatch it, null included, to the signal's handlers.
 */
package com.telsator.iba.revistas.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells whether the device is online, and signals the active network whenever the connectivity broadcast arrives.
 */
@Singleton
public class NetworkUtils {
    private final ConnectivityManager _connectivityManager;
    private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

    @Inject
    public NetworkUtils(Context context, ConnectivityManager connectivityManager, SignalFactory signalFactory) {
        _connectivityManager = connectivityManager;
        _networkChangedSignal = signalFactory.createSignal();
        // _connectivityReceiver is already set at this point, because field initializers run
        // before the constructor body even when they are declared below it.
        context.getApplicationContext().registerReceiver(_connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * @return the active network, or null when there is none
     */
    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = getNetworkInfo();
        // An active network that is not yet connected counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Dispatched with the active network (null when there is none) when connectivity changes.
     */
    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }

    private final BroadcastReceiver _connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not read; the active network is queried afresh each time.
            NetworkInfo networkInfo = getNetworkInfo();
            DpsLog.d(DpsLogCategory.NETWORK, "Network changed: %s", networkInfo);
            _networkChangedSignal.dispatch(networkInfo);
        }
    };
}
