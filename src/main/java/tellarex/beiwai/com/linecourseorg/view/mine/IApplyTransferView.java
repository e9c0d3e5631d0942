package tellarex.beiwai.com.linecourseorg.view.mine;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * Transfer view: receives the transfer list and the chosen class name with its id.
 */
public interface IApplyTransferView extends IView {

    void getList(List<TransferListBean> traintransfers);

    void showCheckedClazzName(String checkedClazzName, String clazzHomeworkId);

    void close();
}
