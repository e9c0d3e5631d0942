/*
 * Describes a page to open: a title and the fragment class. Each constructor sets one form of
 * title and leaves the other at its default, null or 0.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 课程学习模块CommonActivity要打开的页面：标题（文字或字符串资源id）和页面Fragment的类。
 * 通过Intent的"PAGE_ARG"传递，因此需要可序列化
 */
public class CLPageInfo extends Entity {

    /**
     * 标题文字；为空时CommonActivity改用titleId
     */
    private String title;
    private int titleId;
    /**
     * java.lang.Class is Serializable, so the page description can be carried in an Intent extra.
     */
    private Class<?> clazz;

    public CLPageInfo(String title, Class<?> clazz) {
        this.title = title;
        this.clazz = clazz;
    }

    public CLPageInfo(int titleId, Class<?> clazz) {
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
