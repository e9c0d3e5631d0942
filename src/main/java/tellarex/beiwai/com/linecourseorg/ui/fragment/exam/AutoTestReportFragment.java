/*
 * Shows an evaluation report in the inherited web view, replacing the chosen load URL with the
 * "reportUrl" argument.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.exam;

import android.os.Bundle;

/**
 * 测评报告
 */

public class AutoTestReportFragment extends BaseTestFragment {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loadURL = getArguments().getString("reportUrl", "");
    }
}
