/*
 * Shows the details of one class-transfer request. init reads the transfer id from the fragment
 * arguments and creates the MineApi service. requestData asks for that transfer's detail for the
 * current user, and renderContainer copies the returned item's five text values into the bound
 * TextViews.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TransferDetailBean;

import rx.Observable;

public class TransferDetailFragment extends BaseDetailFragment<TransferDetailBean> {
  private MineApi mineApi;
  @BindView(R.id.tv_fromClazz)
  TextView tv_fromClazz;
  @BindView(R.id.tv_reason)
  TextView tv_reason;
  @BindView(R.id.tv_intention)
  TextView tv_intention;
  @BindView(R.id.tv_createTime)
  TextView tv_createTime;
  @BindView(R.id.tv_status)
  TextView tv_status;
  private String transferId;


  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    mineApi = ServiceFactory.getInstance().createService(MineApi.class);

    // With no arguments or no "transferId" key, transferId stays null and is sent as null in the
    // request.
    Bundle arguments = getArguments();
    if (arguments != null) {
      transferId = arguments.getString("transferId");
    }
  }

  @Override
  protected int setContainerLayoutId() {
    return R.layout.layout_transfer_detail;
  }

  @Override
  protected Observable<OperateResult<TransferDetailBean>> requestData() {
    // mineApi and transferId are set in init, so this depends on init having run first.
    return mineApi.getTransferDetail(transferId,BFClassApp.getUserId_2());
  }

  @Override
  protected void renderContainer(OperateResult<TransferDetailBean> result) {
    TransferDetailBean item = result.getItem();
    // A null item leaves every view as it was, with no message shown.
    if (item != null) {
      tv_fromClazz.setText(item.getFromClazz());
      tv_reason.setText(item.getReason());
      tv_intention.setText(item.getIntention());
      tv_createTime.setText(item.getCreateTime());
      tv_status.setText(item.getStatus());
    }
  }
}
