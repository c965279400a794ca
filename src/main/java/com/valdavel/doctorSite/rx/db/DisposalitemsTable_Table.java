/*
 * Maps DisposalitemsTable objects to and from the SQLite table of the same name through DBFlow's
 * ModelAdapter. It covers sixteen columns: fifteen TEXT columns and unit_price as REAL. The
 * properties, SQL strings, bind methods and loadFromCursor all run in one order from id to
 * dept_list, so placeholder n always means the nth column. DBFlow pairs getCompiledStatementQuery
 * with bindToInsertStatement, getUpdateStatementQuery with bindToUpdateStatement, and
 * getDeleteStatementQuery with bindToDeleteStatement, so a change to one column must reach all of
 * them. Rows are found only by id.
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

public final class DisposalitemsTable_Table extends ModelAdapter<DisposalitemsTable> {
    /**
     * Typed handles for each column; id feeds getPrimaryConditionClause, and all of them back
     * getProperty lookups.
     */
    public static final Property<String> id = new Property<String>(DisposalitemsTable.class, "id");

    public static final Property<String> smzfyfl_cmc = new Property<String>(DisposalitemsTable.class, "smzfyfl_cmc");

    public static final Property<String> szyfylb_cmc = new Property<String>(DisposalitemsTable.class, "szyfylb_cmc");

    public static final Property<String> sjldw_dm = new Property<String>(DisposalitemsTable.class, "sjldw_dm");

    public static final Property<String> sjldw_cmc = new Property<String>(DisposalitemsTable.class, "sjldw_cmc");

    public static final Property<String> sylxmlcfl_dm = new Property<String>(DisposalitemsTable.class, "sylxmlcfl_dm");

    public static final Property<String> smzfyfl_dm = new Property<String>(DisposalitemsTable.class, "smzfyfl_dm");

    public static final Property<String> sylxmlcfl_cmc = new Property<String>(DisposalitemsTable.class, "sylxmlcfl_cmc");

    public static final Property<String> diag_item_cname = new Property<String>(DisposalitemsTable.class, "diag_item_cname");

    /**
     * The only Double-typed handle, matching the REAL unit_price column and the Double field on
     * the model.
     */
    public static final Property<Double> unit_price = new Property<Double>(DisposalitemsTable.class, "unit_price");

    public static final Property<String> dept_name = new Property<String>(DisposalitemsTable.class, "dept_name");

    public static final Property<String> dept_id = new Property<String>(DisposalitemsTable.class, "dept_id");

    public static final Property<String> pinyin_mnemonic_code = new Property<String>(DisposalitemsTable.class, "pinyin_mnemonic_code");

    public static final Property<String> spec_name = new Property<String>(DisposalitemsTable.class, "spec_name");

    public static final Property<String> price_code = new Property<String>(DisposalitemsTable.class, "price_code");

    /**
     * dept_list is last in every column list, so it takes placeholder 16 in both insert and
     * update.
     */
    public static final Property<String> dept_list = new Property<String>(DisposalitemsTable.class, "dept_list");

    /**
     * Shared static array that getAllColumnProperties returns as is, in the same order as the
     * insert and creation queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id, smzfyfl_cmc, szyfylb_cmc, 
            sjldw_dm, sjldw_cmc, sylxmlcfl_dm, smzfyfl_dm, sylxmlcfl_cmc, diag_item_cname, 
            unit_price, dept_name, dept_id, pinyin_mnemonic_code, spec_name, price_code,
            dept_list};

    public DisposalitemsTable_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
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
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // The name is normalised by QueryBuilder.quoteIfNeeded before matching, so every case label carries backticks.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // Example: getProperty("unit_price") becomes `unit_price` and returns the Double property,
        // while an unknown column or one from another table reaches the default and throws.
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
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * start offsets all sixteen indexes; with start 0, id is ? 1, unit_price is ? 10 and dept_list
     * is ? 16, matching getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            DisposalitemsTable model, int start) {
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.smzfyfl_cmc);
        statement.bindStringOrNull(3 + start, model.szyfylb_cmc);
        statement.bindStringOrNull(4 + start, model.sjldw_dm);
        statement.bindStringOrNull(5 + start, model.sjldw_cmc);
        statement.bindStringOrNull(6 + start, model.sylxmlcfl_dm);
        statement.bindStringOrNull(7 + start, model.smzfyfl_dm);
        statement.bindStringOrNull(8 + start, model.sylxmlcfl_cmc);
        statement.bindStringOrNull(9 + start, model.diag_item_cname);
        // bindDoubleOrNull binds SQL NULL when unit_price is null instead of unboxing it, which
        // would throw.
        statement.bindDoubleOrNull(10 + start, model.unit_price);
        statement.bindStringOrNull(11 + start, model.dept_name);
        statement.bindStringOrNull(12 + start, model.dept_id);
        statement.bindStringOrNull(13 + start, model.pinyin_mnemonic_code);
        statement.bindStringOrNull(14 + start, model.spec_name);
        statement.bindStringOrNull(15 + start, model.price_code);
        statement.bindStringOrNull(16 + start, model.dept_list);
    }

    /**
     * Fills ContentValues under backticked keys, and null fields are put as null values rather
     * than skipped.
     */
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
        // ContentValues.put takes the boxed Double directly, so a null price is stored as null.
        values.put("`unit_price`", model.unit_price);
        values.put("`dept_name`", model.dept_name);
        values.put("`dept_id`", model.dept_id);
        values.put("`pinyin_mnemonic_code`", model.pinyin_mnemonic_code);
        values.put("`spec_name`", model.spec_name);
        values.put("`price_code`", model.price_code);
        values.put("`dept_list`", model.dept_list);
    }

    /**
     * Binds the sixteen SET values in column order, then id again for the WHERE clause, for
     * seventeen in total.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            DisposalitemsTable model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.smzfyfl_cmc);
        statement.bindStringOrNull(3, model.szyfylb_cmc);
        statement.bindStringOrNull(4, model.sjldw_dm);
        statement.bindStringOrNull(5, model.sjldw_cmc);
        statement.bindStringOrNull(6, model.sylxmlcfl_dm);
        statement.bindStringOrNull(7, model.smzfyfl_dm);
        statement.bindStringOrNull(8, model.sylxmlcfl_cmc);
        statement.bindStringOrNull(9, model.diag_item_cname);
        statement.bindDoubleOrNull(10, model.unit_price);
        statement.bindStringOrNull(11, model.dept_name);
        statement.bindStringOrNull(12, model.dept_id);
        statement.bindStringOrNull(13, model.pinyin_mnemonic_code);
        statement.bindStringOrNull(14, model.spec_name);
        statement.bindStringOrNull(15, model.price_code);
        statement.bindStringOrNull(16, model.dept_list);
        // Uses the same model.id as ? 1, so the update targets the row with this id and leaves the
        // key unchanged.
        statement.bindStringOrNull(17, model.id);
    }

    @Override
    public final boolean exists(DisposalitemsTable model,
            DatabaseWrapper wrapper) {
        // True when the count of rows matching getPrimaryConditionClause for model.id is above
        // zero.
        return SQLite.selectCountOf().from(DisposalitemsTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(
            DisposalitemsTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only id is in the key, matching PRIMARY KEY(`id`) in getCreationQuery.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            DisposalitemsTable model) {
        // Fills the one WHERE placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seventeen placeholders, sixteen SET values followed by the WHERE id, in step with the
        // indexes in bindToUpdateStatement.
        return "UPDATE `DisposalitemsTable` SET `id`=?,`smzfyfl_cmc`=?,`szyfylb_cmc`=?,`sjldw_dm`=?,`sjldw_cmc`=?,`sylxmlcfl_dm`=?,`smzfyfl_dm`=?,`sylxmlcfl_cmc`=?,`diag_item_cname`=?,`unit_price`=?,`dept_name`=?,`dept_id`=?,`pinyin_mnemonic_code`=?,`spec_name`=?,`price_code`=?,`dept_list`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Sixteen columns and sixteen placeholders, in the same order bindToInsertStatement binds
        // them.
        return "INSERT INTO `DisposalitemsTable`(`id`,`smzfyfl_cmc`,`szyfylb_cmc`,`sjldw_dm`,`sjldw_cmc`,`sylxmlcfl_dm`,`smzfyfl_dm`,`sylxmlcfl_cmc`,`diag_item_cname`,`unit_price`,`dept_name`,`dept_id`,`pinyin_mnemonic_code`,`spec_name`,`price_code`,`dept_list`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DisposalitemsTable` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // A new table gets dept_name, dept_id and dept_list here, the same columns
        // DisposalitemsDb.Migration2UserData adds to an existing table; unit_price is the one REAL
        // column.
        return "CREATE TABLE IF NOT EXISTS `DisposalitemsTable`(`id` TEXT, `smzfyfl_cmc` TEXT, `szyfylb_cmc` TEXT, `sjldw_dm` TEXT, `sjldw_cmc` TEXT, `sylxmlcfl_dm` TEXT, `smzfyfl_dm` TEXT, `sylxmlcfl_cmc` TEXT, `diag_item_cname` TEXT, `unit_price` REAL, `dept_name` TEXT, `dept_id` TEXT, `pinyin_mnemonic_code` TEXT, `spec_name` TEXT, `price_code` TEXT, `dept_list` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            DisposalitemsTable model) {
        // getStringOrDefault yields null for a NULL or absent column, so each text field is null
        // when the cursor lacks it.
        model.id = cursor.getStringOrDefault("id");
        model.smzfyfl_cmc = cursor.getStringOrDefault("smzfyfl_cmc");
        model.szyfylb_cmc = cursor.getStringOrDefault("szyfylb_cmc");
        model.sjldw_dm = cursor.getStringOrDefault("sjldw_dm");
        model.sjldw_cmc = cursor.getStringOrDefault("sjldw_cmc");
        model.sylxmlcfl_dm = cursor.getStringOrDefault("sylxmlcfl_dm");
        model.smzfyfl_dm = cursor.getStringOrDefault("smzfyfl_dm");
        model.sylxmlcfl_cmc = cursor.getStringOrDefault("sylxmlcfl_cmc");
        model.diag_item_cname = cursor.getStringOrDefault("diag_item_cname");
        // The null default keeps unit_price null when the column is NULL or missing from the
        // cursor, instead of giving it a price of 0.0.
        model.unit_price = cursor.getDoubleOrDefault("unit_price", null);
        model.dept_name = cursor.getStringOrDefault("dept_name");
        model.dept_id = cursor.getStringOrDefault("dept_id");
        model.pinyin_mnemonic_code = cursor.getStringOrDefault("pinyin_mnemonic_code");
        model.spec_name = cursor.getStringOrDefault("spec_name");
        model.price_code = cursor.getStringOrDefault("price_code");
        model.dept_list = cursor.getStringOrDefault("dept_list");
    }
}
