package com.telsator.iba.revistas.persistence;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Hands out the database access objects of the app's database. The database is opened on the first request.
 */
@Singleton
public class PersistenceManager {
    /**
     * A provider rather than the helper itself, so building this manager opens no database; the
     * helper is first asked for in getDao.
     */
    private final Provider<ApplicationOpenHelper> _openHelper;

    @Inject
    public PersistenceManager(Provider<ApplicationOpenHelper> openHelper) {
        _openHelper = openHelper;
    }

    /**
     * @return the access object of the table that stores the given class
     */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> tableClass) throws SQLException {
        // Every call asks the provider again. ApplicationModuleTest checks that the graph hands
        // out one helper, so every table shares one open database.
        return _openHelper.get().getDao(tableClass);
    }
}
