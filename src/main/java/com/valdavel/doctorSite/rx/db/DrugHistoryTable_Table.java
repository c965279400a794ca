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
 * Maps DrugHistoryTable to its SQLite table; the column order in ALL_COLUMN_PROPERTIES, the INSERT
 * and UPDATE strings and the bind methods must all match, because parameters are bound by
 * position.
 */
public final class DrugHistoryTable_Table extends e_2<DrugHistoryTable> {
    public static final b_2<String> id = new b_2(DrugHistoryTable.class, "id");

    public static final b_2<String> drug_code = new b_2(DrugHistoryTable.class, "drug_code");

    public static final b_2<String> drug_common_name = new b_2(DrugHistoryTable.class, "drug_common_name");

    public static final b_2<String> specification = new b_2(DrugHistoryTable.class, "specification");

    public static final b_2<String> pinyin_mnemonic_code = new b_2(DrugHistoryTable.class, "pinyin_mnemonic_code");

    public static final b_2<String> pharmacy_unit = new b_2(DrugHistoryTable.class, "pharmacy_unit");

    public static final b_2<String> single_dose_unit = new b_2(DrugHistoryTable.class, "single_dose_unit");

    public static final b_2<String> op_min_unit_name = new b_2(DrugHistoryTable.class, "op_min_unit_name");

    public static final b_2<String> prescribed_drug_flag = new b_2(DrugHistoryTable.class, "prescribed_drug_flag");

    public static final b_2<String> taboo_flag = new b_2(DrugHistoryTable.class, "taboo_flag");

    public static final b_2<String> drug_name = new b_2(DrugHistoryTable.class, "drug_name");

    public static final b_2<String> status = new b_2(DrugHistoryTable.class, "status");

    public static final b_2<String> update_time = new b_2(DrugHistoryTable.class, "update_time");

    public static final b_2<String> hos_code = new b_2(DrugHistoryTable.class, "hos_code");

    public static final b_2<Double> drug_price = new b_2(DrugHistoryTable.class, "drug_price");

    public static final b_2<String> route = new b_2(DrugHistoryTable.class, "route");

    public static final b_2<String> drug_type_code = new b_2(DrugHistoryTable.class, "drug_type_code");

    public static final b_2<String> single_dose_specification = new b_2(DrugHistoryTable.class, "single_dose_specification");

    public static final b_2<String> single_dose_unit_name = new b_2(DrugHistoryTable.class, "single_dose_unit_name");

    public static final b_2<String> prescribed_drug_flag_name = new b_2(DrugHistoryTable.class, "prescribed_drug_flag_name");

    public static final b_2<String> taboo_flag_name = new b_2(DrugHistoryTable.class, "taboo_flag_name");

    public static final b_2<String> route_name = new b_2(DrugHistoryTable.class, "route_name");

    public static final b_2<String> drug_type_code_name = new b_2(DrugHistoryTable.class, "drug_type_code_name");

    public static final b_2<String> warehouse_code = new b_2(DrugHistoryTable.class, "warehouse_code");

    public static final b_2<String> warehouse_name = new b_2(DrugHistoryTable.class, "warehouse_name");

    public static final b_2<String> app_drug_type = new b_2(DrugHistoryTable.class, "app_drug_type");

    public static final b_2<String> stock = new b_2(DrugHistoryTable.class, "stock");

    public static final b_2<Long> add_time = new b_2(DrugHistoryTable.class, "add_time");

    /**
     * Order here follows the INSERT column list: id first, add_time last; adding a column means
     * adding it in the same slot everywhere.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, drug_code, drug_common_name, specification, pinyin_mnemonic_code, pharmacy_unit, single_dose_unit, op_min_unit_name, prescribed_drug_flag, taboo_flag, drug_name, status, update_time, hos_code, drug_price, route, drug_type_code, single_dose_specification, single_dose_unit_name, prescribed_drug_flag_name, taboo_flag_name, route_name, drug_type_code_name, warehouse_code, warehouse_name, app_drug_type, stock, add_time};

    public DrugHistoryTable_Table(h.a0.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final b_2 getProperty(String columnName) {
        // column names are looked up in their quoted form
        String quotedName = c_2.p(columnName);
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
            // Any name not in this table, including null-derived or misspelled names, fails fast
            // rather than returning a property of another table.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final Class<DrugHistoryTable> getModelClass() {
        return DrugHistoryTable.class;
    }

    /**
     * Rows are identified by id alone, so two models with the same id address the same row; a null
     * id matches no row by equality.
     */
    public final k_2 getPrimaryConditionClause(DrugHistoryTable model) {
        k_2 clause = k_2.H();
        clause.B(id.a(model.id));
        return clause;
    }

    /**
     * Keys are quoted column names, matching the quoted form used elsewhere; drug_price and
     * add_time go in as their numeric types, so nulls store as SQL NULL.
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
     * start shifts every index so this model's 28 parameters can follow others already bound; with
     * start 0 the slots are 1 to 28, with start 28 they are 29 to 56.
     */
    public final void bindToInsertStatement(g_2 statement, DrugHistoryTable model, int start) {
        statement.f(1 + start, model.id);
        statement.f(2 + start, model.drug_code);
        statement.f(3 + start, model.drug_common_name);
        statement.f(4 + start, model.specification);
        statement.f(5 + start, model.pinyin_mnemonic_code);
        statement.f(6 + start, model.pharmacy_unit);
        statement.f(7 + start, model.single_dose_unit);
        statement.f(8 + start, model.op_min_unit_name);
        statement.f(9 + start, model.prescribed_drug_flag);
        statement.f(10 + start, model.taboo_flag);
        statement.f(11 + start, model.drug_name);
        statement.f(12 + start, model.status);
        statement.f(13 + start, model.update_time);
        statement.f(14 + start, model.hos_code);
        // drug_price is the only REAL column, so it uses a different binder than the text fields.
        statement.c(15 + start, model.drug_price);
        statement.f(16 + start, model.route);
        statement.f(17 + start, model.drug_type_code);
        statement.f(18 + start, model.single_dose_specification);
        statement.f(19 + start, model.single_dose_unit_name);
        statement.f(20 + start, model.prescribed_drug_flag_name);
        statement.f(21 + start, model.taboo_flag_name);
        statement.f(22 + start, model.route_name);
        statement.f(23 + start, model.drug_type_code_name);
        statement.f(24 + start, model.warehouse_code);
        statement.f(25 + start, model.warehouse_name);
        statement.f(26 + start, model.app_drug_type);
        statement.f(27 + start, model.stock);
        // add_time is the only INTEGER column and is bound last, at slot 28 + start.
        statement.g(28 + start, model.add_time);
    }

    /**
     * Slots 1 to 28 fill the SET list; slot 29 fills the WHERE id, so the row is matched by the
     * same id it is written with, and changing id here rewrites the key.
     */
    public final void bindToUpdateStatement(g_2 statement, DrugHistoryTable model) {
        statement.f(1, model.id);
        statement.f(2, model.drug_code);
        statement.f(3, model.drug_common_name);
        statement.f(4, model.specification);
        statement.f(5, model.pinyin_mnemonic_code);
        statement.f(6, model.pharmacy_unit);
        statement.f(7, model.single_dose_unit);
        statement.f(8, model.op_min_unit_name);
        statement.f(9, model.prescribed_drug_flag);
        statement.f(10, model.taboo_flag);
        statement.f(11, model.drug_name);
        statement.f(12, model.status);
        statement.f(13, model.update_time);
        statement.f(14, model.hos_code);
        statement.c(15, model.drug_price);
        statement.f(16, model.route);
        statement.f(17, model.drug_type_code);
        statement.f(18, model.single_dose_specification);
        statement.f(19, model.single_dose_unit_name);
        statement.f(20, model.prescribed_drug_flag_name);
        statement.f(21, model.taboo_flag_name);
        statement.f(22, model.route_name);
        statement.f(23, model.drug_type_code_name);
        statement.f(24, model.warehouse_code);
        statement.f(25, model.warehouse_name);
        statement.f(26, model.app_drug_type);
        statement.f(27, model.stock);
        statement.g(28, model.add_time);
        // This extra id binds the WHERE clause; dropping it leaves the update with an unbound
        // parameter.
        statement.f(29, model.id);
    }

    public final void bindToDeleteStatement(g_2 statement, DrugHistoryTable model) {
        statement.f(1, model.id);
    }

    public final String getCompiledStatementQuery() {
        // 28 columns and 28 placeholders; the counts must stay equal to the bind methods.
        return "INSERT INTO `DrugHistoryTable`(`id`,`drug_code`,`drug_common_name`,`specification`,`pinyin_mnemonic_code`,`pharmacy_unit`,`single_dose_unit`,`op_min_unit_name`,`prescribed_drug_flag`,`taboo_flag`,`drug_name`,`status`,`update_time`,`hos_code`,`drug_price`,`route`,`drug_type_code`,`single_dose_specification`,`single_dose_unit_name`,`prescribed_drug_flag_name`,`taboo_flag_name`,`route_name`,`drug_type_code_name`,`warehouse_code`,`warehouse_name`,`app_drug_type`,`stock`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `DrugHistoryTable` SET `id`=?,`drug_code`=?,`drug_common_name`=?,`specification`=?,`pinyin_mnemonic_code`=?,`pharmacy_unit`=?,`single_dose_unit`=?,`op_min_unit_name`=?,`prescribed_drug_flag`=?,`taboo_flag`=?,`drug_name`=?,`status`=?,`update_time`=?,`hos_code`=?,`drug_price`=?,`route`=?,`drug_type_code`=?,`single_dose_specification`=?,`single_dose_unit_name`=?,`prescribed_drug_flag_name`=?,`taboo_flag_name`=?,`route_name`=?,`drug_type_code_name`=?,`warehouse_code`=?,`warehouse_name`=?,`app_drug_type`=?,`stock`=?,`add_time`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DrugHistoryTable` WHERE `id`=?";
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS keeps repeated creation harmless; only id is the primary key, while every
        // column, id included, is declared without NOT NULL.
        return "CREATE TABLE IF NOT EXISTS `DrugHistoryTable`(`id` TEXT, `drug_code` TEXT, `drug_common_name` TEXT, `specification` TEXT, `pinyin_mnemonic_code` TEXT, `pharmacy_unit` TEXT, `single_dose_unit` TEXT, `op_min_unit_name` TEXT, `prescribed_drug_flag` TEXT, `taboo_flag` TEXT, `drug_name` TEXT, `status` TEXT, `update_time` TEXT, `hos_code` TEXT, `drug_price` REAL, `route` TEXT, `drug_type_code` TEXT, `single_dose_specification` TEXT, `single_dose_unit_name` TEXT, `prescribed_drug_flag_name` TEXT, `taboo_flag_name` TEXT, `route_name` TEXT, `drug_type_code_name` TEXT, `warehouse_code` TEXT, `warehouse_name` TEXT, `app_drug_type` TEXT, `stock` TEXT, `add_time` INTEGER, PRIMARY KEY(`id`))";
    }

    public final String getTableName() {
        return "`DrugHistoryTable`";
    }

    /**
     * Reads by bare column name, not the quoted form used for writing.
     */
    public final void loadFromCursor(j_2 cursor, DrugHistoryTable model) {
        model.id = cursor.B("id");
        model.drug_code = cursor.B("drug_code");
        model.drug_common_name = cursor.B("drug_common_name");
        model.specification = cursor.B("specification");
        model.pinyin_mnemonic_code = cursor.B("pinyin_mnemonic_code");
        model.pharmacy_unit = cursor.B("pharmacy_unit");
        model.single_dose_unit = cursor.B("single_dose_unit");
        model.op_min_unit_name = cursor.B("op_min_unit_name");
        model.prescribed_drug_flag = cursor.B("prescribed_drug_flag");
        model.taboo_flag = cursor.B("taboo_flag");
        model.drug_name = cursor.B("drug_name");
        model.status = cursor.B("status");
        model.update_time = cursor.B("update_time");
        model.hos_code = cursor.B("hos_code");
        model.drug_price = cursor.g("drug_price");
        model.route = cursor.B("route");
        model.drug_type_code = cursor.B("drug_type_code");
        model.single_dose_specification = cursor.B("single_dose_specification");
        model.single_dose_unit_name = cursor.B("single_dose_unit_name");
        model.prescribed_drug_flag_name = cursor.B("prescribed_drug_flag_name");
        model.taboo_flag_name = cursor.B("taboo_flag_name");
        model.route_name = cursor.B("route_name");
        model.drug_type_code_name = cursor.B("drug_type_code_name");
        model.warehouse_code = cursor.B("warehouse_code");
        model.warehouse_name = cursor.B("warehouse_name");
        model.app_drug_type = cursor.B("app_drug_type");
        model.stock = cursor.B("stock");
        // A missing or NULL add_time yields null rather than zero.
        model.add_time = cursor.x("add_time", null);
    }

    /**
     * Runs a select on the primary-key clause, so existence depends only on model.id.
     */
    public final boolean exists(DrugHistoryTable model, i_2 wrapper) {
        return n_2.c().a(DrugHistoryTable.class).t(this.getPrimaryConditionClause(model)).g(wrapper);
    }

    public final DrugHistoryTable newInstance() {
        return new DrugHistoryTable();
    }

    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
