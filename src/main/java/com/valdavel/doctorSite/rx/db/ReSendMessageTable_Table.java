package com.valdavel.doctorSite.rx.db;

import android.content.ContentValues;

import h.a0.a.a.f.c_2;
import h.a0.a.a.f.e.k_2;
import h.a0.a.a.f.e.n_2;
import h.a0.a.a.f.e.r.a_2;
import h.a0.a.a.f.e.r.b_2;
import h.a0.a.a.g.e_2;
import h.a0.a.a.g.j.g_2;
import h.a0.a.a.g.j.i_2;
import h.a0.a.a.g.j.j_2;

/**
 * This is generated code. Please do not modify
 */
public final class ReSendMessageTable_Table extends e_2<ReSendMessageTable> {
    /**
     * Each column property names its column by the field name, so renaming a model field without
     * renaming here splits the property from the stored column.
     */
    public static final b_2<String> msgid =
            new b_2<>(ReSendMessageTable.class, "msgid");
    public static final b_2<String> detail =
            new b_2<>(ReSendMessageTable.class, "detail");
    public static final b_2<String> msgFlag =
            new b_2<>(ReSendMessageTable.class, "msgFlag");
    public static final b_2<String> msgTag =
            new b_2<>(ReSendMessageTable.class, "msgTag");
    public static final b_2<String> msgContent =
            new b_2<>(ReSendMessageTable.class, "msgContent");
    public static final b_2<String> msgFileUrl =
            new b_2<>(ReSendMessageTable.class, "msgFileUrl");
    public static final b_2<Long> msgSendTime =
            new b_2<>(ReSendMessageTable.class, "msgSendTime");
    public static final b_2<String> receiverId =
            new b_2<>(ReSendMessageTable.class, "receiverId");
    public static final b_2<String> receiverName =
            new b_2<>(ReSendMessageTable.class, "receiverName");
    public static final b_2<String> senderId =
            new b_2<>(ReSendMessageTable.class, "senderId");
    public static final b_2<String> senderName =
            new b_2<>(ReSendMessageTable.class, "senderName");
    public static final b_2<String> timeLength =
            new b_2<>(ReSendMessageTable.class, "timeLength");
    public static final b_2<String> startDate =
            new b_2<>(ReSendMessageTable.class, "startDate");
    public static final b_2<String> endDate =
            new b_2<>(ReSendMessageTable.class, "endDate");
    public static final b_2<String> signalResult =
            new b_2<>(ReSendMessageTable.class, "signalResult");
    public static final b_2<String> dealCode =
            new b_2<>(ReSendMessageTable.class, "dealCode");
    public static final b_2<String> businessId =
            new b_2<>(ReSendMessageTable.class, "businessId");
    public static final b_2<String> businessType =
            new b_2<>(ReSendMessageTable.class, "businessType");
    /**
     * This order must match the column order in the insert and update queries and in the bind
     * methods, since parameters are bound by position.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {msgid, detail, msgFlag, msgTag, msgContent, msgFileUrl, msgSendTime, receiverId, receiverName, senderId, senderName, timeLength, startDate, endDate, signalResult, dealCode, businessId, businessType};

    public ReSendMessageTable_Table(h.a0.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ReSendMessageTable> getModelClass() {
        return ReSendMessageTable.class;
    }

    /**
     * Looks a column property up by name; the name is first passed through c_2.p, and the cases
     * hold the backtick-quoted form, so lookups match on quoted names.
     */
    @Override
    public final b_2 getProperty(String columnName) {
        String name = c_2.p(columnName);
        switch (name) {
            case "`msgFileUrl`": {
                return msgFileUrl;
            }
            case "`signalResult`": {
                return signalResult;
            }
            case "`msgContent`": {
                return msgContent;
            }
            case "`msgid`": {
                return msgid;
            }
            case "`senderId`": {
                return senderId;
            }
            case "`businessType`": {
                return businessType;
            }
            case "`endDate`": {
                return endDate;
            }
            case "`timeLength`": {
                return timeLength;
            }
            case "`senderName`": {
                return senderName;
            }
            case "`businessId`": {
                return businessId;
            }
            case "`receiverName`": {
                return receiverName;
            }
            case "`msgTag`": {
                return msgTag;
            }
            case "`dealCode`": {
                return dealCode;
            }
            case "`msgFlag`": {
                return msgFlag;
            }
            case "`detail`": {
                return detail;
            }
            case "`msgSendTime`": {
                return msgSendTime;
            }
            case "`receiverId`": {
                return receiverId;
            }
            case "`startDate`": {
                return startDate;
            }
            // An unknown name, including one from another table, fails fast here and is never
            // mapped to a default column.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Binds the primary key as the only parameter of the delete query, whose single placeholder is
     * `msgid`=?.
     */
    @Override
    public final void bindToDeleteStatement(g_2 statement, ReSendMessageTable model) {
        statement.f(1, model.msgid);
    }

    /**
     * Binds the eighteen columns at start+1 to start+18, so the caller can place this row after
     * earlier parameters; with start 0 the first value lands at index 1, as SQLite parameters
     * count from 1.
     */
    @Override
    public final void bindToInsertStatement(g_2 statement, ReSendMessageTable model, int start) {
        statement.f(start + 1, model.msgid);
        statement.f(start + 2, model.detail);
        statement.f(start + 3, model.msgFlag);
        statement.f(start + 4, model.msgTag);
        statement.f(start + 5, model.msgContent);
        statement.f(start + 6, model.msgFileUrl);
        // msgSendTime is a long and goes through h as an INTEGER; every other column here is a
        // TEXT value bound through f.
        statement.h(start + 7, model.msgSendTime);
        statement.f(start + 8, model.receiverId);
        statement.f(start + 9, model.receiverName);
        statement.f(start + 10, model.senderId);
        statement.f(start + 11, model.senderName);
        statement.f(start + 12, model.timeLength);
        statement.f(start + 13, model.startDate);
        statement.f(start + 14, model.endDate);
        statement.f(start + 15, model.signalResult);
        statement.f(start + 16, model.dealCode);
        statement.f(start + 17, model.businessId);
        statement.f(start + 18, model.businessType);
    }

    /**
     * Column keys are quoted with backticks to match the table and column names in the creation
     * query.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ReSendMessageTable model) {
        values.put("`msgid`", model.msgid);
        values.put("`detail`", model.detail);
        values.put("`msgFlag`", model.msgFlag);
        values.put("`msgTag`", model.msgTag);
        values.put("`msgContent`", model.msgContent);
        values.put("`msgFileUrl`", model.msgFileUrl);
        values.put("`msgSendTime`", model.msgSendTime);
        values.put("`receiverId`", model.receiverId);
        values.put("`receiverName`", model.receiverName);
        values.put("`senderId`", model.senderId);
        values.put("`senderName`", model.senderName);
        values.put("`timeLength`", model.timeLength);
        values.put("`startDate`", model.startDate);
        values.put("`endDate`", model.endDate);
        values.put("`signalResult`", model.signalResult);
        values.put("`dealCode`", model.dealCode);
        values.put("`businessId`", model.businessId);
        values.put("`businessType`", model.businessType);
    }

    /**
     * Binds the eighteen SET values at 1 to 18, then the key again at 19 for the WHERE clause, so
     * a row is found by the key it has in the model.
     */
    @Override
    public final void bindToUpdateStatement(g_2 statement, ReSendMessageTable model) {
        statement.f(1, model.msgid);
        statement.f(2, model.detail);
        statement.f(3, model.msgFlag);
        statement.f(4, model.msgTag);
        statement.f(5, model.msgContent);
        statement.f(6, model.msgFileUrl);
        statement.h(7, model.msgSendTime);
        statement.f(8, model.receiverId);
        statement.f(9, model.receiverName);
        statement.f(10, model.senderId);
        statement.f(11, model.senderName);
        statement.f(12, model.timeLength);
        statement.f(13, model.startDate);
        statement.f(14, model.endDate);
        statement.f(15, model.signalResult);
        statement.f(16, model.dealCode);
        statement.f(17, model.businessId);
        statement.f(18, model.businessType);
        // The nineteenth parameter is the `msgid`=? in the WHERE clause; leaving it out would
        // leave that placeholder unbound.
        statement.f(19, model.msgid);
    }

    /**
     * A row exists when a select on this table with the primary key clause matches, read through
     * the given wrapper.
     */
    @Override
    public final boolean exists(ReSendMessageTable model, i_2 wrapper) {
        return n_2.c().a(ReSendMessageTable.class).t(getPrimaryConditionClause(model)).g(wrapper);
    }

    /**
     * The primary key clause tests only msgid, the single column in PRIMARY KEY, so two models
     * with the same msgid stand for the same row.
     */
    @Override
    public final k_2 getPrimaryConditionClause(ReSendMessageTable model) {
        k_2 clause = k_2.H();
        clause.B(msgid.a(model.msgid));
        return clause;
    }

    /**
     * Reads each column by its plain name, without backticks; string columns use B and msgSendTime
     * uses v for a long.
     */
    @Override
    public final void loadFromCursor(j_2 cursor, ReSendMessageTable model) {
        model.msgid = cursor.B("msgid");
        model.detail = cursor.B("detail");
        model.msgFlag = cursor.B("msgFlag");
        model.msgTag = cursor.B("msgTag");
        model.msgContent = cursor.B("msgContent");
        model.msgFileUrl = cursor.B("msgFileUrl");
        model.msgSendTime = cursor.v("msgSendTime");
        model.receiverId = cursor.B("receiverId");
        model.receiverName = cursor.B("receiverName");
        model.senderId = cursor.B("senderId");
        model.senderName = cursor.B("senderName");
        model.timeLength = cursor.B("timeLength");
        model.startDate = cursor.B("startDate");
        model.endDate = cursor.B("endDate");
        model.signalResult = cursor.B("signalResult");
        model.dealCode = cursor.B("dealCode");
        model.businessId = cursor.B("businessId");
        model.businessType = cursor.B("businessType");
    }

    @Override
    public final ReSendMessageTable newInstance() {
        return new ReSendMessageTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eighteen placeholders, one per column, in the same order as bindToInsertStatement binds
        // them.
        return "INSERT INTO `ReSendMessageTable`(`msgid`,`detail`,`msgFlag`,`msgTag`,`msgContent`,`msgFileUrl`,`msgSendTime`,`receiverId`,`receiverName`,`senderId`,`senderName`,`timeLength`,`startDate`,`endDate`,`signalResult`,`dealCode`,`businessId`,`businessType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run again on a database that already holds the table without
        // failing.
        return "CREATE TABLE IF NOT EXISTS `ReSendMessageTable`(`msgid` TEXT, `detail` TEXT, `msgFlag` TEXT, `msgTag` TEXT, `msgContent` TEXT, `msgFileUrl` TEXT, `msgSendTime` INTEGER, `receiverId` TEXT, `receiverName` TEXT, `senderId` TEXT, `senderName` TEXT, `timeLength` TEXT, `startDate` TEXT, `endDate` TEXT, `signalResult` TEXT, `dealCode` TEXT, `businessId` TEXT, `businessType` TEXT, PRIMARY KEY(`msgid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ReSendMessageTable` WHERE `msgid`=?";
    }

    @Override
    public final String getTableName() {
        return "`ReSendMessageTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list has eighteen placeholders and the WHERE clause one more, for nineteen in
        // all, matching bindToUpdateStatement.
        return "UPDATE `ReSendMessageTable` SET `msgid`=?,`detail`=?,`msgFlag`=?,`msgTag`=?,`msgContent`=?,`msgFileUrl`=?,`msgSendTime`=?,`receiverId`=?,`receiverName`=?,`senderId`=?,`senderName`=?,`timeLength`=?,`startDate`=?,`endDate`=?,`signalResult`=?,`dealCode`=?,`businessId`=?,`businessType`=? WHERE `msgid`=?";
    }
}
