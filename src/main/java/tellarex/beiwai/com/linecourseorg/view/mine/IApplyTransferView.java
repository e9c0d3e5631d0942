package tellarex.beiwai.com.linecourseorg.view.mine;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * Transfer view: receives the transfer list and the chosen class id with its name.
 */
public interface IApplyTransferView extends IView {

    void getList(List<TransferListBean> traintransfers);

    void showCheckedClazzName(String clazzId, String clazzName);

    void close();
}
