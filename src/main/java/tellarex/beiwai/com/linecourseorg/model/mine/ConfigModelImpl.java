/*
 * Asks HomeApi whether an upgrade exists for the given app code and returns the server's version
 * record as an OperateResult of BasVersion.
 */
package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class ConfigModelImpl {

    public Observable<OperateResult<BasVersion>> getAppVersion(String appCode) {
        return ServiceFactory.getInstance().createService(HomeApi.class).checkUpgrade(appCode);
    }
}
