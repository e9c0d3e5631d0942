package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * Binds a mobile or email in steps: fetch validnum, send a code to the target, then bind with that
 * code.
 */
public class ModifyEmailMobileModelImpl {

    /**
     * Takes no arguments. Its result is passed as validnum to getmobilemsg and getemailmsg.
     */
    public Observable<OperateResult<String>> getvalidnum() {
        return ServiceFactory.getInstance().createService(MineApi.class).getvalidnum();
    }

    public Observable<OperateResult<String>> getmobilemsg(String validnum,String mobile) {
        return ServiceFactory.getInstance().createService(MineApi.class).getmobilemsg(validnum,mobile);
    }

    public Observable<OperateResult<String>> getemailmsg(String validnum,String email) {
        return ServiceFactory.getInstance().createService(MineApi.class).getemailmsg(validnum,email);
    }

    /**
     * The code must be the one sent to this mobile by getmobilemsg.
     */
    public Observable<OperateResult<String>> bindmobile(String userId,String mobile,String code) {
        return ServiceFactory.getInstance().createService(MineApi.class).bindmobile(userId,mobile,code);
    }
    /**
     * The code must be the one sent to this email by getemailmsg.
     */
    public Observable<OperateResult<String>> bindemail(String userId,String email,String code) {
        return ServiceFactory.getInstance().createService(MineApi.class).bindemail(userId,email,code);
    }
}
