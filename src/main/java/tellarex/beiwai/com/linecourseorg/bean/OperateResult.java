/*
 * Wraps every API reply: callers check ok() first, then read item for a single object or items for
 * a list. A new instance has code 0, so ok() stays false until the caller sets code to 1.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

/**
 * 接口统一返回结构：code 为 1 表示成功；message 为服务端提示（非空时会被提示出来）；
 * item 为单个对象，items 为列表；result、type 为个别接口使用的附加结果（如验证码文字、取消选课失败）。
 */
public class OperateResult<T> extends Entity {

    private int code;
    private String message;
    private T item;
    /**
     * Uses the same T as item, so a reply has one element type whether it returns a single object
     * or a list.
     */
    private List<T> items;
    private String result;
    private String type;

    /**
     * 新建一个空的结果，供不走接口、由 App 自己组装数据的页面使用（调用方自行 setCode）。
     */
    public static <T> OperateResult<T> getInstance() {
        return new OperateResult<>();
    }

    public boolean ok() {
        return code == 1;
    }

    /**
     * items 为 null 或没有元素时返回 true。
     */
    public boolean isEmptyList() {
        // Looks only at items, so a reply that carries just a single item still counts as empty
        // here.
        return items == null || items.isEmpty();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
