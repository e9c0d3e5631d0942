/*
 * Converts SyncProgress objects to and from the SyncProgress SQLite table through DBFlow's
 * ModelAdapter contract, over seven columns. Typed Property constants serve query building. The
 * bind methods copy fields into ContentValues or numbered statement parameters, and loadFromCursor
 * copies them back. Every bind method's parameter order must match the placeholder order of its
 * SQL string below, so a column must be changed in both together. The int id is the only key:
 * insert paths omit it, and the generated value comes back through updateAutoIncrement.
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

public final class SyncProgress_Table extends ModelAdapter<SyncProgress> {
  /**
   * id
   */
  public static final Property<Integer> id = new Property<Integer>(SyncProgress.class, "id");

  /**
   * coursecode
   */
  public static final Property<String> coursecode = new Property<String>(SyncProgress.class, "coursecode");

  /**
   * userid
   */
  public static final Property<String> userid = new Property<String>(SyncProgress.class, "userid");

  /**
   * zjId
   */
  public static final Property<String> zjId = new Property<String>(SyncProgress.class, "zjId");

  /**
   * time
   */
  public static final Property<Long> time = new Property<Long>(SyncProgress.class, "time");

  /**
   * learnerCourseId
   */
  public static final Property<String> learnerCourseId = new Property<String>(SyncProgress.class, "learnerCourseId");

  /**
   * clazzId
   */
  public static final Property<String> clazzId = new Property<String>(SyncProgress.class, "clazzId");

  /**
   * Seven entries, id first, in the column order the SQL strings and bind methods share.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,coursecode,userid,zjId,time,learnerCourseId,clazzId};

  public SyncProgress_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SyncProgress> getModelClass() {
    return SyncProgress.class;
  }

  @Override
  public final SyncProgress newInstance() {
    return new SyncProgress();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first means id and `id` resolve to the same property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`coursecode`": {
        return coursecode;
      }
      case "`userid`": {
        return userid;
      }
      case "`zjId`": {
        return zjId;
      }
      case "`time`": {
        return time;
      }
      case "`learnerCourseId`": {
        return learnerCourseId;
      }
      case "`clazzId`": {
        return clazzId;
      }
      default: {
        // Unknown or foreign column names throw instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(SyncProgress model, Number id) {
    // The generated key is narrowed by intValue, so a value beyond int range would wrap.
    model.id= id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(SyncProgress model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`SyncProgress`";
  }

  /**
   * Gets all column properties, however, not this references {@link IProperty} column and thus will
   * not inherit the {@link Property} settings when redeclared.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    // Hands out the shared static array itself, not a copy.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SyncProgress model) {
    // id is omitted so AUTOINCREMENT assigns it. time is a primitive long, so it is never stored
    // as NULL.
    values.put("`coursecode`",model.coursecode);
    values.put("`userid`",model.userid);
    values.put("`zjId`",model.zjId);
    values.put("`time`",model.time);
    values.put("`learnerCourseId`",model.learnerCourseId);
    values.put("`clazzId`",model.clazzId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SyncProgress model) {
    values.put("`id`",model.id);
    bindToInsertValues(values,model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SyncProgress model,
      int start) {
    // With start 0 these fill the six placeholders of getInsertStatementQuery. With start 1 they
    // occupy positions 2 through 7, after id.
    statement.bindStringOrNull(1 + start,model.coursecode);
    statement.bindStringOrNull(2 + start,model.userid);
    statement.bindStringOrNull(3 + start,model.zjId);
    statement.bindLong(4 + start,model.time);
    statement.bindStringOrNull(5 + start,model.learnerCourseId);
    statement.bindStringOrNull(6 + start,model.clazzId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SyncProgress model) {
    // Position 1 holds id for the seven-placeholder getCompiledStatementQuery.
    statement.bindLong(1,model.id);
    bindToInsertStatement(statement,model,1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SyncProgress model) {
    // Positions 1 to 7 fill SET, id included, and 8 is the WHERE key. With id 5, positions 1 and 8
    // both bind 5, so the key is unchanged.
    statement.bindLong(1,model.id);
    statement.bindStringOrNull(2,model.coursecode);
    statement.bindStringOrNull(3,model.userid);
    statement.bindStringOrNull(4,model.zjId);
    statement.bindLong(5,model.time);
    statement.bindStringOrNull(6,model.learnerCourseId);
    statement.bindStringOrNull(7,model.clazzId);
    statement.bindLong(8,model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SyncProgress model) {
    statement.bindLong(1,model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SyncProgress model) {
    // Reads by column name, falling back to defaults when a column is absent or NULL.
    model.id = cursor.getIntOrDefault("id");
    model.coursecode = cursor.getStringOrDefault("coursecode");
    model.userid = cursor.getStringOrDefault("userid");
    model.zjId = cursor.getStringOrDefault("zjId");
    model.time = cursor.getLongOrDefault("time");
    model.learnerCourseId = cursor.getStringOrDefault("learnerCourseId");
    model.clazzId = cursor.getStringOrDefault("clazzId");
  }

  @Override
  public final boolean exists(SyncProgress model, DatabaseWrapper wrapper) {
    // A fresh model keeps id 0, so it returns false without querying the table.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SyncProgress.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SyncProgress model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone, the table's only key.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SyncProgress`(`coursecode`,`userid`,`zjId`,`time`,`learnerCourseId`,`clazzId`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SyncProgress`(`id`,`coursecode`,`userid`,`zjId`,`time`,`learnerCourseId`,`clazzId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders, seven in SET and one in WHERE, matched by bindToUpdateStatement.
    return "UPDATE `SyncProgress` SET `id`=?,`coursecode`=?,`userid`=?,`zjId`=?,`time`=?,`learnerCourseId`=?,`clazzId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SyncProgress` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table. Unlike SyncCourseProgress, this table has no
    // detailTimes or startTime columns.
    return "CREATE TABLE IF NOT EXISTS `SyncProgress`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `coursecode` TEXT, `userid` TEXT, `zjId` TEXT, `time` INTEGER, `learnerCourseId` TEXT, `clazzId` TEXT)";
  }
}
