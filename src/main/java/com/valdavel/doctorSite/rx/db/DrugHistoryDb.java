/*
 * Names the drughistorysearch database at schema version 7 and supplies a DrugHistoryTable
 * migration that adds five TEXT columns.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class DrugHistoryDb {
    public static final String DB_NAME = "drughistorysearch";
    public static final int DB_VERSION = 7;

    public static class Migration2UserData extends AlterTableMigration<DrugHistoryTable> {
        public Migration2UserData(Class<DrugHistoryTable> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // All five columns are TEXT, including stock and add_time, and each addColumn queues
            // one ALTER TABLE ADD COLUMN that the migration runs.
            addColumn(SQLiteType.TEXT, "app_drug_type");
            addColumn(SQLiteType.TEXT, "stock");
            addColumn(SQLiteType.TEXT, "warehouse_code");
            addColumn(SQLiteType.TEXT, "warehouse_name");
            addColumn(SQLiteType.TEXT, "add_time");
        }
    }

}
