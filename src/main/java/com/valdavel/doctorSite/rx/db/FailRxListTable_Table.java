/*
 * Maps FailRxListTable models to the FailRxListTable SQLite table through DBFlow's ModelAdapter
 * contract, following the same pattern as the drug history adapter but with four TEXT columns. The
 * bind methods fill the placeholders of the returned INSERT, UPDATE and DELETE strings, and
 * loadFromCursor copies a row back into a model. id is the primary key. The drugHistoryTableJson
 * column is part of the creation query here and is added to older tables by the FailRxListDb
 * migration, so the two must stay in step.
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

public final class FailRxListTable_Table extends ModelAdapter<FailRxListTable> {
    public static final Property<String> id = new Property(FailRxListTable.class, "id");

    public static final Property<String> msgTag = new Property(FailRxListTable.class, "msgTag");

    public static final Property<String> jsonObject = new Property(FailRxListTable.class, "jsonObject");

    public static final Property<String> drugHistoryTableJson = new Property(FailRxListTable.class, "drugHistoryTableJson");

    /**
     * Same column order as the INSERT list and the bind positions 1 to 4.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, msgTag, jsonObject, drugHistoryTableJson};

    public FailRxListTable_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<FailRxListTable> getModelClass() {
        return FailRxListTable.class;
    }

    /**
     * id = model.id is the only condition, so exists and the UPDATE and DELETE WHERE clauses all
     * find rows by id alone.
     */
    public final ConditionGroup getPrimaryConditionClause(FailRxListTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * A bare or backtick-quoted name maps to the same Property, for example "msgTag" and
     * "`msgTag`"; an unknown or differently cased name throws.
     */
    public final Property getProperty(String columnName) {
        // column names are looked up in their quoted form
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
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
     * With start 0 the four columns take positions 1 to 4, and start shifts all of them by the
     * same amount; null fields are bound as SQL NULL.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, FailRxListTable model, int start) {
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.msgTag);
        statement.bindStringOrNull(3 + start, model.jsonObject);
        statement.bindStringOrNull(4 + start, model.drugHistoryTableJson);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, FailRxListTable model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.msgTag);
        statement.bindStringOrNull(3, model.jsonObject);
        statement.bindStringOrNull(4, model.drugHistoryTableJson);
        // Position 5 is the WHERE key and repeats the model's current id, so an update overwrites
        // the row with that id and never changes the key.
        statement.bindStringOrNull(5, model.id);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, FailRxListTable model) {
        statement.bindStringOrNull(1, model.id);
    }

    public final String getCompiledStatementQuery() {
        // No conflict clause, so inserting an id that already exists fails on the primary key.
        return "INSERT INTO `FailRxListTable`(`id`,`msgTag`,`jsonObject`,`drugHistoryTableJson`) VALUES (?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `FailRxListTable` SET `id`=?,`msgTag`=?,`jsonObject`=?,`drugHistoryTableJson`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FailRxListTable` WHERE `id`=?";
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an older table as it is, which is why drugHistoryTableJson also has
        // to be added by the version 2 migration.
        return "CREATE TABLE IF NOT EXISTS `FailRxListTable`(`id` TEXT, `msgTag` TEXT, `jsonObject` TEXT, `drugHistoryTableJson` TEXT, PRIMARY KEY(`id`))";
    }

    public final String getTableName() {
        return "`FailRxListTable`";
    }

    public final void loadFromCursor(FlowCursor cursor, FailRxListTable model) {
        model.id = cursor.getStringOrDefault("id");
        model.msgTag = cursor.getStringOrDefault("msgTag");
        model.jsonObject = cursor.getStringOrDefault("jsonObject");
        model.drugHistoryTableJson = cursor.getStringOrDefault("drugHistoryTableJson");
    }

    public final boolean exists(FailRxListTable model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(FailRxListTable.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final FailRxListTable newInstance() {
        return new FailRxListTable();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
