/*
 * Wraps a course list response whose payload arrives as a JSON string, which needs a second
 * parsing step.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 我的课程列表接口的外层，item 再按 MyCourseListBean 解析。
 */
public class MyCourseListStr extends Entity {

    private String item; //课程列表数据，JSON 文本

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
