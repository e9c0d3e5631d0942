/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.lang.reflect.Constructor;

/**
 * Entry point: {@link #init(FlowConfig)} builds each configured database's checked-in definition
 * ({@code com.raizlabs.android.dbflow.config.<DatabaseClassSimpleName><name>_Database}, found by
 * that name since no generated holder exists) and opens it; the query classes then find a table's
 * database and adapter here.
 */
public final class FlowManager {

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Opens every database the config names. Calling it again closes the databases opened before
     * and opens them anew with the new context.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        DatabaseHolder newHolder = new DatabaseHolder();
        for (DatabaseConfig config : flowConfig.getDatabaseConfigs()) {
            DatabaseDefinition definition = createDefinition(config.getDatabaseClass(), newHolder);
            newHolder.putDatabase(config.getDatabaseClass(), definition);
        }
        holder = newHolder;
        for (DatabaseDefinition definition : newHolder.getDatabaseDefinitions()) {
            // Every database opens here at init; DBFlow opens them lazily unless the FlowConfig
            // asks for databases to be opened on init.
            definition.open(flowConfig.getContext());
        }
    }

    private static DatabaseDefinition createDefinition(Class<?> databaseClass, DatabaseHolder holder) {
        Database database = databaseClass.getAnnotation(Database.class);
        if (database == null) {
            throw new IllegalArgumentException(databaseClass.getName() + " is not annotated with @Database");
        }
        String name = FlowManager.class.getPackage().getName() + "." + databaseClass.getSimpleName()
                + database.name() + "_Database";
        DatabaseDefinition definition;
        try {
            Constructor<?> constructor = Class.forName(name).getConstructor(DatabaseHolder.class);
            definition = (DatabaseDefinition) constructor.newInstance(holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No database definition " + name + " for " + databaseClass.getName(), e);
        }
        return definition;
    }

    private static DatabaseHolder holder() {
        DatabaseHolder current = holder;
        if (current == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return current;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        if (definition == null) {
            // DBFlow throws InvalidDBConfiguration for an unknown database rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Database " + databaseClass.getName() + " is not initialised");
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException(table.getName() + " is not a table of an initialised database");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** The adapter of a model class (the *_Table instance registered for it). */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        // Only table adapters are looked up; DBFlow's version also finds model view and query
        // model adapters.
        return getModelAdapter(modelClass);
    }
}
