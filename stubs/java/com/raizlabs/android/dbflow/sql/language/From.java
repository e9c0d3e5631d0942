/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** {@code SELECT ... FROM table}, or {@code DELETE FROM table} when made by SQLite.delete. */
public class From<T> implements WhereBase<T> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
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
        return select;
    }

    @Override
    public void appendTo(QueryBuilder queryBuilder) {
        if (select == null) {
            queryBuilder.append("DELETE");
        } else {
            select.appendTo(queryBuilder);
        }
        queryBuilder.append(" FROM ").append(FlowManager.getModelAdapter(table).getTableName());
    }
}
