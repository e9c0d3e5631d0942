/*
 * Handles the apply-for-transfer screen. commitApplyTransfer submits the user, source class,
 * reason and intention and closes the view on an ok result. getTransferList loads the transfers
 * for a user code and hands the items to the view. Each request builds a fresh ProgressSubscriber
 * bound to the same view, stores it in the inherited subscriber field, and runs the model's
 * observable through the default schedulers and toSubscribe before subscribing.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.model.mine.ApplyTransferModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IApplyTransferView;

public class ApplyTransferPresenterImpl extends BasePresenter{

   private IApplyTransferView transferView;
   private ApplyTransferModelImpl applyTransferModel;

    public ApplyTransferPresenterImpl(IApplyTransferView iApplyTransferView) {
        transferView = iApplyTransferView;
        applyTransferModel = new ApplyTransferModelImpl();
    }

    /**
     * Passes the chosen class id and name straight to the view; no request is made.
     */
    public void showCheckedClazzName(String clazzId, String clazzName){
        transferView.showCheckedClazzName(clazzId,clazzName);
    }

    public void commitApplyTransfer(String userId, String fromClazzId, String reason, String intention){
        // Replaces any subscriber left from an earlier request, so the field holds only the newest
        // request's subscriber.
        subscriber = createSubscriber();
        applyTransferModel.commitApplyTransfer(userId,fromClazzId,reason,intention)
                            .compose(TransformUtil.defaultSchedulers())
                            .compose(TransformUtil.toSubscribe(subscriber))
                            .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createSubscriber() {

        return new ProgressSubscriber<OperateResult<String>>(transferView){


            @Override
            public void onNext(OperateResult<String> model) {
                super.onNext(model);
                // A not-ok result leaves the view open; only the base onNext sees it.
                if(model.ok()){
                  transferView.close();
                }
            }
        };
    }

    public void getTransferList(String userCode){

        subscriber = createTransferListSubscriber();

        applyTransferModel.getTransferList(userCode).compose(TransformUtil.defaultSchedulers())
                           .compose(TransformUtil.toSubscribe(subscriber))
                           .subscribe(subscriber);

    }

    private ProgressSubscriber<OperateResult<TransferListBean>> createTransferListSubscriber() {

        return new ProgressSubscriber<OperateResult<TransferListBean>>(transferView){

            @Override
            public void onNext(OperateResult<TransferListBean> transferListBeanOperateResult) {
                super.onNext(transferListBeanOperateResult);
                if (transferListBeanOperateResult.ok()){
                    // getItems is passed, not getItem; nothing reaches the view when ok() is
                    // false.
                    transferView.getList(transferListBeanOperateResult.getItems());
                }
            }
        };
    }

}
