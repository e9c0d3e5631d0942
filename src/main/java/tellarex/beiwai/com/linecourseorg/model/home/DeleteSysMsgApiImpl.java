/*
 * Forwards a request to delete one system message for a user to HomeApi and returns the resulting
 * Observable.
 */
package tellarex.beiwai.com.linecourseorg.model.home;

import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class DeleteSysMsgApiImpl {
    /**
     * The user id comes before the message id.
     */
    public Observable<OperateResult> deleteSysMsg(String userId,String msgId) {
        return ServiceFactory.getInstance().createService(HomeApi.class).deleteSysMsg(userId,msgId);
    }
}
