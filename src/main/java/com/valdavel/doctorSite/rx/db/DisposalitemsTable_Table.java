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

public final class DisposalitemsTable_Table extends e_2<DisposalitemsTable> {
    public static final b_2<String> id = new b_2<String>(DisposalitemsTable.class, "id");

    public static final b_2<String> smzfyfl_cmc = new b_2<String>(DisposalitemsTable.class, "smzfyfl_cmc");

    public static final b_2<String> szyfylb_cmc = new b_2<String>(DisposalitemsTable.class, "szyfylb_cmc");

    public static final b_2<String> sjldw_dm = new b_2<String>(DisposalitemsTable.class, "sjldw_dm");

    public static final b_2<String> sjldw_cmc = new b_2<String>(DisposalitemsTable.class, "sjldw_cmc");

    public static final b_2<String> sylxmlcfl_dm = new b_2<String>(DisposalitemsTable.class, "sylxmlcfl_dm");

    public static final b_2<String> smzfyfl_dm = new b_2<String>(DisposalitemsTable.class, "smzfyfl_dm");

    public static final b_2<String> sylxmlcfl_cmc = new b_2<String>(DisposalitemsTable.class, "sylxmlcfl_cmc");

    public static final b_2<String> diag_item_cname = new b_2<String>(DisposalitemsTable.class, "diag_item_cname");

    public static final b_2<Double> unit_price = new b_2<Double>(DisposalitemsTable.class, "unit_price");

    public static final b_2<String> dept_name = new b_2<String>(DisposalitemsTable.class, "dept_name");

    public static final b_2<String> dept_id = new b_2<String>(DisposalitemsTable.class, "dept_id");

    public static final b_2<String> pinyin_mnemonic_code = new b_2<String>(DisposalitemsTable.class, "pinyin_mnemonic_code");

    public static final b_2<String> spec_name = new b_2<String>(DisposalitemsTable.class, "spec_name");

    public static final b_2<String> price_code = new b_2<String>(DisposalitemsTable.class, "price_code");

    public static final b_2<String> dept_list = new b_2<String>(DisposalitemsTable.class, "dept_list");

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[] {id, smzfyfl_cmc, szyfylb_cmc, 
            sjldw_dm, sjldw_cmc, sylxmlcfl_dm, smzfyfl_dm, sylxmlcfl_cmc, diag_item_cname, 
            unit_price, dept_name, dept_id, pinyin_mnemonic_code, spec_name, price_code,
            dept_list};

    public DisposalitemsTable_Table(h.a0.a.a.b.b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DisposalitemsTable> getModelClass() {
        return DisposalitemsTable.class;
    }

    @Override
    public final String getTableName() {
        return "`DisposalitemsTable`";
    }

    @Override
    public final DisposalitemsTable newInstance() {
        return new DisposalitemsTable();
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
            case "`smzfyfl_cmc`": {
                return smzfyfl_cmc;
            }
            case "`szyfylb_cmc`": {
                return szyfylb_cmc;
            }
            case "`sjldw_dm`": {
                return sjldw_dm;
            }
            case "`sjldw_cmc`": {
                return sjldw_cmc;
            }
            case "`sylxmlcfl_dm`": {
                return sylxmlcfl_dm;
            }
            case "`smzfyfl_dm`": {
                return smzfyfl_dm;
            }
            case "`sylxmlcfl_cmc`": {
                return sylxmlcfl_cmc;
            }
            case "`diag_item_cname`": {
                return diag_item_cname;
            }
            case "`unit_price`": {
                return unit_price;
            }
            case "`dept_name`": {
                return dept_name;
            }
            case "`dept_id`": {
                return dept_id;
            }
            case "`pinyin_mnemonic_code`": {
                return pinyin_mnemonic_code;
            }
            case "`spec_name`": {
                return spec_name;
            }
            case "`price_code`": {
                return price_code;
            }
            case "`dept_list`": {
                return dept_list;
            }
            default: {
                // Any name not among the sixteen columns of this table is rejected rather than
                // mapped to a wrong property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToInsertStatement(g_2 statement,
            DisposalitemsTable model, int start) {
        // Positions follow the column order of the INSERT query, offset by start; adding a column
        // means changing the query, this list and the update binding together.
        statement.f(1 + start, model.id);
        statement.f(2 + start, model.smzfyfl_cmc);
        statement.f(3 + start, model.szyfylb_cmc);
        statement.f(4 + start, model.sjldw_dm);
        statement.f(5 + start, model.sjldw_cmc);
        statement.f(6 + start, model.sylxmlcfl_dm);
        statement.f(7 + start, model.smzfyfl_dm);
        statement.f(8 + start, model.sylxmlcfl_cmc);
        statement.f(9 + start, model.diag_item_cname);
        // unit_price is the only REAL column, so it is bound with the Double setter; all the
        // others are bound as text.
        statement.d(10 + start, model.unit_price);
        statement.f(11 + start, model.dept_name);
        statement.f(12 + start, model.dept_id);
        statement.f(13 + start, model.pinyin_mnemonic_code);
        statement.f(14 + start, model.spec_name);
        statement.f(15 + start, model.price_code);
        statement.f(16 + start, model.dept_list);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            DisposalitemsTable model) {
        values.put("`id`", model.id);
        values.put("`smzfyfl_cmc`", model.smzfyfl_cmc);
        values.put("`szyfylb_cmc`", model.szyfylb_cmc);
        values.put("`sjldw_dm`", model.sjldw_dm);
        values.put("`sjldw_cmc`", model.sjldw_cmc);
        values.put("`sylxmlcfl_dm`", model.sylxmlcfl_dm);
        values.put("`smzfyfl_dm`", model.smzfyfl_dm);
        values.put("`sylxmlcfl_cmc`", model.sylxmlcfl_cmc);
        values.put("`diag_item_cname`", model.diag_item_cname);
        values.put("`unit_price`", model.unit_price);
        values.put("`dept_name`", model.dept_name);
        values.put("`dept_id`", model.dept_id);
        values.put("`pinyin_mnemonic_code`", model.pinyin_mnemonic_code);
        values.put("`spec_name`", model.spec_name);
        values.put("`price_code`", model.price_code);
        values.put("`dept_list`", model.dept_list);
    }

    @Override
    public final void bindToUpdateStatement(g_2 statement,
            DisposalitemsTable model) {
        // Positions 1 to 16 fill the SET list and position 17 fills the WHERE id, so the statement
        // needs 17 values in all.
        statement.f(1, model.id);
        statement.f(2, model.smzfyfl_cmc);
        statement.f(3, model.szyfylb_cmc);
        statement.f(4, model.sjldw_dm);
        statement.f(5, model.sjldw_cmc);
        statement.f(6, model.sylxmlcfl_dm);
        statement.f(7, model.smzfyfl_dm);
        statement.f(8, model.sylxmlcfl_cmc);
        statement.f(9, model.diag_item_cname);
        statement.d(10, model.unit_price);
        statement.f(11, model.dept_name);
        statement.f(12, model.dept_id);
        statement.f(13, model.pinyin_mnemonic_code);
        statement.f(14, model.spec_name);
        statement.f(15, model.price_code);
        statement.f(16, model.dept_list);
        statement.f(17, model.id);
    }

    @Override
    public final boolean exists(DisposalitemsTable model,
            i_2 wrapper) {
        // A row exists when one matches the primary key clause, which tests id only.
        return n_2.c().a(DisposalitemsTable.class).t(getPrimaryConditionClause(model)).g(wrapper);
    }

    @Override
    public final k_2 getPrimaryConditionClause(
            DisposalitemsTable model) {
        k_2 clause = k_2.H();
        clause.B(id.a(model.id));
        return clause;
    }

    @Override
    public final void bindToDeleteStatement(g_2 statement,
            DisposalitemsTable model) {
        // The single placeholder of the DELETE query is the id.
        statement.f(1, model.id);
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DisposalitemsTable` SET `id`=?,`smzfyfl_cmc`=?,`szyfylb_cmc`=?,`sjldw_dm`=?,`sjldw_cmc`=?,`sylxmlcfl_dm`=?,`smzfyfl_dm`=?,`sylxmlcfl_cmc`=?,`diag_item_cname`=?,`unit_price`=?,`dept_name`=?,`dept_id`=?,`pinyin_mnemonic_code`=?,`spec_name`=?,`price_code`=?,`dept_list`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The sixteen placeholders must match the sixteen columns bound in bindToInsertStatement.
        return "INSERT INTO `DisposalitemsTable`(`id`,`smzfyfl_cmc`,`szyfylb_cmc`,`sjldw_dm`,`sjldw_cmc`,`sylxmlcfl_dm`,`smzfyfl_dm`,`sylxmlcfl_cmc`,`diag_item_cname`,`unit_price`,`dept_name`,`dept_id`,`pinyin_mnemonic_code`,`spec_name`,`price_code`,`dept_list`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DisposalitemsTable` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on an existing database; columns added later come only from
        // the migration.
        return "CREATE TABLE IF NOT EXISTS `DisposalitemsTable`(`id` TEXT, `smzfyfl_cmc` TEXT, `szyfylb_cmc` TEXT, `sjldw_dm` TEXT, `sjldw_cmc` TEXT, `sylxmlcfl_dm` TEXT, `smzfyfl_dm` TEXT, `sylxmlcfl_cmc` TEXT, `diag_item_cname` TEXT, `unit_price` REAL, `dept_name` TEXT, `dept_id` TEXT, `pinyin_mnemonic_code` TEXT, `spec_name` TEXT, `price_code` TEXT, `dept_list` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(j_2 cursor,
            DisposalitemsTable model) {
        model.id = cursor.B("id");
        model.smzfyfl_cmc = cursor.B("smzfyfl_cmc");
        model.szyfylb_cmc = cursor.B("szyfylb_cmc");
        model.sjldw_dm = cursor.B("sjldw_dm");
        model.sjldw_cmc = cursor.B("sjldw_cmc");
        model.sylxmlcfl_dm = cursor.B("sylxmlcfl_dm");
        model.smzfyfl_dm = cursor.B("smzfyfl_dm");
        model.sylxmlcfl_cmc = cursor.B("sylxmlcfl_cmc");
        model.diag_item_cname = cursor.B("diag_item_cname");
        // A null default keeps a database NULL price as null in the model.
        model.unit_price = cursor.p("unit_price", null);
        model.dept_name = cursor.B("dept_name");
        model.dept_id = cursor.B("dept_id");
        model.pinyin_mnemonic_code = cursor.B("pinyin_mnemonic_code");
        model.spec_name = cursor.B("spec_name");
        model.price_code = cursor.B("price_code");
        model.dept_list = cursor.B("dept_list");
    }
}
