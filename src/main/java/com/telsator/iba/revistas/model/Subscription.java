package com.telsator.iba.revistas.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.persistence.PersistenceManager;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A subscription to the publication: its product, when it started and when it ended (null while it is active).
 * Stored in the subscription table.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription {
    /**
     * generatedId: this is null until the first store, when the database assigns it. The hash key
     * uses product and start instead, so it works before storing.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer _id;

    @DatabaseField(columnName = "productId")
    private String _productId;

    /**
     * DATE_LONG stores the date as milliseconds since the epoch in a numeric column.
     */
    @DatabaseField(columnName = "startDate", dataType = DataType.DATE_LONG)
    private Date _startDate;

    /**
     * Null while the subscription is active.
     */
    @DatabaseField(columnName = "endDate", dataType = DataType.DATE_LONG)
    private Date _endDate;

    private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalFactory.SignalImpl<>();

    /**
     * For ORMLite, which fills the fields from the database.
     */
    Subscription() {
    }

    /**
     * An active subscription to the product, started at the given date.
     */
    public Subscription(String productId, Date startDate) {
        _productId = productId;
        _startDate = startDate;
    }

    public static Dao<Subscription, Integer> getDao() throws SQLException {
        return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Subscription.class);
    }

    /**
     * A new key on each call. Keys compare by value, so two subscriptions with the same product
     * and start date map to the same entry.
     */
    public SubscriptionHashKey getHashKey() {
        return new SubscriptionHashKey(_productId, _startDate);
    }

    public Date getEndDate() {
        return _endDate;
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return _changedSignal;
    }

    public void persist() throws SQLException {
        // With a null id this creates a new row.
        getDao().createOrUpdate(this);
    }

    /**
     * Identifies a subscription in a map: its product id and start date.
     */
    public static class SubscriptionHashKey {
        private final String _productId;
        private final Date _startDate;

        SubscriptionHashKey(String productId, Date startDate) {
            _productId = productId;
            _startDate = startDate;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof SubscriptionHashKey)) {
                return false;
            }
            SubscriptionHashKey key = (SubscriptionHashKey) other;
            // Objects.equals counts two nulls as equal. Dates match only when equal to the
            // millisecond.
            return Objects.equals(_productId, key._productId) && Objects.equals(_startDate, key._startDate);
        }

        @Override
        public int hashCode() {
            return Objects.hash(_productId, _startDate);
        }
    }
}
