/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table. The checked-in *_Table subclasses supply the SQL and the
 * bind / load code; this class runs them for save, insert, update, delete and exists.
 */
public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract TModel newInstance();

    /** The quoted table name, e.g. {@code `VttInfo`}. */
    public abstract String getTableName();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getCreationQuery();

    /** Insert of every column, the key included, bound by {@link #bindToStatement}. */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public void bindToContentValues(ContentValues values, TModel model) {
        bindToInsertValues(values, model);
    }

    public void bindToStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Null when the table has no autoincrement key. */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    public Number getAutoIncrementingId(TModel model) {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement key");
    }

    public void updateAutoIncrement(TModel model, Number id) {
    }

    /**
     * The insert bound by {@link #bindToInsertStatement} with start 0: every column but the
     * autoincrement key, in {@link #getAllColumnProperties()} order. Without such a key it is the
     * compiled statement.
     */
    public String getInsertStatementQuery() {
        String autoIncrement = getAutoIncrementingColumnName();
        if (autoIncrement == null) {
            return getCompiledStatementQuery();
        }
        String key = QueryBuilder.quoteIfNeeded(autoIncrement);
        QueryBuilder columns = new QueryBuilder();
        QueryBuilder values = new QueryBuilder();
        for (IProperty property : getAllColumnProperties()) {
            QueryBuilder name = new QueryBuilder();
            property.appendTo(name);
            if (name.getQuery().equals(key)) {
                continue;
            }
            if (columns.getQuery().length() > 0) {
                columns.append(",");
                values.append(",");
            }
            columns.append(name.getQuery());
            values.append("?");
        }
        return new QueryBuilder().append("INSERT INTO ").append(getTableName())
                .append("(").append(columns.getQuery()).append(") VALUES (")
                .append(values.getQuery()).append(")").getQuery();
    }

    /** Updates the row if it exists, inserts it otherwise. */
    public boolean save(TModel model) {
        // This differs from the library's model saver, which falls back to an insert when the
        // update changes no row; here such an update just returns false. The library also sends a
        // model-change notification after a save, insert, update or delete, which this stub never
        // does.
        return exists(model) ? update(model) : insert(model) > -1;
    }

    /** @return the new row id (set on the model's autoincrement key), or -1 */
    public long insert(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase()
                .compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1 && getAutoIncrementingColumnName() != null) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase()
                .compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /** Deletes the row by its key; an autoincrement key is reset to 0 (unsaved). */
    public boolean delete(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase()
                .compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            boolean deleted = statement.executeUpdateDelete() > 0;
            if (deleted && getAutoIncrementingColumnName() != null) {
                updateAutoIncrement(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }

    public boolean exists(TModel model) {
        return exists(model, databaseDefinition.getWritableDatabase());
    }
}
