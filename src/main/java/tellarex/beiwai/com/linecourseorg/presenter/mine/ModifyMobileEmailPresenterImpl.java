/*
 * Binds a mobile number or email to the account in stages. getvalidnum fetches a validation number
 * and shows it. getmobilemsg or getemailmsg then sends the address with that number to request a
 * code, and bindMobile or bindEmail sends address, code and number to finish. Mobile and email
 * share one message subscriber and one bind subscriber, so both paths report to the view the same
 * way. Each call replaces the inherited subscriber field before subscribing.
 */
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
        // This chain omits the toSubscribe step that the message and bind requests use.
        modifyEmailMobileModel.getvalidnum().compose(TransformUtil.defaultSchedulers()).subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createGetvalidnumSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(modifyMobileEmailView){
            @Override
            public void onNext(OperateResult<String> operateResult) {
                // The base onNext is not called, and the value shown comes from getResult rather
                // than getItem as in the other handlers; a not-ok result shows nothing.
                if (operateResult.ok()){
                    modifyMobileEmailView.showVaildnum(operateResult.getResult());
                }
            }
        };
    }

    public void getmobilemsg(String mobile, String validateNum){

        subscriber = getMsgSubscriber();

        modifyEmailMobileModel.getmobilemsg(mobile,validateNum)
            .compose(TransformUtil.defaultSchedulers())
            .compose(TransformUtil.toSubscribe(subscriber))
            .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult<String>> getMsgSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(modifyMobileEmailView){

            @Override
            public void onNext(OperateResult<String> operateResult) {

                super.onNext(operateResult);
                // Only failure is reported, through bindFail; a successful code request leaves the
                // view untouched. The view is checked for null here, though not in the bind
                // handler.
                if (!operateResult.ok() && modifyMobileEmailView != null ){
                    modifyMobileEmailView.bindFail();
                }

            }
        };
    }

    public void getemailmsg(String email, String validateNum){

        subscriber = getMsgSubscriber();

        modifyEmailMobileModel.getemailmsg(email,validateNum)
            .compose(TransformUtil.defaultSchedulers())
            .compose(TransformUtil.toSubscribe(subscriber))
            .subscribe(subscriber);

    }


    /**
     * The presenter keeps none of the values from earlier steps, so the caller passes the address,
     * the received code and validateNum each time.
     */
    public void bindMobile(String mobile, String mobileCode, String validateNum){

        subscriber = getBindSubscriber();

        modifyEmailMobileModel.bindmobile(mobile, mobileCode, validateNum)
                .compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult<String>> getBindSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(modifyMobileEmailView){
            @Override
            public void onNext(OperateResult<String> operateResult) {
                super.onNext(operateResult);
                // ok() decides between bindSuccess and bindFail, the same way for mobile and
                // email.
                if (operateResult.ok()){
                    modifyMobileEmailView.bindSuccess();
                } else {
                    modifyMobileEmailView.bindFail();
                }
            }
        };
    }

    public void bindEmail(String email, String emailCode, String validateNum){

        subscriber = getBindSubscriber();

        modifyEmailMobileModel.bindemail(email, emailCode, validateNum)
                .compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }

}
