/*
 * Pairs one CourseSytemDto with a list of TrainCourse entries. It extends the Entity of the
 * imported basiclib package, not this package's Entity, so its supertype differs from the other
 * beans here.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

public class MyCourseListBean extends com.dallevia.www.basiclib.bean.Entity {

    private CourseSytemDto courseSytemDto;
    private List<TrainCourse> myCourseDto;


    public CourseSytemDto getCourseSytemDto() {
        return courseSytemDto;
    }

    public void setCourseSytemDto(CourseSytemDto courseSytemDto) {
        this.courseSytemDto = courseSytemDto;
    }

    public List<TrainCourse> getMyCourseDto() {
        return myCourseDto;
    }

    public void setMyCourseDto(List<TrainCourse> myCourseDto) {
        this.myCourseDto = myCourseDto;
    }
}
