/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.List;

/**
 * {@code INSERT INTO table(columns) VALUES (?, ...)}: one value per column, bound, passed through
 * the column's type converter where it has one (e.g. Date to Long).
 */
public class Insert<T> {

    private final Class<T> table;
    private IProperty[] columns = new IProperty[0];
    private Object[] values = new Object[0];

    Insert(Class<T> table) {
        this.table = table;
    }

    public Insert<T> columns(IProperty... columns) {
        this.columns = columns;
        return this;
    }

    public Insert<T> values(Object... values) {
        this.values = values;
        return this;
    }

    public void execute() {
        // Columns are required here; DBFlow's Insert also accepts values alone and writes INSERT
        // INTO table VALUES (...).
        if (columns.length == 0 || columns.length != values.length) {
            throw new IllegalStateException("insert needs one value per column: " + columns.length
                    + " columns, " + values.length + " values");
        }
        QueryBuilder query = new QueryBuilder().append("INSERT INTO ")
                .append(FlowManager.getModelAdapter(table).getTableName()).append("(");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                query.append(",");
            }
            columns[i].appendTo(query);
        }
        query.append(") VALUES (");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                query.append(",");
            }
            Object value = values[i];
            if (columns[i] instanceof Property) {
                value = ((Property<?>) columns[i]).toDatabaseValue(value);
            }
            query.appendArgument(value);
        }
        query.append(")");

        DatabaseStatement statement = FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .compileStatement(query.getQuery());
        try {
            List<Object> arguments = query.getArguments();
            for (int i = 0; i < arguments.size(); i++) {
                statement.bindValue(i + 1, arguments.get(i));
            }
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
