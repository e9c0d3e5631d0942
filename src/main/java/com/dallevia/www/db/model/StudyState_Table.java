/*
 * Maps StudyState objects to the `StudyState` SQLite table for DBFlow. Static Property constants
 * name the five integer columns for queries, and the adapter methods supply the SQL strings and
 * bind or read fields in the same column order. id is an autoincrement primary key that is left
 * out of plain inserts and written back through updateAutoIncrement. The other four columns are
 * copied as plain ints with no conversion.
 */
package com.dallevia.www.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class StudyState_Table extends ModelAdapter<StudyState> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(StudyState.class, "id");

  public static final Property<Integer> position = new Property<Integer>(StudyState.class, "position");

  public static final Property<Integer> state = new Property<Integer>(StudyState.class, "state");

  public static final Property<Integer> nodeId = new Property<Integer>(StudyState.class, "nodeId");

  public static final Property<Integer> pId = new Property<Integer>(StudyState.class, "pId");

  /**
   * Table order with id first; the compiled insert and the update statement bind fields in this
   * same order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, position, state, nodeId, pId};

  public StudyState_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StudyState> getModelClass() {
    return StudyState.class;
  }

  @Override
  public final StudyState newInstance() {
    return new StudyState();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting makes "state" and "`state`" both match, and any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`position`": {
        return position;
      }
      case "`state`": {
        return state;
      }
      case "`nodeId`": {
        return nodeId;
      }
      case "`pId`": {
        return pId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }

    }
  }

  @Override
  public final void updateAutoIncrement(StudyState model, Number id) {
    // Narrowed with intValue, so only the low 32 bits of the assigned row id are kept.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(StudyState model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StudyState model) {
    // id is omitted so the database assigns it.
    values.put("`position`", model.position);
    values.put("`state`", model.state);
    values.put("`nodeId`", model.nodeId);
    values.put("`pId`", model.pId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, StudyState model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StudyState model, int start) {
    // With start 0 this fills the four placeholders of getInsertStatementQuery; bindToStatement
    // passes start 1, so position lands at 2, after id.
    statement.bindLong(1 + start, model.position);
    statement.bindLong(2 + start, model.state);
    statement.bindLong(3 + start, model.nodeId);
    statement.bindLong(4 + start, model.pId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StudyState model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model,1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StudyState model) {
    // Placeholders 1 to 5 are the SET values and 6 is the WHERE id, so the row keeps its id.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.position);
    statement.bindLong(3, model.state);
    statement.bindLong(4, model.nodeId);
    statement.bindLong(5, model.pId);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StudyState model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StudyState model) {
    // Each column falls back to the cursor's default when it is absent or NULL.
    model.id = cursor.getIntOrDefault("id");
    model.position = cursor.getIntOrDefault("position");
    model.state = cursor.getIntOrDefault("state");
    model.nodeId = cursor.getIntOrDefault("nodeId");
    model.pId = cursor.getIntOrDefault("pId");
  }

  @Override
  public final boolean exists(StudyState model, DatabaseWrapper wrapper) {
    // A non-positive id means an unsaved model, so no query is run; otherwise one row counted by
    // id is enough.
    return model.id > 0 && SQLite.selectCountOf()
    .from(StudyState.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StudyState model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, including its columns if they differ from
    // this list.
    return "CREATE TABLE IF NOT EXISTS `StudyState`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `position` INTEGER, `state` INTEGER, `nodeId` INTEGER, `pId` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `StudyState`(`position`,`state`,`nodeId`,`pId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Five placeholders with id first, matching bindToStatement, whereas the plain insert above
    // has four without id.
    return "INSERT INTO `StudyState`(`id`,`position`,`state`,`nodeId`,`pId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StudyState` SET `id`=?,`position`=?,`state`=?,`nodeId`=?,`pId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // One placeholder, bound with the model's id by bindToDeleteStatement.
    return "DELETE FROM `StudyState` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`StudyState`";
  }
}
