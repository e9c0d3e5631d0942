/*
 * Binds one day's course sessions to rows: name, time and unit name, plus detail sections chosen
 * by the course type label. The first label hides the teacher, phone, place, attendance and remark
 * sections. The second shows each of them only when its value is non-empty. Any other label leaves
 * those sections as the recycled row had them.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.CalendarDayCourseDetail;

public class CalendarDayCourseDetailListAdapter extends CommonAdapter<CalendarDayCourseDetail> {
    private Context context;
    public CalendarDayCourseDetailListAdapter(Context context, int layoutId, List<CalendarDayCourseDetail> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, CalendarDayCourseDetail item, int position) {
        // A null item leaves the row untouched.
        if(item!=null){
            if(TextUtils.isEmpty(item.getName())){
                holder.setVisible(R.id.ll_course_time,false) ;
            }else{
                holder.setVisible(R.id.ll_course_time,true).setText(R.id.tv_course_name,item.getName());
            }
            // This test runs after the name test and sets the same ll_course_time, so the
            // section's visibility follows the study date alone. An empty name with a set date
            // still shows the section.
            if(TextUtils.isEmpty(item.getStudyDate())){
                holder.setVisible(R.id.ll_course_time,false) ;
            }else{
                // Start and end are joined by " - ", e.g. "09:00 - 10:30". Only the study date is
                // tested, not these two values.
                holder.setVisible(R.id.ll_course_time,true).setText(R.id.tv_course_time,item.getStudyStartTime()+ " - "+ item.getStudyEndTime());
            }
            holder.setText(R.id.tv_course_second_name,item.getUnitName());
            // Compared with case ignored. This first label hides all five detail sections at once.
            if(item.getCourseType().equalsIgnoreCase("直播课")){
                holder.setVisible(R.id.ll_teacher,false);
                holder.setVisible(R.id.tv_phone,false);
                holder.setVisible(R.id.ll_course_place,false);
                holder.setVisible(R.id.ll_duty,false);
                holder.setVisible(R.id.ll_remark,false);
            }else if(item.getCourseType().equalsIgnoreCase("面授课")){
                if(TextUtils.isEmpty(item.getStaffMember())){
                    holder.setVisible(R.id.ll_teacher,false);
                }else{
                    holder.setVisible(R.id.ll_teacher,true);
                    System.out.println("item.getStaffMember()= "+item.getStaffMember());
                    // Only the text before the first space is shown as the teacher, e.g. "abc def"
                    // becomes "abc". With no space the whole value is used.
                    if( item.getStaffMember().contains(" ")){
                        holder.setText(R.id.tv_teacher,item.getStaffMember().substring(0,item.getStaffMember().indexOf(" ")));
                    }else{
                        holder.setText(R.id.tv_teacher,item.getStaffMember());
                    }
                }
                // Phone, place and remark follow the same rule: hidden when empty, otherwise shown
                // with the value.
                if(TextUtils.isEmpty(item.getStaffMoblie())){
                    holder.setVisible(R.id.tv_phone,false);
                }else{
                    holder.setVisible(R.id.tv_phone,true);
                    holder.setText(R.id.tv_phone,item.getStaffMoblie());
                }
                if(TextUtils.isEmpty(item.getStudyAddress())){
                    holder.setVisible(R.id.ll_course_place,false);
                }else{
                    holder.setVisible(R.id.ll_course_place,true);
                    holder.setText(R.id.tv_course_place,item.getStudyAddress());
                }
                if(TextUtils.isEmpty(item.getAttendanceStatus())){
                    holder.setVisible(R.id.ll_duty,false);
                }else{
                    // The section shows for any non-empty status. "attend" shows tv_duty, while
                    // "nostart" and "absence" show tv_absent with their own text.
                    holder.setVisible(R.id.ll_duty,true);
                    // An unknown non-empty status changes neither label.
                    if(item.getAttendanceStatus().equalsIgnoreCase("attend")){
                        holder.setVisible(R.id.tv_duty,true);
                        holder.setVisible(R.id.tv_absent,false);
                    }else if(item.getAttendanceStatus().equalsIgnoreCase("nostart")){
                        holder.setVisible(R.id.tv_duty,false);
                        holder.setVisible(R.id.tv_absent,true);
                        holder.setText(R.id.tv_absent,"未上课");
                    }else if(item.getAttendanceStatus().equalsIgnoreCase("absence")){
                        holder.setVisible(R.id.tv_duty,false);
                        holder.setVisible(R.id.tv_absent,true);
                        holder.setText(R.id.tv_absent,"缺勤");
                    }
                }
                if(TextUtils.isEmpty(item.getRemark())){
                    holder.setVisible(R.id.ll_remark,false) ;
                }else{
                    holder.setVisible(R.id.ll_remark,true);
                    holder.setText(R.id.tv_remark,item.getRemark());
                }
            }
        }
    }
}
