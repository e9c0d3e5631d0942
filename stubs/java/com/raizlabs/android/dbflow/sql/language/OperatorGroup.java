/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND / OR in the order added. A group made by {@link #clause()} is put in
 * parentheses, so {@code where(a).and(clause().and(b).or(c))} reads {@code a AND (b OR c)}.
 */
public class OperatorGroup implements SQLOperator {

    private final boolean parenthesized;
    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    private OperatorGroup(boolean parenthesized) {
        this.parenthesized = parenthesized;
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        separators.add(separator);
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        if (operators.isEmpty()) {
            return;
        }
        if (parenthesized) {
            queryBuilder.append("(");
        }
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                queryBuilder.append(separators.get(i));
            }
            operators.get(i).appendConditionToQuery(queryBuilder);
        }
        if (parenthesized) {
            queryBuilder.append(")");
        }
    }
}
