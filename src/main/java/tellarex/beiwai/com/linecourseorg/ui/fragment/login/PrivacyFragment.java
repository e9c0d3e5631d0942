/*
 * Shows a privacy page in an embedded web view: initWidget has AgentWeb build a WebView inside the
 * ll_web container and start loading a fixed page. It then adjusts the settings of the WebView
 * that AgentWeb created.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.login;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;

public class PrivacyFragment extends BaseFragment {

    private LinearLayout ll_web;
    private AgentWeb mAgentWeb;
    private WebView webView;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_fragment_privacy;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ll_web = (LinearLayout) $(R.id.ll_web);
        // The -1, -1 layout params are MATCH_PARENT in both directions, so the web view fills
        // ll_web; useDefaultIndicator shows AgentWeb's loading progress bar.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://app-privacy.example/privacy.html");
        webView = mAgentWeb.getWebCreator().getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        // Requests then carry the WebView's default user agent with the text "android" put in
        // front of it.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString("android" + ua);
    }

}
