/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an SQL string together with the values for its "?" placeholders, so values are bound and
 * never pasted into the SQL.
 */
public class QueryBuilder {

    private final StringBuilder query = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();

    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }

    public QueryBuilder append(Object sql) {
        query.append(sql);
        return this;
    }

    /** Appends a "?" placeholder bound to {@code value}. */
    public QueryBuilder appendArgument(Object value) {
        // Values are bound as arguments here; DBFlow's QueryBuilder keeps no argument list, and
        // its operators write escaped values into the SQL text.
        query.append('?');
        arguments.add(value);
        return this;
    }

    /** Appends another builder's SQL and takes over its arguments. */
    public QueryBuilder append(QueryBuilder other) {
        query.append(other.query);
        arguments.addAll(other.arguments);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public List<Object> getArguments() {
        return Collections.unmodifiableList(arguments);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
