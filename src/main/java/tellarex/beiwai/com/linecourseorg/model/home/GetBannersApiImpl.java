/*
 * Obtains a HomeApi service from the ServiceFactory singleton on each call and returns its
 * banner-list Observable, typed as an OperateResult of BannerItem.
 */
package tellarex.beiwai.com.linecourseorg.model.home;

import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.BannerItem;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * Loads banner items for a user and learner.
 */
public class GetBannersApiImpl {
    public Observable<OperateResult<BannerItem>> getBannerList(String userId, String learnerId) {
        // The user id comes before the learner id.
        return ServiceFactory.getInstance().createService(HomeApi.class).getBannerList(userId, learnerId);
    }
}
