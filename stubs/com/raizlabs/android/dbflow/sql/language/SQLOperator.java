// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: a piece of a WHERE clause, written with ? for its values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
