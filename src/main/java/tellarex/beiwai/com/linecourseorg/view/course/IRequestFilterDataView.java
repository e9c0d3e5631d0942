/*
 * Declares the callbacks a course filter screen implements: one receives a list of TrainClass
 * items to render, the other a list of NoticeDetailResult notices.
 */
package tellarex.beiwai.com.linecourseorg.view.course;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.view.IView;

/**
 * <p>Description:课程筛选数据 </p>
 *
 **/
public interface IRequestFilterDataView extends IView {
    void renderView(List<TrainClass> trainClasses);

    void renderNotice(List<NoticeDetailResult> notices);
}
