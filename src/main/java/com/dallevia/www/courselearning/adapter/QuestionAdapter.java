/*
 * Binds each CourseQuestionList to a question page: the stem and explanation as HTML, a numbered
 * type label, and either a two-button true/false layout or up to four lettered option rows. The
 * base type code and option count decide which layout is used and whether a tap saves at once.
 * Answered questions show the answer area and the correctness icon, and colour their options from
 * cWAnswerOption by index; unanswered ones colour them from each option's ifSelect flag. Saves go
 * through QuestionPresenterImpl with uid, and the shared submit button is shown only for
 * unanswered multiple-choice pages.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.recyclerview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;
import com.dallevia.www.basiclib.bean.CWAnswerOption;
import com.dallevia.www.basiclib.bean.CourseQuestionList;
import com.dallevia.www.basiclib.bean.QuestionOptions;
import com.dallevia.www.courselearning.presenter.QuestionPresenterImpl;

import java.util.List;

public class QuestionAdapter extends CommonAdapter<CourseQuestionList> {

    private String uid;
    private QuestionPresenterImpl questionPresenter;
    private Button submitAnswer;
    /**
     * When true, every type label gets the (必答题) suffix, which marks the question as required.
     */
    private boolean isCoerceAnswer;

    public void setCoerceAnswer(boolean coerceAnswer) {
        isCoerceAnswer = coerceAnswer;
    }

    /**
     * The submit button lives outside the item views and is shared by every question; each bind sets
     * its visibility once that question's page is on screen.
     */
    public QuestionAdapter(Context context, int layoutId, List<CourseQuestionList> datas, QuestionPresenterImpl questionPresenter, String uid, Button submitAnswer) {
        super(context, layoutId, datas);
        this.questionPresenter = questionPresenter;
        this.uid = uid;
        this.submitAnswer = submitAnswer;
    }

    @Override
    protected void convert(final ViewHolder holder, final CourseQuestionList CourseQuestionList, final int position) {
        final String questionId = CourseQuestionList.getQuestionId();
        //自适应
        final ScrollView sp = holder.getView(R.id.question_scroll_View);
        final TextView quesionanswer = holder.getView(R.id.quesionanswer);
        TextView textView = holder.getView(R.id.questionStem);
        textView.setText(Html.fromHtml(CourseQuestionList.getQuestionStem()));
        ((TextView) holder.getView(R.id.analysis)).setText(Html.fromHtml(CourseQuestionList.getQuestionExplain()));

        holder.setText(R.id.quesionanswer, CourseQuestionList.getQuestionAnswer());
        // Shows the right mark only when getIsRight equals "yes" exactly; any other value, null
        // included, shows the wrong mark.
        holder.setImageResource(R.id.img_correct, "yes".equals(CourseQuestionList.getIsRight()) ? R.mipmap.cl_icon_right : R.mipmap.cl_icon_wrong);


        final List<QuestionOptions> questionOptions = CourseQuestionList.getQuestionOptions();
        final List<CWAnswerOption> cWAnswerOption = CourseQuestionList.getcWAnswerOption();

        // Answered state is read from the bean on every bind, so a page switches over once it is
        // rebound after the bean changes.
        if (CourseQuestionList.getIsAnswered()) {
            holder.setVisible(R.id.rl_answer, true);
            holder.setVisible(R.id.img_correct, true);
            // Posted on the page's own view, so it runs once the page is on screen: a page bound
            // ahead of view (the list's prefetch) leaves the button to the page that is shown.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    submitAnswer.setVisibility(View.GONE);
                }
            });
            // Runs after layout, so the measured height and screen position are real values.
            // Example: an answer top at screen y 1500 in a scroll view 1200 high scrolls to 300,
            // while an answer at y 800 gives -400, which is clamped to 0.
            sp.post(new Runnable() {
                @Override
                public void run() {
                    int l[] = new int[2];
                    quesionanswer.getLocationOnScreen(l);
                    int i = l[1] - sp.getMeasuredHeight();
                    sp.scrollTo(0, i < 0 ? 0 : i);
                }
            });
        } else {
            holder.setVisible(R.id.rl_answer, false);
            holder.setVisible(R.id.img_correct, false);
            // Only unanswered multiple-choice pages show the submit button, since true/false and
            // single-choice taps save immediately.
            if ("110050102".equals(CourseQuestionList.getBaseType())) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        submitAnswer.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        submitAnswer.setVisibility(View.GONE);
                    }
                });
            }
        }

        if ("110050101".equals(CourseQuestionList.getBaseType())) {
            // A single-choice question with exactly two options uses the true/false buttons; any
            // other count uses the lettered rows.
            if (questionOptions.size() == 2) {


                final QuestionOptions questionOption0 = questionOptions.get(0);
                final QuestionOptions questionOption1 = questionOptions.get(1);

                if (isCoerceAnswer) {
                    // position + 1 is evaluated as integer addition before the string
                    // concatenation, so position 2 in a list of 10 reads "3/10".
                    holder.setText(R.id.tv_questiontype, position + 1 + "/" + mDatas.size() + " 判断题 (必答题)");
                } else {
                    holder.setText(R.id.tv_questiontype, position + 1 + "/" + mDatas.size() + " 判断题");
                }
                holder.setVisible(R.id.lin_juage, true);
                holder.setVisible(R.id.options, false);
                holder.setText(R.id.optionYes, questionOption0.getContent());
                holder.setText(R.id.optionNo, questionOption1.getContent());

                // Saves the first option straight away. The guard reads the bean at click time, so
                // taps are ignored once the question is marked answered.
                holder.setOnClickListener(R.id.optionYes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CourseQuestionList.getIsAnswered()) {
                            return;
                        }
                        questionPresenter.saveQuestionAnswer(questionId, questionOption0.getId(), uid);
                    }
                });

                holder.setOnClickListener(R.id.optionNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CourseQuestionList.getIsAnswered()) {
                            return;
                        }
                        questionPresenter.saveQuestionAnswer(questionId, questionOption1.getId(), uid);
                    }
                });

                // Entries 0 and 1 of cWAnswerOption are matched to the Yes and No buttons, so an
                // answered true/false question needs at least two entries there.
                if (CourseQuestionList.getIsAnswered()) {
                    CWAnswerOption cwSolutionOption = cWAnswerOption.get(0);
                    CWAnswerOption cwSolutionOption1 = cWAnswerOption.get(1);
                    if ("100000001".equals(cwSolutionOption.getIsChecked())){
                        holder.setBackgroundRes(R.id.optionYes, R.drawable.cl_option_checked_selector);
                        holder.setTextColorRes(R.id.optionYes, R.color.white);
                    }else {
                        holder.setBackgroundRes(R.id.optionYes, R.drawable.cl_option_selector);
                        holder.setTextColorRes(R.id.optionYes, R.color.question_result);
                    }
                    if ("100000001".equals(cwSolutionOption1.getIsChecked())){
                        holder.setBackgroundRes(R.id.optionNo, R.drawable.cl_option_checked_selector);
                        holder.setTextColorRes(R.id.optionNo, R.color.white);
                    }else {
                        holder.setBackgroundRes(R.id.optionNo, R.drawable.cl_option_selector);
                        holder.setTextColorRes(R.id.optionNo, R.color.question_result);
                    }
                } else {

                    // Before answering, highlighting follows each option's ifSelect flag, with "1"
                    // meaning selected.
                    if ("1".equals(questionOption0.getIfSelect())) {
                        holder.setBackgroundRes(R.id.optionYes, R.drawable.cl_option_checked_selector);
                        holder.setTextColorRes(R.id.optionYes, R.color.white);
                    } else {
                        holder.setBackgroundRes(R.id.optionYes, R.drawable.cl_option_selector);
                        holder.setTextColorRes(R.id.optionYes, R.color.question_result);
                    }

                    if ("1".equals(questionOption1.getIfSelect())) {
                        holder.setBackgroundRes(R.id.optionNo, R.drawable.cl_option_checked_selector);
                        holder.setTextColorRes(R.id.optionNo, R.color.white);
                    } else {
                        holder.setBackgroundRes(R.id.optionNo, R.drawable.cl_option_selector);
                        holder.setTextColorRes(R.id.optionNo, R.color.question_result);
                    }
                }

            } else {
                holder.setVisible(R.id.lin_juage, false);
                holder.setVisible(R.id.options, true);
                if (isCoerceAnswer) {
                    holder.setText(R.id.tv_questiontype, position + 1 + "/" + mDatas.size() + " 单选题 (必答题)");
                } else {
                    holder.setText(R.id.tv_questiontype, position + 1 + "/" + mDatas.size() + " 单选题");
                }
                renderView(holder, questionOptions, CourseQuestionList.getBaseType(), CourseQuestionList.getIsAnswered(), questionId, cWAnswerOption);
            }

        } else if ("110050102".equals(CourseQuestionList.getBaseType())) {

            holder.setVisible(R.id.lin_juage, false);
            holder.setVisible(R.id.options, true);

            if (isCoerceAnswer) {
                holder.setText(R.id.tv_questiontype, position + 1 + "/" + mDatas.size() + " 多选题 (必答题)");
            } else {
                holder.setText(R.id.tv_questiontype, position + 1 + "/" + mDatas.size() + " 多选题");
            }
            renderView(holder, questionOptions, CourseQuestionList.getBaseType(), CourseQuestionList.getIsAnswered(), questionId, cWAnswerOption);
        }
    }

    /**
     * Fills the lettered option rows for single and multiple choice. Row views are looked up by
     * name: each option's orderSn becomes a letter, which is appended to tv_number, tv_option and
     * option. Example: orderSn "2" gives C, which resolves tv_numberC, tv_optionC and optionC.
     */
    private void renderView(final ViewHolder holder, final List<QuestionOptions> questionOptions, final String baseType, final boolean isAnswered, final String questionId, final List<CWAnswerOption> cWAnswerOption) {
        // Returns before the row-visibility switch, so with no options the rows keep whatever
        // visibility they had.
        if (questionOptions == null || questionOptions.isEmpty()) {
            return;
        }
        for (int i = 0; i < questionOptions.size(); i++) {

            final QuestionOptions questionOption = questionOptions.get(i);
            int numerid = mContext.getResources().getIdentifier("tv_number" + getNumber(questionOption.getOrderSn()), "id", mContext.getPackageName());
            int tvoption = mContext.getResources().getIdentifier("tv_option" + getNumber(questionOption.getOrderSn()), "id", mContext.getPackageName());
            int option = mContext.getResources().getIdentifier("option" + getNumber(questionOption.getOrderSn()), "id", mContext.getPackageName());
            holder.setText(numerid, getNumber(questionOption.getOrderSn()));
            TextView textView = holder.getView(tvoption);
            textView.setText(Html.fromHtml(questionOption.getContent()));

            if (isAnswered) {
                // Answer state is matched by position, so cWAnswerOption must hold at least as
                // many entries as questionOptions.
                CWAnswerOption cwAnswerOption = cWAnswerOption.get(i);
                if ("100000001".equals(cwAnswerOption.getIsChecked())) {

                    holder.setBackgroundRes(numerid, R.drawable.cl_border_outer_checked);
                    holder.setBackgroundRes(tvoption, R.drawable.cl_border_right_checked);

                    holder.setTextColorRes(numerid, R.color.white);
                    holder.setTextColorRes(tvoption, R.color.white);
                } else {
                    holder.setBackgroundRes(numerid, R.drawable.cl_border_outer);
                    holder.setBackgroundRes(tvoption, R.drawable.cl_border_right);

                    holder.setTextColorRes(numerid, R.color.question_result);
                    holder.setTextColorRes(tvoption, R.color.question_result);
                }
            } else {
                if ("1".equals(questionOption.getIfSelect())) {

                    holder.setBackgroundRes(numerid, R.drawable.cl_border_outer_checked);
                    holder.setBackgroundRes(tvoption, R.drawable.cl_border_right_checked);

                    holder.setTextColorRes(numerid, R.color.white);
                    holder.setTextColorRes(tvoption, R.color.white);
                } else {
                    holder.setBackgroundRes(numerid, R.drawable.cl_border_outer);
                    holder.setBackgroundRes(tvoption, R.drawable.cl_border_right);

                    holder.setTextColorRes(numerid, R.color.question_result);
                    holder.setTextColorRes(tvoption, R.color.question_result);
                }
            }

            // isAnswered is the value captured at bind time; the notifyDataSetChanged call below
            // rebinds the page with fresh values.
            holder.setOnClickListener(option, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnswered) {
                        return;
                    }

                    // Toggles selection between "1" and empty. For single choice the tapped option
                    // is saved at once; multiple-choice picks stay local and this adapter does not
                    // send them.
                    if ("1".equals(questionOption.getIfSelect())) {
                        questionOption.setIfSelect("");
                    } else {
                        questionOption.setIfSelect("1");
                    }

                    if ("110050101".equals(baseType)) {
                        questionPresenter.saveQuestionAnswer(questionId, questionOption.getId(), uid);
                    }
                    // Rebinds every page so the new ifSelect colours appear.
                    notifyDataSetChanged();
                }
            });
        }
        // Shows as many rows as there are options, up to four. A size above four matches no case
        // and leaves visibility unchanged.
        switch (questionOptions.size()) {
            case 1:
                holder.setVisible(R.id.optionA, true);
                holder.setVisible(R.id.optionB, false);
                holder.setVisible(R.id.optionC, false);
                holder.setVisible(R.id.optionD, false);
                break;
            case 2:
                holder.setVisible(R.id.optionA, true);
                holder.setVisible(R.id.optionB, true);
                holder.setVisible(R.id.optionC, false);
                holder.setVisible(R.id.optionD, false);
                break;
            case 3:
                holder.setVisible(R.id.optionA, true);
                holder.setVisible(R.id.optionB, true);
                holder.setVisible(R.id.optionC, true);
                holder.setVisible(R.id.optionD, false);
                break;
            case 4:
                holder.setVisible(R.id.optionA, true);
                holder.setVisible(R.id.optionB, true);
                holder.setVisible(R.id.optionC, true);
                holder.setVisible(R.id.optionD, true);
                break;
        }

    }

    /**
     * Maps orderSn "0" to "3" onto the letters A to D, and any other value to an empty string. A
     * null orderSn throws NullPointerException, as any switch on a null String does.
     */
    private String getNumber(String optionSn) {
        switch (optionSn) {
            case "0":
                return "A";
            case "1":
                return "B";
            case "2":
                return "C";
            case "3":
                return "D";
            default:
                return "";
        }
    }

}
