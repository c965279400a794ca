/*
 * Maps PreSendMessageTable objects to rows of the `PreSendMessageTable` SQLite table, keyed by id.
 * The static Property fields name the five columns for queries, in the order the CREATE, INSERT
 * and UPDATE strings use. The boolean isSend is stored as an INTEGER: it is written as 1 or 0 and
 * read back with a check that falls back to false when the value is NULL or the column is missing.
 * preSendTime is a long stored in an INTEGER column.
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

public final class PreSendMessageTable_Table extends ModelAdapter<PreSendMessageTable> {
  /**
   * Creates an adapter for a {@link PreSendMessageTable}
   */
  public PreSendMessageTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public static final Property<String> id =
      new Property(PreSendMessageTable.class, "id");

  public static final Property<String> msgTag =
      new Property(PreSendMessageTable.class, "msgTag");

  public static final Property<String> content =
      new Property(PreSendMessageTable.class, "content");

  public static final Property<Long> preSendTime =
      new Property(PreSendMessageTable.class, "preSendTime");

  public static final Property<Boolean> isSend =
      new Property(PreSendMessageTable.class, "isSend");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,msgTag,content,preSendTime,isSend};

  @Override
  public final Class<PreSendMessageTable> getModelClass() {
    return PreSendMessageTable.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties(){
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * ContentValues keys are backtick-quoted column names. Null Strings store SQL NULL, preSendTime
   * is always put as a long, and isSend becomes 1 for true and 0 for false.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PreSendMessageTable model) {
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`msgTag`", model.msgTag != null ? model.msgTag : null);
    values.put("`content`", model.content != null ? model.content : null);
    values.put("`preSendTime`", model.preSendTime);
    values.put("`isSend`", model.isSend ? 1 : 0);
  }

  /**
   * Placeholders 1+start to 5+start follow the column order of getCompiledStatementQuery; with
   * start 0, a model whose isSend is true binds 1 at placeholder 5.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PreSendMessageTable model,
      int start) {
    statement.bindStringOrNull(1 + start, model.id != null ? model.id : null);
    statement.bindStringOrNull(2 + start, model.msgTag != null ? model.msgTag : null);
    statement.bindStringOrNull(3 + start, model.content != null ? model.content : null);
    statement.bindLong(4 + start, model.preSendTime);
    statement.bindLong(5 + start, model.isSend ? 1 : 0);
  }

  /**
   * Placeholders 1 to 5 fill the SET list and placeholder 6 fills the WHERE id, both from
   * model.id. Changing id on a loaded model therefore points the update at a row keyed by the new
   * id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PreSendMessageTable model) {
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
    statement.bindStringOrNull(2, model.msgTag != null ? model.msgTag : null);
    statement.bindStringOrNull(3, model.content != null ? model.content : null);
    statement.bindLong(4, model.preSendTime);
    statement.bindLong(5, model.isSend ? 1 : 0);
    statement.bindStringOrNull(6, model.id != null ? model.id : null);
  }

  @Override
  public final boolean exists(PreSendMessageTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(PreSendMessageTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Only id decides row identity, both for exists and for the id-only UPDATE and DELETE strings.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(PreSendMessageTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * The INTEGER columns hold preSendTime and the 1 or 0 written for isSend; id TEXT is the primary
   * key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PreSendMessageTable`(`id` TEXT, `msgTag` TEXT, `content` TEXT, `preSendTime` INTEGER, `isSend` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getTableName() {
    return "`PreSendMessageTable`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PreSendMessageTable`(`id`,`msgTag`,`content`,`preSendTime`,`isSend`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PreSendMessageTable` SET `id`=?,`msgTag`=?,`content`=?,`preSendTime`=?,`isSend`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PreSendMessageTable` WHERE `id`=?";
  }

  /**
   * Text fields read null and preSendTime reads 0 when their column is absent or NULL. isSend is
   * checked by hand: getColumnIndex gives -1 for a column the cursor lacks, and in that case or
   * for NULL the field is set to false explicitly, so a reused model never keeps an old true.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PreSendMessageTable model) {
    model.id = cursor.getStringOrDefault("id");
    model.msgTag = cursor.getStringOrDefault("msgTag");
    model.content = cursor.getStringOrDefault("content");
    model.preSendTime = cursor.getLongOrDefault("preSendTime");
    int index_isSend = cursor.getColumnIndex("isSend");
    if(index_isSend != -1 && !cursor.isNull(index_isSend)) {
      model.isSend = cursor.getBoolean(index_isSend);
    } else {
      model.isSend = false;
    }
  }

  @Override
  public final PreSendMessageTable newInstance() {
    return new PreSendMessageTable();
  }

  /**
   * Quotes the name first, so isSend and `isSend` both return the isSend property; unknown names
   * throw IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    name = QueryBuilder.quoteIfNeeded(name);
    switch(name) {
      case "`id`": {
        return id;
      }
      case "`msgTag`": {
        return msgTag;
      }
      case "`content`": {
        return content;
      }
      case "`preSendTime`": {
        return preSendTime;
      }
      case "`isSend`": {
        return isSend;
      }
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
