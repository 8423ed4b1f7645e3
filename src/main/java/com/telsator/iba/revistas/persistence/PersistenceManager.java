package com.telsator.iba.revistas.persistence;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the database access objects. TODO library issue.
 */
@Singleton
public class PersistenceManager {

    @Inject
    public PersistenceManager() {
    }
}
