/*
 * Maps VttInfo objects to and from the `VttInfo` SQLite table through DBFlow's ModelAdapter. The
 * static Property fields name each column. getProperty, the bind methods and loadFromCursor share
 * one five-column order: fileName, type, elementId, vttContent, order. The bind methods fill the
 * placeholders of the SQL strings returned further down, so the positions in each pair must stay
 * in step. Rows are identified by fileName alone, which drives the primary-key clause, exists, the
 * update's WHERE and delete.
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

/**
 * This is generated code. Please do not modify
 */
public final class VttInfo_Table extends ModelAdapter<VttInfo> {
  /**
   * Primary Key
   */
  public static final Property<String> fileName = new Property<String>(VttInfo.class, "fileName");

  public static final Property<String> type = new Property<String>(VttInfo.class, "type");

  public static final Property<String> elementId = new Property<String>(VttInfo.class, "elementId");

  public static final Property<String> vttContent = new Property<String>(VttInfo.class, "vttContent");

  public static final Property<Integer> order = new Property<Integer>(VttInfo.class, "order");

  /**
   * The order here matches the column order in the creation, insert and update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {fileName,type,elementId,vttContent,order};

  public VttInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<VttInfo> getModelClass() {
    return VttInfo.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name such as order is wrapped in backticks so it matches the quoted cases below; any
    // other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`fileName`": {
        return fileName;
      }
      case "`type`": {
        return type;
      }
      case "`elementId`": {
        return elementId;
      }
      case "`vttContent`": {
        return vttContent;
      }
      case "`order`": {
        return order;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VttInfo model) {
    // Every column name is backticked, as in all the SQL here, since order is also an SQL keyword.
    values.put("`fileName`", model.fileName);
    values.put("`type`", model.type);
    values.put("`elementId`", model.elementId);
    values.put("`vttContent`", model.vttContent);
    values.put("`order`", model.order);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VttInfo model, int start) {
    // Positions 1 to 5 follow the placeholders of getCompiledStatementQuery, shifted by start;
    // with start 0, fileName binds to 1 and order to 5.
    statement.bindStringOrNull(1 + start, model.fileName);
    statement.bindStringOrNull(2 + start, model.type);
    statement.bindStringOrNull(3 + start, model.elementId);
    statement.bindStringOrNull(4 + start, model.vttContent);
    statement.bindLong(5 + start, model.order);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VttInfo model) {
    // Positions 1 to 5 fill the SET list and 6 fills the WHERE of getUpdateStatementQuery, so the
    // row is matched by the model's current fileName.
    statement.bindStringOrNull(1, model.fileName);
    statement.bindStringOrNull(2, model.type);
    statement.bindStringOrNull(3, model.elementId);
    statement.bindStringOrNull(4, model.vttContent);
    statement.bindLong(5, model.order);
    statement.bindStringOrNull(6, model.fileName);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VttInfo model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.fileName);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VttInfo model) {
    // Columns are read by name, so the cursor's column order does not matter; the OrDefault
    // getters fall back to a default value when a column is missing or null.
    model.fileName = cursor.getStringOrDefault("fileName");
    model.type = cursor.getStringOrDefault("type");
    model.elementId = cursor.getStringOrDefault("elementId");
    model.vttContent = cursor.getStringOrDefault("vttContent");
    model.order = cursor.getIntOrDefault("order");
  }

  @Override
  public final boolean exists(VttInfo model, DatabaseWrapper wrapper) {
    // Counts rows that match the fileName clause and reports whether that count is above zero.
    return SQLite.selectCountOf().from(VttInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VttInfo model) {
    // Only fileName forms the key, matching PRIMARY KEY(`fileName`) in the creation query.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(fileName.eq(model.fileName));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this statement run again without failing once the table is present.
    return "CREATE TABLE IF NOT EXISTS `VttInfo`(`fileName` TEXT, `type` TEXT, `elementId` TEXT, `vttContent` TEXT, `order` INTEGER, PRIMARY KEY(`fileName`))";
  }

  @Override
  public final String getTableName() {
    return "`VttInfo`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `VttInfo`(`fileName`,`type`,`elementId`,`vttContent`,`order`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // fileName is also in the SET list, so an update writes the key column back with the same
    // value it is matched on.
    return "UPDATE `VttInfo` SET `fileName`=?,`type`=?,`elementId`=?,`vttContent`=?,`order`=? WHERE `fileName`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VttInfo` WHERE `fileName`=?";
  }

  @Override
  public final VttInfo newInstance() {
    // Empty instance that loadFromCursor then fills from a row.
    return new VttInfo();
  }
}
