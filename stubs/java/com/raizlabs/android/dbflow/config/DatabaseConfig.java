/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.config;

/** Names a database class (annotated with @Database) for {@link FlowManager#init(FlowConfig)}. */
public final class DatabaseConfig {

    private final Class<?> databaseClass;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    public static final class Builder {
        private final Class<?> databaseClass;

        public Builder(Class<?> databaseClass) {
            if (databaseClass == null) {
                throw new IllegalArgumentException("databaseClass == null");
            }
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
