/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** What a {@link Where} filters: a SELECT ... FROM, a DELETE FROM, or an UPDATE ... SET. */
interface WhereBase<T> {

    Class<T> getTable();

    /** The select, or null for an update / delete. */
    Select getSelect();

    void appendTo(QueryBuilder queryBuilder);
}
