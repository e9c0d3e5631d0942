/*
 * Plays one audio file from a URL with a single play/pause button. The isPlaying flag drives a
 * toggle: each tap passes the flag's current value to onPlay and then flips it, so false starts or
 * resumes and true pauses. The MediaPlayer is created on first play. It is released when playback
 * completes, when onStopPlayer is called, or when the view leaves the window, and it is rebuilt on
 * the next play. setUrl must be called before the first tap.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.ViewUtils;

import java.io.IOException;

public class HandExamAudioLayout extends FrameLayout implements View.OnClickListener{
    private View mAudioFinishView;
    private FrameLayout.LayoutParams mLayoutParams;
    private String url;
    private ImageView record_play;
    private MediaPlayer mMediaPlayer = null;
    private Context mContext;
    /**
     * stopPlaying and onStopPlayer set this back to false after a release, so the next tap starts
     * a new player.
     */
    private boolean isPlaying=false;

    public void setUrl(String url) {
        this.url = url;
    }

    public HandExamAudioLayout(Context context) {
        this(context,null) ;

    }

    public HandExamAudioLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0) ;
    }

    public HandExamAudioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setUpView();
    }

    //初始化音频播放组件
    private void setUpView() {
        setClickable(true);
        mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        mAudioFinishView = LayoutInflater.from(getContext()).inflate(R.layout.cl_layout_course_audio,null);
        record_play = (ImageView) mAudioFinishView.findViewById(R.id.audio_play);
        record_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ViewUtils.isFastDoubleClick()){
                    return;
                }
                // The flag is read before it is flipped: with isPlaying false this tap plays, and
                // the flag becomes true.
                onPlay(isPlaying);
                isPlaying=!isPlaying;
            }
        });
        addView(mAudioFinishView, mLayoutParams);
    }

    private void initView(){
        mAudioFinishView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
    }

    private void onPlay(boolean start) {
        // A null player means nothing is prepared yet, so play builds one; otherwise the paused
        // player continues.
        if (!start) {
            if (mMediaPlayer == null)
                startPlaying();
            else {
                resumePlaying();
            }
        } else {
            pausePlaying();
        }
    }

    private void resumePlaying() {
        record_play.setImageResource(R.mipmap.cl_btn_pause);
        if(mMediaPlayer!=null){
            mMediaPlayer.start();
        }
    }

    private void pausePlaying() {
        record_play.setImageResource(R.mipmap.cl_btn_play);
        if(mMediaPlayer!=null){
            mMediaPlayer.pause();
        }
    }

    private void startPlaying() {
        record_play.setImageResource(R.mipmap.cl_btn_pause);
        if(mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // Preparation is asynchronous, and start runs in onPrepared once the source is ready,
            // so the tap returns without waiting.
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }
            });

        } catch (IOException e) {
            Log.e("Tag", "prepare() failed");
        }

        //设置播放结束时的监听器
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlaying();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player on detach, so playback does not go on after the view is gone.
        setMediaPlayerNull();
    }

    public void setMediaPlayerNull(){
        // Does nothing once the player is null; afterwards the next play builds a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void stopPlaying() {
        record_play.setImageResource(R.mipmap.cl_btn_play);
        setMediaPlayerNull();
        isPlaying =!isPlaying;
    }

    public void onStopPlayer(){
        // The icon and flag change only when playback was on and a player exists; the player is
        // released either way.
        if(isPlaying&&mMediaPlayer!=null){
            record_play.setImageResource(R.mipmap.cl_btn_play);
            isPlaying =!isPlaying;
        }
        setMediaPlayerNull();
    }
}
