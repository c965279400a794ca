// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), not served by any registry: the start of SELECT, SELECT COUNT and DELETE queries.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select("SELECT * FROM ");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*) FROM ");
    }

    public static Select delete() {
        return new Select("DELETE FROM ");
    }

    public static class Select {
        private final String verb;

        Select(String verb) {
            this.verb = verb;
        }

        public <T> From<T> from(Class<T> table) {
            return new From<>(verb, table);
        }
    }
}
