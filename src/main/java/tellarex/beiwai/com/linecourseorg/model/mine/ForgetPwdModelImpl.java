package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * Reset-password flow: image code, then SMS code, then code check, then the reset itself.
 */
public class ForgetPwdModelImpl {

    public Observable<OperateResult<String>> getImgCode(String mobilePhone) {
        return ServiceFactory.getInstance().createService(MineApi.class).getImgCode(mobilePhone);
    }

    /**
     * The SMS code comes first here. checkCode below takes the phone first, and both are plain
     * strings, so a swap still compiles.
     */
    public Observable<OperateResult<String>> getMessageCode(String smsCode,String mobilePhone) {
        return ServiceFactory.getInstance().createService(MineApi.class).getMessageCode(smsCode,mobilePhone);
    }

    /**
     * Must run after getMessageCode has sent a code to this phone.
     */
    public Observable<OperateResult<String>> checkCode(String mobilePhone,String smsCode) {
        return ServiceFactory.getInstance().createService(MineApi.class).CheckCode(mobilePhone,smsCode);
    }

    /**
     * Takes the phone and the verified code, with no new password argument.
     */
    public Observable<OperateResult<String>> resetPassword(String mobilePhone,String mobileCode) {
        return ServiceFactory.getInstance().createService(MineApi.class).ResetPassword(mobilePhone,mobileCode);
    }

}
