/*
 * Generic response envelope; T is the type of item and result and the element type of resultList,
 * so all three share one type.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 课程学习接口的统一返回结构：code为1表示成功；msg为服务端提示；
 * item为单个对象，result为附加结果，resultList为列表数据
 */
public class OperateResult<T> extends Entity {

    private int code;
    private String msg;
    private T item;
    private T result;
    private List<T> resultList;

    /**
     * 新建一个空的结果，供自己组装数据的页面使用（调用方自行setCode）
     */
    public static <T> OperateResult<T> getInstance() {
        // The new instance has code 0, so ok returns false until the caller sets code 1.
        return new OperateResult<>();
    }

    public boolean ok() {
        // Only exactly 1 counts as success; 0, negative numbers and any other code are failures.
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public List<T> getResultList() {
        return resultList;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }
}
