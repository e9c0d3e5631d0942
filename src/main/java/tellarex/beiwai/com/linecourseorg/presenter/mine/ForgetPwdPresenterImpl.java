/*
 * Drives the forgot-password flow in three requests. getImageCode fetches an image code for a
 * name. getMessageCode sends the name with that image code to request a message code. CheckCode
 * verifies a random code against a check code. Each request installs its own subscriber in the
 * inherited field, mapping an ok result to a success call on the view and any other result to an
 * error call. All three use the same model instance.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.ForgetPwdModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IForgetPwdView;

public class ForgetPwdPresenterImpl extends BasePresenter{

    private IForgetPwdView forgetPwdView;

    private ForgetPwdModelImpl forgetPwdModel;

    public ForgetPwdPresenterImpl(IForgetPwdView view){
        forgetPwdView = view;
        forgetPwdModel = new ForgetPwdModelImpl();
    }

    public void getImageCode(String name){
        subscriber = createSubscriber();

        forgetPwdModel.getImgCode(name).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createSubscriber() {

        return new ProgressSubscriber<OperateResult<String>>(forgetPwdView){

            @Override
            public void onNext(OperateResult<String> model) {
                // On ok the returned item goes to setTextImage; any other result calls
                // setImageError instead.
                super.onNext(model);
                if(model.ok()){
                    forgetPwdView.setTextImage(model.getItem());
                }else {
                    forgetPwdView.setImageError();
                }
            }
        };
    }

    private ProgressSubscriber<OperateResult<String>> createMessageSubscriber() {

        return new ProgressSubscriber<OperateResult<String>>(forgetPwdView){

            @Override
            public void onNext(OperateResult<String> model) {
                super.onNext(model);
                if(model.ok()){
                    forgetPwdView.setTextCodeMessage();
                }else {
                    forgetPwdView.setMessageError();
                }
            }
        };
    }

    public void getMessageCode(String name, String imgCode){
        subscriber = createMessageSubscriber();

        // Unlike the other two requests, this chain has no toSubscribe step.
        forgetPwdModel.getMessageCode(name,imgCode).compose(TransformUtil.defaultSchedulers())
                .subscribe(subscriber);
    }

    /**
     * The presenter stores neither code from earlier steps, so the caller must supply both.
     */
    public void CheckCode(String randomCode,String checkCode){
        subscriber = createCheckCodeSubscriber();

        forgetPwdModel.checkCode(randomCode,checkCode).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createCheckCodeSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(forgetPwdView){
            @Override
            public void onNext(OperateResult<String> model) {
                super.onNext(model);
                if(model.ok()){
                    forgetPwdView.RandomCodeSuccess();
                }else {
                    // A failed check reuses setMessageError, so the view shows the same error as a
                    // failed message request.
                    forgetPwdView.setMessageError();
                }
            }
        };
    }
}
