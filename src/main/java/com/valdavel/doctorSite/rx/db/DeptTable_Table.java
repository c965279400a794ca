/*
 * Maps DeptTable objects to and from the SQLite table DeptTable through DBFlow's ModelAdapter. The
 * static Property fields name the five TEXT columns. ALL_COLUMN_PROPERTIES, the SQL strings, the
 * bind methods and loadFromCursor all list these columns in one order: id, hos_code, dept_id,
 * dept_name, diag_id. DBFlow pairs each SQL string with its bind method, so a column that is added
 * or moved must change in every one of them at once. Rows are identified only by id, which the
 * condition clause, update, delete and exists checks all use.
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

public final class DeptTable_Table extends ModelAdapter<DeptTable> {
    /**
     * Typed column handles used to build query conditions, such as id.eq(...) in
     * getPrimaryConditionClause, and returned by getProperty.
     */
    public static final Property<String> id = new Property<String>(DeptTable.class, "id");

    public static final Property<String> hos_code = new Property<String>(DeptTable.class, "hos_code");

    public static final Property<String> dept_id = new Property<String>(DeptTable.class, "dept_id");

    public static final Property<String> dept_name = new Property<String>(DeptTable.class, "dept_name");

    public static final Property<String> diag_id = new Property<String>(DeptTable.class, "diag_id");

    /**
     * Column order matches the insert and creation queries; getAllColumnProperties hands back this
     * same static array, not a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id, hos_code, dept_id, dept_name, 
            diag_id};

    public DeptTable_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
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
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // The name is normalised by QueryBuilder.quoteIfNeeded before matching, so every case label carries backticks.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // Example: getProperty("dept_name") is quoted to `dept_name` and returns the dept_name
        // property, while a column name from another table falls to the default and throws.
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
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * start shifts every placeholder index, so with start 0 id goes to ? 1 and diag_id to ? 5,
     * matching the column order of getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            DeptTable model, int start) {
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.hos_code);
        statement.bindStringOrNull(3 + start, model.dept_id);
        statement.bindStringOrNull(4 + start, model.dept_name);
        statement.bindStringOrNull(5 + start, model.diag_id);
    }

    /**
     * Keys keep the backticked column names, and a null field is put as a null value rather than
     * left out.
     */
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
    public final void bindToUpdateStatement(DatabaseStatement statement,
            DeptTable model) {
        // Indexes 1 to 5 fill the SET list of getUpdateStatementQuery in column order.
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.hos_code);
        statement.bindStringOrNull(3, model.dept_id);
        statement.bindStringOrNull(4, model.dept_name);
        statement.bindStringOrNull(5, model.diag_id);
        // The sixth placeholder is the WHERE id and is bound from the same model.id, so an update
        // rewrites the row whose id already matches and cannot move a row to a new id.
        statement.bindStringOrNull(6, model.id);
    }

    @Override
    public final boolean exists(DeptTable model,
            DatabaseWrapper wrapper) {
        // Counts rows matching the id condition and is true when that count is above zero.
        return SQLite.selectCountOf().from(DeptTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(
            DeptTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only id forms the key, matching PRIMARY KEY(`id`) in getCreationQuery.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            DeptTable model) {
        // Binds the single WHERE placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.id);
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
        // diag_id is part of the schema a new table gets here, while DeptDb.Migration2UserData
        // adds the same column to an existing table.
        return "CREATE TABLE IF NOT EXISTS `DeptTable`(`id` TEXT, `hos_code` TEXT, `dept_id` TEXT, `dept_name` TEXT, `diag_id` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            DeptTable model) {
        // getStringOrDefault gives null for a NULL or absent column, so a cursor that does not
        // select diag_id leaves that field null.
        model.id = cursor.getStringOrDefault("id");
        model.hos_code = cursor.getStringOrDefault("hos_code");
        model.dept_id = cursor.getStringOrDefault("dept_id");
        model.dept_name = cursor.getStringOrDefault("dept_name");
        model.diag_id = cursor.getStringOrDefault("diag_id");
    }
}
