/*
 * Binds the courses-and-quizzes expandable list for quizzes not yet finished, in the same shape as
 * ExamExpandableListAdapter and using its OnGroupExpandOrCollapsedLis interface. That adapter
 * opens result pages; taps here open the page for taking the quiz instead. The do-test, do-exam or
 * do-ask URL, chosen by quiz type, is passed to ExamEvaluationFragment through CLJumpPage. Child
 * rows of type "140010104" show a status label taken from getIsFinishExam, while other quizzes
 * show their score. Taps on courses with children go to the registered listener.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.adapter.CommonExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.bean.CourseSimple;
import tellarex.beiwai.com.linecourseorg.bean.LearnerQuizByCourse;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class ExamUnfinishedExpandableListAdapter extends CommonExpandableListAdapter<LearnerQuizByCourse, CourseSimple> {
    /**
     * Typed with ExamExpandableListAdapter's interface, so a single host implementation can serve
     * both adapters.
     */
    private ExamExpandableListAdapter.OnGroupExpandOrCollapsedLis onGroupExpandOrCollapsedLis;
    /**
     * The Context from the constructor, used for reading colours and for navigation.
     */
    private Context ctx;

    public ExamUnfinishedExpandableListAdapter(Context context, int childLayoutResId, int groupLayoutResId) {
        super(context, childLayoutResId, groupLayoutResId);
        ctx = context;
    }

    /**
     * Fills a quiz row; rows with null data or a null quiz name keep their views unchanged.
     */
    @Override
    protected void getChildView(ViewHolder holder, final int groupP, final int childP, boolean isLastChild, final LearnerQuizByCourse data) {
        if (data != null && data.getQuizName() != null) {
            RelativeLayout r1 = holder.getView(R.id.rl_sub_item);
            TextView textView = holder.getView(R.id.tv_comment_title);
            textView.setText(data.getQuizName());
            final TextView txt_score = holder.getView(R.id.tv_child_sroce);
            // The size is set to 16sp on every bind because one branch below shrinks it to 12sp.
            // Without this reset, a row bound earlier through that branch would keep the smaller
            // text.
            txt_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // getIsFinishExam and getScoreTotalShow are dereferenced directly here, so a null value
            // throws; a null quiz type takes the else branch.
            if ("140010104".equalsIgnoreCase(data.getQuizType())) {
                // This listener is set before the status check so that the branches below can
                // replace it. The type has already matched "140010104" here, so the tap sends
                // getQuizDoExamUrl.
                r1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Bundle bundle = new Bundle();

                        if (("140010101".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoTestUrl());
                        } else if (("140010104".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoExamUrl());
                        } else if (("140010105".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoAskUrl());
                        }
                        bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO + "");
                        bundle.putString("name", data.getQuizName());
                        CLJumpPage.jump(ctx, new CLPageInfo(data.getQuizName(), ExamEvaluationFragment.class),
                                bundle);
                    }
                });
                // The label and colour follow getIsFinishExam. "140010106" clears the label,
                // "140010107" shows "未审批" in the red colour, and "140010108" shows "查看结果". Any
                // other value falls through to the last branch.
                if (data.getIsFinishExam().equalsIgnoreCase("140010106")) {
                    txt_score.setText("");
                    txt_score.setTextColor(ctx.getResources().getColor(R.color.notice_detail_title_txt_color));
                } else if (data.getIsFinishExam().equalsIgnoreCase("140010107")) {
                    txt_score.setText("未审批");
                    txt_score.setTextColor(ctx.getResources().getColor(R.color.notice_detail_title_red_txt_color));
                } else if (data.getIsFinishExam().equalsIgnoreCase("140010108")) {
                    txt_score.setText("查看结果");
                    txt_score.setTextColor(ctx.getResources().getColor(R.color.notice_detail_title_txt_color));
                } else {        //尚未完成80%课时
                    // This branch shrinks the text to 12sp and swaps in a listener with an empty
                    // body. The row still takes taps, but a tap opens nothing.
                    txt_score.setText("尚未完成80%课时");
                    txt_score.setTextColor(ctx.getResources().getColor(R.color.notice_detail_title_txt_color));
                    txt_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    r1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else {
                // For every other quiz type, the score text is shown and the row can always be
                // tapped. There is no empty-URL check before navigating.
                if (!data.getScoreTotalShow().equalsIgnoreCase("--")) {
                    txt_score.setText(data.getScoreTotalShow());
                } else {
                    txt_score.setText("--");
                }
                r1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Bundle bundle = new Bundle();

                        // The quiz type picks the do-test, do-exam or do-ask URL. A type matching
                        // none of the three leaves "url" out of the bundle.
                        if (("140010101".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoTestUrl());
                        } else if (("140010104".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoExamUrl());
                        } else if (("140010105".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoAskUrl());
                        }

                        bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO + "");
                        bundle.putString("name", data.getQuizName());
                        CLJumpPage.jump(ctx, new CLPageInfo(data.getQuizName(), ExamEvaluationFragment.class),
                                bundle);
                    }
                });
            }
        }
    }

    /**
     * Binds a course row the same way as ExamExpandableListAdapter.getGroupView: the name, a score
     * shown only when it is not null, "null" or "--", and the toggle icon for groups with
     * children.
     */
    @Override
    protected void getGroupView(ViewHolder holder, final int groupP, final boolean isExpand, final CourseSimple data) {
        if (data != null && data.getName() != null) {
            RelativeLayout r1 = holder.getView(R.id.rl_title);
            TextView textView = holder.getView(R.id.tv_course_name);
            textView.setText(data.getName());

            TextView txt_score = holder.getView(R.id.tv_sroce);
            if (data.getCourseScore() != null && !"null".equalsIgnoreCase(data.getCourseScore())
            && !"--".equalsIgnoreCase(data.getCourseScore())) {
                txt_score.setVisibility(View.VISIBLE);
                txt_score.setText(data.getCourseScore());
            } else {
                txt_score.setVisibility(View.GONE);
            }

            ImageView icon = holder.getView(R.id.up_down_toggle_btn);
            if (!data.isNoChild()) {
                icon.setVisibility(View.VISIBLE);
                if (isExpand) {
                    icon.setImageResource(R.mipmap.collapsed);
                } else {
                    icon.setImageResource(R.mipmap.expand);
                }
                // A tap passes the position and expanded flag captured at bind time to the
                // listener. The listener field is read when the tap happens, and nothing happens
                // while none is set.
                r1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGroupExpandOrCollapsedLis != null) {
                            if (isExpand) {
                                onGroupExpandOrCollapsedLis.collapsedChildView(groupP);
                            } else {
                                onGroupExpandOrCollapsedLis.expandChildView(groupP);
                            }
                        }
                    }
                });
            } else {
                // A course with no children is itself the quiz entry: a tap opens the take-quiz
                // page for the course's quiz type, titled with the course name. Unlike
                // ExamExpandableListAdapter, it does not check for empty URLs first.
                icon.setVisibility(View.INVISIBLE);
                r1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Bundle bundle = new Bundle();

                        if (("140010101".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoTestUrl());
                        } else if (("140010104".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoExamUrl());
                        } else if (("140010105".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getQuizDoAskUrl());
                        }
                        bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO + "");
                        bundle.putString("name", data.getName());
                        CLJumpPage.jump(ctx, new CLPageInfo(data.getName(), ExamEvaluationFragment.class),
                                bundle);
                    }
                });
            }
        }
    }

    /**
     * Accepts the interface declared in ExamExpandableListAdapter; each call replaces the previous
     * listener.
     */
    public void setOnGroupExpandOrCollapsedLis(ExamExpandableListAdapter.OnGroupExpandOrCollapsedLis onGroupExpandOrCollapsedLis) {
        this.onGroupExpandOrCollapsedLis = onGroupExpandOrCollapsedLis;
    }


}
