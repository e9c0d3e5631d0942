/*
 * Resets the password for a name by reusing the forgot-password model's resetPassword call, run
 * through the default schedulers and toSubscribe. On an ok result the view is told the reset
 * succeeded. Any other result gets no view call beyond what the base onNext does.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.ForgetPwdModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IResetPwdView;

public class ResetPwdPresenterImpl extends BasePresenter{

    private IResetPwdView resetPwdView;

    /**
     * Typed as ForgetPwdModelImpl, so reset requests go through the same model class as the
     * forgot-password flow.
     */
    private ForgetPwdModelImpl resetPwdModel;


    public ResetPwdPresenterImpl(IResetPwdView resetPwdView) {
        this.resetPwdView = resetPwdView;
        resetPwdModel = new ForgetPwdModelImpl();
    }


    public void resetPassword(String name,String pwd){
        subscriber = createSubscriber();

        resetPwdModel.resetPassword(name,pwd).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(resetPwdView){

            @Override
            public void onNext(OperateResult<String> model) {
                super.onNext(model);
                if(model.ok()){
                    resetPwdView.resetSuccessPwd();
                }
            }
        };
    }

}
