/*
 * Drives the drawer list of training classes and tracks which class is selected. The selection is
 * kept in checkId, and convert rebuilds each item's checked flag from it on every bind. An item
 * with an empty id acts as the all-classes entry, and it counts as selected while checkId is
 * empty. A click stores the new selection and redraws the list. It then passes the id and status
 * to every registered drawer listener, pushes the class name to MainActivity, and calls
 * onDrawToggleClick on each registered MyCourseFragment.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.ui.fragment.course.MyCourseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.course.MyCoursePagerFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.course.TrainClassListFragment;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class TrainClassListAdapter extends CommonAdapter<TrainClass>{
    /**
     * Starts as null, so the empty-id entry is shown as selected until the first click.
     */
    private String checkId; //记录选中项的项Id
    private String checkedClassName = "全部培训班课程"; //记录选中项的班级名称
    /**
     * Passed unchanged to each drawer listener on click; stays null until setStatus is called.
     */
    private String status;
    public TrainClassListAdapter(Context context, int layoutId, List<TrainClass> datas) {
        super(context, layoutId, datas);
    }

    public String getCheckedClassName(){
        return checkedClassName;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getCheckId() {
        return checkId;
    }

    @Override
    protected void convert(ViewHolder holder, final TrainClass item, int position) {

        // The checked flag is recomputed from checkId on every bind, so rows reused by the list
        // never keep a stale highlight.
        if(!TextUtils.isEmpty(checkId) && checkId.equals(item.getId())){
            item.setChecked(true);
        }else if(TextUtils.isEmpty(checkId) && TextUtils.isEmpty(item.getId())){
            //如果默认Id为空的为选中项
            item.setChecked(true);
        }else{
            item.setChecked(false);
        }
        if(item.isChecked()){
            holder.setBackgroundRes(R.id.ll_trainclass, R.color.class_bg_color);
        }else{
            holder.setBackgroundRes(R.id.ll_trainclass, R.color.white);
        }

        // Leading spaces indent the names: 8 spaces and size 16 for the empty-id entry, 16 spaces
        // and size 14 for real classes, so classes appear nested under it.
        if(TextUtils.isEmpty(item.getId())) {
            holder.setText(R.id.tv_class_name, "        " + item.getName())
                    .setTextColorRes(R.id.tv_class_name, R.color.all_class_text_color)
                    .setTextSize(R.id.tv_class_name, 16);
        }else{
            holder.setText(R.id.tv_class_name, "                " + item.getName())
                    .setTextColorRes(R.id.tv_class_name, R.color.class_text_color)
                    .setTextSize(R.id.tv_class_name, 14);
        }

        holder.setOnClickListener(R.id.ll_trainclass, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!ViewUtils.isFastDoubleClick()){
                    // Clears every item first, marks this one and records its id, then redraws.
                    // Because convert derives the flag from checkId, checkId must be set before
                    // notifyDataSetChanged.
                    resetDatas();
                    item.setChecked(true);
                    checkId = item.getId();
                    notifyDataSetChanged();
                    // The listeners come from a static list on TrainClassListFragment; null
                    // entries are skipped.
                    for (TrainClassListFragment.DrawerClickItemListener listener : TrainClassListFragment.drawerClickListeners) {
                        if(listener != null) {
                            listener.onDrawItemClick(item.getId(), status);
                        }
                    }
                    // mContext must be a MainActivity; the cast fails for any other context.
                    checkedClassName = item.getName();
                    ((MainActivity)mContext).setClassName(checkedClassName);
                    for (MyCourseFragment fragment : MyCoursePagerFragment.myCourseFragments) {
                        if(fragment != null){
                            fragment.onDrawToggleClick();
                        }
                    }
                }

            }
        });
    }
    /**
     * Clears the checked flag on every item in the adapter's data list.
     */
    private void resetDatas(){
        for(int i = 0; i < mDatas.size(); i++){
            TrainClass tc = mDatas.get(i);
            tc.setChecked(false);
        }
    }
}
