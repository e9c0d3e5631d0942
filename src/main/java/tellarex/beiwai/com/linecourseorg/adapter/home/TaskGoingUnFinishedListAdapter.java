/*
 * Binds each in-progress training task to one row view, using the same view ids as the finished
 * list but adding navigation. convert writes the class name, dates, counts and elective text. It
 * shows the progress ring only for started tasks, fills the study-time board through
 * buildOtherUserRank, and wires two click areas. The study-hour area opens
 * TrainingClassPagerFragment when rank data exists, and the course-selection area opens
 * SelectCourseCenterListFragment, both through JumpPage. Each listener captures the bound item and
 * drops a fast repeated click through ViewUtils.isFastDoubleClick. Whether the selection area
 * responds depends on the elective sign and then on isStarted, checked in that order.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.RankInfo;
import tellarex.beiwai.com.linecourseorg.bean.TraningTaskGoingResult;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SelectCourseCenterListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TrainingClassPagerFragment;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * 进行中任务适配类
 */

public class TaskGoingUnFinishedListAdapter extends CommonAdapter<TraningTaskGoingResult> {

    /**
     * Formats the count and rank resources. One instance is built in the constructor from the
     * inherited mContext.
     */
    private FormatStringUtils formatStringUtils;

    public TaskGoingUnFinishedListAdapter(Context context, int layoutId, List<TraningTaskGoingResult> list) {
        super(context, layoutId, list);
        formatStringUtils = new FormatStringUtils(mContext);
    }

    /**
     * Fills one row from item, and a null item leaves the row unchanged. item is final because the
     * anonymous click listeners below capture it. They read its id, type description and name at
     * click time, not at bind time.
     */
    @Override
    protected void convert(ViewHolder holder, final TraningTaskGoingResult item, int position) {
        if (item != null) {
            // Null elective bounds are replaced by "0" on the shared item object, so the list's
            // data changes, not just the view.
            if (item.getElectiveMin() == null) {
                item.setElectiveMin("0");
            }
            if (item.getElectiveMax() == null) {
                item.setElectiveMax("0");
            }
            // The required count and the studied count are formatted separately and joined with no
            // separator, so any spacing comes from the resources.
            StringBuilder sb = new StringBuilder(formatStringUtils.formatStr(R.string.study_require_txt,
                    item.getShouldLearnCnt()))
                    .append(formatStringUtils.formatStr(R.string.has_study_txt, item.getStudiedCnt()));
            // The date text is start day, then to_txt, then end day. A null day shows as "null".
            holder.setText(R.id.tv_traing_class_name, item.getName())
                    .setText(R.id.tv_time_require, item.getStartDay() + mContext.getResources().getString(R.string.to_txt) + item.getEndDay())
                    .setText(R.id.tv_study_require, sb.toString());

            // Prints the elective requirement value to standard output on every bind of every row.
            System.out.println("item.getElectiveRequireIn()= " + item.getElectiveRequireIn());

            // The elective text is set for every item. The not-started branch below sets the same
            // value again.
            holder.setText(R.id.tv_select_course, item.getElectiveRequire());

            //8.是否选修
            if (String.valueOf(Config.GLOBAL_YESNO_YES).equals(item.getElectiveSign())) {
                // A null sign, or any value other than the yes constant, hides the elective
                // section and its divider view_3 together.
                holder.setVisible(R.id.ll_select_course_center, true);
                holder.setVisible(R.id.view_3, true);
            } else {
                holder.setVisible(R.id.ll_select_course_center, false);
                holder.setVisible(R.id.view_3, false);
            }

            //4.是否启动，如果启动显示进度，如果没启动，则不显示进度圆环
            if (!item.isStarted()) {
                // Not started: the ring and the percent label are hidden and never read, so
                // AmountPace is not parsed for such tasks.
                holder.setText(R.id.tv_select_course, item.getElectiveRequire());
                holder.setVisible(R.id.mpc_progress, false);
                holder.setVisible(R.id.tv_prcent, false);
            } else {
                // Started: both views are made visible again before the ring is set, since an
                // earlier bind of this row view may have hidden them.
                holder.setVisible(R.id.mpc_progress, true);
                holder.setVisible(R.id.tv_prcent, true);
                MagicProgressCircle progressCircle = holder.getView(R.id.mpc_progress);
                TextView tvPercent = holder.getView(R.id.tv_prcent);
                // Empty or null pace shows 0%. For example, "12.5" sets the ring to 0.125 with a
                // duration of 300 and shows "12.5%". A non-numeric pace throws
                // NumberFormatException.
                if (TextUtils.isEmpty(item.getAmountPace())) {
                    progressCircle.setSmoothPercent(0, 300);
                    tvPercent.setText("0%");
                } else {
                    progressCircle.setSmoothPercent(Float.parseFloat(item.getAmountPace()) / 100, 300);
                    tvPercent.setText(item.getAmountPace() + "%");
                }
            }

            //5.学习时长
            RankInfo userRank = item.getMyRank();
            List<RankInfo> otherUserRankList = item.getRankList();
            // Three layouts come from the own rank and the other-user list. With no data at all,
            // only the placeholder shows and nothing is clickable. With others but no own rank,
            // the user's slot shows a no-study tip. With an own rank, the formatted ranking shows.
            // In the last two cases the study-hour area opens the class page.
            if (userRank == null) {//学习时长为空
                if (otherUserRankList == null || otherUserRankList.isEmpty()) {
                    holder.setVisible(R.id.ll_no_study_hour, true);
                    holder.setVisible(R.id.rl_first_borad, false);
                    holder.setVisible(R.id.rl_second_borad, false);
                    holder.setVisible(R.id.rl_third_borad, false);
                    // With no rank data, the forward arrow iv_goto_hour is hidden and the
                    // study-hour area gets an empty handler, so tapping it does nothing.
                    holder.setVisible(R.id.iv_goto_hour, false);
                    holder.setOnClickListener(R.id.ll_study_hour, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.setVisible(R.id.ll_no_study_hour, false);
                    // The arrow is shown here because this branch installs a working study-hour
                    // handler below.
                    holder.setVisible(R.id.iv_goto_hour, true);
                    holder.setVisible(R.id.rl_first_borad, true);
                    CircleImageView myHead = holder.getView(R.id.im_head);
                    String path = PrefUtils.getString(mContext, "photo", "");
                    BitmapUtil.showAvarta(mContext, path, myHead);
                    holder.setText(R.id.tv_name, mContext.getResources().getString(R.string.my_txt))
                            .setText(R.id.tv_number, mContext.getString(R.string.my_no_study_tip));
                    // The other users fill slots 2 and 3 by list position, while the user's own
                    // slot keeps the no-study tip.
                    buildOtherUserRank(holder, otherUserRankList);
                    // Opens TrainingClassPagerFragment titled with the task name. It passes the id
                    // under trainingIdKey, the type description under trainingDescKey and
                    // showProgress as false. A click that isFastDoubleClick flags is ignored.
                    holder.setOnClickListener(R.id.ll_study_hour, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isFastDoubleClick()) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("trainingIdKey", item.getId());
                            bundle.putString("trainingDescKey", item.getTypeDesc());
                            bundle.putBoolean("showProgress", false);
                            JumpPage.jump(mContext
                                    , new PageInfo(item.getName(), TrainingClassPagerFragment.class)
                                    , bundle);
                        }
                    });
                }
            } else {
                holder.setVisible(R.id.ll_no_study_hour, false);
                holder.setVisible(R.id.iv_goto_hour, true);
                holder.setVisible(R.id.rl_first_borad, true);
                // The user's own ranking string is dropped into study_rank_txt as it is, so "5"
                // fills the placeholder with 5.
                String rank = formatStringUtils.formatStr(R.string.study_rank_txt, userRank.getRanking());
                holder.setText(R.id.tv_name, mContext.getResources().getString(R.string.my_txt))
                        .setText(R.id.tv_number, rank);
                CircleImageView myHead = holder.getView(R.id.im_head);
                String path = PrefUtils.getString(mContext, "photo", "");
                BitmapUtil.showAvarta(mContext, path, myHead);
                // Same navigation and bundle as in the no-rank branch above. Both handlers must be
                // changed together if the keys or the target page change.
                holder.setOnClickListener(R.id.ll_study_hour, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("trainingIdKey", item.getId());
                        bundle.putString("trainingDescKey", item.getTypeDesc());
                        bundle.putBoolean("showProgress", false);
                        JumpPage.jump(mContext
                                , new PageInfo(item.getName(), TrainingClassPagerFragment.class)
                                , bundle);
                    }
                });

                // With no other users, the two side slots are hidden through
                // setVisibleOrInvisible. An own rank is still shown in slot 1.
                if (otherUserRankList == null || otherUserRankList.isEmpty()) {
                    holder.setVisibleOrInvisible(R.id.rl_second_borad, false);
                    holder.setVisibleOrInvisible(R.id.rl_third_borad, false);
                } else {
                    buildOtherUserRank(holder, otherUserRankList);
                }
            }

            //6.是否显示选课下一步
            if (String.valueOf(Config.GLOBAL_YESNO_YES).equals(item.getElectiveSign())) {//需要选课
                // For an elective task, a tap opens SelectCourseCenterListFragment, titled by
                // title_select_course_text, passing only trainingIdKey. This path uses
                // JumpPage.jumpWithEvent rather than jump.
                holder.setOnClickListener(R.id.ll_select_center, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("trainingIdKey", item.getId());
                        JumpPage.jumpWithEvent(mContext
                                , new PageInfo(R.string.title_select_course_text, SelectCourseCenterListFragment.class)
                                , bundle);
                    }
                });
                holder.setVisible(R.id.iv_goto, true);
            } else {
                //不需要选课
                holder.setOnClickListener(R.id.ll_select_center, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // A task that is not elective gets an empty handler on ll_select_center and a
                // hidden arrow.
                holder.setVisible(R.id.iv_goto, false);
            }


            // This check must stay after the elective block. For a task not yet started it
            // overrides the handler and arrow that block set, so an elective but unstarted task
            // shows no arrow and ignores clicks.
            if (!item.isStarted()) {//如果培训班没启动，设置不可点击的事件
                holder.setOnClickListener(R.id.ll_select_center, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.setVisible(R.id.iv_goto, false);
            }
        }

    }

    /**
     * 设置个人头像覆盖层高亮
     */
    private void buildMyHeadCoverColor(RankInfo rank, CircleImageView myHead, CircleImageView coverimage) {
        // Top-three rankings "1", "2" and "3" get an 8-pixel border and a cover in the matching
        // colour. Any other ranking clears the border and hides the cover. Ranking is compared as
        // a string, and a null ranking throws NullPointerException.
        coverimage.setVisibility(View.VISIBLE);
        if (rank.getRanking().equals("1")) {
            myHead.setBorderWidth(8);
            myHead.setBorderColor(mContext.getResources().getColor(R.color.rang_first_border));
            coverimage.setImageResource(R.color.rang_first_border);
        } else if (rank.getRanking().equals("2")) {
            myHead.setBorderWidth(8);
            myHead.setBorderColor(mContext.getResources().getColor(R.color.rang_second_border));
            coverimage.setImageResource(R.color.rang_second_border);
        } else if (rank.getRanking().equals("3")) {
            myHead.setBorderWidth(8);
            myHead.setBorderColor(mContext.getResources().getColor(R.color.rang_third_border));
            coverimage.setImageResource(R.color.rang_third_border);
        } else {
            myHead.setBorderWidth(0);
            myHead.setBorderColor(0);
            coverimage.setVisibility(View.GONE);
        }
    }

    /**
     * 其他用户显示效果
     */
    private void buildHeadCoverColor(RankInfo rank
            , CircleImageView firstHead
            , CircleImageView cover) {
        // Uses the same colour choice as the user's own head. A ranking outside "1" to "3" changes
        // nothing, so earlier border and cover state stays.
        if (rank.getRanking().equals("1")) {
            firstHead.setBorderWidth(8);
            firstHead.setBorderColor(mContext.getResources().getColor(R.color.rang_first_border));
            cover.setImageResource(R.color.rang_first_border);
        } else if (rank.getRanking().equals("2")) {
            firstHead.setBorderWidth(8);
            firstHead.setBorderColor(mContext.getResources().getColor(R.color.rang_second_border));
            cover.setImageResource(R.color.rang_second_border);
        } else if (rank.getRanking().equals("3")) {
            firstHead.setBorderWidth(8);
            firstHead.setBorderColor(mContext.getResources().getColor(R.color.rang_third_border));
            cover.setImageResource(R.color.rang_third_border);
        }
    }

    /**
     * Index 0 fills slot 2 and index 1 fills slot 3, whatever their ranking values are. Only sizes
     * 1 and 2 are handled, so an empty list or a list of three or more leaves both slots
     * untouched. The list must be non-null.
     */
    private void buildOtherUserRank(ViewHolder holder, final List<RankInfo> otherUserRankList) {
        if (otherUserRankList.size() == 2) {//显示两个其他用户
            for (int i = 0; i < otherUserRankList.size(); i++) {
                String rank = formatStringUtils.formatStr(R.string.study_rank_txt, otherUserRankList.get(i).getRanking());
                if (i == 0) {
                    holder.setVisible(R.id.rl_second_borad, true);
                    holder.setText(R.id.tv_name_2, otherUserRankList.get(i).getUserName())
                            .setText(R.id.tv_number_2, rank);
                    CircleImageView firstPersonHead = holder.getView(R.id.im_head_2);
                    Glide.with(mContext).load(otherUserRankList.get(i).getHeadImg()).into(firstPersonHead);
                } else if (i == 1) {
                    holder.setVisible(R.id.rl_third_borad, true);
                    holder.setText(R.id.tv_name_3, otherUserRankList.get(i).getUserName())
                            .setText(R.id.tv_number_3, rank);
                    CircleImageView secondPersonHead = holder.getView(R.id.im_head_3);
                    Glide.with(mContext).load(otherUserRankList.get(i).getHeadImg()).into(secondPersonHead);
                }
            }
        } else if (otherUserRankList.size() == 1) {//显示一个用户
            String rank = formatStringUtils.formatStr(R.string.study_rank_txt, otherUserRankList.get(0).getRanking());
            holder.setVisible(R.id.rl_second_borad, true);
            holder.setText(R.id.tv_name_2, otherUserRankList.get(0).getUserName())
                    .setText(R.id.tv_number_2, rank);
            CircleImageView firstPersonHead = holder.getView(R.id.im_head_2);
            Glide.with(mContext).load(otherUserRankList.get(0).getHeadImg()).into(firstPersonHead);
            // With one other user, the third slot is hidden explicitly, since the two-user case
            // may have shown it for another item bound earlier to the same row view.
            holder.setVisibleOrInvisible(R.id.rl_third_borad, false);
        }
    }

    //设置字体颜色为进行中颜色
    private void setGoingOrFinishedColor(ViewHolder holder, MagicProgressCircle progressCircle, TextView tvPercent) {
        // Applies the in-progress palette to every name and rank field and to the time, study and
        // elective texts. Unlike the finished version, it leaves iv_goto visibility and the ring
        // colours as they are.
        holder.setTextColorRes(R.id.tv_time_require, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_study_require, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_select_course, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_name, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_name_2, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_name_3, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_number, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_number_2, R.color.task_going_text_color)
                .setTextColorRes(R.id.tv_number_3, R.color.task_going_text_color);

        // The percent label is outside the holder chain, so it is coloured here on its own, with
        // the same task_going_text_color.
        tvPercent.setTextColor(mContext.getResources().getColor(R.color.task_going_text_color));
    }
}
