/*
 * Name and version 2 for the pre-send message database. Its migration's onPreMigrate adds a
 * preSendTime TEXT column to PreSendMessageTable's table.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class PreSendMessageDb {

    public static final String DB_NAME = "presendmessagedb";
    public static final int DB_VERSION = 2;


    public static class Migration2UserData extends AlterTableMigration<PreSendMessageTable> {

        public Migration2UserData(Class<PreSendMessageTable> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "preSendTime");
        }


    }
}
