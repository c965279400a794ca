/*
 * Stores chat messages in the local SQLite table that EmSQLiteHelper defines, and reads them back
 * as EmMessage objects grouped by msgTag. Every method opens a database through the shared helper,
 * runs one statement or query, and closes it before returning, so no connection outlives a call.
 * Rows are keyed by the autoincrement tid: insertInt returns it, query fills it in, and update and
 * delete take it back. The methods are synchronized on the instance, which orders only calls made
 * through the same EmConversation object.
 */
package com.valdavel.doctorSite.hx.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.valdavel.doctorSite.hx.model.EmMessage;

import java.util.ArrayList;

/**
 * description:消息表操作方法
 */
public class EmConversation {
	private EmSQLiteHelper sqLiteHelper;
	
	public EmConversation(Context context) {
		// A new object's field is always null at this point, so the check always passes and each
		// EmConversation creates its own helper.
		if (sqLiteHelper == null) {
			sqLiteHelper = new EmSQLiteHelper(context);
		}
	}
	
	/**
	 * 清空表数据
	 */
	public synchronized void clear() {
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		// Rows are removed but the table stays; because tid is AUTOINCREMENT, SQLite keeps the
		// highest id already used, so rows added after a clear get ids above the old ones.
		db.execSQL("delete from EmMessage_Table");
		db.close();
	}
	
	/**
	 * 根据tid删除数据
	 * @return 被删除的行数
	 */
	public synchronized int delete(String tid) {
		if (TextUtils.isEmpty(tid)) {
			
		}
		// The tid is bound as text, and the column's integer affinity turns "5" into 5 for the
		// comparison; a null argument becomes the text "null" and matches no row.
		String[] str = { String.valueOf(tid) };
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		int result = db.delete(EmSQLiteHelper.TABLE_NAME, "tid=?", str);
		db.close();
		return result;
	}
	
	/**
	 * description:删除表中记录
	 * @param msgId  消息id
	 * @return 被删除的行数
	 */
	public synchronized int deleteByMsgId(String msgId) {
		if (TextUtils.isEmpty(msgId)) {
		}
		String[] str = { String.valueOf(msgId) };
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		// msgId is not unique in the schema, so every row sharing it is removed and the returned
		// count can be above one.
		int result = db.delete(EmSQLiteHelper.TABLE_NAME, "msgId=?", str);
		db.close();
		return result;
	}
	
	/**
	 * 删除消息表
	 */
	public synchronized void drop() {
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		// onCreate runs only when the database file is first created, so reopening does not
		// rebuild the table; the other methods here need the table to exist again.
		db.execSQL("drop table " + EmSQLiteHelper.TABLE_NAME);
		db.close();
	}
	
	/**
	 * 插入数据
	 * @param emMessage
	 * @return
	 */
	public synchronized boolean insert(EmMessage emMessage) {
		if (emMessage == null) {
			return false;
		}
		// Keys must match the column names in EmSQLiteHelper's create statement; tid is left out
		// so that SQLite assigns it.
		ContentValues values = new ContentValues();
		values.put("msgId", emMessage.msgId);
		values.put("msgContent", emMessage.msgContent);
		values.put("msgFileUrl", emMessage.msgFileUrl);
		values.put("msgFlag", emMessage.msgFlag);
		values.put("msgSendTime", emMessage.msgSendTime);
		values.put("msgTag", emMessage.msgTag);
		values.put("receiverId", emMessage.receiverId);
		values.put("receiverName", emMessage.receiverName);
		values.put("senderId", emMessage.senderId);
		values.put("senderName", emMessage.senderName);
		values.put("msgStatus", emMessage.msgStatus);
		values.put("remark", emMessage.remark);
		values.put("timeLength", emMessage.timeLength);
		values.put("businessId", emMessage.businessId);
		values.put("businessType", emMessage.businessType);
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		try {
			db.insert(EmSQLiteHelper.TABLE_NAME, null, values);
		} catch (Exception e) {
			Log.e("数据库操作异常", e.getMessage());
			return false;
		} finally {
			db.close();
		}
		return true;
	}
	
	/**
	 * 插入一条数据并返回这条数据的id
	 * @param emMessage
	 * @return
	 */
	public synchronized int insertInt(EmMessage emMessage) {
		if (emMessage == null) {
			return -1;
		}
		int tid = -1;
		// Element order must match the column list in the statement below: msgId at index 0 fills
		// the first ?, and businessType at index 14 fills the fifteenth. Every value is bound as a
		// string.
		String[] str = { emMessage.msgId, emMessage.msgContent, emMessage.msgFileUrl, emMessage.msgFlag, emMessage.msgSendTime,
				emMessage.msgTag, emMessage.receiverId, emMessage.receiverName, emMessage.senderId, emMessage.senderName,
				emMessage.msgStatus, emMessage.remark, emMessage.timeLength, emMessage.businessId, emMessage.businessType};
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		String sql = " insert into EmMessage_Table (msgId,msgContent,msgFileUrl,msgFlag,msgSendTime,msgTag,receiverId,receiverName,senderId,senderName,"
				+ "msgStatus,remark,timeLength,businessId,businessType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, str);
		// last_insert_rowid is kept per connection, so it must be read on this db before it is
		// closed. Selecting it from the table gives one row per stored row, all holding the same
		// value, so only the first row is read.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from " + EmSQLiteHelper.TABLE_NAME, null);
		if (cursor.moveToFirst()) {
			tid = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return tid;
	}
	
	/**
	 * 查询数据
	 * @param msgTag
	 * @return
	 */
	public synchronized ArrayList<EmMessage> query(String msgTag) {
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		// msgTag is not selected; it is set from the argument further down, since every returned
		// row matched it.
		String[] columns = { "tid", "msgId", "msgContent", "msgFileUrl", "msgFlag", "msgSendTime", "receiverId", "receiverName", "senderId", "senderName",
				"msgStatus", "remark", "timeLength", "businessId", "businessType" };
		String[] str = { String.valueOf(msgTag) };
		ArrayList<EmMessage> list = new ArrayList<EmMessage>();
		// Sorting on tid returns rows in insertion order; stored ids 3, 7, 5 come back as 3, 5, 7.
		Cursor cursor = db.query(EmSQLiteHelper.TABLE_NAME, columns, "msgTag=?", str, null, null, " tid asc");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				EmMessage emMessage = new EmMessage();
				// Columns are looked up by name, so reordering the columns array does not change
				// which field gets which value.
				emMessage.tid = cursor.getInt(cursor.getColumnIndex("tid"));
				emMessage.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
				emMessage.msgContent = cursor.getString(cursor.getColumnIndex("msgContent"));
				emMessage.msgFileUrl = cursor.getString(cursor.getColumnIndex("msgFileUrl"));
				emMessage.msgFlag = cursor.getString(cursor.getColumnIndex("msgFlag"));
				emMessage.msgSendTime = cursor.getString(cursor.getColumnIndex("msgSendTime"));
				emMessage.receiverId = cursor.getString(cursor.getColumnIndex("receiverId"));
				emMessage.receiverName = cursor.getString(cursor.getColumnIndex("receiverName"));
				emMessage.senderId = cursor.getString(cursor.getColumnIndex("senderId"));
				emMessage.senderName = cursor.getString(cursor.getColumnIndex("senderName"));
				emMessage.msgStatus = cursor.getString(cursor.getColumnIndex("msgStatus"));
				emMessage.remark = cursor.getString(cursor.getColumnIndex("remark"));
				emMessage.timeLength = cursor.getString(cursor.getColumnIndex("timeLength"));
				emMessage.msgTag = msgTag;
				emMessage.businessId = cursor.getString(cursor.getColumnIndex("businessId"));
				emMessage.businessType = cursor.getString(cursor.getColumnIndex("businessType"));
				list.add(emMessage);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	/**
	 * 更新数据
	 * @param emMessage
	 * @param tid
	 */
	public synchronized void update(EmMessage emMessage, int tid) {
		if (emMessage == null) {
			return;
		}
		// Every column except tid is rewritten, so a field left null on emMessage stores NULL over
		// the old value.
		ContentValues values = new ContentValues();
		values.put("msgId", emMessage.msgId);
		values.put("msgContent", emMessage.msgContent);
		values.put("msgFileUrl", emMessage.msgFileUrl);
		values.put("msgFlag", emMessage.msgFlag);
		values.put("msgSendTime", emMessage.msgSendTime);
		values.put("msgTag", emMessage.msgTag);
		values.put("receiverId", emMessage.receiverId);
		values.put("receiverName", emMessage.receiverName);
		values.put("senderId", emMessage.senderId);
		values.put("senderName", emMessage.senderName);
		values.put("msgStatus", emMessage.msgStatus);
		values.put("remark", emMessage.remark);
		values.put("timeLength", emMessage.timeLength);
		values.put("businessId", emMessage.businessId);
		values.put("businessType", emMessage.businessType);
		String[] args = { String.valueOf(tid) };
		SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
		// A tid that matches no row changes nothing and raises no error.
		db.update(EmSQLiteHelper.TABLE_NAME, values, "tid=?", args);
		db.close();
	}
	
}
