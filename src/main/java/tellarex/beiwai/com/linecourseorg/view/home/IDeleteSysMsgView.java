/*
 * A single no-argument callback telling the implementing view to reload its content.
 */
package tellarex.beiwai.com.linecourseorg.view.home;

import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IDeleteSysMsgView extends IView {
    
    void reload();
    
}
