/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a model class as a table. Informational only: the checked-in *_Table adapters hold the
 * schema, no processor runs.
 */
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database();

    ConflictAction insertConflict() default ConflictAction.NONE;
}
