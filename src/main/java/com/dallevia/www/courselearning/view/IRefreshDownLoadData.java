/*
 * Single callback that asks the view to reload its download data.
 */
package com.dallevia.www.courselearning.view;

import com.dallevia.www.basiclib.view.IView;

public interface IRefreshDownLoadData extends IView {
    void refreshData();
}
