// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: one database file: its name, version, tables and migrations. A table XTable belongs
// to the database class XDb beside it (DB_NAME, DB_VERSION); migrations are the
// AlterTableMigration classes nested in XDb, run when an older file is opened.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDefinition {
    private final String databaseName;
    private final int databaseVersion;
    private final Class<?> databaseClass;
    final List<ModelAdapter<?>> adapters = new ArrayList<>();
    private final Class<?> tableClass;
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Class<?> databaseClass, Class<?> tableClass) throws ReflectiveOperationException {
        this.databaseClass = databaseClass;
        this.tableClass = tableClass;
        this.databaseName = (String) databaseClass.getField("DB_NAME").get(null);
        this.databaseVersion = databaseClass.getField("DB_VERSION").getInt(null);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            Context context = FlowManager.getContext();
            helper = new SQLiteOpenHelper(context, databaseName + ".db", null, databaseVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper database = new DatabaseWrapper(db);
                    createTables(database);
                    // Unlike DBFlow, which runs only the migrations registered for each version
                    // between the old one and the new one, this stub runs every
                    // AlterTableMigration nested in the database class on any upgrade.
                    migrate(database);
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : adapters) database.execSQL(adapter.getCreationQuery());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void migrate(DatabaseWrapper database) {
        for (Class<?> nested : databaseClass.getClasses()) {
            if (!AlterTableMigration.class.isAssignableFrom(nested)) continue;
            try {
                AlterTableMigration migration = (AlterTableMigration) nested.getConstructor(Class.class).newInstance(tableClass);
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot run migration " + nested.getName(), e);
            }
        }
    }

    void close() {
        if (helper != null) helper.close();
        helper = null;
        wrapper = null;
    }
}
