/*
 * Shows a course page in the inherited web view, replacing the parent's "desUrl" address with the
 * "objectiveUrl" argument.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;

public class CourseObjectiveFragment extends CourseIntroFragment {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if(getArguments() != null){
            loadURL = getArguments().getString("objectiveUrl");
        }
    }
}
