/*
 * Stand-in for the lanvatia speech engine's AILog (com.lanvatia.aiengine.inner), written from
 * this app's callers only: writes to android.util.Log.
 */
package com.lanvatia.aiengine.inner;

import android.util.Log;

public final class AILog {

    private AILog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
