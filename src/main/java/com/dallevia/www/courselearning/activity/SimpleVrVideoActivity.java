package com.dallevia.www.courselearning.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays a video in the VR video widget and reports study time for the course element each time the
 * activity stops.
 */
public class SimpleVrVideoActivity extends Activity implements IView {
    /** Tag for the logger. */
    private static final String TAG = SimpleVrVideoActivity.class.getSimpleName();

    private TextView statusText;
    private SeekBar seekBar;

    // Preserve this value across activity restarts.
    private static final String STATE_PROGRESS_TIME = "progressTime";
    // Preserve this value across activity restarts.
    private static final String STATE_VIDEO_DURATION = "videoDuration";
    // Preserve this value across activity restarts.
    private static final String STATE_IS_PAUSED = "isPaused";

    /**
     * Shared by every instance, and SimpleDateFormat is not thread-safe, so it must only be used
     * from the main thread.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected VrVideoView videoWidgetView;

    /**
     * Flag indicating whether the video is paused by the user. This persists across restarts,
     * and is used to determine video playback state.
     */
    private boolean isPaused = false;
    private VrVideoView.Options videoOptions = new VrVideoView.Options();
    private VideoLoaderTask backgroundVideoLoaderTask;

    private Uri fileUri;
    private String playurl;

    private String courseElementid;
    private String learnerCourseId;
    private String startTime;
    private String courseCode;
    private OfflinePresenterImpl offlinePresenter;

    private String userId;
    private long startStudyTime;
    /**
     * Set to SUCCESS or ERROR by the widget listener or the loader task; it starts at UNKNOWN and
     * is reset on each onCreate.
     */
    private int loadVideoStatus = LOAD_VIDEO_STATUS_UNKNOWN;
    public static final int LOAD_VIDEO_STATUS_UNKNOWN = 0;
    public static final int LOAD_VIDEO_STATUS_SUCCESS = 1;
    public static final int LOAD_VIDEO_STATUS_ERROR = 2;

    public int getLoadVideoStatus() {
        return loadVideoStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_activity_vr_video);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        statusText = (TextView) findViewById(R.id.status_text);

        // Bind input and output objects for the view.
        TextView sourceText = (TextView) findViewById(R.id.source);
        videoWidgetView = (VrVideoView) findViewById(R.id.video_view);
        videoWidgetView.setEventListener(new ActivityEventListener());
        // Reset here so a recreated activity does not report the previous load result.
        loadVideoStatus = LOAD_VIDEO_STATUS_UNKNOWN;
        userId = BFClassAppConfig.getUserId(this);

        // Must run before the presenter is built, because the presenter takes learnerCourseId,
        // which this call reads from the intent.
        handleIntent(getIntent());

        offlinePresenter = new OfflinePresenterImpl(this, this);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, this.hashCode() + ".onNewIntent()");

        setIntent(intent);
        handleIntent(intent);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
    }

    /**
     * Each new intent replaces the course fields and restarts the study clock, so time reported
     * later counts only from the latest intent.
     */
    private void handleIntent(Intent intent) {
        // Read the play url and course info, and restart the study timer.
        if (intent != null) {
            playurl = intent.getStringExtra("url");
            courseElementid = intent.getStringExtra("courseElementid");
            courseCode = intent.getStringExtra("courseCode");
            learnerCourseId = intent.getStringExtra("learnerCourseId");
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }

        videoOptions.inputFormat = VrVideoView.Options.FORMAT_HLS;
        // Cancels any earlier load so two tasks do not call loadVideo on the same widget.
        if (backgroundVideoLoaderTask != null) {
            backgroundVideoLoaderTask.cancel(true);
        }
        backgroundVideoLoaderTask = new VideoLoaderTask();
        // fileUri is never assigned here, so the task takes its no-file branch and loads playurl
        // as HLS.
        backgroundVideoLoaderTask.execute(Pair.create(fileUri, videoOptions));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Position and duration are in milliseconds; onRestoreInstanceState reads them back under
        // the same keys.
        savedInstanceState.putLong(STATE_PROGRESS_TIME, videoWidgetView.getCurrentPosition());
        savedInstanceState.putLong(STATE_VIDEO_DURATION, videoWidgetView.getDuration());
        savedInstanceState.putBoolean(STATE_IS_PAUSED, isPaused);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        long progressTime = savedInstanceState.getLong(STATE_PROGRESS_TIME);
        videoWidgetView.seekTo(progressTime);
        // The long values are cast to int for the seek bar, so durations beyond Integer.MAX_VALUE
        // milliseconds would wrap.
        seekBar.setMax((int) savedInstanceState.getLong(STATE_VIDEO_DURATION));
        seekBar.setProgress((int) progressTime);

        isPaused = savedInstanceState.getBoolean(STATE_IS_PAUSED);
        if (isPaused) {
            videoWidgetView.pauseVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prevent the view from rendering continuously when in the background.
        videoWidgetView.pauseRendering();
        // If the video is playing when onPause() is called, the default behavior will be to pause
        // the video and keep it paused when onResume() is called.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the 3D rendering.
        videoWidgetView.resumeRendering();
        // Update the text to account for the paused video in onPause().
        updateStatusText();
    }

    @Override
    protected void onDestroy() {
        // Destroy the widget and free memory.
        videoWidgetView.shutdown();
        super.onDestroy();
    }


    /**
     * Toggle the pause state of the video.
     */
    private void togglePause() {
        // The flag is flipped after the widget call, so it always matches the state just
        // requested.
        if (isPaused) {
            videoWidgetView.playVideo();
        } else {
            videoWidgetView.pauseVideo();
        }
        isPaused = !isPaused;
        updateStatusText();
    }

    /**
     * Update the UI to show either "Playing" or "Paused" based on video state.
     */
    private void updateStatusText() {
        StringBuilder status = new StringBuilder();
        // Times are shown in seconds; for example, 12345 ms shows as "12.35".
        status.append(isPaused ? "暂停: " : "播放: ")
                .append(String.format("%.2f", videoWidgetView.getCurrentPosition() / 1000f))
                .append(" / ")
                .append(videoWidgetView.getDuration() / 1000f)
                .append(" s.");
        statusText.setText(status.toString());
    }

    @Override
    protected void onStop() {
        // Reports only when all four course fields are present; otherwise no sync happens and the
        // clock keeps running.
        if (!TextUtils.isEmpty(courseElementid) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(courseCode)
                && !TextUtils.isEmpty(learnerCourseId)) {
            String endTime = dateFormat.format(new Date());
            long studyTimes = 0;
            try {
                // Both times pass through the same format, which drops milliseconds. For example,
                // 10:00:05 to 10:01:35 gives 90. A parse failure leaves the value at 0.
                studyTimes = (dateFormat.parse(endTime).getTime() - dateFormat.parse(startTime).getTime()) / 1000;
            } catch (ParseException e) {
            }
            // The sync is sent on every stop, so each period in the background starts a new
            // reported session.
            offlinePresenter.syncCourse(courseElementid, String.valueOf(studyTimes), courseCode, "", "", "",
                    String.valueOf(startStudyTime));
            // Restart timing for the next study session.
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();
    }

    /**
     * Listen to the important events from widget.
     */
    private class ActivityEventListener extends VrVideoEventListener {
        /**
         * Called by video widget on the UI thread when it's done loading the video.
         */
        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "Sucessfully loaded video " + videoWidgetView.getDuration());
            // The widget calls this on the UI thread, so the seek bar can be updated directly.
            loadVideoStatus = LOAD_VIDEO_STATUS_SUCCESS;
            // The duration in milliseconds becomes the seek bar range, so progress values map
            // directly to seekTo positions.
            seekBar.setMax((int) videoWidgetView.getDuration());
            updateStatusText();
        }

        /**
         * Called by video widget on the UI thread on any asynchronous error.
         */
        @Override
        public void onLoadError(String errorMessage) {
            // An error here is normally due to being unable to decode the video format.
            loadVideoStatus = LOAD_VIDEO_STATUS_ERROR;
            Toast.makeText(
                    SimpleVrVideoActivity.this, "Error loading video: " + errorMessage, Toast.LENGTH_LONG)
                    .show();
            Log.e(TAG, "Error loading video: " + errorMessage);
        }

        @Override
        public void onClick() {
            togglePause();
        }

        /**
         * Update the UI every frame.
         */
        @Override
        public void onNewFrame() {
            updateStatusText();
            // The progress change is not from the user, so SeekBarListener does not seek again.
            seekBar.setProgress((int) videoWidgetView.getCurrentPosition());
        }

        /**
         * When the video reaches the end, reset video for looping.
         */
        @Override
        public void onCompletion() {
            // Seeking to 0 on completion makes the video loop and never stop at the end.
            videoWidgetView.seekTo(0);
        }
    }

    /**
     * Listen to the user scrubbing the seek bar to change the video position.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // If they initiated the scrub, update the position while they scrub.
            if (fromUser) {
                videoWidgetView.seekTo(progress);
                updateStatusText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // No-op
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // No-op
        }
    }

    /**
     * Helper class to manage threading.
     */
    class VideoLoaderTask extends AsyncTask<Pair<Uri, VrVideoView.Options>, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Pair<Uri, VrVideoView.Options>... fileInformation) {
            try
            {
                // A missing array, a missing pair, or a null Uri all fall back to the intent URL.
                if ((fileInformation == null || fileInformation.length < 1)
                        || (fileInformation[0] == null || fileInformation[0].first == null)) {
                    // No file was specified, so play the url from the intent.
                    videoOptions.inputFormat = VrVideoView.Options.FORMAT_HLS;
                    // loadVideo runs on the background thread. The widget reports the result later
                    // through ActivityEventListener.
                    videoWidgetView.loadVideo(
                            Uri.parse(playurl), videoOptions);
                } else {
                    videoWidgetView.loadVideo(fileInformation[0].first, fileInformation[0].second);
                }
            } catch (IOException e) {
                // An error here is normally due to being unable to locate the file.
                loadVideoStatus = LOAD_VIDEO_STATUS_ERROR;
                // Posting to the view moves the toast onto the main thread, where toasts must be
                // shown.
                SimpleVrVideoActivity.this.videoWidgetView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SimpleVrVideoActivity.this, "Error opening file. ", Toast.LENGTH_LONG)
                                .show();
                    }
                });
                // Since this is a background thread, we need to switch to the main thread to show a toast.

                Log.e(TAG, "Could not open video: " + e);
            }
            // The result is always true and is never read, because this task has no onPostExecute.
            return true;
        }
    }
}
