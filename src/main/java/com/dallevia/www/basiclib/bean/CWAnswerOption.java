/*
 * Holds only the checked flag of one option, kept as the string the server returns; no other
 * option data lives here.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 随堂题目选项的作答结果
 */
public class CWAnswerOption extends Entity {

    /**
     * "100000001"表示该选项被选中
     */
    private String isChecked;

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
