/*
 * A single callback asking the implementing view to close itself.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IChangePwdView extends IView {
    void close();
}
