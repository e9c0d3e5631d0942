/*
 * View callbacks that take a title, either to go full screen or to show a dialog.
 */
package com.dallevia.www.courselearning.view;

import com.dallevia.www.basiclib.view.IView;

public interface ICheckDownloadNormalView extends IView {
    void gotoFullScreen(String title);
    void showDialog(String title);
}
