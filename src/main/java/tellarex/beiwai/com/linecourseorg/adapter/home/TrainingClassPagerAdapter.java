/*
 * Builds the pages of a training-class pager: position 0 is a leaderboard list and every other
 * position is a training-description page. Each page gets the task id, plus either the progress
 * flag or the description. These values are copied into the fragment's arguments when it is
 * created, so the setters must run before the adapter builds its pages, and later calls do not
 * change fragments that already exist.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.BillBoardListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TrainingInstrucationsDetailFragment;

/**
 * Function:培训班管理的 Pager 页面的数据适配器
 */
public class TrainingClassPagerAdapter extends BasePagerAdapter {

    private String trainingDesc;
    private String taskId;
    private boolean showProgress; // 是否展示进度

    public TrainingClassPagerAdapter(FragmentManager supportFragmentManager, List<String> titles) {
        super(supportFragmentManager, titles);
    }

    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        // Every page gets the task id, which is null if setTaskId was never called.
        bundle.putString("trainingIdKey", taskId);
        if (position == 0) {
            // 排行榜，不需要培训描述
            bundle.putBoolean("showProgress", showProgress);
            fragment = new BillBoardListFragment();
        } else {
            fragment = new TrainingInstrucationsDetailFragment();
            // A null or empty description is left out of the arguments entirely rather than passed
            // as empty.
            if (!TextUtils.isEmpty(trainingDesc)) {
                bundle.putString("trainingDescKey", trainingDesc);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTrainingDesc(String trainingDesc) {
        this.trainingDesc = trainingDesc;
    }

    public void setTaskId(String trainingTaskId) {
        this.taskId = trainingTaskId;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
