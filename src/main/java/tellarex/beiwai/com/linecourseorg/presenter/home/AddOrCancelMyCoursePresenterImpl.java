/*
 * Sends add-to and remove-from my-courses requests for a class and course, and reacts to the
 * server's reply with a toast and a call to the view's reload callback. Each request creates a
 * fresh ProgressSubscriber bound to the view and stores it in the inherited subscriber field. That
 * subscriber is subscribed to the API observable after the shared scheduler transform is applied.
 * setPosition must be called before a request, because the position is read when the reply
 * arrives, not when the request is sent.
 */
package tellarex.beiwai.com.linecourseorg.presenter.home;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.home.AddOrCancelToMyCourseApiImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.home.IAddOrCancelCourseView;

public class AddOrCancelMyCoursePresenterImpl extends BasePresenter {

    private IAddOrCancelCourseView iAddOrCancelCourseView;
    /**
     * Row index handed back to the view on success. A later setPosition before the reply arrives
     * changes which row is reported.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public AddOrCancelMyCoursePresenterImpl(IAddOrCancelCourseView iAddOrCancelCourseView) {
        this.iAddOrCancelCourseView = iAddOrCancelCourseView;
    }

    /**
     * 加入到我的学习
     *
     * @param clazzId  班级ID
     * @param userId   用户ID
     * @param courseId 课程ID
     */
    public void addToMyCourses(String clazzId, String userId, String courseId) {
        // Overwrites any earlier subscriber in the field, while an earlier request keeps the
        // subscriber object it was given.
        subscriber = createAddCourseSubcriber();
        new AddOrCancelToMyCourseApiImpl().addToMyCourses(clazzId, userId, courseId)
                .compose(TransformUtil.<OperateResult>defaultSchedulers())
                .subscribe(subscriber);

    }

    /**
     * 添加到我的课程订阅实体
     */
    private ProgressSubscriber<OperateResult> createAddCourseSubcriber() {
        return new ProgressSubscriber<OperateResult>(iAddOrCancelCourseView) {
            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any error reaches the user only as the generic server-failure toast, after the
                // base class's own handling.
                ToastUtils.getInstance().showServerFail();
            }

            @Override
            public void onNext(OperateResult operateResult) {
                // The server message is toasted in both branches, and only success triggers
                // addReload.
                if (operateResult.ok()) {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                    iAddOrCancelCourseView.addReload(position);
                } else {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                }
            }
        };
    }

    /**
     * 从我的课程中移除
     *
     * @param clazzId  班级ID
     * @param userId   用户ID
     * @param courseId 课程ID
     */
    public void cancelFromCourses(String clazzId, String userId, String courseId) {
        // Same flow as adding, but the reply handler also distinguishes a fail-and-error reply
        // that needs a dialog.
        subscriber = createCancelSubcriber();
        new AddOrCancelToMyCourseApiImpl().cancelFromMyCourses(clazzId, userId, courseId)
                .compose(TransformUtil.<OperateResult>defaultSchedulers())
                .subscribe(subscriber);

    }

    /**
     * 我的课程移除订阅实体
     */
    private ProgressSubscriber<OperateResult> createCancelSubcriber() {
        return new ProgressSubscriber<OperateResult>(iAddOrCancelCourseView) {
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
                // A fail result of type error is handled with a dialog instead of a toast. It is
                // checked before ok(), so such a reply never reaches the success or plain-failure
                // branches.
                if (operateResult.getResult().equals("fail") && operateResult.getType().equals("error")) {
                    iAddOrCancelCourseView.showDialog();
                } else if (operateResult.ok()) {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                    // Only a successful removal tells the view which row to reload.
                    iAddOrCancelCourseView.cancelReload(position);
                } else {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                }

            }
        };
    }
}
