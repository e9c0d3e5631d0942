/*
 * Callbacks that take a URL and either show a dialog or go full screen.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface ICheckDownloadNormalView extends IView {
    void showDialog(String url);

    void gotoFullScreen(String url);
}
