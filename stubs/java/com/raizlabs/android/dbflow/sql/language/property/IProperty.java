/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** A column or an expression usable in a query: a table column, a column +/- value, COUNT(...). */
public interface IProperty {

    /** Appends this column or expression to the query; any value in it is bound as an argument. */
    void appendTo(QueryBuilder queryBuilder);
}
