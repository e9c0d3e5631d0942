/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The SELECT part of a query. */
public class Select {

    private final IProperty[] properties;

    Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    /** True when the query yields one count (COUNT(...)) rather than rows. */
    boolean isCount() {
        for (IProperty property : properties) {
            if (property instanceof Method && ((Method) property).isCount()) {
                return true;
            }
        }
        return false;
    }

    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append("SELECT ");
        if (properties.length == 0) {
            queryBuilder.append("*");
        }
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                queryBuilder.append(", ");
            }
            properties[i].appendTo(queryBuilder);
        }
    }
}
