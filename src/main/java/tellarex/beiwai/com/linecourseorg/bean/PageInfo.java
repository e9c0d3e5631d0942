/*
 * Pairs a page title with the Fragment class to show. Each constructor sets only one form of the
 * title and leaves the other null or 0.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * CommonActivity 要打开的页面：标题（文字或字符串资源id）与页面 Fragment 的类。
 * 通过 Intent 的 "PAGE_ARG" 传递，因此需要可序列化。
 */
public class PageInfo extends Entity {

    /**
     * 标题文字；为空时 CommonActivity 改用 titleId。
     */
    private String title;
    /**
     * Stays 0 when the object is built with the String constructor.
     */
    private int titleId;
    private Class<?> clazz;

    public PageInfo(String title, Class<?> clazz) {
        this.title = title;
        this.clazz = clazz;
    }

    public PageInfo(int titleId, Class<?> clazz) {
        this.titleId = titleId;
        this.clazz = clazz;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
