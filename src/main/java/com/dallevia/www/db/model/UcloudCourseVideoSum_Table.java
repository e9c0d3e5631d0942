/*
 * Maps the UcloudCourseVideoSum model to an eight-column SQLite table for DBFlow. Static Property
 * objects name each column for typed queries. The adapter methods supply the table's SQL text and
 * copy fields into statements and ContentValues, and back out of cursors. Every write keys on the
 * integer id, which SQLite assigns because the column is AUTOINCREMENT and which is written back
 * through updateAutoIncrement. The placeholder order of each SQL string must match the bind order
 * of its paired method, so a column change touches the queries, every bind method, loadFromCursor,
 * ALL_COLUMN_PROPERTIES and getProperty together.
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
public final class UcloudCourseVideoSum_Table extends ModelAdapter<UcloudCourseVideoSum> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(UcloudCourseVideoSum.class, "id");

  public static final Property<String> coursecode = new Property<>(UcloudCourseVideoSum.class, "coursecode");

  public static final Property<String> name = new Property<>(UcloudCourseVideoSum.class, "name");

  public static final Property<Integer> downloadednum = new Property<>(UcloudCourseVideoSum.class, "downloadednum");

  public static final Property<Integer> downloadingnum = new Property<>(UcloudCourseVideoSum.class, "downloadingnum");

  public static final Property<String> courseimg = new Property<>(UcloudCourseVideoSum.class, "courseimg");

  public static final Property<String> learnEndDate = new Property<>(UcloudCourseVideoSum.class, "learnEndDate");

  public static final Property<String> userid = new Property<>(UcloudCourseVideoSum.class, "userid");

  /**
   * Lists the columns in the same order as the CREATE TABLE statement; getAllColumnProperties
   * hands out this one shared array, so a change made to it by a caller is seen everywhere.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, coursecode, name, downloadednum, downloadingnum, courseimg, learnEndDate, userid};

  public UcloudCourseVideoSum_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UcloudCourseVideoSum> getModelClass() {
    return UcloudCourseVideoSum.class;
  }

  @Override
  public final UcloudCourseVideoSum newInstance() {
    return new UcloudCourseVideoSum();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalizes the name to the backtick-quoted form used by the case labels, so "name" and
    // "`name`" resolve to the same Property; any other name, including a column of another table,
    // reaches the default and throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`coursecode`": {
        return coursecode;
      }
      case "`name`": {
        return name;
      }
      case "`downloadednum`": {
        return downloadednum;
      }
      case "`downloadingnum`": {
        return downloadingnum;
      }
      case "`courseimg`": {
        return courseimg;
      }
      case "`learnEndDate`": {
        return learnEndDate;
      }
      case "`userid`": {
        return userid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(UcloudCourseVideoSum model, Number id) {
    // Receives the row id SQLite produced for an insert; intValue narrows it to int, so an id
    // above Integer.MAX_VALUE would not be stored intact.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(UcloudCourseVideoSum model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UcloudCourseVideoSum`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `coursecode` TEXT, `name` TEXT, `downloadednum` INTEGER, `downloadingnum` INTEGER, `courseimg` TEXT, `learnEndDate` TEXT, `userid` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so SQLite assigns it from the AUTOINCREMENT column; bindToInsertStatement
    // fills its seven placeholders with start 0, at positions 1 to 7.
    return "INSERT INTO `UcloudCourseVideoSum`(`coursecode`,`name`,`downloadednum`,`downloadingnum`,`courseimg`,`learnEndDate`,`userid`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UcloudCourseVideoSum model, int start) {
    // Positions are offset by start so one sequence serves two queries: with start 0, coursecode
    // lands at 1 and userid at 7 for the insert query. With start 1 from bindToStatement they land
    // at 2 and 8, after id at 1, for the eight-placeholder compiled query. The counts are
    // primitive ints, so they are never bound as NULL.
    statement.bindStringOrNull(start + 1, model.coursecode);
    statement.bindStringOrNull(start + 2, model.name);
    statement.bindLong(start + 3, model.downloadednum);
    statement.bindLong(start + 4, model.downloadingnum);
    statement.bindStringOrNull(start + 5, model.courseimg);
    statement.bindStringOrNull(start + 6, model.learnEndDate);
    statement.bindStringOrNull(start + 7, model.userid);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UcloudCourseVideoSum`(`id`,`coursecode`,`name`,`downloadednum`,`downloadingnum`,`courseimg`,`learnEndDate`,`userid`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UcloudCourseVideoSum` SET `id`=?,`coursecode`=?,`name`=?,`downloadednum`=?,`downloadingnum`=?,`courseimg`=?,`learnEndDate`=?,`userid`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UcloudCourseVideoSum` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`UcloudCourseVideoSum`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UcloudCourseVideoSum model) {
    values.put("`coursecode`", model.coursecode != null ? model.coursecode : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`downloadednum`", model.downloadednum);
    values.put("`downloadingnum`", model.downloadingnum);
    values.put("`courseimg`", model.courseimg != null ? model.courseimg : null);
    values.put("`learnEndDate`", model.learnEndDate != null ? model.learnEndDate : null);
    values.put("`userid`", model.userid != null ? model.userid : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, UcloudCourseVideoSum model) {
    values.put("`id`", model.id);
    // Adds id first and then reuses the insert values, so the result holds all eight columns,
    // whereas bindToInsertValues alone leaves id for SQLite to assign.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UcloudCourseVideoSum model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UcloudCourseVideoSum model) {
    // The update query has nine placeholders: id is bound at 1 for the SET list and again at 9 for
    // the WHERE clause, so the row is found by its id and its id is rewritten with the same value.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.coursecode);
    statement.bindStringOrNull(3, model.name);
    statement.bindLong(4, model.downloadednum);
    statement.bindLong(5, model.downloadingnum);
    statement.bindStringOrNull(6, model.courseimg);
    statement.bindStringOrNull(7, model.learnEndDate);
    statement.bindStringOrNull(8, model.userid);
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UcloudCourseVideoSum model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UcloudCourseVideoSum model) {
    // Each getter finds the column by name and falls back to the type default, 0 for ints and null
    // for strings, when the column is absent from the cursor or holds NULL; a partial projection
    // therefore sets the missing fields to those defaults instead of failing.
    model.id = cursor.getIntOrDefault("id");
    model.coursecode = cursor.getStringOrDefault("coursecode");
    model.name = cursor.getStringOrDefault("name");
    model.downloadednum = cursor.getIntOrDefault("downloadednum");
    model.downloadingnum = cursor.getIntOrDefault("downloadingnum");
    model.courseimg = cursor.getStringOrDefault("courseimg");
    model.learnEndDate = cursor.getStringOrDefault("learnEndDate");
    model.userid = cursor.getStringOrDefault("userid");
  }

  @Override
  public final boolean exists(UcloudCourseVideoSum model, DatabaseWrapper wrapper) {
    // An id of 0 or less, such as the default of a model never inserted, gives false without a
    // query; otherwise a count query on the primary-key clause decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(UcloudCourseVideoSum.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UcloudCourseVideoSum model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause has a single term, id equal to the model's id, matching the WHERE `id`=? of the
    // update and delete queries.
    clause.and(id.eq(model.id));
    return clause;
  }
}
