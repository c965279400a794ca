/*
 * Holds the name and schema version 2 of the deptdb database, plus an ALTER TABLE migration on
 * DeptTable that adds a TEXT diag_id column.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class DeptDb {
    public static final String DB_NAME = "deptdb";
    public static final int DB_VERSION = 2;


    public static class Migration2UserData extends AlterTableMigration<DeptTable> {
        public Migration2UserData(Class<DeptTable> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "diag_id");
        }
    }
}
