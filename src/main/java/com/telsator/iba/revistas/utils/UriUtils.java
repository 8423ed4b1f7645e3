/*
 * Wraps the java.net.URI constructor; text that does not parse throws URISyntaxException instead
 * of returning null.
 */
package com.telsator.iba.revistas.utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Conversions of URI text.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static URI stringToJavaUri(String uri) throws URISyntaxException {
        return new URI(uri);
    }
}
