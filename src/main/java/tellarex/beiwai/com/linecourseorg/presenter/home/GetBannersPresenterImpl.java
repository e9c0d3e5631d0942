/*
 * Loads the banner list for the current user and learner, then shows it in the view or falls back
 * to a static picture. When a banner is tapped, it opens that banner's app link in an in-app page.
 * The received list is kept in bannerItemList so bannerToPage can look up the tapped position.
 * bannerToPage therefore depends on a successful getBanners that returned items, and on
 * setActivity having supplied the activity used for the jump.
 */
package tellarex.beiwai.com.linecourseorg.presenter.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.BannerItem;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.home.GetBannersApiImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.home.IShowBannerView;

public class GetBannersPresenterImpl extends BasePresenter {

    private IShowBannerView mIShowBannerView;
    private List<BannerItem> bannerItemList;
    private String learnerId;

    private Activity activity;

    public GetBannersPresenterImpl(IShowBannerView iShowBannerView) {
        this.mIShowBannerView = iShowBannerView;
        // Learner id is read once at construction and reused for every banner request.
        learnerId = BFClassApp.getLearnerId();
    }

    /**
     * 获取轮播图片
     */
    public void getBanners(String userId) {
        subscriber = createSubcriber();
        new GetBannersApiImpl().getBannerList(userId, learnerId)
                .compose(TransformUtil.<OperateResult>defaultSchedulers())
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult> createSubcriber() {
        return new ProgressSubscriber<OperateResult>(mIShowBannerView) {
            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.getInstance().showServerFail();
                // On error the view also falls back to the static picture, besides the toast.
                mIShowBannerView.showStaticPic();
            }

            @Override
            public void onNext(OperateResult operateResult) {
                if (operateResult.ok()) {
                    // An ok reply with a null or empty list counts as no banners: the static
                    // picture is shown and the stored list is left unchanged.
                    if (operateResult.getItems() != null && operateResult.getItems().size() > 0) {
                        bannerItemList = operateResult.getItems();
                        mIShowBannerView.showBanners(bannerItemList);
                    } else {
                        mIShowBannerView.showStaticPic();
                    }
                } else {
                    // A non-ok reply only shows the server message, and the banner view is not
                    // told to change.
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                }

            }
        };
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 轮播跳转至第三方页面
     */
    public void bannerToPage(int position) {
        BannerItem item = bannerItemList.get(position);
        // Banners without an app URL are ignored when tapped.
        if (TextUtils.isEmpty(item.urlApp)) {
            return;
        }
        String url = item.urlApp;
        Bundle bundle = new Bundle();
        // The url, name and needAppHead values travel in the bundle to the page opened with
        // ExamEvaluationFragment as its content.
        bundle.putString("url", url);
        bundle.putString("name", item.name);
        bundle.putString("needAppHead", item.needAppHead);
        CLJumpPage.jump(activity
                , new CLPageInfo(item.name, ExamEvaluationFragment.class), bundle);

    }
}
