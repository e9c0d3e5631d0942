/*
 * Callback a presenter calls with LiveCourseData to open the matching live room.
 */
package com.dallevia.www.courselearning.view;

import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.view.IView;

public interface CourseLearningView extends IView {
    void jumpLiveRoom(LiveCourseData liveCourseData);
}
