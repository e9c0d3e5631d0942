/*
 * Shows a bottom sheet of share targets and hands the chosen one to the app-wide share client.
 * Callers set the context, the share parameters and the only-WeChat flag before the dialog binds
 * its view. A tap on a target starts a share with the stored parameters and dismisses the sheet.
 * One shared listener then reports success, error or cancellation as a bottom toast.
 */
package com.dallevia.www.basiclib.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.ToastUtils;

/**
 * 分享dialog
 */
public class ShareBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Cast to Activity on every share, so it must be an Activity context and must be set before
     * any share button is tapped.
     */
    private Context context;
    private BaseShareParam param;
    /**
     * Read in bindView, so it has to be set before the view is bound.
     */
    private boolean onlyWeixin;

    public void setOnlyWeixin(boolean onlyWeixin) {
        this.onlyWeixin = onlyWeixin;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParam(BaseShareParam param) {
        this.param = param;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cl_layout_bottom_share;
    }

    @Override
    public void bindView(View v) {
        if (onlyWeixin) {
            v.findViewById(R.id.mRlWeibo).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.mRlWeibo).setVisibility(View.GONE);
        }
        v.findViewById(R.id.share_weibo).setOnClickListener(this);
        v.findViewById(R.id.share_wx).setOnClickListener(this);
        v.findViewById(R.id.share_wx_timeline).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped id to a platform: the Weibo button to SINA, the timeline button to
        // WEIXIN_MONMENT and the plain WeChat button to WEIXIN. Any other id shares nothing.
        int id = view.getId();
        if (id == R.id.share_weibo) {
            BFClassAppConfig.getShareClient().share((Activity) context, SocializeMedia.SINA, param, listener);
        } else if (id == R.id.share_wx_timeline) {
            BFClassAppConfig.getShareClient().share((Activity) context, SocializeMedia.WEIXIN_MONMENT, param, listener);
        } else if (id == R.id.share_wx) {
            BFClassAppConfig.getShareClient().share((Activity) context, SocializeMedia.WEIXIN, param, listener);
        }
        // Dismisses after every click, whether or not the id matched a target.
        dismiss();
    }

    /**
     * One listener instance serves all three platforms. Start and progress events are ignored, and
     * only the final outcome shows a toast.
     */
    private SocializeListeners.ShareListener listener = new SocializeListeners.ShareListener() {
        @Override
        public void onStart(SocializeMedia platform) {

        }

        @Override
        public void onSuccess(SocializeMedia platform, int code) {
            ToastUtils.getInstance().showBottomTip(R.string.share_success);
        }

        @Override
        public void onError(SocializeMedia platform, int code, Throwable error) {
            ToastUtils.getInstance().showBottomTip(R.string.share_error);
        }

        @Override
        public void onProgress(SocializeMedia platform, String progress) {

        }

        @Override
        public void onCancel(SocializeMedia platform) {
            ToastUtils.getInstance().showBottomTip(R.string.share_cancel);
        }
    };
}
