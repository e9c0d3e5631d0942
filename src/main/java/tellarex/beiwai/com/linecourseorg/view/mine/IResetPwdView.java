/*
 * A single callback telling the view that the password reset succeeded.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IResetPwdView extends IView {
    void resetSuccessPwd();
}
