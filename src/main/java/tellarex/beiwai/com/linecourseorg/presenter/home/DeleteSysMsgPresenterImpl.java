/*
 * Deletes one system message for a user and, on success, asks the view to reload. Failures show
 * either a server-failure toast or a generic data-error toast. Each call builds a fresh
 * ProgressSubscriber stored in the inherited field, sets its waiting text, and attaches it through
 * both the default-scheduler and toSubscribe transforms.
 */
package tellarex.beiwai.com.linecourseorg.presenter.home;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.home.DeleteSysMsgApiImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.home.IDeleteSysMsgView;

public class DeleteSysMsgPresenterImpl extends BasePresenter {

    private IDeleteSysMsgView iDeleteSysMsgView;

    public DeleteSysMsgPresenterImpl(IDeleteSysMsgView iDeleteSysMsgView) {
        this.iDeleteSysMsgView = iDeleteSysMsgView;
    }

    public void deletSysMsg(String userId, String msgId) {
        subscriber = createSubcriber();
        // Set before subscribing, so the subscriber carries the deletion-waiting text from the
        // start of the request.
        subscriber.setText(R.string.del_waiting);
        new DeleteSysMsgApiImpl().deleteSysMsg(userId, msgId)
                .compose(TransformUtil.<OperateResult>defaultSchedulers())
                .compose(TransformUtil.<OperateResult>toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult> createSubcriber() {
        return new ProgressSubscriber<OperateResult>(iDeleteSysMsgView) {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.getInstance().showServerFail();
            }

            @Override
            public void onNext(OperateResult operateResult) {
                // The base onNext runs first, then the result decides between reloading and the
                // data-error toast.
                super.onNext(operateResult);
                if (operateResult.ok()) {
                    iDeleteSysMsgView.reload();
                } else {
                    // A non-ok reply shows a fixed error string rather than the server's message.
                    ToastUtils.getInstance().showBottomTip(R.string.error_data);
                }
            }
        };
    }
}
