/*
 * Shows a help web page inside the detail screen and offers a menu entry that opens the feedback
 * page. requestData returns noRequestOb and renderContainer is empty, so all content comes from
 * the AgentWeb instance that initWidget builds inside ll_web. Its WebViewClient maps page start,
 * page finish and load errors to the loading, content and error states of mStatusView. Its
 * WebChromeClient shows JavaScript alerts as a native dialog. search calls a JavaScript function
 * by name on the loaded page.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;

import rx.Observable;

public class HelpFragment extends BaseDetailFragment{

    /**
     * Ignores fast repeat taps. Any menu id other than goto_suggection does nothing.
     */
    @Override
    protected void onMenuClick(int menuId) {
        if (ViewUtils.isFastDoubleClick()){
            return;
        }
        if(menuId == R.id.goto_suggection){
            JumpPage.jumpWithEvent(mActivity,
                                   new PageInfo(R.string.feedback_title_txt, FeedBackFragment.class));
        }
    }

    @BindView(R.id.ll_web)
    LinearLayout ll_web;

    /**
     * Set in initWidget. search dereferences it, so search must not run before initWidget.
     */
    private AgentWeb mAgentWeb;

    @Override
    protected void renderContainer(OperateResult data) {

    }

    @Override
    protected Observable<OperateResult> requestData() {
        return noRequestOb();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // -1 for both sizes is MATCH_PARENT, so the web view fills ll_web. The help URL is loaded
        // here, before the settings and clients below are applied.
        mAgentWeb = AgentWeb.with(this)
                             .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))
                             .useDefaultIndicator()
                             .createAgentWeb().ready()
                             .go("http://courses.example/help/app.html");
        // The custom settings and clients are applied only when AgentWeb exposes a WebView.
        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (mStatusView != null) {
                        mStatusView.showLoading();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mStatusView != null) {
                        mStatusView.showContent();
                    }
                }

                @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                }

                // This overload reports failed subresources as well as the main page, so any
                // failed resource switches the status view to the error state.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request,
                                            WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (mStatusView != null) {
                        mStatusView.showError();
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                //为js当中的alert函数，如果在js当中已经写了alert函数，且没有进行这一步操作，则js代码当中的alert则点击无效，要进行设置。
                //为alert函数写一个点击相应方法
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    //创建构造器
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setTitle("android 提示")//title和内容
                            .setMessage(message)
                            //为确定按钮添加事件,执行confirm方法，在js当中写的alert点击事件才会被执行。
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    // Back presses and outside taps cannot dismiss the dialog, so the page waits
                    // until ok calls result.confirm. Returning true tells the WebView the alert is
                    // handled here.
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                    return true;
                }
            });
        }
    }

    /**
     * Calls the page's searcHp JavaScript function with no arguments. Nothing here checks that the
     * page defines it.
     */
    public void search(){
        mAgentWeb.getJsAccessEntrace().quickCallJs("searcHp");
    }

    @Override
    protected int getMenuResouceId() {
        return R.menu.help_menu;
    }

    /**
     * ll_web is looked up in this container layout, and the web view is attached to it.
     */
    @Override
    protected int setContainerLayoutId() {
        return R.layout.layout_show_video;
    }
}
