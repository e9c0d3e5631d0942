/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * An update / delete queued on its database's background thread, after the transactions and
 * queries queued before it; reads made right after {@link #execute()} may not see it yet.
 */
public class AsyncQuery {

    private final Where<?> where;
    private final Class<?> table;

    AsyncQuery(Where<?> where, Class<?> table) {
        this.where = where;
        this.table = table;
    }

    public void execute() {
        final DatabaseDefinition database = FlowManager.getDatabaseForTable(table);
        database.queueAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    where.execute();
                } catch (RuntimeException e) {
                    Log.e("DBFlow", "Async query on " + table.getSimpleName() + " failed", e);
                }
            }
        });
    }
}
