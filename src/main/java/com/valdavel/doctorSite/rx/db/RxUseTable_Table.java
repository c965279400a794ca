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
public final class RxUseTable_Table extends e_2<RxUseTable> {
    /**
     * Each property names its column by the field name in RxUseTable, so the two must be renamed
     * together.
     */
    public static final b_2<String> id =
            new b_2<>(RxUseTable.class, "id");
    public static final b_2<String> userId =
            new b_2<>(RxUseTable.class, "userId");
    public static final b_2<String> code_type =
            new b_2<>(RxUseTable.class, "code_type");
    public static final b_2<String> app_value_code =
            new b_2<>(RxUseTable.class, "app_value_code");
    public static final b_2<String> type_name =
            new b_2<>(RxUseTable.class, "type_name");
    public static final b_2<String> value_code =
            new b_2<>(RxUseTable.class, "value_code");
    public static final b_2<String> value_name =
            new b_2<>(RxUseTable.class, "value_name");
    public static final b_2<String> value_mnemonic_code =
            new b_2<>(RxUseTable.class, "value_mnemonic_code");
    public static final b_2<String> remark =
            new b_2<>(RxUseTable.class, "remark");
    public static final b_2<String> show =
            new b_2<>(RxUseTable.class, "show");
    public static final b_2<Long> add_time =
            new b_2<>(RxUseTable.class, "add_time");
    /**
     * Column order here, in the insert and update queries and in the bind methods must stay the
     * same, because values are bound by position.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {id, userId, code_type, app_value_code, type_name, value_code, value_name, value_mnemonic_code, remark, show, add_time};

    public RxUseTable_Table(h.a0.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<RxUseTable> getModelClass() {
        return RxUseTable.class;
    }

    /**
     * Maps a column name, normalized through c_2.p to its backtick-quoted form, to its property.
     */
    @Override
    public final b_2 getProperty(String columnName) {
        String name = c_2.p(columnName);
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
            // Any name not among the eleven columns throws instead of falling back to some column.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * The delete query has the one placeholder `id`=?, so only the key is bound.
     */
    @Override
    public final void bindToDeleteStatement(g_2 statement, RxUseTable model) {
        statement.f(1, model.id);
    }

    /**
     * Binds the eleven columns at start+1 to start+11; with start 0, id goes to index 1 and
     * add_time to index 11.
     */
    @Override
    public final void bindToInsertStatement(g_2 statement, RxUseTable model, int start) {
        statement.f(start + 1, model.id);
        statement.f(start + 2, model.userId);
        statement.f(start + 3, model.code_type);
        statement.f(start + 4, model.app_value_code);
        statement.f(start + 5, model.type_name);
        statement.f(start + 6, model.value_code);
        statement.f(start + 7, model.value_name);
        statement.f(start + 8, model.value_mnemonic_code);
        statement.f(start + 9, model.remark);
        statement.f(start + 10, model.show);
        // add_time is the only long column and is bound through h; the rest go through f as TEXT.
        statement.h(start + 11, model.add_time);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RxUseTable model) {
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
        values.put("`add_time`", model.add_time);
    }

    /**
     * Binds eleven SET values at 1 to 11 and the id again at 12 for the WHERE clause.
     */
    @Override
    public final void bindToUpdateStatement(g_2 statement, RxUseTable model) {
        statement.f(1, model.id);
        statement.f(2, model.userId);
        statement.f(3, model.code_type);
        statement.f(4, model.app_value_code);
        statement.f(5, model.type_name);
        statement.f(6, model.value_code);
        statement.f(7, model.value_name);
        statement.f(8, model.value_mnemonic_code);
        statement.f(9, model.remark);
        statement.f(10, model.show);
        statement.h(11, model.add_time);
        // The twelfth parameter fills `id`=? in the WHERE clause.
        statement.f(12, model.id);
    }

    @Override
    public final boolean exists(RxUseTable model, i_2 wrapper) {
        return n_2.c().a(RxUseTable.class).t(getPrimaryConditionClause(model)).g(wrapper);
    }

    /**
     * The primary key clause tests only id, the single key column.
     */
    @Override
    public final k_2 getPrimaryConditionClause(RxUseTable model) {
        k_2 clause = k_2.H();
        clause.B(id.a(model.id));
        return clause;
    }

    /**
     * Columns are read by plain names without backticks; add_time is read with v as a long.
     */
    @Override
    public final void loadFromCursor(j_2 cursor, RxUseTable model) {
        model.id = cursor.B("id");
        model.userId = cursor.B("userId");
        model.code_type = cursor.B("code_type");
        model.app_value_code = cursor.B("app_value_code");
        model.type_name = cursor.B("type_name");
        model.value_code = cursor.B("value_code");
        model.value_name = cursor.B("value_name");
        model.value_mnemonic_code = cursor.B("value_mnemonic_code");
        model.remark = cursor.B("remark");
        model.show = cursor.B("show");
        model.add_time = cursor.v("add_time");
    }

    @Override
    public final RxUseTable newInstance() {
        return new RxUseTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders, in the same order as bindToInsertStatement binds the columns.
        return "INSERT INTO `RxUseTable`(`id`,`userId`,`code_type`,`app_value_code`,`type_name`,`value_code`,`value_name`,`value_mnemonic_code`,`remark`,`show`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on a database that already has the table; columns added
        // later come from the migration in RxUseDb.
        return "CREATE TABLE IF NOT EXISTS `RxUseTable`(`id` TEXT, `userId` TEXT, `code_type` TEXT, `app_value_code` TEXT, `type_name` TEXT, `value_code` TEXT, `value_name` TEXT, `value_mnemonic_code` TEXT, `remark` TEXT, `show` TEXT, `add_time` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RxUseTable` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`RxUseTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eleven SET placeholders plus one in WHERE make twelve, as bindToUpdateStatement binds.
        return "UPDATE `RxUseTable` SET `id`=?,`userId`=?,`code_type`=?,`app_value_code`=?,`type_name`=?,`value_code`=?,`value_name`=?,`value_mnemonic_code`=?,`remark`=?,`show`=?,`add_time`=? WHERE `id`=?";
    }
}
