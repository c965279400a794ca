/*
 * Names the messagedb database at schema version 2, whose migration adds TEXT start_date and
 * end_date columns to MessageTable; rows that existed before the migration get null in both.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MessageDb {
    public static final String DB_NAME = "messagedb";
    public static final int DB_VERSION = 2;

    public static class Migration2UserData extends AlterTableMigration<MessageTable> {

        public Migration2UserData(Class<MessageTable> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "start_date");
            addColumn(SQLiteType.TEXT, "end_date");
        }
    }
}
