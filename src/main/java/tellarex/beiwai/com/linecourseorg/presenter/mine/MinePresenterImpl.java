/*
 * Serves two screens through two constructors: one takes a modify-password view for updatePwd, the
 * other a mine view for Logout. Each request builds its subscriber against the view it will report
 * to. It then runs the model's observable through the default schedulers and toSubscribe.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.MineModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IMineView;
import tellarex.beiwai.com.linecourseorg.view.mine.IModifyPwdView;

public class MinePresenterImpl extends BasePresenter{

    /**
     * Only one of the two view fields is set, depending on which constructor ran; the other stays
     * null.
     */
    private IMineView mineView;
    private IModifyPwdView modifyPwdView;
    private MineModelImpl mineModel;
    public MinePresenterImpl(IModifyPwdView view){
        mineModel = new MineModelImpl();
        modifyPwdView = view;
    }

    public MinePresenterImpl(IMineView view){
        mineModel = new MineModelImpl();
        mineView = view;
    }

    /**
     * Needs the IModifyPwdView constructor, because both the progress subscriber and the success
     * call use modifyPwdView.
     */
    public void updatePwd(String password, String confirmPassword) {
        subscriber = createSubcriber();
        mineModel.updatePwd(password, confirmPassword).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult> createSubcriber() {
        return new ProgressSubscriber<OperateResult>(modifyPwdView){
            @Override
            public void onNext(OperateResult model) {
                super.onNext(model);
                if(model.ok()){
                    modifyPwdView.updatePwdSuccess();
                }
            }
        };
    }

    /**
     * Needs the IMineView constructor, because its subscriber is built on mineView and reports
     * logoutSuccess there.
     */
    public void Logout(String userId){
        subscriber = createLogoutSubscriber();
        mineModel.Logout(userId).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult> createLogoutSubscriber() {

        return new ProgressSubscriber<OperateResult>(mineView){

            @Override
            public void onNext(OperateResult operateResult) {
                super.onNext(operateResult);
                // A not-ok result reaches only the base onNext; logoutSuccess is not called.
                if(operateResult.ok()){
                    mineView.logoutSuccess();
                }
            }
        };
    }


}
