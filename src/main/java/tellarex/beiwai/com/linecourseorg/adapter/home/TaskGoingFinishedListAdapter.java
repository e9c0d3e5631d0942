/*
 * Binds each finished training task to one row view. The row shows the class name, the date range,
 * the required and studied counts, the elective text, a progress ring with a percent label, and a
 * small study-time board with the current user and up to two other users. The CommonAdapter base
 * calls convert once per row, passing the TraningTaskGoingResult item, and convert writes every
 * view through the ViewHolder. It hands the other-user slots to buildOtherUserRank and ends with
 * setGoingOrFinishedColor, which greys the texts and the ring. No control in this row opens
 * another page: the only click handler set is empty, and both arrow icons are hidden.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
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
import tellarex.beiwai.com.linecourseorg.bean.RankInfo;
import tellarex.beiwai.com.linecourseorg.bean.TraningTaskGoingResult;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import com.dallevia.www.basiclib.utils.PrefUtils;

/**
 * 已完成任务适配类
 */

public class TaskGoingFinishedListAdapter extends CommonAdapter<TraningTaskGoingResult> {

    //格式化字符串工具类
    private FormatStringUtils formatStringUtils;

    /**
     * mContext is inherited from CommonAdapter and is read only after super(...) has run. Every
     * formatted string in the row goes through this one FormatStringUtils instance.
     */
    public TaskGoingFinishedListAdapter(Context context, int layoutId, List<TraningTaskGoingResult> list) {
        super(context, layoutId, list);
        formatStringUtils = new FormatStringUtils(mContext);
    }

    /**
     * Fills one row from item, and a null item leaves the row's views as they were. The steps run
     * in a fixed order: texts, progress ring, elective section, study-time board, then colours.
     * Because the colour pass comes last, it recolours whatever texts were just set.
     */
    @Override
    protected void convert(ViewHolder holder, final TraningTaskGoingResult item, int position) {
        if (item != null) {
            // Missing elective bounds become "0" on the item object itself, so the backing list is
            // changed and later binds of the same item skip these checks.
            if (item.getElectiveMin() == null) {
                item.setElectiveMin("0");
            }
            if (item.getElectiveMax() == null) {
                item.setElectiveMax("0");
            }
            // The study line joins two formatted resources, the required count then the studied
            // count, with nothing added between them, so any spacing must come from the string
            // resources.
            StringBuilder sb = new StringBuilder(formatStringUtils.formatStr(R.string.study_require_txt,
                    item.getShouldLearnCnt()))
                    .append(formatStringUtils.formatStr(R.string.has_study_txt, item.getStudiedCnt()));
            // The date text is start day, then the to_txt resource, then end day. A null day is
            // concatenated as the text "null".
            holder.setText(R.id.tv_traing_class_name, item.getName())
                    .setText(R.id.tv_time_require, item.getStartDay()+mContext.getResources().getString(R.string.to_txt)+item.getEndDay())
                    .setText(R.id.tv_study_require, sb.toString());
            if (String.valueOf(Config.GLOBAL_YESNO_YES).equals(item.getElectiveSign())) {
                holder.setText(R.id.tv_select_course, item.getElectiveRequire());
            } else {
                holder.setText(R.id.tv_select_course, item.getElectiveRequire());
            }

            //4.进度百分比
            MagicProgressCircle progressCircle = holder.getView(R.id.mpc_progress);
            TextView tvPercent = holder.getView(R.id.tv_prcent);
            // Pace is a percent string. Empty or null shows 0%. Otherwise, for example, "75"
            // animates the ring to 0.75 with a duration of 300 and shows "75%". A non-numeric pace
            // makes Float.parseFloat throw NumberFormatException.
            if (TextUtils.isEmpty(item.getAmountPace())) {
                progressCircle.setSmoothPercent(0, 300);
                tvPercent.setText("0%");
            } else {
                progressCircle.setSmoothPercent(Float.parseFloat(item.getAmountPace()) / 100, 300);
                tvPercent.setText(item.getAmountPace() + "%");
            }

            // A null sign counts as not elective, here and at the earlier comparison.
            if (String.valueOf(Config.GLOBAL_YESNO_YES).equals(item.getElectiveSign())) {
                // The elective section and its divider view_3 are always shown or hidden together.
                holder.setVisible(R.id.ll_select_course_center, true);
                holder.setVisible(R.id.view_3, true);
            } else {
                holder.setVisible(R.id.ll_select_course_center, false);
                holder.setVisible(R.id.view_3, false);
            }
            //5.用户学习时长
            RankInfo userRank = item.getMyRank();

            List<RankInfo> otherUserRankList = item.getRankList();
            // Four cases follow from the user's own rank and the other-user list. With neither,
            // only the no-study placeholder shows. With no own rank but other users present, the
            // user's slot shows a no-study tip next to the others. With an own rank, the formatted
            // ranking shows, plus the others when present.
            if (userRank == null) {//学习时长为空
                if (otherUserRankList == null || otherUserRankList.isEmpty()) {
                    holder.setVisible(R.id.ll_no_study_hour, true);
                    holder.setVisible(R.id.rl_first_borad, false);
                    holder.setVisible(R.id.rl_second_borad, false);
                    holder.setVisible(R.id.rl_third_borad, false);
                    // The study-hour area gets a handler with an empty body, so tapping it does
                    // nothing.
                    holder.setOnClickListener(R.id.ll_study_hour, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.setVisible(R.id.ll_no_study_hour, false);
                    holder.setVisible(R.id.rl_first_borad, true);
                    CircleImageView myHead = holder.getView(R.id.im_head);
                    // The avatar path is read from preferences under the key "photo", with the
                    // empty string as the default when the key is absent.
                    String path = PrefUtils.getString(mContext, "photo", "");
                    BitmapUtil.showAvarta(mContext,path,myHead);
                    holder.setText(R.id.tv_name, mContext.getResources().getString(R.string.my_txt))
                            .setText(R.id.tv_number, mContext.getString(R.string.my_no_study_tip));
                        // In this branch the user has no ranking, so the head is drawn with border
                        // width 0 and colour 0.
                        myHead.setBorderWidth(0);
                         myHead.setBorderColor(0);
                    buildOtherUserRank(holder,otherUserRankList);
                }
            } else {
                holder.setVisible(R.id.ll_no_study_hour, false);
                holder.setVisible(R.id.rl_first_borad, true);
                // study_rank_txt is filled with the ranking string taken as it is from userRank,
                // so a ranking of "5" goes straight into the resource's placeholder.
                String rank = formatStringUtils.formatStr(R.string.study_rank_txt, userRank.getRanking());
                holder.setText(R.id.tv_name, mContext.getResources().getString(R.string.my_txt))
                        .setText(R.id.tv_number, rank);
                CircleImageView myHead = holder.getView(R.id.im_head);
                String path = PrefUtils.getString(mContext, "photo", "");
                BitmapUtil.showAvarta(mContext,path,myHead);

                // With no other users, both side slots are hidden through setVisibleOrInvisible,
                // not through setVisible as in the no-data branch above.
                if (otherUserRankList == null || otherUserRankList.isEmpty()) {
                    holder.setVisibleOrInvisible(R.id.rl_second_borad, false);
                    holder.setVisibleOrInvisible(R.id.rl_third_borad, false);
                } else {
                    buildOtherUserRank(holder, otherUserRankList);
                }
            }

            //6.是否显示选课下一步
            holder.setVisible(R.id.iv_goto, false);
            // Both forward arrows are hidden for every finished task. iv_goto is hidden a second
            // time inside setGoingOrFinishedColor.
            holder.setVisibleOrInvisible(R.id.iv_goto_hour, false);
            // Colouring runs after every text above is set. It needs the ring and percent views
            // that were fetched earlier in convert.
            setGoingOrFinishedColor(holder, progressCircle, tvPercent);
        }
    }

    /**
     * 设置个人头像覆盖层高亮
     */
    private void buildMyHeadCoverColor(RankInfo rank, CircleImageView myHead, CircleImageView coverimage) {
        // Rankings "1", "2" and "3" give the head an 8-pixel border and fill the cover with the
        // matching colour resource. Any other ranking clears the border and hides the cover. The
        // cover is made visible first, so the three ranked branches only set its image. The
        // comparison is on strings, so "01" does not count as first, and a null ranking throws
        // NullPointerException.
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
        // Uses the same three colour choices as the user's own head. A ranking outside "1" to "3"
        // changes nothing, so the border and cover keep their earlier state.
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
     * Fills the second and third slots by list position, not by ranking value: index 0 goes to
     * slot 2 and index 1 to slot 3. Only lists of size 1 or 2 are handled. An empty list, or one
     * with three or more entries, leaves both slots untouched. The list must be non-null, because
     * size() is called on it directly.
     */
    private void buildOtherUserRank(ViewHolder holder, final List<RankInfo> otherUserRankList) {
        if (otherUserRankList.size() == 2) {//显示两个其他用户
            for (int i = 0; i < otherUserRankList.size(); i++) {
                // The rank text is formatted once per entry, before the index check picks a slot.
                String rank = formatStringUtils.formatStr(R.string.study_rank_txt,otherUserRankList.get(i).getRanking());
                if (i == 0) {
                    holder.setVisible(R.id.rl_second_borad, true);
                    holder.setText(R.id.tv_name_2, otherUserRankList.get(i).getUserName())
                            .setText(R.id.tv_number_2, rank);
                    CircleImageView firstPersonHead = holder.getView(R.id.im_head_2);
                    // Glide loads each head image asynchronously into its CircleImageView, so the
                    // picture may appear after convert returns.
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
            // With one other user, the third slot is hidden explicitly. The two-user case may have
            // shown it for another item bound earlier to the same row view.
            holder.setVisibleOrInvisible(R.id.rl_third_borad, false);
        }
    }

    //设置字体颜色为灰色，进度圆环颜色为灰色
    private void setGoingOrFinishedColor(ViewHolder holder, MagicProgressCircle progressCircle, TextView tvPercent) {
        // Applies the finished palette. Every text on the row, including the three name fields and
        // the three rank fields, uses task_finished_text_color, and iv_goto is hidden in the same
        // chain.
        holder.setTextColorRes(R.id.tv_time_require, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_study_require, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_select_course, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_name, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_name_2, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_name_3, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_number, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_number_2, R.color.task_finished_text_color)
                .setTextColorRes(R.id.tv_number_3, R.color.task_finished_text_color)
                .setVisible(R.id.iv_goto, false);

        // The ring's default colour takes the text colour, while start and end both use the same
        // border colour, so the arc shows no colour change from start to end.
        progressCircle.setDefaultColor(mContext.getResources().getColor(R.color.task_finished_text_color));
        progressCircle.setStartColor(mContext.getResources().getColor(R.color.task_finished_circle_border_color));
        progressCircle.setEndColor(mContext.getResources().getColor(R.color.task_finished_circle_border_color));
        // The percent label is a separate TextView outside the holder chain, so it is coloured
        // here on its own.
        tvPercent.setTextColor(mContext.getResources().getColor(R.color.task_finished_text_color));
    }
}
