/*
 * Fetches all notices through the filter-data model and hands the items to the view when the reply
 * is ok. Non-ok replies get nothing beyond the base subscriber's handling.
 */
package tellarex.beiwai.com.linecourseorg.presenter.home;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.home.RequestFilterDataModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.course.IRequestFilterDataView;

public class HomePresenterImpl extends BasePresenter {
    //IRequestFilterDataView依然可以代替使用
    private IRequestFilterDataView filterDataView;
    private RequestFilterDataModelImpl model;

    public HomePresenterImpl(IRequestFilterDataView filterDataView) {
        this.filterDataView = filterDataView;
        model = new RequestFilterDataModelImpl();
    }


    public void getNotice(){
        subscriber = createSub();

        model.getAllNotice()
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(subscriber);

    }

    /**
     * onError and onCompleted are left to the base class, so failures show no extra toast here.
     */
    private ProgressSubscriber createSub() {
        return new ProgressSubscriber<OperateResult<NoticeDetailResult>>(filterDataView) {
            @Override
            public void onNext(OperateResult<NoticeDetailResult> result) {
                super.onNext(result);
                if (result.ok()){
                    // The view field is set only in the constructor, so this check covers a null
                    // view passed there.
                    if (filterDataView!=null){
                        filterDataView.renderNotice(result.getItems());
                    }
                }
            }
        };
    }
}
