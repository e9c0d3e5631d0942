/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * {@code column = value} or {@code column != value}: a WHERE condition, or in {@code set(...)} an
 * assignment. The value is bound as an argument unless it is a column expression.
 */
public class Operator<T> implements SQLOperator {

    /**
     * Only = and != exist here; DBFlow's Operator also offers comparisons, LIKE, IN, BETWEEN and
     * more.
     */
    public static final String EQUALS = "=";
    public static final String NOT_EQUALS = "!=";

    private final Property<T> column;
    private final String operation;
    private final Object value;

    public Operator(Property<T> column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    /** As a condition a null value reads IS NULL / IS NOT NULL, since "= NULL" is never true. */
    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        column.appendTo(queryBuilder);
        if (value == null) {
            queryBuilder.append(EQUALS.equals(operation) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        queryBuilder.append(" ").append(operation).append(" ");
        appendValue(queryBuilder);
    }

    /** {@code column = value} in an UPDATE's SET list; null stores NULL. */
    void appendAssignment(QueryBuilder queryBuilder) {
        if (!EQUALS.equals(operation)) {
            throw new IllegalArgumentException("set(...) takes eq(...) operators only");
        }
        column.appendTo(queryBuilder);
        queryBuilder.append(" = ");
        appendValue(queryBuilder);
    }

    private void appendValue(QueryBuilder queryBuilder) {
        if (value instanceof IProperty) {
            ((IProperty) value).appendTo(queryBuilder);
        } else {
            queryBuilder.appendArgument(column.toDatabaseValue(value));
        }
    }
}
