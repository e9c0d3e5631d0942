package com.dallevia.www.basiclib.view;

/**
 * 所有View (Activity,Fragment等) 实现此类, MVP 中的 V
 */
public interface IView {
}
