/*
 * Stand-in for the lanvatia speech engine's RetValue (com.lanvatia.aiengine), written from this
 * app's callers only: an error id with its message.
 */
package com.lanvatia.aiengine;

public class RetValue {

    /** A required argument was missing. */
    public static final int ERR_ARGUMENT = 1;
    /** Recording could not start or failed while running. */
    public static final int ERR_RECORD = 2;
    /** The engine is busy with another recording or was destroyed. */
    public static final int ERR_STATE = 3;
    /** No scoring service can be reached here, so a recording is never scored. */
    public static final int ERR_NO_SCORING_SERVICE = 4;

    public final int errId;
    public final String error;

    public RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }
}
