/*
 * Wraps the course outline response. items holds the top-level outline nodes, and each node nests
 * its own children, so together they form a tree.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import com.dallevia.www.basiclib.bean.Outline;

import java.util.List;

/**
 * 课程大纲接口（findAppCourseOutlinevThree）返回的文本按此解析，items 为大纲节点树。
 */
public class LearningCourseBean extends Entity {

    private List<Outline> items; //大纲节点，子节点在 coursElementDTOs 中

    public List<Outline> getItems() {
        return items;
    }

    public void setItems(List<Outline> items) {
        this.items = items;
    }
}
