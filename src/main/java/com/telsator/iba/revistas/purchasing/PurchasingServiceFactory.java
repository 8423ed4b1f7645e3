package com.telsator.iba.revistas.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the store's purchasing service.
 */
@Singleton
public class PurchasingServiceFactory {

    @Inject
    public PurchasingServiceFactory() {
    }

    public PurchasingService getPurchasingService() {
        return null; // TODO library issue: the store stand-in
    }
}
