/*
 * Names the disposalitemsdb database at schema version 3 and supplies a DisposalitemsTable
 * migration that adds three TEXT columns: dept_name, dept_id and dept_list.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class DisposalitemsDb {
    public static final String DB_NAME = "disposalitemsdb";
    public static final int DB_VERSION = 3;


    public static class Migration2UserData extends AlterTableMigration<DisposalitemsTable> {
        public Migration2UserData(Class<DisposalitemsTable> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Each addColumn queues one ALTER TABLE ADD COLUMN that the migration runs.
            addColumn(SQLiteType.TEXT, "dept_name");
            addColumn(SQLiteType.TEXT, "dept_id");
            addColumn(SQLiteType.TEXT, "dept_list");
        }
    }

}
