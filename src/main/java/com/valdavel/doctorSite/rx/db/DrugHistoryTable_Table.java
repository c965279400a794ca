/*
 * Maps DrugHistoryTable model objects to rows of the DrugHistoryTable SQLite table through
 * DBFlow's ModelAdapter contract, and holds one typed Property per column for building queries.
 * DBFlow calls the bind methods to fill the placeholders of the SQL strings this class returns,
 * and calls loadFromCursor to copy a result row back into a model. The 28 columns appear in one
 * fixed order in the column array, the INSERT and UPDATE column lists, the CREATE statement and
 * the bind positions, so adding or moving a column means editing all of them together. The id
 * column is the primary key, and getPrimaryConditionClause turns it into the WHERE condition that
 * exists uses.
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

public final class DrugHistoryTable_Table extends ModelAdapter<DrugHistoryTable> {
    /**
     * Text primary key; every update, delete and existence check finds a row through this column
     * alone.
     */
    public static final Property<String> id = new Property(DrugHistoryTable.class, "id");

    public static final Property<String> drug_code = new Property(DrugHistoryTable.class, "drug_code");

    public static final Property<String> drug_common_name = new Property(DrugHistoryTable.class, "drug_common_name");

    public static final Property<String> specification = new Property(DrugHistoryTable.class, "specification");

    public static final Property<String> pinyin_mnemonic_code = new Property(DrugHistoryTable.class, "pinyin_mnemonic_code");

    public static final Property<String> pharmacy_unit = new Property(DrugHistoryTable.class, "pharmacy_unit");

    public static final Property<String> single_dose_unit = new Property(DrugHistoryTable.class, "single_dose_unit");

    public static final Property<String> op_min_unit_name = new Property(DrugHistoryTable.class, "op_min_unit_name");

    public static final Property<String> prescribed_drug_flag = new Property(DrugHistoryTable.class, "prescribed_drug_flag");

    public static final Property<String> taboo_flag = new Property(DrugHistoryTable.class, "taboo_flag");

    public static final Property<String> drug_name = new Property(DrugHistoryTable.class, "drug_name");

    public static final Property<String> status = new Property(DrugHistoryTable.class, "status");

    public static final Property<String> update_time = new Property(DrugHistoryTable.class, "update_time");

    public static final Property<String> hos_code = new Property(DrugHistoryTable.class, "hos_code");

    /**
     * The only floating-point column; it is stored as REAL and read back with getDoubleOrDefault.
     */
    public static final Property<Double> drug_price = new Property(DrugHistoryTable.class, "drug_price");

    public static final Property<String> route = new Property(DrugHistoryTable.class, "route");

    public static final Property<String> drug_type_code = new Property(DrugHistoryTable.class, "drug_type_code");

    public static final Property<String> single_dose_specification = new Property(DrugHistoryTable.class, "single_dose_specification");

    public static final Property<String> single_dose_unit_name = new Property(DrugHistoryTable.class, "single_dose_unit_name");

    public static final Property<String> prescribed_drug_flag_name = new Property(DrugHistoryTable.class, "prescribed_drug_flag_name");

    public static final Property<String> taboo_flag_name = new Property(DrugHistoryTable.class, "taboo_flag_name");

    public static final Property<String> route_name = new Property(DrugHistoryTable.class, "route_name");

    public static final Property<String> drug_type_code_name = new Property(DrugHistoryTable.class, "drug_type_code_name");

    public static final Property<String> warehouse_code = new Property(DrugHistoryTable.class, "warehouse_code");

    public static final Property<String> warehouse_name = new Property(DrugHistoryTable.class, "warehouse_name");

    public static final Property<String> app_drug_type = new Property(DrugHistoryTable.class, "app_drug_type");

    public static final Property<String> stock = new Property(DrugHistoryTable.class, "stock");

    /**
     * The only integer column, stored as INTEGER; it is read with a null default, so an absent
     * value stays null rather than becoming zero.
     */
    public static final Property<Long> add_time = new Property(DrugHistoryTable.class, "add_time");

    /**
     * Lists the columns in the same order as the INSERT column list and the bind positions 1 to
     * 28, so keep all three in step when columns change; getAllColumnProperties returns this
     * shared array itself, not a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, drug_code, drug_common_name, specification, pinyin_mnemonic_code, pharmacy_unit, single_dose_unit, op_min_unit_name, prescribed_drug_flag, taboo_flag, drug_name, status, update_time, hos_code, drug_price, route, drug_type_code, single_dose_specification, single_dose_unit_name, prescribed_drug_flag_name, taboo_flag_name, route_name, drug_type_code_name, warehouse_code, warehouse_name, app_drug_type, stock, add_time};

    /**
     * The definition passed in goes straight to ModelAdapter, which ties this adapter to its
     * database.
     */
    public DrugHistoryTable_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Resolves a column name, bare or already backtick-quoted, to its Property, so "drug_code" and
     * "`drug_code`" both give drug_code; matching is exact and case-sensitive because it is a
     * string switch, so "Drug_Code" falls through to the exception.
     */
    @Override
    public final Property getProperty(String columnName) {
        // column names are looked up in their quoted form
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        // The cases are in no particular order; each returns the static Property for that column,
        // so every call hands out the same instance.
        switch (quotedName) {
            case "`status`":
                return status;
            case "`warehouse_code`":
                return warehouse_code;
            case "`warehouse_name`":
                return warehouse_name;
            case "`route`":
                return route;
            case "`stock`":
                return stock;
            case "`pharmacy_unit`":
                return pharmacy_unit;
            case "`add_time`":
                return add_time;
            case "`drug_code`":
                return drug_code;
            case "`drug_name`":
                return drug_name;
            case "`prescribed_drug_flag`":
                return prescribed_drug_flag;
            case "`drug_type_code_name`":
                return drug_type_code_name;
            case "`single_dose_unit`":
                return single_dose_unit;
            case "`drug_price`":
                return drug_price;
            case "`op_min_unit_name`":
                return op_min_unit_name;
            case "`single_dose_specification`":
                return single_dose_specification;
            case "`id`":
                return id;
            case "`pinyin_mnemonic_code`":
                return pinyin_mnemonic_code;
            case "`app_drug_type`":
                return app_drug_type;
            case "`specification`":
                return specification;
            case "`taboo_flag_name`":
                return taboo_flag_name;
            case "`single_dose_unit_name`":
                return single_dose_unit_name;
            case "`drug_common_name`":
                return drug_common_name;
            case "`prescribed_drug_flag_name`":
                return prescribed_drug_flag_name;
            case "`hos_code`":
                return hos_code;
            case "`update_time`":
                return update_time;
            case "`taboo_flag`":
                return taboo_flag;
            case "`drug_type_code`":
                return drug_type_code;
            case "`route_name`":
                return route_name;
            // Any name that is not one of the 28 columns, such as a column of another table, ends
            // here rather than returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final Class<DrugHistoryTable> getModelClass() {
        return DrugHistoryTable.class;
    }

    /**
     * Builds the single condition id = model.id; exists uses it, and the UPDATE and DELETE strings
     * below apply the same rule with their WHERE `id`=? clause.
     */
    public final ConditionGroup getPrimaryConditionClause(DrugHistoryTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * Fills a ContentValues map keyed by backtick-quoted column names, one entry for each of the
     * 28 INSERT columns; null String fields are stored as null entries.
     */
    public final void bindToInsertValues(ContentValues values, DrugHistoryTable model) {
        values.put("`id`", model.id);
        values.put("`drug_code`", model.drug_code);
        values.put("`drug_common_name`", model.drug_common_name);
        values.put("`specification`", model.specification);
        values.put("`pinyin_mnemonic_code`", model.pinyin_mnemonic_code);
        values.put("`pharmacy_unit`", model.pharmacy_unit);
        values.put("`single_dose_unit`", model.single_dose_unit);
        values.put("`op_min_unit_name`", model.op_min_unit_name);
        values.put("`prescribed_drug_flag`", model.prescribed_drug_flag);
        values.put("`taboo_flag`", model.taboo_flag);
        values.put("`drug_name`", model.drug_name);
        values.put("`status`", model.status);
        values.put("`update_time`", model.update_time);
        values.put("`hos_code`", model.hos_code);
        // drug_price and add_time go through the numeric put overloads, so they keep their numeric
        // types rather than being turned into text.
        values.put("`drug_price`", model.drug_price);
        values.put("`route`", model.route);
        values.put("`drug_type_code`", model.drug_type_code);
        values.put("`single_dose_specification`", model.single_dose_specification);
        values.put("`single_dose_unit_name`", model.single_dose_unit_name);
        values.put("`prescribed_drug_flag_name`", model.prescribed_drug_flag_name);
        values.put("`taboo_flag_name`", model.taboo_flag_name);
        values.put("`route_name`", model.route_name);
        values.put("`drug_type_code_name`", model.drug_type_code_name);
        values.put("`warehouse_code`", model.warehouse_code);
        values.put("`warehouse_name`", model.warehouse_name);
        values.put("`app_drug_type`", model.app_drug_type);
        values.put("`stock`", model.stock);
        values.put("`add_time`", model.add_time);
    }

    /**
     * Binds the model into the compiled INSERT from getCompiledStatementQuery, with placeholder n
     * taking the nth column; start shifts every position, so with start 0 id lands on 1 and
     * add_time on 28, and with start 5 they land on 6 and 33.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, DrugHistoryTable model, int start) {
        // String columns use bindStringOrNull, so a null field becomes SQL NULL instead of failing
        // the bind.
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.drug_code);
        statement.bindStringOrNull(3 + start, model.drug_common_name);
        statement.bindStringOrNull(4 + start, model.specification);
        statement.bindStringOrNull(5 + start, model.pinyin_mnemonic_code);
        statement.bindStringOrNull(6 + start, model.pharmacy_unit);
        statement.bindStringOrNull(7 + start, model.single_dose_unit);
        statement.bindStringOrNull(8 + start, model.op_min_unit_name);
        statement.bindStringOrNull(9 + start, model.prescribed_drug_flag);
        statement.bindStringOrNull(10 + start, model.taboo_flag);
        statement.bindStringOrNull(11 + start, model.drug_name);
        statement.bindStringOrNull(12 + start, model.status);
        statement.bindStringOrNull(13 + start, model.update_time);
        statement.bindStringOrNull(14 + start, model.hos_code);
        // drug_price goes through bindDouble, not a null-aware binder, matching its REAL column.
        statement.bindDouble(15 + start, model.drug_price);
        statement.bindStringOrNull(16 + start, model.route);
        statement.bindStringOrNull(17 + start, model.drug_type_code);
        statement.bindStringOrNull(18 + start, model.single_dose_specification);
        statement.bindStringOrNull(19 + start, model.single_dose_unit_name);
        statement.bindStringOrNull(20 + start, model.prescribed_drug_flag_name);
        statement.bindStringOrNull(21 + start, model.taboo_flag_name);
        statement.bindStringOrNull(22 + start, model.route_name);
        statement.bindStringOrNull(23 + start, model.drug_type_code_name);
        statement.bindStringOrNull(24 + start, model.warehouse_code);
        statement.bindStringOrNull(25 + start, model.warehouse_name);
        statement.bindStringOrNull(26 + start, model.app_drug_type);
        statement.bindStringOrNull(27 + start, model.stock);
        // bindNumberOrNull writes SQL NULL for a null add_time and its long value otherwise,
        // matching the INTEGER column.
        statement.bindNumberOrNull(28 + start, model.add_time);
    }

    /**
     * Binds the UPDATE from getUpdateStatementQuery with no start offset: positions 1 to 28 are
     * the SET values in column order and position 29 is the WHERE key.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, DrugHistoryTable model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.drug_code);
        statement.bindStringOrNull(3, model.drug_common_name);
        statement.bindStringOrNull(4, model.specification);
        statement.bindStringOrNull(5, model.pinyin_mnemonic_code);
        statement.bindStringOrNull(6, model.pharmacy_unit);
        statement.bindStringOrNull(7, model.single_dose_unit);
        statement.bindStringOrNull(8, model.op_min_unit_name);
        statement.bindStringOrNull(9, model.prescribed_drug_flag);
        statement.bindStringOrNull(10, model.taboo_flag);
        statement.bindStringOrNull(11, model.drug_name);
        statement.bindStringOrNull(12, model.status);
        statement.bindStringOrNull(13, model.update_time);
        statement.bindStringOrNull(14, model.hos_code);
        statement.bindDouble(15, model.drug_price);
        statement.bindStringOrNull(16, model.route);
        statement.bindStringOrNull(17, model.drug_type_code);
        statement.bindStringOrNull(18, model.single_dose_specification);
        statement.bindStringOrNull(19, model.single_dose_unit_name);
        statement.bindStringOrNull(20, model.prescribed_drug_flag_name);
        statement.bindStringOrNull(21, model.taboo_flag_name);
        statement.bindStringOrNull(22, model.route_name);
        statement.bindStringOrNull(23, model.drug_type_code_name);
        statement.bindStringOrNull(24, model.warehouse_code);
        statement.bindStringOrNull(25, model.warehouse_name);
        statement.bindStringOrNull(26, model.app_drug_type);
        statement.bindStringOrNull(27, model.stock);
        statement.bindNumberOrNull(28, model.add_time);
        // The WHERE key is the model's current id, the same value written to position 1, so an
        // update rewrites the row that already holds that id and can never change a row's key; a
        // model whose id matches no row updates nothing.
        statement.bindStringOrNull(29, model.id);
    }

    /**
     * The DELETE has one placeholder, so only the key is bound; the other fields play no part in
     * which row is removed.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, DrugHistoryTable model) {
        statement.bindStringOrNull(1, model.id);
    }

    /**
     * A plain INSERT without a conflict clause, so inserting a second model whose id is already in
     * the table breaks the primary key and fails rather than replacing the row.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DrugHistoryTable`(`id`,`drug_code`,`drug_common_name`,`specification`,`pinyin_mnemonic_code`,`pharmacy_unit`,`single_dose_unit`,`op_min_unit_name`,`prescribed_drug_flag`,`taboo_flag`,`drug_name`,`status`,`update_time`,`hos_code`,`drug_price`,`route`,`drug_type_code`,`single_dose_specification`,`single_dose_unit_name`,`prescribed_drug_flag_name`,`taboo_flag_name`,`route_name`,`drug_type_code_name`,`warehouse_code`,`warehouse_name`,`app_drug_type`,`stock`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * SET lists all 28 columns, id included, so the bind order in bindToUpdateStatement must
     * follow this list exactly and end with the extra WHERE placeholder.
     */
    public final String getUpdateStatementQuery() {
        return "UPDATE `DrugHistoryTable` SET `id`=?,`drug_code`=?,`drug_common_name`=?,`specification`=?,`pinyin_mnemonic_code`=?,`pharmacy_unit`=?,`single_dose_unit`=?,`op_min_unit_name`=?,`prescribed_drug_flag`=?,`taboo_flag`=?,`drug_name`=?,`status`=?,`update_time`=?,`hos_code`=?,`drug_price`=?,`route`=?,`drug_type_code`=?,`single_dose_specification`=?,`single_dose_unit_name`=?,`prescribed_drug_flag_name`=?,`taboo_flag_name`=?,`route_name`=?,`drug_type_code_name`=?,`warehouse_code`=?,`warehouse_name`=?,`app_drug_type`=?,`stock`=?,`add_time`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        // Removes at most one row, since id is the primary key.
        return "DELETE FROM `DrugHistoryTable` WHERE `id`=?";
    }

    /**
     * IF NOT EXISTS makes this a no-op on a database that already has the table, so a later column
     * change here does not reach existing installs without a migration like the ones in
     * FailRxListDb and MessageDb; column types follow the properties: TEXT for strings, REAL for
     * drug_price, INTEGER for add_time.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DrugHistoryTable`(`id` TEXT, `drug_code` TEXT, `drug_common_name` TEXT, `specification` TEXT, `pinyin_mnemonic_code` TEXT, `pharmacy_unit` TEXT, `single_dose_unit` TEXT, `op_min_unit_name` TEXT, `prescribed_drug_flag` TEXT, `taboo_flag` TEXT, `drug_name` TEXT, `status` TEXT, `update_time` TEXT, `hos_code` TEXT, `drug_price` REAL, `route` TEXT, `drug_type_code` TEXT, `single_dose_specification` TEXT, `single_dose_unit_name` TEXT, `prescribed_drug_flag_name` TEXT, `taboo_flag_name` TEXT, `route_name` TEXT, `drug_type_code_name` TEXT, `warehouse_code` TEXT, `warehouse_name` TEXT, `app_drug_type` TEXT, `stock` TEXT, `add_time` INTEGER, PRIMARY KEY(`id`))";
    }

    /**
     * Returned already backtick-quoted, matching how the SQL strings above name the table.
     */
    public final String getTableName() {
        return "`DrugHistoryTable`";
    }

    /**
     * Copies one cursor row into an existing model and overwrites all 28 fields; columns are found
     * by name, so the order of columns in the cursor does not matter.
     */
    public final void loadFromCursor(FlowCursor cursor, DrugHistoryTable model) {
        // The id read here is the key that later updates and deletes use to find this row, so
        // those depend on it being loaded.
        model.id = cursor.getStringOrDefault("id");
        model.drug_code = cursor.getStringOrDefault("drug_code");
        model.drug_common_name = cursor.getStringOrDefault("drug_common_name");
        model.specification = cursor.getStringOrDefault("specification");
        model.pinyin_mnemonic_code = cursor.getStringOrDefault("pinyin_mnemonic_code");
        model.pharmacy_unit = cursor.getStringOrDefault("pharmacy_unit");
        model.single_dose_unit = cursor.getStringOrDefault("single_dose_unit");
        model.op_min_unit_name = cursor.getStringOrDefault("op_min_unit_name");
        model.prescribed_drug_flag = cursor.getStringOrDefault("prescribed_drug_flag");
        model.taboo_flag = cursor.getStringOrDefault("taboo_flag");
        model.drug_name = cursor.getStringOrDefault("drug_name");
        model.status = cursor.getStringOrDefault("status");
        model.update_time = cursor.getStringOrDefault("update_time");
        model.hos_code = cursor.getStringOrDefault("hos_code");
        model.drug_price = cursor.getDoubleOrDefault("drug_price");
        model.route = cursor.getStringOrDefault("route");
        model.drug_type_code = cursor.getStringOrDefault("drug_type_code");
        model.single_dose_specification = cursor.getStringOrDefault("single_dose_specification");
        model.single_dose_unit_name = cursor.getStringOrDefault("single_dose_unit_name");
        model.prescribed_drug_flag_name = cursor.getStringOrDefault("prescribed_drug_flag_name");
        model.taboo_flag_name = cursor.getStringOrDefault("taboo_flag_name");
        model.route_name = cursor.getStringOrDefault("route_name");
        model.drug_type_code_name = cursor.getStringOrDefault("drug_type_code_name");
        model.warehouse_code = cursor.getStringOrDefault("warehouse_code");
        model.warehouse_name = cursor.getStringOrDefault("warehouse_name");
        model.app_drug_type = cursor.getStringOrDefault("app_drug_type");
        model.stock = cursor.getStringOrDefault("stock");
        // Passing null as the default keeps add_time null when the column holds NULL, instead of
        // substituting a number.
        model.add_time = cursor.getLongOrDefault("add_time", null);
    }

    /**
     * Runs a COUNT query limited by the primary-key clause, so the answer depends only on whether
     * some row has this model's id.
     */
    public final boolean exists(DrugHistoryTable model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(DrugHistoryTable.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Supplies the empty model that loadFromCursor then fills.
     */
    public final DrugHistoryTable newInstance() {
        return new DrugHistoryTable();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
