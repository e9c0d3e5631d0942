/*
 * Report screen built like the sharing variant; it reuses the base test fragment's web loading and
 * changes only the address it loads.
 */
package com.dallevia.www.basiclib.fragment;

import android.os.Bundle;

import com.dallevia.www.courselearning.fragment.BaseTestFragment;

/**
 * 测评报告（不带分享）：网页显示参数"reportUrl"给出的报告
 */
public class AutoTestReportWithoutShareFragment extends BaseTestFragment {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Set after super.init, which would otherwise replace it with studyURL.
        Bundle bundle = getArguments();
        // A missing bundle and a missing "reportUrl" key both give the same default, so creating
        // the fragment without arguments does not throw here.
        loadURL = bundle == null ? "" : bundle.getString("reportUrl", "");
    }
}
