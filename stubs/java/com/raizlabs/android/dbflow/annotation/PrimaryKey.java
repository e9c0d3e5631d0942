/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the primary key field (informational; the *_Table adapters hold the schema). */
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
