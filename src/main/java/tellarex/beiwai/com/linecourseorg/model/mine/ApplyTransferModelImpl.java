package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;

import rx.Observable;

/**
 * Transfer requests. Both calls go to MineApi.
 */
public class ApplyTransferModelImpl {

    /**
     * Sends one transfer request. The ids and the reason and intention texts are passed through
     * without checks, so callers must validate them first.
     */
    public Observable<OperateResult<String>> commitApplyTransfer(String userId, String fromClazzId, String reason, String intention) {
        return ServiceFactory.getInstance().createService(MineApi.class).commitApplyTransfer(userId, fromClazzId, reason, intention);
    }
    /**
     * Lists the user's transfer records, which a caller can use before committing a new one.
     */
    public Observable<OperateResult<TransferListBean>> getTransferList(String userId) {
        return ServiceFactory.getInstance().createService(MineApi.class).getTransferList(userId);
    }
}
