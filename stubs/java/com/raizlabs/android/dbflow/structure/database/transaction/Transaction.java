/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * An {@link ITransaction} queued on its database's background thread. It runs inside one SQLite
 * transaction (all or nothing); afterwards {@link Success} or {@link Error} is called back on the
 * main thread.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success success;
    private final Error error;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        success = builder.success;
        error = builder.error;
    }

    /** Queues the transaction; returns at once. */
    public void execute() {
        databaseDefinition.queueAsync(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        });
    }

    private void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
        } catch (final Throwable t) {
            // Without an error callback, this stub only logs the failure and drops it, whereas the
            // library rethrows it wrapped in a RuntimeException.
            if (error == null) {
                Log.e("DBFlow", "Transaction failed on " + databaseDefinition.getDatabaseName(), t);
                return;
            }
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    error.onError(Transaction.this, t);
                }
            });
            return;
        }
        if (success != null) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    success.onSuccess(Transaction.this);
                }
            });
        }
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success success;
        private Error error;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
