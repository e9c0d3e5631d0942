/*
 * Callbacks that reload the item at a list position after it is added or cancelled, plus a request
 * to show a dialog.
 */
package tellarex.beiwai.com.linecourseorg.view.home;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IAddOrCancelCourseView extends IView {
    void addReload(int position);

    void cancelReload(int position);
    void showDialog();
}
