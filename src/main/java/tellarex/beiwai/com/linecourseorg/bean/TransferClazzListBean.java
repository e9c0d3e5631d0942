/*
 * Describes one class the user may transfer into, with a selection flag used by the client-side
 * picker.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 申请转班时可选的班级。
 */
public class TransferClazzListBean extends Entity {

    private String id; //班级id
    private String name; //班级名称
    /**
     * Starts false on each new object, so any selection is lost whenever the list is rebuilt from
     * a new reply.
     */
    private boolean checked; //是否选中，仅客户端使用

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
