// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: a query with its WHERE clause, ordering and limit, run on the table's database. Values
// go in as parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final ConditionGroup group = ConditionGroup.clause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        group.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        group.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String query(List<String> args) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        StringBuilder query = new StringBuilder(from.verb).append(adapter.getTableName());
        if (group.size() > 0) {
            query.append(" WHERE ");
            group.appendConditionToQuery(query, args);
        }
        if (!orderBy.isEmpty()) query.append(" ORDER BY ").append(String.join(",", orderBy));
        if (limit >= 0) query.append(" LIMIT ").append(limit);
        return query.toString();
    }

    /**
     * This stub runs whatever verb the query starts with, while DBFlow's Where.queryList throws
     * IllegalArgumentException unless the query begins with a select.
     */
    public List<T> queryList() {
        List<String> args = new ArrayList<>();
        String query = query(args);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabaseForTable(from.table).rawQuery(query, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public T querySingle() {
        // Every matching row is read and the first is kept, while DBFlow's Where.querySingle sets
        // LIMIT 1 on the query before running it.
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Rows counted, or for a DELETE the rows deleted. */
    public long count() {
        return count(FlowManager.getWritableDatabaseForTable(from.table));
    }

    private long count(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String query = query(args);
        if (query.startsWith("DELETE")) {
            DatabaseStatement statement = wrapper.compileStatement(query);
            for (int i = 0; i < args.size(); i++) statement.bindString(i + 1, args.get(i));
            try {
                return statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        }
        if (query.startsWith("SELECT COUNT")) {
            return DatabaseUtils.longForQuery(wrapper.getDatabase(), query, args.toArray(new String[0]));
        }
        try (FlowCursor cursor = wrapper.rawQuery(query, args.toArray(new String[0]))) {
            return cursor.getCount();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }
}
