// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: quoting of table and column names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** Puts a name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }

    public static String stripQuotes(String name) {
        return name != null && name.startsWith("`") && name.endsWith("`") && name.length() > 1
                ? name.substring(1, name.length() - 1) : name;
    }
}
