/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves. Written from
 * the app's callers; only the members they use.
 */
package com.raizlabs.android.dbflow.annotation;

/** Conflict clause named in {@link Table#insertConflict()}. */
public enum ConflictAction {
    /**
     * Only NONE and REPLACE exist here; DBFlow also defines ROLLBACK, ABORT, FAIL and IGNORE.
     */
    NONE,
    REPLACE
}
