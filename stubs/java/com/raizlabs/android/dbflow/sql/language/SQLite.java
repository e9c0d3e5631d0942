/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Starts a statement: select, count, update, delete or insert on a model's table. */
public class SQLite {

    private SQLite() {
    }

    /** SELECT of the given columns / functions, or of every column without arguments. */
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    /** SELECT COUNT(*). */
    public static Select selectCountOf() {
        // DBFlow's selectCountOf also takes columns; this one only counts rows.
        return new Select(Method.count());
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(null, table);
    }

    public static <T> Insert<T> insert(Class<T> table) {
        return new Insert<>(table);
    }
}
