package com.valdavel.doctorSite.hx.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EmSQLiteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "Conversation.db";
	/**
	 * Raising this runs onUpgrade on existing installs; onUpgrade must then handle the step from
	 * the previous version.
	 */
	private static final int DB_VERSION = 4;
	
	public static final String TABLE_NAME = "EmMessage_Table";
	/**
	 * businessId and businessType are created here as well as added in onUpgrade, so a fresh
	 * install already has them.
	 */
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
		// Any upgrade adds the two columns; on a database that already has them, such as one
		// moving from 3 to 4 after being created at 3 with this schema, the alter fails with a
		// duplicate column error.
		if (newVersion > oldVersion) {
			db.execSQL("alter table " + TABLE_NAME + " add businessId" + " text");
			db.execSQL("alter table " + TABLE_NAME + " add businessType" + " text");
		}
	}

}
