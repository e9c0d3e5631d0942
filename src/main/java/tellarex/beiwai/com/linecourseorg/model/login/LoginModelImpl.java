/*
 * Forwards login requests to HomeApi: one switches the organisation by id, the other signs in with
 * a login name and password and returns the user item inside an OperateResult.
 */
package tellarex.beiwai.com.linecourseorg.model.login;

import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.LoginUserModel;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class LoginModelImpl {

    /**
     * Takes only the organisation id and no user id.
     */
    public Observable<OperateResult> replaceOrg(String orgId) {
        return ServiceFactory.getInstance().createService(HomeApi.class).replaceOrg(orgId);
    }

    /**
     * The login name and password go to the server unchanged, in this order.
     */
    public Observable<OperateResult<LoginUserModel.ItemBean>> logonSso(String loginName, String password) {
        return ServiceFactory.getInstance().createService(HomeApi.class).logonSso(loginName, password);
    }

}
