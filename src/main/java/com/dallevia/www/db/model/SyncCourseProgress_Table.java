/*
 * Maps SyncCourseProgress objects to and from the SyncCourseProgress SQLite table through DBFlow's
 * ModelAdapter contract, over nine columns. Typed Property constants support query building. The
 * bind methods push model fields into ContentValues or numbered statement parameters, and
 * loadFromCursor reads them back out of a cursor. Each bind method's parameter order must match
 * the placeholder order of its SQL string further down, so a column change has to be made in both
 * places at the same position. Rows are keyed only by an auto-incrementing int id: insert paths
 * leave it out, and the generated value is written back through updateAutoIncrement.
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

public final class SyncCourseProgress_Table extends ModelAdapter<SyncCourseProgress> {
  /**
   * id
   */
  public static final Property<Integer> id = new Property<Integer>(SyncCourseProgress.class, "id");

  /**
   * coursecode
   */
  public static final Property<String> coursecode = new Property<String>(SyncCourseProgress.class, "coursecode");

  /**
   * userid
   */
  public static final Property<String> userid = new Property<String>(SyncCourseProgress.class, "userid");

  /**
   * zjId
   */
  public static final Property<String> zjId = new Property<String>(SyncCourseProgress.class, "zjId");

  /**
   * time
   */
  public static final Property<Long> time = new Property<Long>(SyncCourseProgress.class, "time");

  /**
   * detailTimes
   */
  public static final Property<String> detailTimes = new Property<String>(SyncCourseProgress.class, "detailTimes");

  /**
   * startTime
   */
  public static final Property<Long> startTime = new Property<Long>(SyncCourseProgress.class, "startTime");

  /**
   * learnerCourseId
   */
  public static final Property<String> learnerCourseId = new Property<String>(SyncCourseProgress.class, "learnerCourseId");

  /**
   * clazzId
   */
  public static final Property<String> clazzId = new Property<String>(SyncCourseProgress.class, "clazzId");

  /**
   * Holds id first, then the other eight columns in the same order the SQL strings and bind
   * methods use.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,coursecode,userid,zjId,time,detailTimes,startTime,learnerCourseId,clazzId};

  public SyncCourseProgress_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SyncCourseProgress> getModelClass() {
    return SyncCourseProgress.class;
  }

  @Override
  public final SyncCourseProgress newInstance() {
    return new SyncCourseProgress();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, since both reach the backtick-quoted
    // labels below.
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
      case "`detailTimes`": {
        return detailTimes;
      }
      case "`startTime`": {
        return startTime;
      }
      case "`learnerCourseId`": {
        return learnerCourseId;
      }
      case "`clazzId`": {
        return clazzId;
      }
      // A name outside these nine columns, including a column of another table, throws here rather
      // than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(SyncCourseProgress model, Number id) {
    // intValue narrows the generated key to the int field, so a key above Integer.MAX_VALUE would
    // wrap negative.
    model.id= id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(SyncCourseProgress model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`SyncCourseProgress`";
  }

  /**
   * Gets all column properties, however, not this references {@link IProperty} column and thus will
   * not inherit the {@link Property} settings when redeclared.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SyncCourseProgress model) {
    // id is left out so AUTOINCREMENT picks the key. time and startTime are primitive longs, so
    // they are always stored as numbers and never as NULL.
    values.put("`coursecode`",model.coursecode);
    values.put("`userid`",model.userid);
    values.put("`zjId`",model.zjId);
    values.put("`time`",model.time);
    values.put("`detailTimes`",model.detailTimes);
    values.put("`startTime`",model.startTime);
    values.put("`learnerCourseId`",model.learnerCourseId);
    values.put("`clazzId`",model.clazzId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SyncCourseProgress model) {
    // Unlike the insert values, this set carries the current id, so the row keeps its existing
    // key.
    values.put("`id`",model.id);
    bindToInsertValues(values,model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SyncCourseProgress model,
      int start) {
    // Positions are offset by start. With start 0 these fill the eight placeholders of
    // getInsertStatementQuery. With start 1, as bindToStatement passes, coursecode lands on 2 and
    // clazzId on 9. Null strings bind as SQL NULL.
    statement.bindStringOrNull(1 + start,model.coursecode);
    statement.bindStringOrNull(2 + start,model.userid);
    statement.bindStringOrNull(3 + start,model.zjId);
    statement.bindLong(4 + start,model.time);
    statement.bindStringOrNull(5 + start,model.detailTimes);
    statement.bindLong(6 + start,model.startTime);
    statement.bindStringOrNull(7 + start,model.learnerCourseId);
    statement.bindStringOrNull(8 + start,model.clazzId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SyncCourseProgress model) {
    // Position 1 carries id for the nine-placeholder getCompiledStatementQuery, and the rest
    // reuses the insert binding shifted by one.
    statement.bindLong(1,model.id);
    bindToInsertStatement(statement,model,1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SyncCourseProgress model) {
    // Parameters 1 to 9 fill the SET list in order, id included, so the key is rewritten with its
    // own value.
    statement.bindLong(1,model.id);
    statement.bindStringOrNull(2,model.coursecode);
    statement.bindStringOrNull(3,model.userid);
    statement.bindStringOrNull(4,model.zjId);
    statement.bindLong(5,model.time);
    statement.bindStringOrNull(6,model.detailTimes);
    statement.bindLong(7,model.startTime);
    statement.bindStringOrNull(8,model.learnerCourseId);
    statement.bindStringOrNull(9,model.clazzId);
    // The WHERE key is bound from the same model.id. For id 5, both parameter 1 and parameter 10
    // bind 5, so the row's key stays 5.
    statement.bindLong(10,model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SyncCourseProgress model) {
    statement.bindLong(1,model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SyncCourseProgress model) {
    // Columns are read by name, not position. A column that is absent from the cursor or NULL
    // yields the reader's default instead of throwing.
    model.id = cursor.getIntOrDefault("id");
    model.coursecode = cursor.getStringOrDefault("coursecode");
    model.userid = cursor.getStringOrDefault("userid");
    model.zjId = cursor.getStringOrDefault("zjId");
    model.time = cursor.getLongOrDefault("time");
    model.detailTimes = cursor.getStringOrDefault("detailTimes");
    model.startTime = cursor.getLongOrDefault("startTime");
    model.learnerCourseId = cursor.getStringOrDefault("learnerCourseId");
    model.clazzId = cursor.getStringOrDefault("clazzId");
  }

  @Override
  public final boolean exists(SyncCourseProgress model, DatabaseWrapper wrapper) {
    // An id of 0 or less, such as the default 0 of an unsaved model, returns false without running
    // the COUNT query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SyncCourseProgress.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SyncCourseProgress model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id alone is the key, so two rows with identical field values but different ids are distinct.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eight placeholders with no id, matched by bindToInsertStatement with start 0.
    return "INSERT INTO `SyncCourseProgress`(`coursecode`,`userid`,`zjId`,`time`,`detailTimes`,`startTime`,`learnerCourseId`,`clazzId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SyncCourseProgress`(`id`,`coursecode`,`userid`,`zjId`,`time`,`detailTimes`,`startTime`,`learnerCourseId`,`clazzId`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders, nine in SET plus the WHERE key, matched by bindToUpdateStatement.
    return "UPDATE `SyncCourseProgress` SET `id`=?,`coursecode`=?,`userid`=?,`zjId`=?,`time`=?,`detailTimes`=?,`startTime`=?,`learnerCourseId`=?,`clazzId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SyncCourseProgress` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched. The INTEGER columns hold the
    // 64-bit longs bound above.
    return "CREATE TABLE IF NOT EXISTS `SyncCourseProgress`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `coursecode` TEXT, `userid` TEXT, `zjId` TEXT, `time` INTEGER, `detailTimes` TEXT, `startTime` INTEGER, `learnerCourseId` TEXT, `clazzId` TEXT)";
  }
}
