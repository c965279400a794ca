// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: holds the databases and the table adapters. In place of the annotation processor's
// registry it finds, for a model class XTable, the generated adapter XTable_Table and the
// database class XDb of the same package.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    /** Starts afresh: databases opened before are closed. */
    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition database : databases.values()) database.close();
        databases.clear();
        adapters.clear();
        config = flowConfig;
    }

    public static Context getContext() {
        if (config == null) throw new IllegalStateException("FlowManager.init was not called");
        return config.context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<?> adapter = adapters.get(table);
        if (adapter == null) {
            getDatabaseForTable(table);
            adapter = adapters.get(table);
        }
        return (ModelAdapter<T>) adapter;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = databases.get(table);
        if (database != null) return database;
        String name = table.getName();
        String base = name.endsWith("Table") ? name.substring(0, name.length() - "Table".length()) : name;
        try {
            // Each table class gets its own definition and open helper even when tables share a
            // database class; DBFlow keeps one definition per database.
            database = new DatabaseDefinition(Class.forName(base + "Db"), table);
            ModelAdapter<?> adapter = (ModelAdapter<?>) Class.forName(name + "_Table")
                    .getConstructor(DatabaseDefinition.class).newInstance(database);
            database.adapters.add(adapter);
            adapters.put(table, adapter);
            databases.put(table, database);
            return database;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Model object: " + name + " is not registered with a Database.", e);
        }
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
