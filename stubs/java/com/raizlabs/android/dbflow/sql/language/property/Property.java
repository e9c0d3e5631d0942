/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column of a table, typed by its model field. {@link #plus} / {@link #minus} give the column
 * shifted by a bound value, for updates such as {@code num = num + ?}.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;
    private final String operation;
    private final Object operand;

    public Property(Class<?> table, String columnName) {
        this(table, columnName, null, null);
    }

    private Property(Class<?> table, String columnName, String operation, Object operand) {
        this.table = table;
        this.columnName = columnName;
        this.operation = operation;
        this.operand = operand;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(QueryBuilder.quoteIfNeeded(columnName));
        if (operation != null) {
            queryBuilder.append(operation).appendArgument(operand);
        }
    }

    /** The value stored for a field value of this column (converted by a type converter if any). */
    public Object toDatabaseValue(Object value) {
        return value;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(this, Operator.EQUALS, value);
    }

    /** Column equals another column or expression, e.g. {@code num.eq(num.plus(1))}. */
    public Operator<T> eq(IProperty property) {
        return new Operator<>(this, Operator.EQUALS, property);
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(this, Operator.NOT_EQUALS, value);
    }

    public Property<T> plus(T value) {
        return new Property<>(table, columnName, " + ", value);
    }

    public Property<T> minus(T value) {
        return new Property<>(table, columnName, " - ", value);
    }
}
