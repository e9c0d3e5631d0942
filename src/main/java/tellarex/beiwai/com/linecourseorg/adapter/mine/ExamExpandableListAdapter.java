/*
 * Binds an expandable list of courses (group rows, CourseSimple) and their quizzes (child rows,
 * LearnerQuizByCourse) through CommonExpandableListAdapter, which supplies the ViewHolder and
 * calls getGroupView and getChildView. A quiz row with a score can be tapped, and the tap opens
 * ExamEvaluationFragment through CLJumpPage with a result URL chosen by quiz type. Group rows with
 * children do not expand on their own. Their taps go to the registered
 * OnGroupExpandOrCollapsedLis, so the host decides what expand and collapse do. A group with no
 * children opens its own result page in the same way as a quiz row.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ExamExpandableListAdapter extends CommonExpandableListAdapter<LearnerQuizByCourse, CourseSimple> {
    /**
     * Set through setOnGroupExpandOrCollapsedLis; while it is null, taps on a group with children
     * do nothing.
     */
    private OnGroupExpandOrCollapsedLis onGroupExpandOrCollapsedLis;
    /**
     * The Context from the constructor, used as the starting point for every CLJumpPage navigation
     * in the click listeners.
     */
    private Context ctx;

    public ExamExpandableListAdapter(Context context, int childLayoutResId, int groupLayoutResId) {
        super(context, childLayoutResId, groupLayoutResId);
        ctx = context;
    }

    /**
     * Fills a quiz row with its name, then either the score and a tap that opens the result page,
     * or "--" and no tap. A null item leaves the row's views as they were.
     */
    @Override
    protected void getChildView(ViewHolder holder, int groupP, int childP, boolean isLastChild, LearnerQuizByCourse data) {
        if (data != null) {
            RelativeLayout r1 = holder.getView(R.id.rl_sub_item);
            TextView textView = holder.getView(R.id.tv_comment_title);
            textView.setText(data.getQuizName());

            TextView txt_score = holder.getView(R.id.tv_child_sroce);
            // Only a non-null score other than "--" makes the row clickable; otherwise the score
            // shows "--" and any listener left from an earlier row on a recycled view is cleared.
            if (data.getScoreTotalShow() != null && !"--".equalsIgnoreCase(data.getScoreTotalShow())) {
                txt_score.setText(data.getScoreTotalShow());
                r1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        // When all three result URLs are empty there is no page to open, so the
                        // tap is ignored. One non-empty URL is enough to go on, even if the quiz
                        // type then selects an empty one.
                        if (TextUtils.isEmpty(data.getToAppResultAskUrl())
                                && TextUtils.isEmpty(data.getToAppResultExamUrl())
                                && TextUtils.isEmpty(data.getToAppResultTestUrl())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The quiz type code decides which of the three result URLs goes under
                        // "url". A type matching none of the three codes leaves "url" out of the
                        // bundle, but the jump still happens.
                        if (("140010101".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getToAppResultTestUrl());
                        } else if (("140010104".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getToAppResultExamUrl());
                        } else if (("140010105".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getToAppResultAskUrl());
                        }
                        // needAppHead is passed as the string form of Config.GLOBAL_YESNO_NO. The
                        // quiz name serves as both the page title and the "name" extra.
                        bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO + "");
                        bundle.putString("name", data.getQuizName());
                        CLJumpPage.jump(ctx, new CLPageInfo(data.getQuizName(), ExamEvaluationFragment.class),
                                bundle);
                    }
                });
            } else {
                txt_score.setText("--");
                r1.setOnClickListener(null);
            }
        }
    }

    /**
     * Fills a course row with its name, an optional course score, and the toggle icon and tap
     * behaviour chosen by isNoChild. Rows with null data or a null name are not touched.
     */
    @Override
    protected void getGroupView(ViewHolder holder, final int groupP, final boolean isExpand, final CourseSimple data) {
        if (data != null && data.getName() != null) {
            RelativeLayout r1 = holder.getView(R.id.rl_title);
            TextView textView = holder.getView(R.id.tv_course_name);
            textView.setText(data.getName());

            TextView txt_score = holder.getView(R.id.tv_sroce);
            // The score is shown only when it is present and is neither the literal text "null"
            // nor "--". GONE, rather than INVISIBLE, removes the view's space from the row.
            if (data.getCourseScore() != null && !"null".equalsIgnoreCase(data.getCourseScore())
            && !"--".equalsIgnoreCase(data.getCourseScore())) {
                txt_score.setVisibility(View.VISIBLE);
                txt_score.setText(data.getCourseScore());
            } else {
                txt_score.setVisibility(View.GONE);
            }

            ImageView icon = holder.getView(R.id.up_down_toggle_btn);

            // Groups with children show the toggle icon: R.mipmap.collapsed while expanded, and
            // R.mipmap.expand otherwise.
            if (!data.isNoChild()) {
                icon.setVisibility(View.VISIBLE);
                if (isExpand) {
                    icon.setImageResource(R.mipmap.collapsed);
                } else {
                    icon.setImageResource(R.mipmap.expand);
                }

                // isExpand and groupP are the values captured when the row was bound. A tap on an
                // expanded group asks the listener to collapse it, and a tap on a collapsed group
                // asks it to expand; the adapter never changes the expanded state itself.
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
                // INVISIBLE hides the icon but keeps its space in the layout.
                icon.setVisibility(View.INVISIBLE);

                // A group without children acts like a quiz row and opens its own result page,
                // using the group's name for the title and the "name" extra. The empty-URL check
                // and quiz-type choice work as in getChildView.
                r1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (TextUtils.isEmpty(data.getToAppResultAskUrl())
                                && TextUtils.isEmpty(data.getToAppResultExamUrl())
                                && TextUtils.isEmpty(data.getToAppResultTestUrl())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (("140010101".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getToAppResultTestUrl());
                        } else if (("140010104".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getToAppResultExamUrl());
                        } else if (("140010105".equalsIgnoreCase(data.getQuizType()))) {
                            bundle.putString("url", data.getToAppResultAskUrl());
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
     * The click listeners read this field when a row is tapped, not when it is bound, so a
     * listener set after binding still takes effect.
     */
    public void setOnGroupExpandOrCollapsedLis(OnGroupExpandOrCollapsedLis onGroupExpandOrCollapsedLis) {
        this.onGroupExpandOrCollapsedLis = onGroupExpandOrCollapsedLis;
    }

    /**
     * Callback for taps on groups that have children; both methods receive the group position the
     * row was bound with.
     */
    public interface OnGroupExpandOrCollapsedLis {
        void expandChildView(int groupPosition);

        void collapsedChildView(int groupPosition);
    }
}
