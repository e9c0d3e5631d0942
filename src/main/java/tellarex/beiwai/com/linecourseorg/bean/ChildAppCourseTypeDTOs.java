package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 按月份查询课程类型（queryCoursesWithMonth）返回的条目。该接口在 App 中没有调用方，
 * 因此不读取任何字段。
 */
public class ChildAppCourseTypeDTOs extends Entity {
}
