/*
 * Serves two unrelated requests on the change-password view. changePwd sends the user id with the
 * old and new passwords; on an ok result it writes the new password into the password preference,
 * then closes the view. myTotalProgress fetches totals for a user code, copies three fields of the
 * returned item into preferences and also closes the view. The pwd field carries the new password
 * from the call to the later onNext.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TotalProgress;
import tellarex.beiwai.com.linecourseorg.model.mine.ChangePwdModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IChangePwdView;

public class ChangePwdPresenterImpl extends BasePresenter{
    private IChangePwdView commitPwdView;

    private ChangePwdModelImpl changePwdModel;

    /**
     * Set before the request starts and read only in the success handler; a later changePwd call
     * overwrites it.
     */
    private String pwd;

    public ChangePwdPresenterImpl(IChangePwdView modifyView) {
        this.commitPwdView = modifyView;
        changePwdModel = new ChangePwdModelImpl();
    }

    public  void changePwd(final String userId, final String oldPwd, final String newPwd){

        pwd = newPwd;

        subscriber = createSubscriber();

        changePwdModel.changePassword(userId,oldPwd,newPwd).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(commitPwdView){

            @Override
            public void onNext(OperateResult<String> model) {
                super.onNext(model);
                if(model.ok()){
                    // The stored value is the one passed to changePwd, not anything from the
                    // response.
                    PrefUtils.putString(BFClassApp.getInstance(),"password",pwd);
                    commitPwdView.close();
                }
            }
        };
    }

    public void myTotalProgress(String userCode){

        subscriber = createTotalProgressSubscriber();

        // This chain skips the toSubscribe step that changePwd applies.
        changePwdModel.myTotalProgress(userCode).compose(TransformUtil.defaultSchedulers())
            .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult<TotalProgress>> createTotalProgressSubscriber() {
        return new ProgressSubscriber<OperateResult<TotalProgress>>(commitPwdView){

            @Override
            public void onNext(OperateResult<TotalProgress> model) {
                // No super.onNext call precedes this check, unlike the password subscriber above;
                // on a not-ok result nothing is stored and the view stays open.
                if(model.ok()){
                    PrefUtils.putString(BFClassApp.getInstance(),"FinishedCourseCount",model.getItem().getFinishedCourseCount());
                    PrefUtils.putString(BFClassApp.getInstance(),"FinishedCourseUnitCount",model.getItem().getFinishedCourseUnitCount());
                    PrefUtils.putString(BFClassApp.getInstance(),"TotleLearnTimes",model.getItem().getTotleLearnTime());
                    commitPwdView.close();
                }
            }

        };
    }

}
