/*
 * Names the rxusedb database at version 4 and defines a migration that adds three TEXT columns to
 * RxUseTable's table.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class RxUseDb {
    public static final String DB_NAME = "rxusedb";
    public static final int DB_VERSION = 4;

    //添加字段
    public static class Migration2UserData extends AlterTableMigration<RxUseTable>{
        public Migration2UserData(Class<RxUseTable> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // add this column to the table during this migration.
            //新加入几个字段
            addColumn(SQLiteType.TEXT, "app_value_code");
            // AlterTableMigration applies the queued columns during its migration step, after this
            // method has registered them.
            addColumn(SQLiteType.TEXT, "add_time");
            addColumn(SQLiteType.TEXT, "show");
        }
    }
}
