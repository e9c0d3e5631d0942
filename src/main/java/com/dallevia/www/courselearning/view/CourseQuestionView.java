/*
 * View contract for the question screen: it receives the loaded questions together with
 * VTTInfoAndDataWarper items, the CourseQuestionList after a commit, and a second to play the
 * video from.
 */
package com.dallevia.www.courselearning.view;

import com.dallevia.www.basiclib.bean.CourseQuestionList;
import com.dallevia.www.basiclib.bean.QuestionBean;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.webvtt.VTTInfoAndDataWarper;

import java.util.List;

public interface CourseQuestionView extends IView {
    void success(List<QuestionBean> questions, List<VTTInfoAndDataWarper> vttList);

    void commitSuccess(CourseQuestionList list);

    void playVideo(int second);
}
