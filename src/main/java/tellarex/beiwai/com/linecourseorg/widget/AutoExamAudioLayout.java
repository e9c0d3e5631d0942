/*
 * A recording panel made of two inflated layouts stacked and centred in a FrameLayout: an idle
 * view holding a record button, and a recording card with a chronometer and a stop button. Both
 * start hidden. showRecordParent reveals the idle view, while showRecordingView and showRecordView
 * swap between the card and the record button. Clicks start or stop the chronometer and report
 * each step through an IUploadRecord callback, which must be set with setiUploadRecord before any
 * click.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * <p>Description:自动测试录音自定义布局</p>
 *
 */
public class AutoExamAudioLayout extends FrameLayout implements View.OnClickListener {
    private Chronometer mChronometerTime;
    private ImageView mFabRecord;
    private ImageView btn_record_sound;
    private View mAudioRecordView;
    private View mAurioRecordIngView;
    private IUploadRecord iUploadRecord;

    private LayoutParams mLayoutParams;

    public AutoExamAudioLayout(Context context) {
        this(context, null);
    }

    public AutoExamAudioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoExamAudioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        setClickable(true);

        // One params object serves both children, so each is wrap-content and centred; inflating
        // with a null root drops the layout params of the XML root.
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;

        mAudioRecordView =
                LayoutInflater.from(getContext()).inflate(R.layout.auto_layout_audio, null);
        mAurioRecordIngView =
                LayoutInflater.from(getContext()).inflate(R.layout.auto_layout_record_audio_cardview, null);
        mChronometerTime = mAurioRecordIngView.findViewById(R.id.record_audio_chronometer_time);
        mFabRecord = mAurioRecordIngView.findViewById(R.id.record_audio_fab_record);
        mFabRecord.setOnClickListener(this);
        btn_record_sound = mAudioRecordView.findViewById(R.id.btn_record_sound);
        btn_record_sound.setOnClickListener(this);
        addView(mAudioRecordView, mLayoutParams);
        addView(mAurioRecordIngView, mLayoutParams);
        // Both children stay hidden until a show method is called.
        mAurioRecordIngView.setVisibility(GONE);
        mAudioRecordView.setVisibility(GONE);
    }

    public void showRecordView() {
        mAurioRecordIngView.setVisibility(GONE);
        // Only the button is shown again; the visibility of the idle view itself is set by
        // showRecordParent.
        btn_record_sound.setVisibility(VISIBLE);
    }

    public void showRecordParent() {
        mAudioRecordView.setVisibility(VISIBLE);
    }

    public void showRecordingView() {
        mAurioRecordIngView.setVisibility(VISIBLE);
        btn_record_sound.setVisibility(GONE);
    }

    /**
     * This stops only the on-screen timer; it does not call stopSpeaks.
     */
    public void stopChronometerTime() {
        mChronometerTime.stop();
    }


    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored, so a start or stop is not sent twice.
        if (ViewUtils.isFastDoubleClick())
            return;

        int id = view.getId();
        if (id == R.id.btn_record_sound) {
            showRecordingView();
            onRecord(true);
            iUploadRecord.hiddenButton();
        } else if (id == R.id.record_audio_fab_record) {
            onRecord(false);
        }
    }

    /**
     * Both paths first call setIfUploadValue. Starting then resets the timer base to now, so it
     * counts from zero before uploadSpeak; stopping halts the timer before stopSpeaks. Stopping
     * leaves the recording card visible.
     */
    private void onRecord(boolean start) {
        iUploadRecord.setIfUploadValue();
        if (start) {
            mFabRecord.setImageResource(R.drawable.btn_record_start_selector);
            mChronometerTime.setBase(SystemClock.elapsedRealtime());
            mChronometerTime.start();
            iUploadRecord.uploadSpeak();
        } else {
            mChronometerTime.stop();
            iUploadRecord.stopSpeaks();
        }
    }

    public IUploadRecord getiUploadRecord() {
        return iUploadRecord;
    }

    public void setiUploadRecord(IUploadRecord iUploadRecord) {
        this.iUploadRecord = iUploadRecord;
    }

    /**
     * @decs：上传语音接口
     */
    public interface IUploadRecord extends IView {
        void setIfUploadValue();

        void hiddenButton();

        void uploadSpeak();

        void stopSpeaks();
    }
}
