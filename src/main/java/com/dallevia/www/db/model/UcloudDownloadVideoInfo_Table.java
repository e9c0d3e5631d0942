/*
 * Maps UcloudDownloadVideoInfo to a seventeen-column SQLite table for DBFlow, using the same
 * scheme as the course-summary adapter but with two converted fields. Static Property objects name
 * the columns for typed queries. The adapter methods give the SQL text and move field values into
 * statements and ContentValues, and out of cursors. createTime passes through a DateConverter
 * taken from the DatabaseHolder at construction, and the boolean selected is stored as 1 or 0.
 * Writes and lookups key on the AUTOINCREMENT id, and each SQL string's placeholder order must
 * match the bind order of its paired method.
 */
package com.dallevia.www.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * This is generated code. Please do not modify
 */
public final class UcloudDownloadVideoInfo_Table extends ModelAdapter<UcloudDownloadVideoInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(UcloudDownloadVideoInfo.class, "id");

  public static final Property<String> videoId = new Property<>(UcloudDownloadVideoInfo.class, "videoId");

  public static final Property<String> title = new Property<>(UcloudDownloadVideoInfo.class, "title");

  public static final Property<String> progress = new Property<>(UcloudDownloadVideoInfo.class, "progress");

  public static final Property<String> progressText = new Property<>(UcloudDownloadVideoInfo.class, "progressText");

  public static final Property<Integer> status = new Property<>(UcloudDownloadVideoInfo.class, "status");

  /**
   * The DateConverter lives on the adapter instance rather than in this static field. The getter
   * therefore fetches the registered adapter for the model class through FlowManager when a query
   * needs conversion and returns that adapter's converter; the cast requires the registered
   * adapter to be this class.
   */
  public static final TypeConvertedProperty<Long, Date> createTime = new TypeConvertedProperty<Long, Date>(UcloudDownloadVideoInfo.class, "createTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          UcloudDownloadVideoInfo_Table adapter = (UcloudDownloadVideoInfo_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterDateConverter;
        }
      });

  public static final Property<Integer> definition = new Property<>(UcloudDownloadVideoInfo.class, "definition");

  public static final Property<String> userid = new Property<>(UcloudDownloadVideoInfo.class, "userid");

  public static final Property<String> name = new Property<>(UcloudDownloadVideoInfo.class, "name");

  public static final Property<String> totalbyte = new Property<>(UcloudDownloadVideoInfo.class, "totalbyte");

  public static final Property<String> coursecode = new Property<>(UcloudDownloadVideoInfo.class, "coursecode");

  public static final Property<Integer> zjId = new Property<>(UcloudDownloadVideoInfo.class, "zjId");

  /**
   * Kept in an INTEGER column as 1 or 0, as every bind method writes it.
   */
  public static final Property<Boolean> selected = new Property<>(UcloudDownloadVideoInfo.class, "selected");

  public static final Property<Integer> orderIndex = new Property<>(UcloudDownloadVideoInfo.class, "orderIndex");

  public static final Property<String> learnerCourseId = new Property<>(UcloudDownloadVideoInfo.class, "learnerCourseId");

  public static final Property<Long> lastWatchProgress = new Property<>(UcloudDownloadVideoInfo.class, "lastWatchProgress");

  /**
   * Lists the columns in the same order as the CREATE TABLE statement; getAllColumnProperties
   * returns this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, videoId, title, progress, progressText, status, createTime, definition, userid, name, totalbyte, coursecode, zjId, selected, orderIndex, learnerCourseId, lastWatchProgress};

  /**
   * Converts between the Date field and the Long value stored for createTime. It is set once in
   * the constructor and used by every bind and load path and by the createTime property's getter.
   */
  private final DateConverter global_typeConverterDateConverter;

  public UcloudDownloadVideoInfo_Table(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes the converter the DatabaseHolder registered for Date; the cast throws
    // ClassCastException if that converter is not a DateConverter.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<UcloudDownloadVideoInfo> getModelClass() {
    return UcloudDownloadVideoInfo.class;
  }

  @Override
  public final UcloudDownloadVideoInfo newInstance() {
    return new UcloudDownloadVideoInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalizes the name to the backtick-quoted form of the case labels, so "title" and "`title`"
    // both match; any other name falls to the default and throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`videoId`": {
        return videoId;
      }
      case "`title`": {
        return title;
      }
      case "`progress`": {
        return progress;
      }
      case "`progressText`": {
        return progressText;
      }
      case "`status`": {
        return status;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`definition`": {
        return definition;
      }
      case "`userid`": {
        return userid;
      }
      case "`name`": {
        return name;
      }
      case "`totalbyte`": {
        return totalbyte;
      }
      case "`coursecode`": {
        return coursecode;
      }
      case "`zjId`": {
        return zjId;
      }
      case "`selected`": {
        return selected;
      }
      case "`orderIndex`": {
        return orderIndex;
      }
      case "`learnerCourseId`": {
        return learnerCourseId;
      }
      case "`lastWatchProgress`": {
        return lastWatchProgress;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(UcloudDownloadVideoInfo model, Number id) {
    // Receives the row id SQLite produced for an insert; intValue narrows it to int, so a value
    // beyond int range would not survive.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(UcloudDownloadVideoInfo model) {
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
    return "CREATE TABLE IF NOT EXISTS `UcloudDownloadVideoInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT, `title` TEXT, `progress` TEXT, `progressText` TEXT, `status` INTEGER, `createTime` TEXT, `definition` INTEGER, `userid` TEXT, `name` TEXT, `totalbyte` TEXT, `coursecode` TEXT, `zjId` INTEGER, `selected` INTEGER, `orderIndex` INTEGER, `learnerCourseId` TEXT, `lastWatchProgress` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns it; bindToInsertStatement fills its sixteen placeholders with
    // start 0.
    return "INSERT INTO `UcloudDownloadVideoInfo`(`videoId`,`title`,`progress`,`progressText`,`status`,`createTime`,`definition`,`userid`,`name`,`totalbyte`,`coursecode`,`zjId`,`selected`,`orderIndex`,`learnerCourseId`,`lastWatchProgress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UcloudDownloadVideoInfo model, int start) {
    // Offsetting by start lets one bind sequence serve two queries: with start 0, videoId is at 1
    // and lastWatchProgress at 16 for the insert query. With start 1 from bindToStatement they
    // move to 2 and 17, behind id at 1, matching the seventeen placeholders of the compiled query.
    statement.bindStringOrNull(start + 1, model.videoId);
    statement.bindStringOrNull(start + 2, model.title);
    statement.bindStringOrNull(start + 3, model.progress);
    statement.bindStringOrNull(start + 4, model.progressText);
    statement.bindLong(start + 5, model.status);
    // A null createTime is bound as SQL NULL; otherwise the DateConverter turns the Date into its
    // Long database value before binding.
    statement.bindNumberOrNull(start + 6, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    statement.bindLong(start + 7, model.definition);
    statement.bindStringOrNull(start + 8, model.userid);
    statement.bindStringOrNull(start + 9, model.name);
    statement.bindStringOrNull(start + 10, model.totalbyte);
    statement.bindStringOrNull(start + 11, model.coursecode);
    statement.bindLong(start + 12, model.zjId);
    // The boolean is written as 1 or 0; loadFromCursor reads it back with getBoolean.
    statement.bindLong(start + 13, model.selected ? 1L : 0L);
    statement.bindLong(start + 14, model.orderIndex);
    statement.bindStringOrNull(start + 15, model.learnerCourseId);
    statement.bindLong(start + 16, model.lastWatchProgress);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UcloudDownloadVideoInfo`(`id`,`videoId`,`title`,`progress`,`progressText`,`status`,`createTime`,`definition`,`userid`,`name`,`totalbyte`,`coursecode`,`zjId`,`selected`,`orderIndex`,`learnerCourseId`,`lastWatchProgress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UcloudDownloadVideoInfo` SET `id`=?,`videoId`=?,`title`=?,`progress`=?,`progressText`=?,`status`=?,`createTime`=?,`definition`=?,`userid`=?,`name`=?,`totalbyte`=?,`coursecode`=?,`zjId`=?,`selected`=?,`orderIndex`=?,`learnerCourseId`=?,`lastWatchProgress`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UcloudDownloadVideoInfo` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`UcloudDownloadVideoInfo`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UcloudDownloadVideoInfo model) {
    values.put("`videoId`", model.videoId != null ? model.videoId : null);
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`progress`", model.progress != null ? model.progress : null);
    values.put("`progressText`", model.progressText != null ? model.progressText : null);
    values.put("`status`", model.status);
    // Uses the same null handling as the statement binds: a null Date puts a null value, and any
    // other Date puts the converted Long.
    values.put("`createTime`", model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    values.put("`definition`", model.definition);
    values.put("`userid`", model.userid != null ? model.userid : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`totalbyte`", model.totalbyte != null ? model.totalbyte : null);
    values.put("`coursecode`", model.coursecode != null ? model.coursecode : null);
    values.put("`zjId`", model.zjId);
    // Stored as the Integer 1 or 0 to match the INTEGER column and the value the statement paths
    // bind.
    values.put("`selected`", model.selected ? 1 : 0);
    values.put("`orderIndex`", model.orderIndex);
    values.put("`learnerCourseId`", model.learnerCourseId != null ? model.learnerCourseId : null);
    values.put("`lastWatchProgress`", model.lastWatchProgress);
  }

  @Override
  public final void bindToContentValues(ContentValues values, UcloudDownloadVideoInfo model) {
    // Adds id first and then reuses the insert values, so the result holds all seventeen columns,
    // while bindToInsertValues alone leaves id for SQLite.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UcloudDownloadVideoInfo model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UcloudDownloadVideoInfo model) {
    // The update query has eighteen placeholders: id is bound at 1 for the SET list and again at
    // 18 for WHERE `id`=?, so the row is found by its id and keeps that id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.videoId);
    statement.bindStringOrNull(3, model.title);
    statement.bindStringOrNull(4, model.progress);
    statement.bindStringOrNull(5, model.progressText);
    statement.bindLong(6, model.status);
    statement.bindNumberOrNull(7, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    statement.bindLong(8, model.definition);
    statement.bindStringOrNull(9, model.userid);
    statement.bindStringOrNull(10, model.name);
    statement.bindStringOrNull(11, model.totalbyte);
    statement.bindStringOrNull(12, model.coursecode);
    statement.bindLong(13, model.zjId);
    statement.bindLong(14, model.selected ? 1L : 0L);
    statement.bindLong(15, model.orderIndex);
    statement.bindStringOrNull(16, model.learnerCourseId);
    statement.bindLong(17, model.lastWatchProgress);
    statement.bindLong(18, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UcloudDownloadVideoInfo model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UcloudDownloadVideoInfo model) {
    // The OrDefault getters look each column up by name and fall back to 0 for numbers and null
    // for strings when the column is missing or NULL, so a partial projection resets the absent
    // fields to those defaults.
    model.id = cursor.getIntOrDefault("id");
    model.videoId = cursor.getStringOrDefault("videoId");
    model.title = cursor.getStringOrDefault("title");
    model.progress = cursor.getStringOrDefault("progress");
    model.progressText = cursor.getStringOrDefault("progressText");
    model.status = cursor.getIntOrDefault("status");
    // createTime is read by index because the raw long has to go through the converter; a missing
    // column (index -1) or a NULL value passes null to getModelValue instead.
    int index_createTime = cursor.getColumnIndex("createTime");
    if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.createTime = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createTime));
    } else {
      model.createTime = global_typeConverterDateConverter.getModelValue(null);
    }
    model.definition = cursor.getIntOrDefault("definition");
    model.userid = cursor.getStringOrDefault("userid");
    model.name = cursor.getStringOrDefault("name");
    model.totalbyte = cursor.getStringOrDefault("totalbyte");
    model.coursecode = cursor.getStringOrDefault("coursecode");
    model.zjId = cursor.getIntOrDefault("zjId");
    int index_selected = cursor.getColumnIndex("selected");
    // A missing or NULL selected column loads as false; otherwise getBoolean interprets the stored
    // integer.
    if(index_selected != -1 && !cursor.isNull(index_selected)) {
      model.selected = cursor.getBoolean(index_selected);
    } else {
      model.selected = false;
    }
    model.orderIndex = cursor.getIntOrDefault("orderIndex");
    model.learnerCourseId = cursor.getStringOrDefault("learnerCourseId");
    // Read as a long to match the field's type, so positions beyond int range load intact.
    model.lastWatchProgress = cursor.getLongOrDefault("lastWatchProgress");
  }

  @Override
  public final boolean exists(UcloudDownloadVideoInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or less, such as the default of a model never inserted, gives false without a
    // query; otherwise a count query on the primary-key clause decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(UcloudDownloadVideoInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UcloudDownloadVideoInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause has one term, id equal to the model's id, which matches the WHERE `id`=? of the
    // update and delete queries and is what exists counts against.
    clause.and(id.eq(model.id));
    return clause;
  }
}
