/*
 * Stand-in for AgentWeb (com.just.agentweb.AgentWeb), written from this app's callers only.
 * The builder chain creates a plain android.webkit.WebView, adds it to the given parent and
 * loads the url; no progress indicator is drawn (useDefaultIndicator/closeIndicator only
 * record the choice).
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public final class AgentWeb {

    private final WebView mWebView;
    private final WebCreator mWebCreator;
    private final JsAccessEntrace mJsAccessEntrace;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final WebLifeCycle mWebLifeCycle;
    private final AgentWebSettings mAgentWebSettings;

    private AgentWeb(WebView webView, AgentWebSettings settings) {
        mWebView = webView;
        mAgentWebSettings = settings;
        mWebCreator = new WebCreator(webView);
        mJsAccessEntrace = new JsAccessEntrace(webView);
        mJsInterfaceHolder = new JsInterfaceHolder(webView);
        mWebLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** The fragment must be attached: its activity gives the WebView its context. */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public AgentWebSettings getAgentWebSettings() {
        return mAgentWebSettings;
    }

    public static final class AgentBuilder {
        private final Activity mActivity;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(mActivity, parent, layoutParams);
        }
    }

    public static final class IndicatorBuilder {
        private final Activity mActivity;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mLayoutParams;

        IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mActivity = activity;
            mParent = parent;
            mLayoutParams = layoutParams;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(this, true);
        }

        public CommonBuilder closeIndicator() {
            return new CommonBuilder(this, false);
        }
    }

    public static final class CommonBuilder {
        private final IndicatorBuilder mParentBuilder;
        private final boolean mIndicator;

        CommonBuilder(IndicatorBuilder parentBuilder, boolean indicator) {
            mParentBuilder = parentBuilder;
            mIndicator = indicator;
        }

        /**
         * Creates the WebView with the default settings and plain clients, so pages and their
         * redirects stay inside the view, and adds it to the parent.
         */
        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mParentBuilder.mActivity);
            AgentWebSettings settings = new AgentWebSettings();
            settings.toSetting(webView);
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            if (mParentBuilder.mLayoutParams != null) {
                mParentBuilder.mParent.addView(webView, mParentBuilder.mLayoutParams);
            } else {
                mParentBuilder.mParent.addView(webView);
            }
            return new PreAgentWeb(new AgentWeb(webView, settings));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            // Returns this unchanged, unlike AgentWeb, whose ready() runs the deferred setup that
            // this stub already did in createAgentWeb.
            return this;
        }

        /** Starts loading url (nothing is loaded for a null or empty url). */
        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
