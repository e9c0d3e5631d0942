/*
 * A single callback telling the view that the password update succeeded.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IModifyPwdView extends IView {
    void updatePwdSuccess();
}
