/*
 * Maps the RxUseTable model onto a SQLite table keyed by id, as a DBFlow ModelAdapter. The eleven
 * static Property fields name its columns and feed getProperty and ALL_COLUMN_PROPERTIES. Its
 * query strings and bind methods share one column order, from id to add_time, so each placeholder
 * index lines up with one column. Models are written through the insert, update and delete binders
 * and read back through newInstance plus loadFromCursor. getPrimaryConditionClause supplies the id
 * match that exists uses.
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
public final class RxUseTable_Table extends ModelAdapter<RxUseTable> {
    /**
     * Each Property ties the model class to one column name; add_time is the only Long one,
     * matching its INTEGER column.
     */
    public static final Property<String> id =
            new Property<>(RxUseTable.class, "id");
    public static final Property<String> userId =
            new Property<>(RxUseTable.class, "userId");
    public static final Property<String> code_type =
            new Property<>(RxUseTable.class, "code_type");
    public static final Property<String> app_value_code =
            new Property<>(RxUseTable.class, "app_value_code");
    public static final Property<String> type_name =
            new Property<>(RxUseTable.class, "type_name");
    public static final Property<String> value_code =
            new Property<>(RxUseTable.class, "value_code");
    public static final Property<String> value_name =
            new Property<>(RxUseTable.class, "value_name");
    public static final Property<String> value_mnemonic_code =
            new Property<>(RxUseTable.class, "value_mnemonic_code");
    public static final Property<String> remark =
            new Property<>(RxUseTable.class, "remark");
    public static final Property<String> show =
            new Property<>(RxUseTable.class, "show");
    public static final Property<Long> add_time =
            new Property<>(RxUseTable.class, "add_time");
    /**
     * Same order as the insert and update column lists; getAllColumnProperties returns this very
     * array each time.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, userId, code_type, app_value_code, type_name, value_code, value_name, value_mnemonic_code, remark, show, add_time};

    /**
     * Hands the DatabaseDefinition to ModelAdapter so the adapter belongs to that database.
     */
    public RxUseTable_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<RxUseTable> getModelClass() {
        return RxUseTable.class;
    }

    /**
     * Maps a column name, normalized through QueryBuilder.quoteIfNeeded to its backtick-quoted form, to its property.
     */
    @Override
    public final Property getProperty(String columnName) {
        String name = QueryBuilder.quoteIfNeeded(columnName);
        // Matching is exact and case-sensitive: "add_time" becomes "`add_time`" and returns
        // add_time, while "Add_Time" finds no case and throws.
        switch (name) {
            case "`type_name`": {
                return type_name;
            }
            case "`value_code`": {
                return value_code;
            }
            case "`value_name`": {
                return value_name;
            }
            case "`show`": {
                return show;
            }
            case "`add_time`": {
                return add_time;
            }
            case "`code_type`": {
                return code_type;
            }
            case "`userId`": {
                return userId;
            }
            case "`value_mnemonic_code`": {
                return value_mnemonic_code;
            }
            case "`id`": {
                return id;
            }
            case "`remark`": {
                return remark;
            }
            case "`app_value_code`": {
                return app_value_code;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, RxUseTable model) {
        // Position 1 is the lone placeholder of getDeleteStatementQuery and is filled with the key
        // id.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, RxUseTable model, int start) {
        // Positions are offset by start; with start 0, id goes to 1, show to 10 and add_time to
        // 11, following the column order of getCompiledStatementQuery. Null strings become SQL
        // NULL.
        statement.bindStringOrNull(start + 1, model.id);
        statement.bindStringOrNull(start + 2, model.userId);
        statement.bindStringOrNull(start + 3, model.code_type);
        statement.bindStringOrNull(start + 4, model.app_value_code);
        statement.bindStringOrNull(start + 5, model.type_name);
        statement.bindStringOrNull(start + 6, model.value_code);
        statement.bindStringOrNull(start + 7, model.value_name);
        statement.bindStringOrNull(start + 8, model.value_mnemonic_code);
        statement.bindStringOrNull(start + 9, model.remark);
        statement.bindStringOrNull(start + 10, model.show);
        // add_time is a primitive long, so it is never bound as NULL; a model whose add_time was
        // never set stores 0.
        statement.bindLong(start + 11, model.add_time);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RxUseTable model) {
        // Keys are the backtick-quoted column names that getProperty also matches.
        values.put("`id`", model.id);
        values.put("`userId`", model.userId);
        values.put("`code_type`", model.code_type);
        values.put("`app_value_code`", model.app_value_code);
        values.put("`type_name`", model.type_name);
        values.put("`value_code`", model.value_code);
        values.put("`value_name`", model.value_name);
        values.put("`value_mnemonic_code`", model.value_mnemonic_code);
        values.put("`remark`", model.remark);
        values.put("`show`", model.show);
        // add_time goes in as a long value, in keeping with its INTEGER column.
        values.put("`add_time`", model.add_time);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, RxUseTable model) {
        // Positions 1 to 11 fill the SET list of getUpdateStatementQuery in column order.
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.userId);
        statement.bindStringOrNull(3, model.code_type);
        statement.bindStringOrNull(4, model.app_value_code);
        statement.bindStringOrNull(5, model.type_name);
        statement.bindStringOrNull(6, model.value_code);
        statement.bindStringOrNull(7, model.value_name);
        statement.bindStringOrNull(8, model.value_mnemonic_code);
        statement.bindStringOrNull(9, model.remark);
        statement.bindStringOrNull(10, model.show);
        statement.bindLong(11, model.add_time);
        // Position 12 is the WHERE id placeholder and is bound to the same id as position 1. The
        // update therefore targets the row with the model's current id and never changes that id.
        statement.bindStringOrNull(12, model.id);
    }

    @Override
    public final boolean exists(RxUseTable model, DatabaseWrapper wrapper) {
        // Runs a count query filtered by the model's id; hasData reports whether such a row is
        // stored.
        return SQLite.selectCountOf().from(RxUseTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(RxUseTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // id is the only key column; a model with id "r7" yields a clause matching rows with id
        // equal to "r7".
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, RxUseTable model) {
        // Reads by column name, so the column order in the cursor does not matter; absent or NULL
        // columns give default values rather than errors.
        model.id = cursor.getStringOrDefault("id");
        model.userId = cursor.getStringOrDefault("userId");
        model.code_type = cursor.getStringOrDefault("code_type");
        model.app_value_code = cursor.getStringOrDefault("app_value_code");
        model.type_name = cursor.getStringOrDefault("type_name");
        model.value_code = cursor.getStringOrDefault("value_code");
        model.value_name = cursor.getStringOrDefault("value_name");
        model.value_mnemonic_code = cursor.getStringOrDefault("value_mnemonic_code");
        model.remark = cursor.getStringOrDefault("remark");
        model.show = cursor.getStringOrDefault("show");
        model.add_time = cursor.getLongOrDefault("add_time");
    }

    @Override
    public final RxUseTable newInstance() {
        // Gives a blank model for loadFromCursor to fill.
        return new RxUseTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders, one per column, which bindToInsertStatement binds in the same
        // order.
        return "INSERT INTO `RxUseTable`(`id`,`userId`,`code_type`,`app_value_code`,`type_name`,`value_code`,`value_name`,`value_mnemonic_code`,`remark`,`show`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op on an existing table; id is the primary key and
        // add_time is the only INTEGER column.
        return "CREATE TABLE IF NOT EXISTS `RxUseTable`(`id` TEXT, `userId` TEXT, `code_type` TEXT, `app_value_code` TEXT, `type_name` TEXT, `value_code` TEXT, `value_name` TEXT, `value_mnemonic_code` TEXT, `remark` TEXT, `show` TEXT, `add_time` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder takes the id bound by bindToDeleteStatement.
        return "DELETE FROM `RxUseTable` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned already backtick-quoted, like the column names in the queries.
        return "`RxUseTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twelve placeholders: eleven SET values followed by the WHERE id, matching
        // bindToUpdateStatement.
        return "UPDATE `RxUseTable` SET `id`=?,`userId`=?,`code_type`=?,`app_value_code`=?,`type_name`=?,`value_code`=?,`value_name`=?,`value_mnemonic_code`=?,`remark`=?,`show`=?,`add_time`=? WHERE `id`=?";
    }
}
