/*
 * Callback that reports a current time and a change in time, both as ints.
 */
package com.dallevia.www.basiclib.widget;

public interface OnProgressBarListener {
    public void onProgressChange(int curTime, int deltaTime);
}
