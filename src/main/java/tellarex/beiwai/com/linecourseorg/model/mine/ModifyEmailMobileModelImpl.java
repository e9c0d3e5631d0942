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
     * Takes no arguments. Its result is drawn as the picture code, and what the user types from it
     * is passed as validateNum to getmobilemsg, getemailmsg, bindmobile and bindemail.
     */
    public Observable<OperateResult<String>> getvalidnum() {
        return ServiceFactory.getInstance().createService(MineApi.class).getvalidnum();
    }

    public Observable<OperateResult<String>> getmobilemsg(String mobile,String validateNum) {
        return ServiceFactory.getInstance().createService(MineApi.class).getmobilemsg(mobile,validateNum);
    }

    public Observable<OperateResult<String>> getemailmsg(String email,String validateNum) {
        return ServiceFactory.getInstance().createService(MineApi.class).getemailmsg(email,validateNum);
    }

    /**
     * The code must be the one sent to this mobile by getmobilemsg.
     */
    public Observable<OperateResult<String>> bindmobile(String mobile,String mobileCode,String validateNum) {
        return ServiceFactory.getInstance().createService(MineApi.class).bindmobile(mobile,mobileCode,validateNum);
    }
    /**
     * The code must be the one sent to this email by getemailmsg.
     */
    public Observable<OperateResult<String>> bindemail(String email,String emailCode,String validateNum) {
        return ServiceFactory.getInstance().createService(MineApi.class).bindemail(email,emailCode,validateNum);
    }
}
