/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One database: its tables' adapters (registered by the checked-in subclass), the SQLite file
 * opened through {@link SQLiteOpenHelper}, and one background thread on which async transactions
 * and async queries run in the order they were queued.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private OpenHelper openHelper;
    private ExecutorService queue;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isInMemory();

    public abstract int getDatabaseVersion();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract String getDatabaseName();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean backupEnabled();

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    /** Opens (creating the tables on first use) and returns the database. */
    public DatabaseWrapper getWritableDatabase() {
        // This stub throws until open has run; DBFlow's definition instead creates its open helper
        // lazily on first use.
        if (openHelper == null) {
            throw new IllegalStateException("Database " + getDatabaseName()
                    + " is not open: call FlowManager.init(FlowConfig) first");
        }
        return new DatabaseWrapper(openHelper.getWritableDatabase());
    }

    /** Runs {@code transaction} now, on this thread, inside one SQLite transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Queues work on this database's background thread (FIFO). */
    public void queueAsync(Runnable runnable) {
        ExecutorService executor;
        synchronized (this) {
            if (queue == null) {
                throw new IllegalStateException("Database " + getDatabaseName() + " is not open");
            }
            executor = queue;
        }
        executor.execute(runnable);
    }

    synchronized void open(Context context) {
        close();
        String fileName = isInMemory() ? null : getDatabaseName() + ".db";
        openHelper = new OpenHelper(context, fileName, this);
        // Consistency checks and backups never run here, whatever areConsistencyChecksEnabled and
        // backupEnabled return; DBFlow's helper acts on both when it opens the database.
        openHelper.getWritableDatabase();
        queue = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "DBFlow " + getDatabaseName());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    synchronized void close() {
        if (queue != null) {
            queue.shutdown();
            queue = null;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        private final DatabaseDefinition definition;

        OpenHelper(Context context, String fileName, DatabaseDefinition definition) {
            super(context, fileName, null, definition.getDatabaseVersion());
            this.definition = definition;
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            if (definition.isForeignKeysSupported()) {
                db.setForeignKeyConstraintsEnabled(true);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * There are no migrations in the app; every creation query is CREATE TABLE IF NOT EXISTS,
         * so an upgrade adds the tables that are missing and leaves existing ones as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            // Only tables are created; DBFlow's helper also creates views and runs migration
            // classes on create and upgrade.
            for (ModelAdapter adapter : definition.modelAdapters.values()) {
                db.execSQL(adapter.getCreationQuery());
            }
        }
    }
}
