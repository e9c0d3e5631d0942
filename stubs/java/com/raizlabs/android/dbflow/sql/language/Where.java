/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE (and ORDER BY) of a select, update or delete, and the calls that run it. Values are
 * bound as arguments.
 */
public class Where<T> {

    private final WhereBase<T> base;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final QueryBuilder orderBy = new QueryBuilder();

    Where(WhereBase<T> base, SQLOperator... conditions) {
        this.base = base;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.getQuery().isEmpty() ? " ORDER BY " : ", ");
        property.appendTo(orderBy);
        orderBy.append(ascending ? " ASC" : " DESC");
        return this;
    }

    private QueryBuilder build(boolean single) {
        QueryBuilder query = new QueryBuilder();
        base.appendTo(query);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query);
        }
        query.append(orderBy);
        if (single) {
            query.append(" LIMIT 1");
        }
        return query;
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(base.getTable()).getWritableDatabase();
    }

    private Select requireSelect() {
        Select select = base.getSelect();
        if (select == null) {
            throw new IllegalStateException("Not a SELECT: use execute()");
        }
        return select;
    }

    private FlowCursor query(DatabaseWrapper database, boolean single) {
        requireSelect();
        QueryBuilder query = build(single);
        // The library writes condition values into the SQL text itself, but here they stay
        // separate and are bound at run time by DatabaseWrapper.bindValue, which throws on a type
        // it does not know.
        return database.rawQuery(query.getQuery(), query.getArguments());
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        FlowCursor cursor = query(database(), false);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row, or null. */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        FlowCursor cursor = query(database(), true);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /** The COUNT(...) value of a count select; the number of rows of any other select. */
    public long count() {
        return count(database());
    }

    private long count(DatabaseWrapper database) {
        boolean isCount = requireSelect().isCount();
        FlowCursor cursor = query(database, false);
        try {
            if (!isCount) {
                return cursor.getCount();
            }
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    /** Whether the select finds anything (a count above 0, or at least one row), on {@code database}. */
    public boolean hasData(DatabaseWrapper database) {
        return count(database) > 0;
    }

    /** Runs the update / delete now. */
    public void execute() {
        if (base.getSelect() != null) {
            throw new IllegalStateException("execute() runs an update or delete, not a SELECT");
        }
        QueryBuilder query = build(false);
        DatabaseStatement statement = database().compileStatement(query.getQuery());
        try {
            List<Object> arguments = query.getArguments();
            for (int i = 0; i < arguments.size(); i++) {
                statement.bindValue(i + 1, arguments.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Runs the update / delete later, on the database's background thread. */
    public AsyncQuery async() {
        return new AsyncQuery(this, base.getTable());
    }
}
