/*
 * Lists the current user's class-transfer requests and offers a menu action that opens the
 * apply-transfer page. requestData ignores page and size and asks for the whole list in one
 * request, so load-more is turned off. The adapter is built on mDataList, which the base class
 * fills, and getAdapter returns null until init has created it.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.TransferListAdapter;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;

import rx.Observable;

public class TransferListFragment extends BaseListFragment<TransferListBean> {
  private TransferListAdapter adapter;
  private MineApi mineApi;

  @Override
  protected BaseAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    adapter=new TransferListAdapter(mActivity,R.layout.list_transfer_item,mDataList);
    mineApi = ServiceFactory.getInstance().createService(MineApi.class);
  }

  @Override
  protected void initWidget(View root) {
    super.initWidget(root);
    // Since every request returns the full list regardless of page, loading more would only repeat
    // the same entries.
    disableLoadMore();
  }

  @Override
  protected Observable<OperateResult<TransferListBean>> requestData(int page, int size) {
    return mineApi.getTransferList(BFClassApp.getUserId_2());
  }

  @Override
  protected int getMenuResouceId() {
    return R.menu.transfer_list_menu;
  }

  @Override protected void onMenuClick(int menuId) {
    super.onMenuClick(menuId);

    // Rapid repeated taps are dropped so the apply page is not opened twice.
    if (ViewUtils.isFastDoubleClick()) {
      return;
    }

    if (menuId == R.id.menu_transfer_add) {
      JumpPage.jumpWithEvent(mActivity, new PageInfo("转班申请",
          ApplyTransferFragment.class));
      return;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume after the first load refetches the list, so a request added on the apply page
    // shows up on return.
    if (!isFirstLoad) {
      reloadPage();
    }
  }
}
