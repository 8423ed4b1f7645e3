package com.telsator.iba.revistas.model;

import com.j256.ormlite.dao.Dao;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;
import com.telsator.iba.revistas.utils.ModificationKey;

import java.sql.SQLException;
import java.util.List;

/**
 * A magazine issue in the library. TODO library issue: ORMLite table, fields, persistence.
 */
public class Folio {
    private String _id;
    private int _installedVersion = -1;
    private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = new SignalFactory.SignalImpl<>();

    public static Dao<Folio, String> getDao() throws SQLException {
        throw new SQLException("TODO");
    }

    public String getId() {
        return _id;
    }

    public int getInstalledVersion() {
        return _installedVersion;
    }

    public boolean shouldPersist() {
        return false;
    }

    public void persist() throws SQLException {
    }

    public void unpersist() throws SQLException {
    }

    public boolean validateKey(ModificationKey key) {
        return false;
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }
}
