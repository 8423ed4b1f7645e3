/*
 * Turns purchase, custom and external-link calls into analytics events. Each public method fills
 * an insertion-ordered map of named variables and hands it to track. track logs the map at verbose
 * level under the analytics category, then passes the event type's name and the map to the shared
 * analytics tracker. The two long methods share putStackAndCustomVariables for the screen, stack
 * and ten custom variables. The class has no fields, so one injected instance can serve every
 * caller.
 */
package com.telsator.iba.revistas.analytics;

import analytics.AnalyticsTracker;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends analytics events: each call becomes one event of the analytics library, named after its
 * {@link TrackEventType} and carrying every variable it was given.
 */
@Singleton
public class TrackerService {

    /**
     * Empty constructor marked for injection, so the object graph can create the single shared
     * instance.
     */
    @Inject
    public TrackerService() {
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
            String folioName, String folioManifestId, String purchasePrice, String articleName, String sectionName,
            String screenId, String stackId, String stackTitle, String customVariable1, String customVariable2,
            String customVariable3, String customVariable4, String customVariable5, String customVariable6,
            String customVariable7, String customVariable8, String customVariable9, String customVariable10) {
        // LinkedHashMap keeps put order, so the event's variables and the log line list them in
        // the order written here.
        Map<String, String> variables = new LinkedHashMap<>();
        // toString gives the enum constant's name, e.g. SINGLE, not its entitlement category
        // "single"; a null purchaseType throws NullPointerException here.
        variables.put("purchaseType", purchaseType.toString());
        variables.put("productId", productId);
        variables.put("folioName", folioName);
        variables.put("folioManifestId", folioManifestId);
        variables.put("purchasePrice", purchasePrice);
        variables.put("articleName", articleName);
        variables.put("sectionName", sectionName);
        // Any of these values may be null; the map stores null values as given.
        putStackAndCustomVariables(variables, screenId, stackId, stackTitle, customVariable1, customVariable2,
                customVariable3, customVariable4, customVariable5, customVariable6, customVariable7, customVariable8,
                customVariable9, customVariable10);
        track(eventType, variables);
    }

    /**
     * Sends the same variables as trackFolioPurchaseExtra, except that purchaseType, folioName,
     * articleName and sectionName are left out.
     */
    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle, String customVariable1, String customVariable2,
            String customVariable3, String customVariable4, String customVariable5, String customVariable6,
            String customVariable7, String customVariable8, String customVariable9, String customVariable10) {
        Map<String, String> variables = new LinkedHashMap<>();
        variables.put("productId", productId);
        variables.put("folioManifestId", folioManifestId);
        variables.put("purchasePrice", purchasePrice);
        putStackAndCustomVariables(variables, screenId, stackId, stackTitle, customVariable1, customVariable2,
                customVariable3, customVariable4, customVariable5, customVariable6, customVariable7, customVariable8,
                customVariable9, customVariable10);
        track(eventType, variables);
    }

    /**
     * Tracks a link the app opened in another app.
     *
     * @param url the link
     */
    public void trackExternalLink(String url) {
        Map<String, String> variables = new LinkedHashMap<>();
        // Only the url variable is sent; the stack and custom variables are not included.
        variables.put("url", url);
        track(TrackEventType.EXTERNAL_LINK, variables);
    }

    private static void putStackAndCustomVariables(Map<String, String> variables, String screenId, String stackId,
            String stackTitle, String... customVariables) {
        variables.put("screenId", screenId);
        variables.put("stackId", stackId);
        variables.put("stackTitle", stackTitle);
        // Keys are numbered from 1, so ten values give customVariable1 to customVariable10, each
        // mapped to the value at index i; with no values, no custom keys are added.
        for (int i = 0; i < customVariables.length; i++) {
            variables.put("customVariable" + (i + 1), customVariables[i]);
        }
    }

    private static void track(TrackEventType eventType, Map<String, String> variables) {
        // Logging comes before sending, so the event shows in the log even if the tracker call
        // throws.
        DpsLog.v(DpsLogCategory.ANALYTICS, "Tracking %s %s", eventType, variables);
        // The event name is the constant's name, e.g. EXTERNAL_LINK for trackExternalLink.
        AnalyticsTracker.sharedInstance().trackEvent(eventType.toString(), variables);
    }
}
