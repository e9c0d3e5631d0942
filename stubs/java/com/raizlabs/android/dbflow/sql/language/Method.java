/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** An SQL function over columns; the app uses COUNT. */
public class Method implements IProperty {

    private final String name;
    private final IProperty[] arguments;

    /** {@code COUNT(columns)}, or {@code COUNT(*)} without columns. */
    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    private Method(String name, IProperty... arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    boolean isCount() {
        return "COUNT".equals(name);
    }

    @Override
    public void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(name).append("(");
        if (arguments.length == 0) {
            queryBuilder.append("*");
        }
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                queryBuilder.append(", ");
            }
            arguments[i].appendTo(queryBuilder);
        }
        queryBuilder.append(")");
    }
}
