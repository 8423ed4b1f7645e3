package com.telsator.iba.revistas.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telsator.iba.revistas.analytics.TrackerService;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens links in the apps that handle them.
 */
@Singleton
public class ExternalIntentHandler {
    private final Context _context;
    private final TrackerService _trackerService;

    @Inject
    public ExternalIntentHandler(Context context, TrackerService trackerService) {
        // The application context outlives every activity, so this singleton keeps no activity
        // alive.
        _context = context.getApplicationContext();
        _trackerService = trackerService;
    }

    /**
     * Opens the URI, as a new task, in the app that views it, and reports the opened link to analytics.
     *
     * @param article     the article the link is in; always null here
     * @param overlayType the kind of content the link came from
     */
    public void handleUriWithAnalytics(Uri uri, Object article, OverlayType overlayType) {
        DpsLog.d(DpsLogCategory.ANALYTICS, "Opening %s link %s", overlayType, uri);
        // Tracked before the start, so a link that no app opens is still reported even if
        // startActivity then throws.
        _trackerService.trackExternalLink(uri.toString());
        _context.startActivity(createViewIntent(uri));
    }

    /**
     * @return whether any activity views the URI
     */
    public boolean canHandleUri(Uri uri) {
        // Uses the same intent that handleUriWithAnalytics starts, so true here means that call
        // finds an activity.
        return !_context.getPackageManager().queryIntentActivities(createViewIntent(uri), 0).isEmpty();
    }

    private static Intent createViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the intent is started from the application context; without it,
        // startActivity throws outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
