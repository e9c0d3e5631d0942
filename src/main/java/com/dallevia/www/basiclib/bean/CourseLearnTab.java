/*
 * Carries a course tab's images and page links: a logo path, a list of image path strings, and
 * three URL strings for the description, objective and essence pages. Values are stored as given;
 * nothing here adds a host or checks the strings.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

public class CourseLearnTab extends Entity {


    /**
     * list : ["/tk_ybx_resource/20181110/org_20181110135117890750713_img/1541829097363.png","/tk_ybx_resource/20181110/org_20181110135444994512733_img/1541829289681.png"]
     * courseLogo : /tk_ybx_resource/20180806/org_2018080622272357858217875_img/1533564443823.jpg
     */

    private String courseLogo;
    private String desUrl;
    private String essenceUrl;
    /**
     * Null until setList runs; getList returns this same list object, so changes made through it
     * show up here.
     */
    private List<String> list;
    private String objectiveUrl;

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }


    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getDesUrl() {
        return desUrl;
    }

    public void setDesUrl(String desUrl) {
        this.desUrl = desUrl;
    }

    public String getObjectiveUrl() {
        return objectiveUrl;
    }

    public void setObjectiveUrl(String objectiveUrl) {
        this.objectiveUrl = objectiveUrl;
    }

    public String getEssenceUrl() {
        return essenceUrl;
    }

    public void setEssenceUrl(String essenceUrl) {
        this.essenceUrl = essenceUrl;
    }
}
