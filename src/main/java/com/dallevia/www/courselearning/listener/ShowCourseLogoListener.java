package com.dallevia.www.courselearning.listener;

/**
 * 展示课程封面图
 */
public interface ShowCourseLogoListener {
    //展示课程封面图片
    void showCourseLogo(String url);
}
