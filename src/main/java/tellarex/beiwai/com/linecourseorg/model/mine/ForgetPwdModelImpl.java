package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * Reset-password flow: image code, then SMS code, then code check, then the reset itself.
 */
public class ForgetPwdModelImpl {

    public Observable<OperateResult<String>> getImgCode(String loginName) {
        return ServiceFactory.getInstance().createService(MineApi.class).getImgCode(loginName);
    }

    /**
     * Takes the login name, then the image code the user typed; the server sends the message
     * code only if the image code is right.
     */
    public Observable<OperateResult<String>> getMessageCode(String loginName,String randomCode) {
        return ServiceFactory.getInstance().createService(MineApi.class).getMessageCode(loginName,randomCode);
    }

    /**
     * Checks the image code and the message code together. Must run after getMessageCode has
     * sent the message code.
     */
    public Observable<OperateResult<String>> checkCode(String randomCode,String checkCode) {
        return ServiceFactory.getInstance().createService(MineApi.class).CheckCode(randomCode,checkCode);
    }

    /**
     * Takes the login name and the new password.
     */
    public Observable<OperateResult<String>> resetPassword(String loginName,String newPwd) {
        return ServiceFactory.getInstance().createService(MineApi.class).ResetPassword(loginName,newPwd);
    }

}
