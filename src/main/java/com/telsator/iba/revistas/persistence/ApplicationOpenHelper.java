/*
 * Opens the app's SQLite database through ORMLite and, when the database is first created, builds
 * the Folio and Subscription tables from their annotations.
 */
package com.telsator.iba.revistas.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.Subscription;

import java.sql.SQLException;

/**
 * The app's database: the folio and subscription tables.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    static final String DATABASE_NAME = "library.db";
    /**
     * onUpgrade does nothing, so raising this number without adding upgrade steps leaves existing
     * tables as they are.
     */
    static final int DATABASE_VERSION = 1;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Folio.class);
            TableUtils.createTable(connectionSource, Subscription.class);
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to create the tables");
            // If a table cannot be created, the error is logged and opening the database throws
            // rather than going on with a table missing.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
