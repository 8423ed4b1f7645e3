package com.telsator.iba.revistas.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the app's assets.
 */
@Singleton
public class AssetUtils {

    @Inject
    public AssetUtils() {
    }
}
