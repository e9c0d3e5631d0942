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
    * Asks for the schedule between two date strings, sent as given with no format check.
    */
   public Observable<OperateResult<CourseSchedule>> getCourseSchedule(String userId,String startData,String endDate){
       return ServiceFactory.getInstance().createService(MineApi.class).getCourseSchedule(userId,startData,endDate);
   }
   /**
    * Takes only a start date. The server picks the month from it.
    */
   public Observable<OperateResult<YearMonthCourse>> getCoursesByMonth(String userId,String startData){
       return ServiceFactory.getInstance().createService(MineApi.class).queryCoursesByMonth(userId,startData);
   }
}
