package com.telsator.iba.revistas.utils;

import android.net.Uri;

import com.telsator.iba.revistas.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens links in the apps that handle them. TODO sign-in issue.
 */
@Singleton
public class ExternalIntentHandler {

    @Inject
    public ExternalIntentHandler() {
    }

    public void handleUriWithAnalytics(Uri uri, Object article, OverlayType overlayType) {
    }

    public boolean canHandleUri(Uri uri) {
        return false;
    }
}
