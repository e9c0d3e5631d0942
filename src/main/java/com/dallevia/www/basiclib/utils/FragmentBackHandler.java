/*
 * Declares a single back-key handler method that returns a boolean.
 */
package com.dallevia.www.basiclib.utils;

public interface FragmentBackHandler {
    /**
     * 处理返回键
     */
    boolean onBackPressed();
}
