/*
 * Shows a full-screen popup holding an audio player layout. Callers pass the audio URL through it.
 * Closing it, by its continue button or by any dismiss call, stops playback and then calls the
 * registered IMediaPlayPopWindow callback before the window goes away. dismiss calls that callback
 * without a null check, so setMethod must be called before the window can be closed.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dallevia.www.R;

public class MediaPlayerPopWindow extends PopupWindow {
    private Context context;
    private LinearLayout ll_container;
    private View questionView;
    HandExamAudioLayout frame_audio;
    private String url;
    private Button continueStudy;

    public LinearLayout getLl_container() {
        return ll_container;
    }

    public void setUrl(String url) {
        frame_audio.setUrl(url);
    }

    public MediaPlayerPopWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        // The layout is inflated with a null parent, so layout attributes on its root are not
        // applied. The MATCH_PARENT width and height set on the window below decide its size.
        LayoutInflater mLInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        questionView = mLInflater.inflate(R.layout.cl_layout_mediaplayer, null);
        continueStudy = questionView.findViewById(R.id.tv_continue_study);
        continueStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so this button also stops the audio and
                // fires the callback.
                dismiss();
            }
        });
        ll_container = questionView.findViewById(R.id.ll_container);
        frame_audio = questionView.findViewById(R.id.frame_audio);
        setContentView(questionView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window is neither focusable nor outside-touchable, so neither the back key nor a tap
        // outside closes it. The continue button is its own way out.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.analyse_more_anim_style);
        ColorDrawable dw = new ColorDrawable(0000000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
        questionView.setFocusableInTouchMode(true);
    }

    @Override
    public void dismiss() {
        // Audio is stopped before the callback and the real dismiss, so playback does not go on
        // after the window has gone.
        pauseMediaPlayer();
        method.resetShow();
        super.dismiss();
    }

    public void pauseMediaPlayer() {
        frame_audio.onStopPlayer();
    }

    private IMediaPlayPopWindow method;

    public void setMethod(IMediaPlayPopWindow method) {
        this.method = method;

    }

    public interface IMediaPlayPopWindow {
        void resetShow();
    }
}
