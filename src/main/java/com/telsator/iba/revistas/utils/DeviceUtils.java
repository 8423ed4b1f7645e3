package com.telsator.iba.revistas.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the app knows of itself and the device. TODO bridge issue.
 */
@Singleton
public class DeviceUtils {

    @Inject
    public DeviceUtils() {
    }

    public String getApplicationId() {
        return null;
    }

    public String getMarketingVersion() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getDeviceName() {
        return null;
    }
}
