/*
 * Callbacks that report binding success or failure and pass a validation text for the view to
 * show.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IModifyMobileEmailView extends IView {
    void bindSuccess();

    void bindFail();

    void showVaildnum(String vaildContent);
    
}
