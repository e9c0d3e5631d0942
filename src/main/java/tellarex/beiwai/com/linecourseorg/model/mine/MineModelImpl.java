/*
 * Wraps two MineApi calls: a password update and a logout for a given user id.
 */
package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class MineModelImpl {

    public Observable<OperateResult<String>> updatePwd(String oldPwd, String newPwd) {
        // Unlike ChangePwdModelImpl.changePassword, no user id is taken from the caller, and an
        // empty string is sent in its place.
        return ServiceFactory.getInstance().createService(MineApi.class).changePassword("", oldPwd, newPwd);
    }
    public Observable<OperateResult<String>> Logout(String userId) {
        return ServiceFactory.getInstance().createService(MineApi.class).Logout(userId);
    }

}
