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
     * Sends one transfer request. The ids and purpose text are passed through without checks, so
     * callers must validate them first.
     */
    public Observable<OperateResult<String>> commitApplyTransfer(String userId, String transferId, String transferTypeId, String purpose) {
        return ServiceFactory.getInstance().createService(MineApi.class).commitApplyTransfer(userId, transferId, transferTypeId, purpose);
    }
    /**
     * Lists the user's transfer records, which a caller can use before committing a new one.
     */
    public Observable<OperateResult<TransferListBean>> getTransferList(String userId) {
        return ServiceFactory.getInstance().createService(MineApi.class).getTransferList(userId);
    }
}
