/*
 * One selectable answer with its id, text, ordering key and selected flag, all kept as strings.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 随堂题目的选项
 */
public class QuestionOptions extends Entity {

    private String id;
    private String content;
    /**
     * 选项序号，决定显示的字母
     */
    private String orderSn;
    /**
     * "1"表示已选中
     */
    private String ifSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(String ifSelect) {
        this.ifSelect = ifSelect;
    }
}
