/*
 * Immutable pair of an action id and its label for a pop-up menu entry; both are set only in the
 * constructor.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * QuickAction 弹出菜单中的一项：点击时回传的 actionId 与显示的文字。
 */
public class ActionItem extends Entity {

    private int actionId; //回传给 OnActionItemClickListener 的标识
    private String title; //显示的文字

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }
}
