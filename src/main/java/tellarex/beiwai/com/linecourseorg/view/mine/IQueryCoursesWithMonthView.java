/*
 * A single callback that passes the view a list of ChildAppCourseTypeDTOs to build its data from.
 */
package tellarex.beiwai.com.linecourseorg.view.mine;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.ChildAppCourseTypeDTOs;
import tellarex.beiwai.com.linecourseorg.view.IView;

public interface IQueryCoursesWithMonthView extends IView {
    void bulidData(List<ChildAppCourseTypeDTOs> childAppCourseTypeDTOList);
}
