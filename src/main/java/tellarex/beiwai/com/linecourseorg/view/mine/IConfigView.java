/*
 * Upgrade-related callbacks: reset the shown version, or start an upgrade from a BasVersion.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * <p>Description: 升级</p>
 *
 */
public interface IConfigView extends IView {
    void resetVersion();

    void upgradeApp(BasVersion bean);
}
