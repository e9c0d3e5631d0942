/*
 * Loads the current user's training classes through the filter-data model and passes the items to
 * the view when the reply is ok. The user id is captured once at construction. Each clazzList call
 * replaces the inherited subscriber and attaches it through both the default-scheduler and
 * toSubscribe transforms.
 */
package tellarex.beiwai.com.linecourseorg.presenter.home;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.model.home.RequestFilterDataModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.course.IRequestFilterDataView;

public class RequestFilterDataPresenter extends BasePresenter {
    private IRequestFilterDataView iRequestFilterDataView;

    private final String uid;
    private RequestFilterDataModelImpl requestFilterDataModel;

    public RequestFilterDataPresenter(IRequestFilterDataView iRequestFilterDataView){
        this.iRequestFilterDataView=iRequestFilterDataView;
        // The final field keeps the user id the presenter was built with, so requests after a user
        // change need a new presenter.
        uid = BFClassApp.getUserId_2();
        requestFilterDataModel = new RequestFilterDataModelImpl();
    }


    public void clazzList(){
        subscriber=createSub();
        requestFilterDataModel
                .getTrainClazz(uid)
                .compose(TransformUtil.<OperateResult<TrainClass>>defaultSchedulers())
                .compose(TransformUtil.<OperateResult<TrainClass>>toSubscribe(subscriber))
                .subscribe(subscriber);
    }


    private ProgressSubscriber createSub() {
        return new ProgressSubscriber<OperateResult<TrainClass>>(iRequestFilterDataView) {
            @Override
            public void onNext(OperateResult<TrainClass> trainClassOperateResult) {
                super.onNext(trainClassOperateResult);
                // Rendering needs both an ok reply and a non-null view. Otherwise nothing happens
                // beyond the base onNext.
                if (trainClassOperateResult.ok() && iRequestFilterDataView!=null){
                    iRequestFilterDataView.renderView(trainClassOperateResult.getItems());
                }
            }
        };
    }
}
