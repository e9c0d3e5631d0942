package tellarex.beiwai.com.linecourseorg.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

/**
 * Runs enqueued intents in the background. Here it only logs each intent's "work" extra.
 */
public class MyJobIntentService extends JobIntentService {
    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 10111;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MyJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The "work" extra must be present, or this line fails.
        Log.d("houson", "onHandleWork: "+intent.getStringExtra("work").toString());
    }

}
