/*
 * Shows course-center courses as list rows and lets the user add a course to their own courses or
 * remove it. Each row is styled by the item's selected flag. The study button sends an add or
 * cancel request through a presenter, together with the plan id. The host must set both with
 * setAddToMyCoursePresenter and setTrainPlanId before any tap. Tapping elsewhere on the row opens
 * the course detail page with the course's data in a bundle.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.SelectCenterCourseDetail;
import tellarex.beiwai.com.linecourseorg.presenter.home.AddOrCancelMyCoursePresenterImpl;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.CourseDetailViewPagerFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.widget.GlideRoundTransform;

/**
 * description:  添加选课中心课程列表adapter
 */
public class SelectCourseCenterListAdapter extends CommonAdapter<SelectCenterCourseDetail> {

    /**
     * One rounded-corner image transform, built once in the constructor and reused for every row's
     * cover image.
     */
    private GlideRoundTransform transform;
    /**
     * Plan id sent with every add or cancel request and passed to the detail page. It stays null
     * until setTrainPlanId is called.
     */
    private String trainPlanId;
    /**
     * Must be set before the study button is tapped, because the click handler calls it directly.
     */
    private AddOrCancelMyCoursePresenterImpl addToMyCoursePresenter;

    public SelectCourseCenterListAdapter(Context context, int layoutId, List<SelectCenterCourseDetail> datas) {
        super(context, layoutId, datas);
        // mContext is filled by the super constructor, so the transform can only be created after
        // that call.
        transform = new GlideRoundTransform(mContext);
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final SelectCenterCourseDetail item, final int position) {

        // A null item binds no text, image or click handler.
        if(item!=null){
            //设置课程名称
            viewHolder.setText(R.id.tv_course_name, item.getCourseName())
                    .setText(R.id.tv_remain, item.getCoursePoint())
                    .setImageUrl(R.id.img_big, item.getCourseLogo(), transform);
            //设置学习人数
            viewHolder.setText(R.id.tv_number, item.getLearnerCnt());

            RelativeLayout rl_img = viewHolder.getView(R.id.rl_img);
            //设置课程已加入标识
            if (item.getSelected() != null && item.getSelected()) {
                rl_img.setPadding(10, 10, 10, 10);
                viewHolder.setText(R.id.btn_study, mContext.getString(R.string.cancel_course_txt));
                viewHolder.setBackgroundRes(R.id.rl_img, R.drawable.added_course_bg);
                viewHolder.setVisible(R.id.im_added_icon,true);
            } else {
                // Unselected rows reset the padding, background and icon, so a reused row does not
                // keep selected styling.
                rl_img.setPadding(0, 0, 0, 0);
                viewHolder.setText(R.id.btn_study, mContext.getString(R.string.add_to_my_course_txt));
                viewHolder.setBackgroundRes(R.id.rl_img, 0);
                viewHolder.setVisible(R.id.im_added_icon,false);
            }

            //设置加入课程按钮背景 和 字体颜色
            if (item.getSelected() != null && item.getSelected()) {
                viewHolder.setBackgroundRes(R.id.btn_study, R.drawable.cancel_course_radius_btn_selector);
                viewHolder.setTextColorRes(R.id.btn_study,R.color.cancel_course_btn_text_selector);
            } else {
                viewHolder.setBackgroundRes(R.id.btn_study, R.drawable.add_course_radius_btn_selector);
                viewHolder.setTextColorRes(R.id.btn_study,R.color.add_cancel_btn_text_selector);
            }

            //点击加入课程/取消加入课程
            viewHolder.setOnClickListener(R.id.btn_study, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops taps that come too soon after the previous one, so a quick double tap
                    // sends one request, not two.
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Stores the tapped row's position in the presenter before the request is
                    // sent.
                    addToMyCoursePresenter.setPosition(position);
                    //如果课程已被选中则取消选中加入我的课程
                    if (item.getSelected() != null && item.getSelected()) {
                        addToMyCoursePresenter.cancelFromCourses(trainPlanId, BFClassApp.getUserId_2(), item.getId());
                    }//如果课程未选中，则将该课程加入我的课程
                    else {
                        addToMyCoursePresenter.addToMyCourses(trainPlanId, BFClassApp.getUserId_2(), item.getId());
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.rl_select_course_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The detail page gets the cover, name, course id, plan id, course code and
                    // essence flag. The course name doubles as the page title.
                    Bundle bundle = new Bundle();
                    bundle.putString("courseCoverKey", item.getCourseLogo());
                    bundle.putString("courseName", item.getCourseName());
                    bundle.putString("courseId", item.getId());
                    bundle.putString("trainPlanId", trainPlanId);
                    bundle.putString("courseCode", item.getCourseCode());
                    bundle.putString("essence", item.getEssence()); //精华

                    JumpPage.jumpWithEvent(mContext, new PageInfo(item.getCourseName(), CourseDetailViewPagerFragment.class), bundle);
                }
            });

        }
    }

    /**
     * 设置课程加入取消presenter
     */
    public void setAddToMyCoursePresenter(AddOrCancelMyCoursePresenterImpl addOrCancelMyCoursePresenterImpl) {
        this.addToMyCoursePresenter = addOrCancelMyCoursePresenterImpl;
    }

    /**
     * 设置课程的 trainPlanId
     * @param trainPlanId 培训计划id
     */
    public void setTrainPlanId(String trainPlanId) {
        this.trainPlanId = trainPlanId;
    }
}
