/*
 * Plays a video in a full-screen popup by loading a bundled HTML player page into a WebView and
 * passing the video URL to it through JavaScript. The page starts loading in the constructor.
 * setUrl stores the URL and installs the inner WebViewClient, whose onPageFinished calls the
 * page's videoPlay function with the URL. Dismissing pauses the WebView and calls resetShow on the
 * callback from setMethod, so setMethod must be called before the popup is dismissed.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dallevia.www.R;

import org.json.JSONObject;

/**
 * Description: app视频播放
 */
public class VideoPlayerPopWindow extends PopupWindow {
    private View videoView;
    private WebView mWebView;
    /**
     * Local asset page. It must define a JavaScript function named videoPlay for the hand-off to
     * take effect.
     */
    private String htmlUrl = "file:///android_asset/videoplay.html";
    private Button continueStudy;
    private Context context;
    private String videoUrl;
    private MediaPlayerPopWindow.IMediaPlayPopWindow method;

    public VideoPlayerPopWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setMethod(MediaPlayerPopWindow.IMediaPlayPopWindow method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.videoUrl = url;
        // The client is installed only when the WebView exists and the URL is non-empty. An empty
        // URL is stored but never sent to the page.
        if (mWebView != null && !TextUtils.isEmpty(videoUrl)) {
            mWebView.setWebViewClient(new InnerWebViewClient());
        }
        System.out.println("videoUrl=  " + videoUrl);
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videoView = mInflater.inflate(R.layout.cl_layout_videoplayer, null);
        mWebView = videoView.findViewById(R.id.webview);
        continueStudy = videoView.findViewById(R.id.tv_continue_study);

        continueStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initweb();
        mWebView.loadUrl(htmlUrl);
        this.setContentView(videoView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither focusable nor outside-touchable, so touches outside the popup do not dismiss it;
        // the continue button is the way out.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.analyse_more_anim_style);
        // Fully transparent background, since the alpha byte of 0x00000000 is zero.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setOutsideTouchable(false);
        videoView.setFocusableInTouchMode(true);
    }

    private void initweb() {
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the page start playback without the user tapping the video.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void dismiss() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        // Called without a null check, so method must have been set first.
        method.resetShow();
        super.dismiss();
    }

    private class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated URL in this same WebView instead of passing it on to another
            // app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels that load instead of letting it proceed.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // JSONObject.quote escapes quotes and backslashes in the URL, so a character such as "
            // cannot end the literal early. The try/catch stops a page without videoPlay from
            // raising a script error.
            if (view != null && !TextUtils.isEmpty(videoUrl)) {
                // pass the url as a quoted JS string literal
                view.loadUrl("javascript:try{videoPlay(" + JSONObject.quote(videoUrl) + ");}catch(e){}");
            }
            System.out.println("videoUrl + onPageFinished= " + videoUrl);
        }
    }
}
