/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry filled while the database definitions are built: type converters by field type, and
 * which definition owns each model class. The Date converter is registered before any definition
 * is constructed, since the *_Table constructors ask for it.
 */
public class DatabaseHolder {

    private final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseByTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseByClass = new LinkedHashMap<>();

    public DatabaseHolder() {
        // Only Date gets a converter here; DBFlow's generated holder also registers defaults such
        // as Boolean, Calendar and UUID.
        typeConverters.put(Date.class, new DateConverter());
    }

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseByTable.put(table, databaseDefinition);
    }

    void putDatabase(Class<?> databaseClass, DatabaseDefinition databaseDefinition) {
        databaseByClass.put(databaseClass, databaseDefinition);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseByTable.get(table);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseByClass.get(databaseClass);
    }

    Iterable<DatabaseDefinition> getDatabaseDefinitions() {
        return databaseByClass.values();
    }
}
