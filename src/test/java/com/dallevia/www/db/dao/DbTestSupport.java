/*
 * Test helpers that set up DBFlow with the app's AppDatabase and wait for DAO callbacks by
 * draining the Robolectric main looper until a condition holds.
 */
package com.dallevia.www.db.dao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallevia.www.db.AppDatabase;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Opens the database as BFClassApp does, and waits for work the DAOs run in the background. */
final class DbTestSupport {

    private DbTestSupport() {
    }

    static void initDatabaseLikeBFClassApp() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseConfig config = new DatabaseConfig.Builder(AppDatabase.class)
                .build();
        FlowManager.init(new FlowConfig.Builder(app)
                .addDatabaseConfig(config)
                .build());
    }

    /** Runs the main looper until {@code condition} holds (callbacks arrive there), or fails. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Five seconds in all; the condition is checked before the deadline, so one already true
        // passes even if the deadline is past.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            // Without idling, posted callbacks would stay queued and a flag they set would never
            // change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // The pause gives background transactions time to finish between polls.
            Thread.sleep(10);
        }
    }
}
