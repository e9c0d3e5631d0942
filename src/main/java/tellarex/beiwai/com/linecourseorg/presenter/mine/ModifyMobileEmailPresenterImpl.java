package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.ModifyEmailMobileModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IModifyMobileEmailView;

public class ModifyMobileEmailPresenterImpl extends BasePresenter{

    private IModifyMobileEmailView modifyMobileEmailView;

    private ModifyEmailMobileModelImpl modifyEmailMobileModel;

    public ModifyMobileEmailPresenterImpl(IModifyMobileEmailView iModifyEmail){
        modifyMobileEmailView = iModifyEmail;
        modifyEmailMobileModel = new ModifyEmailMobileModelImpl();
    }

    public void getvalidnum(){
        subscriber = createGetvalidnumSubscriber();
        modifyEmailMobileModel.getvalidnum().compose(TransformUtil.defaultSchedulers()).subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createGetvalidnumSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(modifyMobileEmailView){
            @Override
            public void onNext(OperateResult<String> operateResult) {
                if (operateResult.ok()){
                    modifyMobileEmailView.showVaildnum(operateResult.getResult());
                }
            }
        };
    }

    public void getmobilemsg(String mobile, String userCode){

        subscriber = getMsgSubscriber();

        modifyEmailMobileModel.getmobilemsg(mobile,userCode)
            .compose(TransformUtil.defaultSchedulers())
            .compose(TransformUtil.toSubscribe(subscriber))
            .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult<String>> getMsgSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(modifyMobileEmailView){

            @Override
            public void onNext(OperateResult<String> operateResult) {

                super.onNext(operateResult);
                if (!operateResult.ok() && modifyMobileEmailView != null ){
                    modifyMobileEmailView.bindFail();
                }

            }
        };
    }

    public void getemailmsg(String email, String userCode){

        subscriber = getMsgSubscriber();

        modifyEmailMobileModel.getemailmsg(email,userCode)
            .compose(TransformUtil.defaultSchedulers())
            .compose(TransformUtil.toSubscribe(subscriber))
            .subscribe(subscriber);

    }


    public void bindMobile(String fillOnvaildNum, String fillOnMobileValidCode, String getOnBindMObileMsg){

        subscriber = getBindSubscriber();

        modifyEmailMobileModel.bindmobile(fillOnvaildNum, fillOnMobileValidCode, getOnBindMObileMsg)
                .compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult<String>> getBindSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(modifyMobileEmailView){
            @Override
            public void onNext(OperateResult<String> operateResult) {
                super.onNext(operateResult);
                if (operateResult.ok()){
                    modifyMobileEmailView.bindSuccess();
                } else {
                    modifyMobileEmailView.bindFail();
                }
            }
        };
    }

    public void bindEmail(String email, String emailValidCode, String emailMsg){

        subscriber = getBindSubscriber();

        modifyEmailMobileModel.bindemail(email, emailValidCode, emailMsg)
                .compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }

}
