/*
 * Maps MessageTable objects to rows of the `MessageTable` SQLite table and back. The static
 * Property fields name each column for query building, and ALL_COLUMN_PROPERTIES lists them in the
 * same order the SQL strings use. Inserts and updates bind model fields to the placeholders of
 * getCompiledStatementQuery and getUpdateStatementQuery, and reads copy cursor columns into a
 * given model. Exists, update and delete each locate a row by its id primary key alone.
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

public final class MessageTable_Table extends ModelAdapter<MessageTable> {
  /**
   * Creates an adapter for a {@link MessageTable}
   */
  public MessageTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public static final Property<String> id =
      new Property(MessageTable.class, "id");

  public static final Property<String> senderId =
      new Property(MessageTable.class, "senderId");

  public static final Property<String> senderName =
      new Property(MessageTable.class, "senderName");

  public static final Property<String> receiverId =
      new Property(MessageTable.class, "receiverId");

  public static final Property<String> receiverName =
      new Property(MessageTable.class, "receiverName");

  public static final Property<String> msgTag =
      new Property(MessageTable.class, "msgTag");

  public static final Property<Integer> count =
      new Property(MessageTable.class, "count");

  public static final Property<String> start_date =
      new Property(MessageTable.class, "start_date");

  public static final Property<String> end_date =
      new Property(MessageTable.class, "end_date");

  /**
   * The order matches the column order of the CREATE, INSERT and UPDATE strings below; count is
   * the only non-text column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,senderId,senderName,receiverId,receiverName,msgTag,count,start_date,end_date};

  @Override
  public final Class<MessageTable> getModelClass() {
    return MessageTable.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties(){
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues keyed by backtick-quoted column names; null String fields become SQL NULL,
   * while count is put unconditionally since an int cannot be null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MessageTable model) {
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`senderId`", model.senderId != null ? model.senderId : null);
    values.put("`senderName`", model.senderName != null ? model.senderName : null);
    values.put("`receiverId`", model.receiverId != null ? model.receiverId : null);
    values.put("`receiverName`", model.receiverName != null ? model.receiverName : null);
    values.put("`msgTag`", model.msgTag != null ? model.msgTag : null);
    values.put("`count`", model.count);
    values.put("`start_date`", model.start_date != null ? model.start_date : null);
    values.put("`end_date`", model.end_date != null ? model.end_date : null);
  }

  /**
   * Binds the nine columns to placeholders 1+start through 9+start in the column order of
   * getCompiledStatementQuery; with start 0, id goes to placeholder 1 and end_date to 9.
   * Reordering these lines without the INSERT string would store values in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MessageTable model,
      int start) {
    statement.bindStringOrNull(1 + start, model.id != null ? model.id : null);
    statement.bindStringOrNull(2 + start, model.senderId != null ? model.senderId : null);
    statement.bindStringOrNull(3 + start, model.senderName != null ? model.senderName : null);
    statement.bindStringOrNull(4 + start, model.receiverId != null ? model.receiverId : null);
    statement.bindStringOrNull(5 + start, model.receiverName != null ? model.receiverName : null);
    statement.bindStringOrNull(6 + start, model.msgTag != null ? model.msgTag : null);
    statement.bindLong(7 + start, model.count);
    statement.bindStringOrNull(8 + start, model.start_date != null ? model.start_date : null);
    statement.bindStringOrNull(9 + start, model.end_date != null ? model.end_date : null);
  }

  /**
   * Placeholders 1 to 9 fill the SET list and placeholder 10 fills the WHERE id. Both come from
   * the current model.id, so if id is changed on a loaded model, the update targets a row keyed by
   * the new id rather than the old one.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MessageTable model) {
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
    statement.bindStringOrNull(2, model.senderId != null ? model.senderId : null);
    statement.bindStringOrNull(3, model.senderName != null ? model.senderName : null);
    statement.bindStringOrNull(4, model.receiverId != null ? model.receiverId : null);
    statement.bindStringOrNull(5, model.receiverName != null ? model.receiverName : null);
    statement.bindStringOrNull(6, model.msgTag != null ? model.msgTag : null);
    statement.bindLong(7, model.count);
    statement.bindStringOrNull(8, model.start_date != null ? model.start_date : null);
    statement.bindStringOrNull(9, model.end_date != null ? model.end_date : null);
    statement.bindStringOrNull(10, model.id != null ? model.id : null);
  }

  /**
   * Runs a count query limited by the primary-key clause and reports whether a row with this
   * model's id is stored.
   */
  @Override
  public final boolean exists(MessageTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(MessageTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Only id identifies a row; the other fields play no part in exists lookups.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(MessageTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * IF NOT EXISTS lets this run against a database that already has the table; id is the PRIMARY
   * KEY, so two rows cannot share a non-null id.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MessageTable`(`id` TEXT, `senderId` TEXT, `senderName` TEXT, `receiverId` TEXT, `receiverName` TEXT, `msgTag` TEXT, `count` INTEGER, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getTableName() {
    return "`MessageTable`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MessageTable`(`id`,`senderId`,`senderName`,`receiverId`,`receiverName`,`msgTag`,`count`,`start_date`,`end_date`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MessageTable` SET `id`=?,`senderId`=?,`senderName`=?,`receiverId`=?,`receiverName`=?,`msgTag`=?,`count`=?,`start_date`=?,`end_date`=? WHERE `id`=?";
  }

  /**
   * Deletes by id alone, matching getPrimaryConditionClause.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MessageTable` WHERE `id`=?";
  }

  /**
   * Reads columns by name, so their order in the cursor does not matter; a column that is missing
   * or holds NULL leaves null in the String fields and 0 in count.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MessageTable model) {
    model.id = cursor.getStringOrDefault("id");
    model.senderId = cursor.getStringOrDefault("senderId");
    model.senderName = cursor.getStringOrDefault("senderName");
    model.receiverId = cursor.getStringOrDefault("receiverId");
    model.receiverName = cursor.getStringOrDefault("receiverName");
    model.msgTag = cursor.getStringOrDefault("msgTag");
    model.count = cursor.getIntOrDefault("count");
    model.start_date = cursor.getStringOrDefault("start_date");
    model.end_date = cursor.getStringOrDefault("end_date");
  }

  /**
   * Returns a blank model for loadFromCursor to fill, using MessageTable's no-argument
   * constructor.
   */
  @Override
  public final MessageTable newInstance() {
    return new MessageTable();
  }

  /**
   * Accepts a column name with or without backticks: quoteIfNeeded turns senderId into `senderId`,
   * which then matches its case. Any name not in this table throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    name = QueryBuilder.quoteIfNeeded(name);
    switch(name) {
      case "`id`": {
        return id;
      }
      case "`senderId`": {
        return senderId;
      }
      case "`senderName`": {
        return senderName;
      }
      case "`receiverId`": {
        return receiverId;
      }
      case "`receiverName`": {
        return receiverName;
      }
      case "`msgTag`": {
        return msgTag;
      }
      case "`count`": {
        return count;
      }
      case "`start_date`": {
        return start_date;
      }
      case "`end_date`": {
        return end_date;
      }
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
