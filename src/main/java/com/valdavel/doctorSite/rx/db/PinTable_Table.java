/*
 * Maps PinTable objects to the two-column `PinTable` SQLite table, keyed by id. Static Property
 * fields name the columns for queries. Insert and update calls bind id, then pin, to the
 * placeholders of the SQL strings in that order, and exists, update and delete find a row by id
 * only.
 */
package com.valdavel.doctorSite.rx.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PinTable_Table extends ModelAdapter<PinTable> {
  /**
   * Creates an adapter for a {@link PinTable}
   */
  public PinTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public static final Property<String> id =
      new Property(PinTable.class, "id");

  public static final Property<String> pin =
      new Property(PinTable.class, "pin");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,pin};

  @Override
  public final Class<PinTable> getModelClass() {
    return PinTable.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties(){
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PinTable model) {
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`pin`", model.pin != null ? model.pin : null);
  }

  /**
   * Binds id to placeholder 1+start and pin to 2+start, matching the column order of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PinTable model, int start) {
    statement.bindStringOrNull(1 + start, model.id != null ? model.id : null);
    statement.bindStringOrNull(2 + start, model.pin != null ? model.pin : null);
  }

  /**
   * Placeholders 1 and 2 fill the SET list and placeholder 3 fills the WHERE id. Every id value
   * comes from model.id, so the row updated is the one whose id equals the model's current id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PinTable model) {
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
    statement.bindStringOrNull(2, model.pin != null ? model.pin : null);
    statement.bindStringOrNull(3, model.id != null ? model.id : null);
  }

  /**
   * Returns true when a count query on id finds a stored row with this model's id.
   */
  @Override
  public final boolean exists(PinTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(PinTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PinTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * id TEXT is the primary key; pin has no constraint, so it may be NULL.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PinTable`(`id` TEXT, `pin` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getTableName() {
    return "`PinTable`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PinTable`(`id`,`pin`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PinTable` SET `id`=?,`pin`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PinTable` WHERE `id`=?";
  }

  /**
   * A missing or NULL column leaves the matching field null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PinTable model) {
    model.id = cursor.getStringOrDefault("id");
    model.pin = cursor.getStringOrDefault("pin");
  }

  @Override
  public final PinTable newInstance() {
    return new PinTable();
  }

  /**
   * Quotes the name first, so pin and `pin` both resolve; any other name throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    name = QueryBuilder.quoteIfNeeded(name);
    switch(name) {
      case "`id`": {
        return id;
      }
      case "`pin`": {
        return pin;
      }
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
