/*
 * A single callback telling the view that logout succeeded.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IMineView extends IView {
    void logoutSuccess();
}
