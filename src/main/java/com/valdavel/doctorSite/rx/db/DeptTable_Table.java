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

public final class DeptTable_Table extends e_2<DeptTable> {
    public static final b_2<String> id = new b_2<String>(DeptTable.class, "id");

    public static final b_2<String> hos_code = new b_2<String>(DeptTable.class, "hos_code");

    public static final b_2<String> dept_id = new b_2<String>(DeptTable.class, "dept_id");

    public static final b_2<String> dept_name = new b_2<String>(DeptTable.class, "dept_name");

    public static final b_2<String> diag_id = new b_2<String>(DeptTable.class, "diag_id");

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[] {id, hos_code, dept_id, dept_name, 
            diag_id};

    public DeptTable_Table(h.a0.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DeptTable> getModelClass() {
        return DeptTable.class;
    }

    @Override
    public final String getTableName() {
        return "`DeptTable`";
    }

    @Override
    public final DeptTable newInstance() {
        return new DeptTable();
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        // The name is normalised by c_2.p before matching, so every case label carries backticks.
        columnName = c_2.p(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`hos_code`": {
                return hos_code;
            }
            case "`dept_id`": {
                return dept_id;
            }
            case "`dept_name`": {
                return dept_name;
            }
            case "`diag_id`": {
                return diag_id;
            }
            default: {
                // Any name not among the five columns of this table is rejected rather than mapped
                // to a wrong property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToInsertStatement(g_2 statement,
            DeptTable model, int start) {
        // Parameter positions follow the column order of the INSERT query, offset by start, so a
        // new column must be added in the same place in both.
        statement.f(1 + start, model.id);
        statement.f(2 + start, model.hos_code);
        statement.f(3 + start, model.dept_id);
        statement.f(4 + start, model.dept_name);
        statement.f(5 + start, model.diag_id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            DeptTable model) {
        values.put("`id`", model.id);
        values.put("`hos_code`", model.hos_code);
        values.put("`dept_id`", model.dept_id);
        values.put("`dept_name`", model.dept_name);
        values.put("`diag_id`", model.diag_id);
    }

    @Override
    public final void bindToUpdateStatement(g_2 statement,
            DeptTable model) {
        // Positions 1 to 5 fill the SET list and position 6 fills the WHERE id, so the row is
        // matched by its current id.
        statement.f(1, model.id);
        statement.f(2, model.hos_code);
        statement.f(3, model.dept_id);
        statement.f(4, model.dept_name);
        statement.f(5, model.diag_id);
        statement.f(6, model.id);
    }

    @Override
    public final boolean exists(DeptTable model,
            i_2 wrapper) {
        // A row exists when one matches the primary key clause, which tests id only.
        return n_2.c().a(DeptTable.class).t(getPrimaryConditionClause(model)).g(wrapper);
    }

    @Override
    public final k_2 getPrimaryConditionClause(
            DeptTable model) {
        k_2 clause = k_2.H();
        clause.B(id.a(model.id));
        return clause;
    }

    @Override
    public final void bindToDeleteStatement(g_2 statement,
            DeptTable model) {
        // The single placeholder of the DELETE query is the id.
        statement.f(1, model.id);
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DeptTable` SET `id`=?,`hos_code`=?,`dept_id`=?,`dept_name`=?,`diag_id`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DeptTable`(`id`,`hos_code`,`dept_id`,`dept_name`,`diag_id`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DeptTable` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on an existing database; columns added later come only from
        // the migration.
        return "CREATE TABLE IF NOT EXISTS `DeptTable`(`id` TEXT, `hos_code` TEXT, `dept_id` TEXT, `dept_name` TEXT, `diag_id` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(j_2 cursor,
            DeptTable model) {
        // Columns are read by name, so their order in the cursor does not matter.
        model.id = cursor.B("id");
        model.hos_code = cursor.B("hos_code");
        model.dept_id = cursor.B("dept_id");
        model.dept_name = cursor.B("dept_name");
        model.diag_id = cursor.B("diag_id");
    }
}
