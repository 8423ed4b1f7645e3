package com.telsator.iba.revistas.model;

import com.j256.ormlite.dao.Dao;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * A subscription to the publication. TODO library issue: ORMLite table, fields, persistence.
 */
public class Subscription {
    private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalFactory.SignalImpl<>();

    public static Dao<Subscription, Integer> getDao() throws SQLException {
        throw new SQLException("TODO");
    }

    public SubscriptionHashKey getHashKey() {
        return null;
    }

    public Date getEndDate() {
        return null;
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return _changedSignal;
    }

    public void persist() throws SQLException {
    }

    /**
     * Identifies a subscription in a map: its product id and start date.
     */
    public static class SubscriptionHashKey {
    }
}
