/*
 * Fills leaderboard rows from HomeRank items: rank, user name and head image, plus the
 * finished-units text unless progress mode is on. The rank shown is the row position plus one, so
 * list order is the ranking.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.HomeRank;

public class BillBoardListAdapter extends CommonAdapter<HomeRank> {
    /**
     * Overwritten on every bind, so it holds only the rank of the most recently bound row.
     */
    private int index = 0;
    private boolean showProgress;
    public BillBoardListAdapter(Context context, int layoutId, List<HomeRank> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HomeRank item, int position) {
        if (item != null) {
            index = position + 1;
            holder.setText(R.id.tv_name, item.getUserName())
                    .setText(R.id.tv_number, index + "");
            // setShowProgress(true) hides the study-hours text for rows bound afterwards. Rows
            // already on screen keep their state until they are rebound.
            if(showProgress){
                holder.setVisible(R.id.tv_study_hour,false);
            }else{
                holder.setVisible(R.id.tv_study_hour,true);
                holder.setText(R.id.tv_study_hour,item.getFinishedUnits());

            }
            CircleImageView imageView = holder.getView(R.id.im_head);
            Glide.with(mContext).load(item.getHeadImg()).into(imageView);//用glide加载图片
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
