/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** {@code UPDATE table SET a = ?, b = ?}; continue with {@link #where}. */
public class Set<T> implements WhereBase<T> {

    private final Class<T> table;
    private final SQLOperator[] assignments;

    Set(Class<T> table, SQLOperator... assignments) {
        // The library's set(...) only collects whatever conditions it is given, while this stub
        // throws right away on an empty list or on any assignment that is not a column.eq(...)
        // Operator.
        if (assignments.length == 0) {
            throw new IllegalArgumentException("set(...) needs at least one assignment");
        }
        for (SQLOperator assignment : assignments) {
            if (!(assignment instanceof Operator)) {
                throw new IllegalArgumentException("set(...) takes column.eq(value) operators only");
            }
        }
        this.table = table;
        this.assignments = assignments;
    }

    /** Conditions joined by AND. */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public Select getSelect() {
        return null;
    }

    @Override
    public void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                queryBuilder.append(", ");
            }
            ((Operator<?>) assignments[i]).appendAssignment(queryBuilder);
        }
    }
}
