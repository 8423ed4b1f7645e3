package com.telsator.iba.revistas.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.persistence.PersistenceManager;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;
import com.telsator.iba.revistas.utils.ModificationKey;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

/**
 * A magazine issue in the library, as the library server lists it. Stored in the folio table.
 * <p>
 * A folio is worth keeping ({@link #shouldPersist()}) when the server's listing gave it a title: a folio without
 * one has nothing to show, so the next start drops it from the database unless it is installed.
 */
@DatabaseTable(tableName = "folio")
public class Folio {
    @DatabaseField(id = true, columnName = "id")
    private String _id;

    @DatabaseField(columnName = "title")
    private String _title;

    /**
     * -1 marks a folio that is not installed, the state of every new folio.
     */
    @DatabaseField(columnName = "installedVersion")
    private int _installedVersion = -1;

    /**
     * Not a DatabaseField, so it isn't stored. Every instance, loaded or new, has its own signal
     * with no listeners.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = new SignalFactory.SignalImpl<>();

    /**
     * For ORMLite, which fills the fields from the database.
     */
    Folio() {
    }

    /**
     * Only the id is set: the title is null and the version is -1.
     */
    Folio(String id) {
        _id = id;
    }

    public static Dao<Folio, String> getDao() throws SQLException {
        return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Folio.class);
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * Sets the title and dispatches the change when it differs.
     *
     * @throws IllegalArgumentException when the key is not the model's current key
     */
    public void setTitle(ModificationKey key, String title) {
        // The key is checked first, so a wrong key throws before any change.
        if (!validateKey(key)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        String oldTitle;
        // The swap is done under the lock so each concurrent setTitle reads a consistent old
        // title. Dispatch is outside it, so listeners don't run holding the lock.
        synchronized (this) {
            oldTitle = _title;
            _title = title;
        }
        // Setting the same title, including null over null, dispatches nothing.
        if (!Objects.equals(oldTitle, title)) {
            _changedSignal.dispatch(PropertyChange.createList(this, "title", oldTitle, title));
        }
    }

    public int getInstalledVersion() {
        return _installedVersion;
    }

    /**
     * @return true when the folio holds something worth keeping: a title from the server's listing
     */
    public synchronized boolean shouldPersist() {
        // A folio whose listing gave no title reports false here.
        return _title != null;
    }

    public void persist() throws SQLException {
        // createOrUpdate by id: it inserts a new row or overwrites the row with the same id.
        getDao().createOrUpdate(this);
    }

    public void unpersist() throws SQLException {
        // Deletes by id. A folio that was never stored deletes nothing.
        getDao().deleteById(_id);
    }

    /**
     * @return true for the library model's current key, which the running state-changing operation holds
     */
    public boolean validateKey(ModificationKey key) {
        // The model is looked up through the application graph on every call.
        return MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).validateKey(key);
    }

    /**
     * Dispatched with one {@link PropertyChange} per changed property, named as the field (e.g. "title").
     */
    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }
}
