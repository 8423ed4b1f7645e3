package com.telsator.iba.revistas.analytics;

/**
 * How a folio was bought, as the library page names it in an event's entitlementCategory.
 */
public enum PurchaseType {
    FREE("free"),
    SINGLE("single"),
    SUBSCRIPTION("subscription"),
    /**
     * Also the fallback fromString returns when no category matches.
     */
    UNKNOWN("");

    private final String _entitlementCategory;

    PurchaseType(String entitlementCategory) {
        _entitlementCategory = entitlementCategory;
    }

    /**
     * @param entitlementCategory the page's entitlementCategory, e.g. "single"
     * @return the matching type; UNKNOWN for any other string or null
     */
    public static PurchaseType fromString(String entitlementCategory) {
        for (PurchaseType type : values()) {
            // Called on the constant's field, so a null argument simply matches nothing. Matching
            // is exact and case-sensitive: "Single" gives UNKNOWN.
            if (type._entitlementCategory.equals(entitlementCategory)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
