/*
 * Describes one course that has classes in a given month, used as an option in the schedule
 * filter.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 某月有课的课程，用作课程表下拉筛选的一项。列表最前面由 App 自己加入一项
 * 只有名称、没有 id 的 “全部课程”。
 */
public class YearMonthCourse extends Entity {

    private String id; //课程id，“全部课程”为 null
    private String name; //课程名称
    private boolean checked; //是否选中，仅客户端使用

    public YearMonthCourse() {
    }

    /**
     * Builds the placeholder entry that has only a name. Its id stays null, which marks it as the
     * all-courses entry.
     */
    public YearMonthCourse(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
