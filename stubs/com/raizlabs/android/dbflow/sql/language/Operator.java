// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: a comparison of one column with one value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final T value;

    public Operator(String column, String operation, T value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        if (value == null) {
            query.append(column).append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        query.append(column).append(operation).append('?');
        // DBFlow writes the value into the SQL text; this stub binds it as a parameter.
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
    }
}
