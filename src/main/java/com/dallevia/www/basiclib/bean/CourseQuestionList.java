/*
 * Holds one question for a course: id, type, stem, explanation, answered flag, two option lists, a
 * right-or-wrong marker and the answer. Accessors only store and return values, so marking a
 * question answered or judged takes separate calls to setIsAnswered and setIsRight.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

public class CourseQuestionList extends Entity {
    //试题id
    private String questionId;
    //试题类型
    private String baseType;
    //试题题干
    private String questionStem;
    //试题解析
    private String questionExplain;
    //题目是否已答
    private boolean isAnswered;
    //试题选项
    private List<QuestionOptions> questionOptions;

    /**
     * A second option list kept apart from questionOptions; both stay null until set, and nothing
     * here keeps them in step.
     */
    private List<CWAnswerOption> cWAnswerOption;
    //是否正确 Y或者N
    private String isRight;
    //试题答案
    private String questionAnswer;
    public void setQuestionId(String questionId){
        this.questionId = questionId;
    }
    public String getQuestionId(){
        return this.questionId;
    }
    public void setBaseType(String baseType){
        this.baseType = baseType;
    }
    public String getBaseType(){
        return this.baseType;
    }
    public void setQuestionStem(String questionStem){
        this.questionStem = questionStem;
    }
    public String getQuestionStem(){
        return this.questionStem;
    }
    public void setQuestionExplain(String questionExplain){
        this.questionExplain = questionExplain;
    }
    public String getQuestionExplain(){
        return this.questionExplain;
    }
    /**
     * The boolean getter is named getIsAnswered, not isAnswered, so code that expects the usual
     * is-prefix naming must use this name.
     */
    public void setIsAnswered(boolean isAnswered){
        this.isAnswered = isAnswered;
    }
    /**
     * Returns false for a question whose flag was never set, so an unset question reads as
     * unanswered.
     */
    public boolean getIsAnswered(){
        return this.isAnswered;
    }
    public void setQuestionOptions(List<QuestionOptions> questionOptions){
        this.questionOptions = questionOptions;
    }
    public List<QuestionOptions> getQuestionOptions(){
        return this.questionOptions;
    }

    public List<CWAnswerOption> getcWAnswerOption() {
        return cWAnswerOption;
    }

    public void setcWAnswerOption(List<CWAnswerOption> cWAnswerOption) {
        this.cWAnswerOption = cWAnswerOption;
    }

    public String getIsRight() {
        return isRight;
    }

    /**
     * Kept as a String rather than a boolean, so callers compare it as text, for example
     * "Y".equals(getIsRight()), which also returns false when the value is still null.
     */
    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }
}
