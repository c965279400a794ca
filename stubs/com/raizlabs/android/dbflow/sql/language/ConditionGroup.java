// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: conditions joined by AND and OR, in the order given.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public ConditionGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    ConditionGroup add(String separator, SQLOperator condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    int size() {
        return conditions.size();
    }

    /**
     * An empty group writes "()" in this stub, while DBFlow's ConditionGroup writes nothing when
     * it holds no conditions.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) query.append(separators.get(i));
            conditions.get(i).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}
