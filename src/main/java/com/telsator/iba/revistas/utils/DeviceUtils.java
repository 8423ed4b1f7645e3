package com.telsator.iba.revistas.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the app knows of itself and the device, read from the system.
 */
@Singleton
public class DeviceUtils {
    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    /**
     * @return the package name of the app
     */
    public String getApplicationId() {
        return _context.getPackageName();
    }

    /**
     * @return the version name of the app, or null when the system does not know the package
     */
    public String getMarketingVersion() {
        try {
            // Flags 0 asks for the basic package info only.
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DpsLog.e(DpsLogCategory.CONFIGURATION, e);
            return null;
        }
    }

    public String getDeviceId() {
        // Read from the system's secure settings on every call.
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        // Manufacturer and model are joined by one space, without trimming. A model that already
        // starts with the maker's name repeats it.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
