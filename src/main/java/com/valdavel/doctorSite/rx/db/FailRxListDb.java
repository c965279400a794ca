/*
 * Names the failrxlistdb database and sets it to schema version 2, whose migration adds a TEXT
 * drugHistoryTableJson column to FailRxListTable; rows that existed before the migration get null
 * there.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class FailRxListDb {
    public static final String DB_NAME = "failrxlistdb";
    public static final int DB_VERSION = 2;

    public static class Migration2UserData extends AlterTableMigration<FailRxListTable> {

        public Migration2UserData(Class<FailRxListTable> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "drugHistoryTableJson");
        }
    }
}
