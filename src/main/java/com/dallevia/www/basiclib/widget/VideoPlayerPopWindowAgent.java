/*
 * Provides the same full-screen video popup as the plain WebView version, but an AgentWeb instance
 * hosts the bundled player page inside a container from the layout. init builds the AgentWeb,
 * which starts loading the page, then changes the underlying WebView's settings and installs a
 * chrome client that shows page alerts as native dialogs. setUrl calls the page's videoPlay
 * function directly through AgentWeb's JavaScript entry. dismiss pauses the WebView and calls
 * resetShow on the callback set by setMethod.
 */
package com.dallevia.www.basiclib.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dallevia.www.R;
import com.just.agentweb.AgentWeb;

/**
 * Description: app视频播放Agent
 */
public class VideoPlayerPopWindowAgent extends PopupWindow {
    private View videoView;
    private AgentWeb mAgentWeb;
    /**
     * Taken from AgentWeb after it is created. It stays null if AgentWeb exposes no WebView, and
     * then the settings, the chrome client and the pause in dismiss are all skipped.
     */
    private WebView mWebView;
    private LinearLayout webviewLL;
    private String htmlUrl = "file:///android_asset/videoplay.html";
    private Button continueStudy;
    private Context context;
    private MediaPlayerPopWindow.IMediaPlayPopWindow method;

    public VideoPlayerPopWindowAgent(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setMethod(MediaPlayerPopWindow.IMediaPlayPopWindow method) {
        this.method = method;
    }

    /**
     * Unlike the plain version, the URL is not stored. It goes straight to videoPlay, so the page
     * must already have defined that function when this runs.
     */
    public void setUrl(String url) {
        if (mAgentWeb != null && !TextUtils.isEmpty(url)) {
        }
        mAgentWeb.getJsAccessEntrace().quickCallJs("videoPlay", url);
        System.out.println("videoUrl=  " + url);
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videoView = mInflater.inflate(R.layout.cl_layout_videoplayer_agent, null);
        webviewLL = videoView.findViewById(R.id.ll_webview);

        // The context is cast to Activity, so the popup must be created with an Activity.
        // go(htmlUrl) starts loading the asset page at once.
        mAgentWeb = AgentWeb.with((Activity) context)
                .setAgentWebParent(webviewLL, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(htmlUrl);

        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            mWebView = mAgentWeb.getWebCreator().getWebView();
            mWebView.getSettings().setSavePassword(false);
            // Turns off saved passwords and general file access on the WebView. Asset URLs under
            // android_asset stay loadable, because this setting does not cover them.
            mWebView.getSettings().setAllowFileAccess(false);

            initweb();
            // Set after initweb, so this client, with its alert handling, replaces the one that
            // initweb installs; a WebView keeps only the last chrome client set.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Each JavaScript alert opens a non-cancelable dialog with the page's message.
                    // The page waits until "ok" calls result.confirm, and returning true tells the
                    // WebView the alert was handled here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("android 提示")
                            .setMessage(message)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
            });
        }

        continueStudy = videoView.findViewById(R.id.tv_continue_study);

        // The click goes through the overridden dismiss, which pauses the WebView and calls
        // resetShow.
        continueStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(videoView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither focusable nor outside-touchable, so touches outside the popup do not dismiss it.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.analyse_more_anim_style);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setOutsideTouchable(false);
        videoView.setFocusableInTouchMode(true);
    }

    private void initweb() {
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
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

        /**
         * Loads every navigated URL in this same WebView, and any SSL error below cancels that
         * load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
