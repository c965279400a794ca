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
 * Maps FailRxListTable to SQLite; the four columns keep the same order in every query and bind
 * method, since binding is positional.
 */
public final class FailRxListTable_Table extends e_2<FailRxListTable> {
    public static final b_2<String> id = new b_2(FailRxListTable.class, "id");

    public static final b_2<String> msgTag = new b_2(FailRxListTable.class, "msgTag");

    public static final b_2<String> jsonObject = new b_2(FailRxListTable.class, "jsonObject");

    public static final b_2<String> drugHistoryTableJson = new b_2(FailRxListTable.class, "drugHistoryTableJson");

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, msgTag, jsonObject, drugHistoryTableJson};

    public FailRxListTable_Table(h.a0.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<FailRxListTable> getModelClass() {
        return FailRxListTable.class;
    }

    /**
     * Rows are matched on id alone, so saving a model with an existing id targets that row.
     */
    public final k_2 getPrimaryConditionClause(FailRxListTable model) {
        k_2 clause = k_2.H();
        clause.B(id.a(model.id));
        return clause;
    }

    public final b_2 getProperty(String columnName) {
        // column names are looked up in their quoted form
        String quotedName = c_2.p(columnName);
        switch (quotedName) {
            case "`drugHistoryTableJson`":
                return drugHistoryTableJson;
            case "`id`":
                return id;
            case "`jsonObject`":
                return jsonObject;
            case "`msgTag`":
                return msgTag;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final void bindToInsertValues(ContentValues values, FailRxListTable model) {
        values.put("`id`", model.id);
        values.put("`msgTag`", model.msgTag);
        values.put("`jsonObject`", model.jsonObject);
        values.put("`drugHistoryTableJson`", model.drugHistoryTableJson);
    }

    /**
     * start offsets all four slots, so with start 4 the parameters are 5 to 8.
     */
    public final void bindToInsertStatement(g_2 statement, FailRxListTable model, int start) {
        statement.f(1 + start, model.id);
        statement.f(2 + start, model.msgTag);
        statement.f(3 + start, model.jsonObject);
        statement.f(4 + start, model.drugHistoryTableJson);
    }

    public final void bindToUpdateStatement(g_2 statement, FailRxListTable model) {
        statement.f(1, model.id);
        statement.f(2, model.msgTag);
        statement.f(3, model.jsonObject);
        statement.f(4, model.drugHistoryTableJson);
        // Slot 5 is the WHERE id; slots 1 to 4 are the SET list.
        statement.f(5, model.id);
    }

    public final void bindToDeleteStatement(g_2 statement, FailRxListTable model) {
        statement.f(1, model.id);
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FailRxListTable`(`id`,`msgTag`,`jsonObject`,`drugHistoryTableJson`) VALUES (?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `FailRxListTable` SET `id`=?,`msgTag`=?,`jsonObject`=?,`drugHistoryTableJson`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FailRxListTable` WHERE `id`=?";
    }

    public final String getCreationQuery() {
        // drugHistoryTableJson is created here for new databases and added by the version 2
        // migration for older ones; both paths must declare it as TEXT.
        return "CREATE TABLE IF NOT EXISTS `FailRxListTable`(`id` TEXT, `msgTag` TEXT, `jsonObject` TEXT, `drugHistoryTableJson` TEXT, PRIMARY KEY(`id`))";
    }

    public final String getTableName() {
        return "`FailRxListTable`";
    }

    public final void loadFromCursor(j_2 cursor, FailRxListTable model) {
        model.id = cursor.B("id");
        model.msgTag = cursor.B("msgTag");
        model.jsonObject = cursor.B("jsonObject");
        model.drugHistoryTableJson = cursor.B("drugHistoryTableJson");
    }

    public final boolean exists(FailRxListTable model, i_2 wrapper) {
        return n_2.c().a(FailRxListTable.class).t(this.getPrimaryConditionClause(model)).g(wrapper);
    }

    public final FailRxListTable newInstance() {
        return new FailRxListTable();
    }

    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
