/*
 * Maps the ReSendMessageTable model onto a SQLite table keyed by msgid, as a DBFlow ModelAdapter.
 * The static Property fields name the eighteen columns and back both getProperty and
 * ALL_COLUMN_PROPERTIES. The SQL strings and the bind methods share one fixed column order:
 * bindToInsertStatement fills the insert query's placeholders, bindToUpdateStatement fills the
 * update query's nineteen, and bindToDeleteStatement fills the delete query's one. Rows come back
 * through newInstance followed by loadFromCursor. Key lookups go through
 * getPrimaryConditionClause, which exists also uses.
 */
package com.valdavel.doctorSite.rx.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class ReSendMessageTable_Table extends ModelAdapter<ReSendMessageTable> {
    /**
     * Each Property pairs the model class with one column name and serves as a typed column
     * reference when building queries; msgSendTime alone is typed Long, matching its INTEGER
     * column.
     */
    public static final Property<String> msgid =
            new Property<>(ReSendMessageTable.class, "msgid");
    public static final Property<String> detail =
            new Property<>(ReSendMessageTable.class, "detail");
    public static final Property<String> msgFlag =
            new Property<>(ReSendMessageTable.class, "msgFlag");
    public static final Property<String> msgTag =
            new Property<>(ReSendMessageTable.class, "msgTag");
    public static final Property<String> msgContent =
            new Property<>(ReSendMessageTable.class, "msgContent");
    public static final Property<String> msgFileUrl =
            new Property<>(ReSendMessageTable.class, "msgFileUrl");
    public static final Property<Long> msgSendTime =
            new Property<>(ReSendMessageTable.class, "msgSendTime");
    public static final Property<String> receiverId =
            new Property<>(ReSendMessageTable.class, "receiverId");
    public static final Property<String> receiverName =
            new Property<>(ReSendMessageTable.class, "receiverName");
    public static final Property<String> senderId =
            new Property<>(ReSendMessageTable.class, "senderId");
    public static final Property<String> senderName =
            new Property<>(ReSendMessageTable.class, "senderName");
    public static final Property<String> timeLength =
            new Property<>(ReSendMessageTable.class, "timeLength");
    public static final Property<String> startDate =
            new Property<>(ReSendMessageTable.class, "startDate");
    public static final Property<String> endDate =
            new Property<>(ReSendMessageTable.class, "endDate");
    public static final Property<String> signalResult =
            new Property<>(ReSendMessageTable.class, "signalResult");
    public static final Property<String> dealCode =
            new Property<>(ReSendMessageTable.class, "dealCode");
    public static final Property<String> businessId =
            new Property<>(ReSendMessageTable.class, "businessId");
    public static final Property<String> businessType =
            new Property<>(ReSendMessageTable.class, "businessType");
    /**
     * Lists the columns in the same order as the insert and update queries; getAllColumnProperties
     * hands out this same array instance on every call.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {msgid, detail, msgFlag, msgTag, msgContent, msgFileUrl, msgSendTime, receiverId, receiverName, senderId, senderName, timeLength, startDate, endDate, signalResult, dealCode, businessId, businessType};

    /**
     * The DatabaseDefinition passed in goes to ModelAdapter, which ties this adapter to that
     * database.
     */
    public ReSendMessageTable_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ReSendMessageTable> getModelClass() {
        return ReSendMessageTable.class;
    }

    /**
     * Looks a column property up by name; the name is first passed through QueryBuilder.quoteIfNeeded, and the cases
     * hold the backtick-quoted form, so lookups match on quoted names.
     */
    @Override
    public final Property getProperty(String columnName) {
        String name = QueryBuilder.quoteIfNeeded(columnName);
        // Matching in a String switch is exact and case-sensitive: "msgSendTime" and
        // "`msgSendTime`" both become "`msgSendTime`" and return msgSendTime, while "MsgSendTime"
        // matches no case and falls to the default.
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
            // Any name that is not one of the eighteen columns ends here and throws, including a
            // column of another table; the method never returns null.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Binds only the key to position 1, the single placeholder in getDeleteStatementQuery, so a
     * delete targets just the row whose msgid equals the model's.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ReSendMessageTable model) {
        statement.bindStringOrNull(1, model.msgid);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ReSendMessageTable model, int start) {
        // Positions are offset by start so the caller can place these eighteen values after
        // earlier parameters; with start 0, msgid goes to 1, msgSendTime to 7 and businessType to
        // 18, matching the column order of getCompiledStatementQuery. Null strings are bound as
        // SQL NULL.
        statement.bindStringOrNull(start + 1, model.msgid);
        statement.bindStringOrNull(start + 2, model.detail);
        statement.bindStringOrNull(start + 3, model.msgFlag);
        statement.bindStringOrNull(start + 4, model.msgTag);
        statement.bindStringOrNull(start + 5, model.msgContent);
        statement.bindStringOrNull(start + 6, model.msgFileUrl);
        // msgSendTime is the only value bound with bindLong rather than the null-tolerant string
        // binder.
        statement.bindLong(start + 7, model.msgSendTime);
        statement.bindStringOrNull(start + 8, model.receiverId);
        statement.bindStringOrNull(start + 9, model.receiverName);
        statement.bindStringOrNull(start + 10, model.senderId);
        statement.bindStringOrNull(start + 11, model.senderName);
        statement.bindStringOrNull(start + 12, model.timeLength);
        statement.bindStringOrNull(start + 13, model.startDate);
        statement.bindStringOrNull(start + 14, model.endDate);
        statement.bindStringOrNull(start + 15, model.signalResult);
        statement.bindStringOrNull(start + 16, model.dealCode);
        statement.bindStringOrNull(start + 17, model.businessId);
        statement.bindStringOrNull(start + 18, model.businessType);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ReSendMessageTable model) {
        // Keys are the backtick-quoted column names, the same form that getProperty matches, and
        // each field is stored under its own column.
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

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ReSendMessageTable model) {
        // Positions 1 to 18 fill the SET list of getUpdateStatementQuery in column order.
        statement.bindStringOrNull(1, model.msgid);
        statement.bindStringOrNull(2, model.detail);
        statement.bindStringOrNull(3, model.msgFlag);
        statement.bindStringOrNull(4, model.msgTag);
        statement.bindStringOrNull(5, model.msgContent);
        statement.bindStringOrNull(6, model.msgFileUrl);
        statement.bindLong(7, model.msgSendTime);
        statement.bindStringOrNull(8, model.receiverId);
        statement.bindStringOrNull(9, model.receiverName);
        statement.bindStringOrNull(10, model.senderId);
        statement.bindStringOrNull(11, model.senderName);
        statement.bindStringOrNull(12, model.timeLength);
        statement.bindStringOrNull(13, model.startDate);
        statement.bindStringOrNull(14, model.endDate);
        statement.bindStringOrNull(15, model.signalResult);
        statement.bindStringOrNull(16, model.dealCode);
        statement.bindStringOrNull(17, model.businessId);
        statement.bindStringOrNull(18, model.businessType);
        // Position 19 is the WHERE msgid placeholder and takes the same msgid as position 1. An
        // update therefore rewrites the row found by the model's current key and leaves the key
        // itself unchanged.
        statement.bindStringOrNull(19, model.msgid);
    }

    @Override
    public final boolean exists(ReSendMessageTable model, DatabaseWrapper wrapper) {
        // Runs a count query filtered by the model's primary key condition; hasData turns it into
        // a yes or no for whether a row with this msgid is stored.
        return SQLite.selectCountOf().from(ReSendMessageTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ReSendMessageTable model) {
        // The key is msgid alone, so the clause is a single equality; for a model whose msgid is
        // "m1" it matches rows with msgid equal to "m1".
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(msgid.eq(model.msgid));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ReSendMessageTable model) {
        // Columns are read by name, so the column order in the cursor does not matter. A column
        // that is absent or NULL gives the field the cursor's default value instead of failing.
        model.msgid = cursor.getStringOrDefault("msgid");
        model.detail = cursor.getStringOrDefault("detail");
        model.msgFlag = cursor.getStringOrDefault("msgFlag");
        model.msgTag = cursor.getStringOrDefault("msgTag");
        model.msgContent = cursor.getStringOrDefault("msgContent");
        model.msgFileUrl = cursor.getStringOrDefault("msgFileUrl");
        model.msgSendTime = cursor.getLongOrDefault("msgSendTime");
        model.receiverId = cursor.getStringOrDefault("receiverId");
        model.receiverName = cursor.getStringOrDefault("receiverName");
        model.senderId = cursor.getStringOrDefault("senderId");
        model.senderName = cursor.getStringOrDefault("senderName");
        model.timeLength = cursor.getStringOrDefault("timeLength");
        model.startDate = cursor.getStringOrDefault("startDate");
        model.endDate = cursor.getStringOrDefault("endDate");
        model.signalResult = cursor.getStringOrDefault("signalResult");
        model.dealCode = cursor.getStringOrDefault("dealCode");
        model.businessId = cursor.getStringOrDefault("businessId");
        model.businessType = cursor.getStringOrDefault("businessType");
    }

    @Override
    public final ReSendMessageTable newInstance() {
        // Supplies an empty model that loadFromCursor then fills from a row.
        return new ReSendMessageTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eighteen placeholders, one per column in ALL_COLUMN_PROPERTIES order;
        // bindToInsertStatement must bind them in this same order.
        return "INSERT INTO `ReSendMessageTable`(`msgid`,`detail`,`msgFlag`,`msgTag`,`msgContent`,`msgFileUrl`,`msgSendTime`,`receiverId`,`receiverName`,`senderId`,`senderName`,`timeLength`,`startDate`,`endDate`,`signalResult`,`dealCode`,`businessId`,`businessType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched; msgid is the primary key, msgSendTime
        // is the only INTEGER column and the rest are TEXT.
        return "CREATE TABLE IF NOT EXISTS `ReSendMessageTable`(`msgid` TEXT, `detail` TEXT, `msgFlag` TEXT, `msgTag` TEXT, `msgContent` TEXT, `msgFileUrl` TEXT, `msgSendTime` INTEGER, `receiverId` TEXT, `receiverName` TEXT, `senderId` TEXT, `senderName` TEXT, `timeLength` TEXT, `startDate` TEXT, `endDate` TEXT, `signalResult` TEXT, `dealCode` TEXT, `businessId` TEXT, `businessType` TEXT, PRIMARY KEY(`msgid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its one placeholder is bound by bindToDeleteStatement.
        return "DELETE FROM `ReSendMessageTable` WHERE `msgid`=?";
    }

    @Override
    public final String getTableName() {
        // The name is returned already backtick-quoted, like the names used in the queries.
        return "`ReSendMessageTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nineteen placeholders: eighteen SET values followed by the WHERE key, all bound by
        // bindToUpdateStatement.
        return "UPDATE `ReSendMessageTable` SET `msgid`=?,`detail`=?,`msgFlag`=?,`msgTag`=?,`msgContent`=?,`msgFileUrl`=?,`msgSendTime`=?,`receiverId`=?,`receiverName`=?,`senderId`=?,`senderName`=?,`timeLength`=?,`startDate`=?,`endDate`=?,`signalResult`=?,`dealCode`=?,`businessId`=?,`businessType`=? WHERE `msgid`=?";
    }
}
