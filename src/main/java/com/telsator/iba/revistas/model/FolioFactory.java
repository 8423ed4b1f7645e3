package com.telsator.iba.revistas.model;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes new folios.
 */
@Singleton
public class FolioFactory {

    @Inject
    public FolioFactory() {
    }
}
