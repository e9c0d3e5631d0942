/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

/** {@code UPDATE table}; continue with {@link #set}. */
public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** The assignments, each made with {@code column.eq(value)}. */
    public Set<T> set(SQLOperator... assignments) {
        return new Set<>(table, assignments);
    }
}
