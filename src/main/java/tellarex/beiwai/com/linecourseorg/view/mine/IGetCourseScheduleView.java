/*
 * A single callback that hands the view a list of CourseSchedule entries to build its calendar
 * data.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.CourseSchedule;
import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IGetCourseScheduleView extends IView {
    void bulidSchemeCalendarData(List<CourseSchedule> courseSchedulesList);
}
