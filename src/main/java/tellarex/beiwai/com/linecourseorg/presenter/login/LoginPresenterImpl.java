/*
 * Drives the login screen. login reads the user code and password from the view and sends them
 * through the model's logonSso call on the default schedulers; on an ok result it stores the user
 * info with those credentials and finishes the activity. replaceOrg sends the user id captured at
 * construction and clears the changeOrg preference once a result arrives. Both requests replace
 * the inherited subscriber field before subscribing.
 */
package tellarex.beiwai.com.linecourseorg.presenter.login;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.LoginUserModel;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.login.LoginModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.view.login.ILoginView;

public class LoginPresenterImpl extends BasePresenter{

    private ILoginView view;

    private LoginModelImpl loginModel;

    /**
     * Read once in the constructor; replaceOrg always sends this captured value, not a freshly
     * read one.
     */
    private String userId;

    /**
     * Kept in fields rather than locals because onNext runs later and saves them with the returned
     * item; a second login call before the reply overwrites them.
     */
    private String username;
    private String password;

    public LoginPresenterImpl(ILoginView view){
        this.view = view;
        loginModel = new LoginModelImpl();
        userId = BFClassApp.getUserId_2();
    }

    public void replaceOrg(){
        subscriber = createReplaceOrgSubscriber();
        loginModel.replaceOrg(userId)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult> createReplaceOrgSubscriber() {
        return new ProgressSubscriber<OperateResult>(view){
            @Override
            public void onNext(OperateResult result) {
                super.onNext(result);
                // Runs on any delivered result, whether or not ok() holds, so the flag is cleared
                // even when the server reports failure.
                PrefUtils.putBoolean(BFClassApp.getInstance(),"changeOrg",false);
            }
        };
    }

    public void login(){
        username = view.getUsercode();
        password = view.getPassword();

        // The new subscriber replaces the inherited field first, then is used both in toSubscribe
        // and as the final subscriber; replaceOrg's chain has no toSubscribe step.
        subscriber = createSubcriber();

        loginModel.logonSso(username,password)
                      .compose(TransformUtil.defaultSchedulers())
                      .compose(TransformUtil.toSubscribe(subscriber))
                      .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<LoginUserModel.ItemBean>> createSubcriber() {

        return new ProgressSubscriber<OperateResult<LoginUserModel.ItemBean>>(view){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(OperateResult<LoginUserModel.ItemBean> model) {
                super.onNext(model);
                if(model.ok()){
                    BFClassApp.saveUserInfo(model.getItem(),username,password);
                    view.finishActivity();
                }
            }

            @Override
            protected void reset() {
                // Base reset runs first, then the login button is enabled again.
                super.reset();
                view.enableLoginBtn();
            }
        };

    }

}
