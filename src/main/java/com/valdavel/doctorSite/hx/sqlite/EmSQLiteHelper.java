/*
 * Creates and opens the Conversation.db file at schema version 4, holding the single message table
 * that EmConversation reads and writes. A new file gets the whole table from onCreate. An older
 * file is brought forward by onUpgrade, which asks hasColumn before adding each business column,
 * so running it on a table that already has them adds nothing.
 */
package com.valdavel.doctorSite.hx.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EmSQLiteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "Conversation.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older file is
	 * opened.
	 */
	private static final int DB_VERSION = 4;
	
	public static final String TABLE_NAME = "EmMessage_Table";
	private static final String MESSAGE_INFO = "create table if not exists EmMessage_Table ("
			+ "tid integer primary key autoincrement, msgId text, "
			+ "msgContent text, msgFileUrl text, msgFlag text, msgSendTime text, msgTag text, "
			+ "receiverId text, receiverName text, senderId text, senderName text, "
			+ "msgStatus text, remark text, timeLength text, businessId text, businessType text)";
	
	
	public EmSQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(MESSAGE_INFO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade adds the two columns when they are missing; a database that already has them,
		// such as one moving from 3 to 4 after being created at 3 with this schema, keeps them as is.
		if (newVersion > oldVersion) {
			if (!hasColumn(db, "businessId")) {
				db.execSQL("alter table " + TABLE_NAME + " add businessId" + " text");
			}
			if (!hasColumn(db, "businessType")) {
				db.execSQL("alter table " + TABLE_NAME + " add businessType" + " text");
			}
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String column) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}

}
