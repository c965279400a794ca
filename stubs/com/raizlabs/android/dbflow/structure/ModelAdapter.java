// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: the base of the generated *_Table classes; runs their SQL on the table's database.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    /** Binds the values of the primary key clause, in order, to the ? of the delete query. */
    public void bindToDeleteStatement(DatabaseStatement statement, T model) {
        List<String> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(new StringBuilder(), args);
        // Every key value is bound as a string here, while DBFlow's generated adapters implement
        // this method with a bind of each column's own type.
        for (int i = 0; i < args.size(); i++) statement.bindString(i + 1, args.get(i));
    }

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract String getUpdateStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    private DatabaseWrapper wrapper() {
        return databaseDefinition.getWritableDatabase();
    }

    /** The new row id, or -1 when the row could not be inserted. */
    public long insert(T model) {
        DatabaseStatement statement = wrapper().compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            // The row id is only returned here, while DBFlow's ModelSaver.insert also passes it to
            // the adapter's updateAutoIncrement, so an autoincrement key on the model stays unset
            // in this stub.
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        DatabaseStatement statement = wrapper().compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        DatabaseStatement statement = wrapper().compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean exists(T model) {
        return exists(model, wrapper());
    }

    /** Updates the row when it exists, else inserts it. */
    public boolean save(T model) {
        return exists(model) ? update(model) : insert(model) != -1;
    }
}
