/*
 * View contract for course learning tabs: success delivers the loaded CourseLearnTab, and fail
 * carries no data.
 */
package com.dallevia.www.courselearning.view;

import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.basiclib.view.IView;

public interface ICourseLearnTabView extends IView {

    void success(CourseLearnTab courseLearnTab);

    void fail();
}
