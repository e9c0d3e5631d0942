package tellarex.beiwai.com.linecourseorg.model.mine;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CourseSchedule;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.YearMonthCourse;

import rx.Observable;

/**
 * @description :(获取开课计划)
 */
public class GetCourseScheduleImpl {

   /**
    * Asks for one month's schedule of the given course ids, both sent as given with no format
    * check.
    */
   public Observable<OperateResult<CourseSchedule>> getCourseSchedule(String userId,String month,String courseIds){
       return ServiceFactory.getInstance().createService(MineApi.class).getCourseSchedule(userId,month,courseIds);
   }
   /**
    * Takes the month with no course ids, and the server returns that month's courses.
    */
   public Observable<OperateResult<YearMonthCourse>> getCoursesByMonth(String userId,String month){
       return ServiceFactory.getInstance().createService(MineApi.class).queryCoursesByMonth(userId,month);
   }
}
