/*
 * Builds one StandInStore when the factory is created and returns that same instance from every
 * getPurchasingService call, so the whole app shares one service.
 */
package com.telsator.iba.revistas.purchasing;

import store.StandInStore;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the store's purchasing service.
 */
@Singleton
public class PurchasingServiceFactory {
    private final PurchasingService _purchasingService = new StandInStore();

    @Inject
    public PurchasingServiceFactory() {
    }

    public PurchasingService getPurchasingService() {
        return _purchasingService;
    }
}
