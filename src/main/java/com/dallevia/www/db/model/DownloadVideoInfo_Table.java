/*
 * Maps DownloadVideoInfo objects to rows of the `DownloadVideoInfo` SQLite table for DBFlow's
 * ModelAdapter machinery. The static Property constants name each column for building queries. The
 * adapter methods supply the SQL text and bind model fields into ContentValues or prepared
 * statements in the exact placeholder order of that SQL, and loadFromCursor reads a row back into
 * a model. The id column is an autoincrement primary key, so plain inserts leave it out and the
 * value the database assigns is written back through updateAutoIncrement. The only converted
 * column, createTime, goes through a DateConverter taken from the DatabaseHolder when the adapter
 * is built.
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

public final class DownloadVideoInfo_Table extends ModelAdapter<DownloadVideoInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(DownloadVideoInfo.class, "id");

  public static final Property<String> videoId = new Property<String>(DownloadVideoInfo.class, "videoId");

  public static final Property<String> title = new Property<String>(DownloadVideoInfo.class, "title");

  public static final Property<Integer> progress = new Property<Integer>(DownloadVideoInfo.class, "progress");

  public static final Property<String> progressText = new Property<String>(DownloadVideoInfo.class, "progressText");

  public static final Property<Integer> status = new Property<Integer>(DownloadVideoInfo.class, "status");

  /**
   * Unlike the plain columns, this property needs a converter between Date and its stored Long, so
   * the getter looks up the adapter instance registered for the model class and borrows its
   * DateConverter; this works only once FlowManager has built this adapter.
   */
  public static final TypeConvertedProperty<Long, Date> createTime = new TypeConvertedProperty<Long, Date>(DownloadVideoInfo.class, "createTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      DownloadVideoInfo_Table adapter = (DownloadVideoInfo_Table)FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterDateConverter;
    }
  });

  public static final Property<Integer> definition = new Property<Integer>(DownloadVideoInfo.class, "definition");

  public static final Property<String> userid = new Property<String>(DownloadVideoInfo.class, "userid");

  public static final Property<String> name = new Property<String>(DownloadVideoInfo.class, "name");

  public static final Property<String> totalbyte = new Property<String>(DownloadVideoInfo.class, "totalbyte");

  public static final Property<String> coursecode = new Property<String>(DownloadVideoInfo.class, "coursecode");

  public static final Property<Integer> zjId = new Property<Integer>(DownloadVideoInfo.class, "zjId");

  public static final Property<Boolean> selected = new Property<Boolean>(DownloadVideoInfo.class, "selected");

  /**
   * Lists every column in table order with id first, and getAllColumnProperties hands out this
   * same array instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, videoId, title, progress, progressText, status, createTime, definition, userid, name, totalbyte, coursecode, zjId, selected};

  /**
   * Shared with the createTime property's getter and used in every bind and load of that column.
   */
  private final DateConverter global_typeConverterDateConverter;

  public DownloadVideoInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder is asked for whatever converter is registered for Date; the cast throws
    // ClassCastException if that converter is not a DateConverter.
    TypeConverter typeConverter = holder.getTypeConverterForClass(Date.class);
    global_typeConverterDateConverter = (DateConverter) typeConverter;
  }

  @Override
  public final Class<DownloadVideoInfo> getModelClass() {
    return DownloadVideoInfo.class;
  }

  @Override
  public final DownloadVideoInfo newInstance() {
    return new DownloadVideoInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "title" and "`title`" reach the same case, since every case label is
    // backtick-quoted.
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
      // Any name outside the fourteen columns, such as another table's column, ends here rather
      // than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }

    }
  }

  @Override
  public final void updateAutoIncrement(DownloadVideoInfo model, Number id) {
    // The new row id arrives as a Number and is narrowed with intValue, so a value above
    // Integer.MAX_VALUE keeps only its low 32 bits.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(DownloadVideoInfo model) {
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
  public final void bindToInsertValues(ContentValues values, DownloadVideoInfo model) {
    // id is left out so SQLite assigns it through AUTOINCREMENT; the keys carry backticks to match
    // the quoted column names.
    values.put("`videoId`", model.videoId != null ? model.videoId : null);
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`progress`", model.progress);
    values.put("`progressText`", model.progressText != null ? model.progressText : null);
    values.put("`status`", model.status);
    // createTime is stored as the DateConverter's Long value, and a null date becomes SQL NULL.
    values.put("`createTime`", model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    values.put("`definition`", model.definition);
    values.put("`userid`", model.userid != null ? model.userid : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`totalbyte`", model.totalbyte != null ? model.totalbyte : null);
    values.put("`coursecode`", model.coursecode != null ? model.coursecode : null);
    values.put("`zjId`", model.zjId);
    // The boolean is stored as 1 or 0, since SQLite has no boolean type.
    values.put("`selected`", model.selected ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DownloadVideoInfo model) {
    // Unlike bindToInsertValues, this variant includes the primary key, so it is the one to use
    // when the row's id must be written.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DownloadVideoInfo model, int start) {
    // Indexes are offset by start: with start 0 they fill the 13 placeholders of
    // getInsertStatementQuery, and with start 1 from bindToStatement they shift to 2 through 14,
    // behind the id.
    statement.bindStringOrNull(1 + start, model.videoId != null ? model.videoId : null);
    statement.bindStringOrNull(2 + start, model.title != null ? model.title : null);
    statement.bindLong(3 + start, model.progress);
    statement.bindStringOrNull(4 + start, model.progressText != null ? model.progressText : null);
    statement.bindLong(5 + start, model.status);
    statement.bindNumberOrNull(6 + start, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    statement.bindLong(7 + start, model.definition);
    statement.bindStringOrNull(8 + start, model.userid != null ? model.userid : null);
    statement.bindStringOrNull(9 + start, model.name != null ? model.name : null);
    statement.bindStringOrNull(10 + start, model.totalbyte != null ? model.totalbyte : null);
    statement.bindStringOrNull(11 + start, model.coursecode != null ? model.coursecode : null);
    statement.bindLong(12 + start, model.zjId);
    statement.bindLong(13 + start, model.selected ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DownloadVideoInfo model) {
    // id takes placeholder 1 of getCompiledStatementQuery, so the remaining fields are bound with
    // start 1; for example, videoId lands at 1 + 1 = 2.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model,1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DownloadVideoInfo model) {
    // Placeholders 1 to 14 follow the SET list of getUpdateStatementQuery and placeholder 15 is
    // the WHERE id, so the row is found and rewritten with the same id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.videoId != null ? model.videoId : null);
    statement.bindStringOrNull(3, model.title != null ? model.title : null);
    statement.bindLong(4, model.progress);
    statement.bindStringOrNull(5, model.progressText != null ? model.progressText : null);
    statement.bindLong(6, model.status);
    statement.bindNumberOrNull(7, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    statement.bindLong(8, model.definition);
    statement.bindStringOrNull(9, model.userid != null ? model.userid : null);
    statement.bindStringOrNull(10, model.name != null ? model.name : null);
    statement.bindStringOrNull(11, model.totalbyte != null ? model.totalbyte : null);
    statement.bindStringOrNull(12, model.coursecode != null ? model.coursecode : null);
    statement.bindLong(13, model.zjId);
    statement.bindLong(14, model.selected ? 1 : 0);
    statement.bindLong(15, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DownloadVideoInfo model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DownloadVideoInfo model) {
    // The OrDefault reads look each column up by name and fall back to a default when the column
    // is absent from the cursor or NULL, so a cursor with only some columns still loads.
    model.id = cursor.getIntOrDefault("id");
    model.videoId = cursor.getStringOrDefault("videoId");
    model.title = cursor.getStringOrDefault("title");
    model.progress = cursor.getIntOrDefault("progress");
    model.progressText = cursor.getStringOrDefault("progressText");
    model.status = cursor.getIntOrDefault("status");
    // createTime is read by hand because it needs the converter; a missing or NULL column is
    // passed to the converter as null instead of calling getLong.
    int index_createTime = cursor.getColumnIndex("createTime");
    if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.createTime = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createTime));
    } else  {
      model.createTime = global_typeConverterDateConverter.getModelValue(null);
    }
    model.definition = cursor.getIntOrDefault("definition");
    model.userid = cursor.getStringOrDefault("userid");
    model.name = cursor.getStringOrDefault("name");
    model.totalbyte = cursor.getStringOrDefault("totalbyte");
    model.coursecode = cursor.getStringOrDefault("coursecode");
    model.zjId = cursor.getIntOrDefault("zjId");
    // selected is read the same way, with a missing or NULL column meaning false.
    int index_selected = cursor.getColumnIndex("selected");
    if(index_selected != -1 && !cursor.isNull(index_selected)) {
      model.selected = cursor.getBoolean(index_selected);
    } else  {
      model.selected = false;
    }
  }

  @Override
  public final boolean exists(DownloadVideoInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or below means the model was never inserted, so the count query is skipped and
    // false is returned; otherwise existence is decided by counting rows that match the primary
    // key clause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(DownloadVideoInfo.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DownloadVideoInfo model) {
    // The clause holds only id = model.id, the table's single-column primary key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op on an existing table, and the column order
    // here is the order that ALL_COLUMN_PROPERTIES and the compiled insert follow.
    return "CREATE TABLE IF NOT EXISTS `DownloadVideoInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT, `title` TEXT, `progress` INTEGER, `progressText` TEXT, `status` INTEGER, `createTime` TEXT, `definition` INTEGER, `userid` TEXT, `name` TEXT, `totalbyte` TEXT, `coursecode` TEXT, `zjId` INTEGER, `selected` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // 13 placeholders without id, bound by bindToInsertStatement with start 0.
    return "INSERT INTO `DownloadVideoInfo`(`videoId`,`title`,`progress`,`progressText`,`status`,`createTime`,`definition`,`userid`,`name`,`totalbyte`,`coursecode`,`zjId`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 14 placeholders including id, bound by bindToStatement.
    return "INSERT INTO `DownloadVideoInfo`(`id`,`videoId`,`title`,`progress`,`progressText`,`status`,`createTime`,`definition`,`userid`,`name`,`totalbyte`,`coursecode`,`zjId`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 15 placeholders, 14 for SET and one for the WHERE id, all bound by bindToUpdateStatement.
    return "UPDATE `DownloadVideoInfo` SET `id`=?,`videoId`=?,`title`=?,`progress`=?,`progressText`=?,`status`=?,`createTime`=?,`definition`=?,`userid`=?,`name`=?,`totalbyte`=?,`coursecode`=?,`zjId`=?,`selected`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DownloadVideoInfo` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned already quoted, matching the quoted name used in the SQL strings.
    return "`DownloadVideoInfo`";
  }
}
