/*
 * A single callback telling the implementing view to refresh its data.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IRefreshDownLoadData extends IView {
    void refreshData();
}
