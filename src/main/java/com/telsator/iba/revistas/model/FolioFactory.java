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

    /**
     * @return a new folio with the given id, not installed and not yet stored
     */
    public Folio createFolio(String id) {
        // Always a fresh object. Callers take known folios from the model, so that one id doesn't
        // get two instances.
        return new Folio(id);
    }
}
