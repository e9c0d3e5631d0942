/*
 * Shows a full-screen popup that pages sideways through quiz questions, one snapped page per
 * question, with a dot indicator below. The host loads questions through setQuestionData, receives
 * answers through ICommitAnswer.commitAnswer, and passes results back through commitSuccess. Each
 * time scrolling stops, the submit button is shown or hidden for the question in view. When
 * isCoerceAnswer is set, the continue button will not close the window until every question is
 * answered. Every dismiss calls resetShow, so setCommitMethod must be called first.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CourseQuestionList;
import com.dallevia.www.basiclib.bean.QuestionOptions;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.adapter.QuestionAdapter;
import com.dallevia.www.courselearning.presenter.QuestionPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class QuestionPopWindow extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private View questionView;
    private QuestionAdapter adapter;
    private List<CourseQuestionList> questionData;
    private RecyclerViewIndicatorV2 recyclerViewIndicator;
    private QuestionPresenterImpl questionPresenter;
    private String uid;
    LinearLayoutManager linearManager;
    private TextView continueStudy;
    private ICommitAnswer commitMethod;
    private LinearLayout ll_question;
    private Button submitAnswer;
    /**
     * setQuestionData passes this flag to the adapter, so it must be set before the data is loaded
     * for the adapter to see it.
     */
    private boolean isCoerceAnswer;

    public void setCoerceAnswer(boolean coerceAnswer) {
        isCoerceAnswer = coerceAnswer;
    }

    public LinearLayout getLl_question() {
        return ll_question;
    }

    /**
     * Replaces the contents of the same list object that init gave to the adapter, so the adapter
     * reads the new questions. The indicator's dot count is then refreshed to match.
     */
    public void setQuestionData(List<CourseQuestionList> data) {
        questionData.clear();
        questionData.addAll(data);
        adapter.setCoerceAnswer(isCoerceAnswer);
        adapter.notifyDataSetChanged();
        recyclerViewIndicator.forceUpdateItemCount();
    }

    public QuestionPopWindow(Context context, QuestionPresenterImpl questionPresenter) {
        super(context);
        this.context = context;
        this.questionPresenter = questionPresenter;
        // Created before init, because init hands this list to the adapter.
        questionData = new ArrayList<>();
        init();
    }

    private void init() {
        LayoutInflater mLInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        questionView = mLInflater.inflate(R.layout.cl_layout_question_window, null);
        recyclerView = questionView.findViewById(R.id.questionlist);
        recyclerViewIndicator = questionView.findViewById(R.id.circleIndicator);
        continueStudy = questionView.findViewById(R.id.tv_continue_study);
        ll_question = questionView.findViewById(R.id.ll_question);
        submitAnswer = questionView.findViewById(R.id.tv_submit_answer);
        linearManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearManager);
        // Snapping makes each question come to rest as one whole page. That is why the first
        // visible item can stand for the question in view.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // The uid is read once here and sent with every answer.
        uid = BFClassAppConfig.getUid(context);
        adapter = new QuestionAdapter(context, R.layout.cl_fragment_question, questionData, questionPresenter, uid, submitAnswer);
        recyclerViewIndicator.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(RecyclerOnScrollListener);
        recyclerView.setAdapter(adapter);
        recyclerViewIndicator.setCurrentPosition(0);

        continueStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any unanswered question blocks closing. The tip's wording depends on whether
                // there is more than one question. An empty list passes the loop and closes the
                // window.
                if (isCoerceAnswer) {
                    for (CourseQuestionList questionList : questionData) {
                        if (!questionList.getIsAnswered()) {
                            if (questionData.size() > 1) {
                                ToastUtils.getInstance().showBottomTip("请全部作答后再继续学习");
                            } else {
                                ToastUtils.getInstance().showBottomTip("请先作答后再继续学习");
                            }
                            return;
                        }
                    }

                    dismiss();
                } else {
                    dismiss();
                }
            }
        });

        submitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapped page in view is taken to be the question being answered.
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                CourseQuestionList courseQuestionList = questionData.get(firstItemPosition);
                List<QuestionOptions> questionOptions = courseQuestionList.getQuestionOptions();
                String answer = "";
                for (QuestionOptions option : questionOptions) {
                    if ("1".equals(option.getIfSelect())) {
                        // The ids of the selected options are joined, each followed by a comma.
                        // For example, ids 12 and 15 give "12,15,".
                        answer += option.getId() + ",";
                    }
                }
                // With no selection nothing is sent; only a tip is shown.
                if (TextUtils.isEmpty(answer)) {
                    ToastUtils.getInstance().showBottomTip("请选中任意一项作答！");
                } else {
                    commitMethod.commitAnswer(courseQuestionList.getQuestionId(), answer, uid);
                }
            }
        });
        this.setContentView(questionView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setAnimationStyle(R.style.analyse_more_anim_style);
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(false);
        questionView.setFocusableInTouchMode(true);

    }

    /**
     * Copies the server result onto the question that was answered, whichever page is in view now.
     */
    public void commitSuccess(CourseQuestionList courseQuestionList) {
        // Ids are compared with equals on the stored question. Every item with a matching id gets
        // the three result fields. With no match the list is unchanged, but it is still redrawn.
        for (CourseQuestionList questionList : questionData) {
            if (!questionList.getQuestionId().equals(courseQuestionList.getQuestionId())) continue;
            questionList.setIsRight(courseQuestionList.getIsRight());
            questionList.setIsAnswered(courseQuestionList.getIsAnswered());
            questionList.setcWAnswerOption(courseQuestionList.getcWAnswerOption());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // resetShow runs before the window closes, both for the continue button and for any other
        // dismiss.
        commitMethod.resetShow();
        super.dismiss();
    }

    public void setCommitMethod(ICommitAnswer commitMethod) {
        this.commitMethod = commitMethod;

    }

    public interface ICommitAnswer {
        void resetShow();

        void commitAnswer(String questionId, String option, String uid);
    }

    public final RecyclerView.OnScrollListener RecyclerOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only once scrolling has stopped and the snap has settled on a page. The
            // button is hidden once that page's question is answered and shown otherwise.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.i("Tag", "RecyclerView.SCROLL_STATE_IDLE");
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                Log.i("Tag", firstItemPosition + "========");
                CourseQuestionList courseQuestionList = questionData.get(firstItemPosition);
                //110050101 主观题，不显示提交按钮
                if ("110050101".equals(courseQuestionList.getBaseType())) {
                    submitAnswer.setVisibility(View.GONE);
                } else {
                    if (courseQuestionList.getIsAnswered()) {
                        submitAnswer.setVisibility(View.GONE);
                    } else {
                        submitAnswer.setVisibility(View.VISIBLE);
                    }
                }


            }
        }
    };

}
