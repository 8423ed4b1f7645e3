package com.telsator.iba.revistas.utils;

import android.net.NetworkInfo;

/**
 * The kind of network the device is on. TODO bridge issue.
 */
public enum NetworkType {
    UNKNOWN;

    public static NetworkType getNetworkType(NetworkInfo networkInfo) {
        return UNKNOWN;
    }
}
