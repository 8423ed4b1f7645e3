package com.telsator.iba.revistas.analytics;

/**
 * How a folio was bought. TODO bridge issue.
 */
public enum PurchaseType {
    UNKNOWN;

    public static PurchaseType fromString(String entitlementCategory) {
        return UNKNOWN;
    }
}
