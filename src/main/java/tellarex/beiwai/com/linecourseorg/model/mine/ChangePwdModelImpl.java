/*
 * Wraps two MineApi calls: changing a user's password, which needs the user id and the old and new
 * password, and reading the user's total progress.
 */
package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TotalProgress;

import rx.Observable;

public class ChangePwdModelImpl {
    /**
     * The old password comes before the new one, and neither is compared or checked here.
     */
    public Observable<OperateResult<String>> changePassword(String userId, String password, String newPassword) {
        return ServiceFactory.getInstance().createService(MineApi.class).changePassword(userId, password, newPassword);
    }
    public Observable<OperateResult<TotalProgress>> myTotalProgress(String userId) {
        return ServiceFactory.getInstance().createService(MineApi.class).myTotalProgress(userId);
    }
}
