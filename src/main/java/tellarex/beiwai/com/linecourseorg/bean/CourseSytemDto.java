/*
 * Describes a course system: its name, an introduction, its list of stages and the stage the
 * learner is currently in.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

/**
 * 课程体系：名称、介绍与各阶段。
 */
public class CourseSytemDto extends Entity {

    private String systemName; //体系名称
    private String introduceDesc; //体系介绍
    /**
     * Counts from 1, so 0, the value of an int that was never set, means no stage was given.
     */
    private int locatestage; //当前所在阶段，从 1 开始
    private List<StageList> stageList; //阶段列表

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getIntroduceDesc() {
        return introduceDesc;
    }

    public void setIntroduceDesc(String introduceDesc) {
        this.introduceDesc = introduceDesc;
    }

    public int getLocatestage() {
        return locatestage;
    }

    public void setLocatestage(int locatestage) {
        this.locatestage = locatestage;
    }

    public List<StageList> getStageList() {
        return stageList;
    }

    public void setStageList(List<StageList> stageList) {
        this.stageList = stageList;
    }
}
