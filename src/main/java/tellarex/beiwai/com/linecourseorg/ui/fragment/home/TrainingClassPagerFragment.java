/*
 * Tabbed pager for a single training class, whose tab titles come from the training_class_info
 * string array. init copies the description, task id and progress flag from the arguments into
 * fields. getPagerAdapter then passes these values to the TrainingClassPagerAdapter, so it relies
 * on init having run first; otherwise the adapter gets nulls and false. The adapter is also kept
 * in a field.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.TrainingClassPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

public class TrainingClassPagerFragment extends BaseCusTabViewPagerFragment {

    private String trainingDesc;
    private String taskId;
    private TrainingClassPagerAdapter trainingClassPagerAdapter;
    private boolean showProgress;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            trainingDesc  = bundle.getString("trainingDescKey");
            taskId = bundle.getString("trainingIdKey");
            // getBoolean returns false when the key is missing, so progress is hidden unless the
            // caller sets it.
            showProgress = bundle.getBoolean("showProgress");
        }
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fragmentManager, List<String> arrays) {
        // A new adapter is built on each call and replaces the one stored earlier.
        trainingClassPagerAdapter = new TrainingClassPagerAdapter(fragmentManager,arrays);
        trainingClassPagerAdapter.setTrainingDesc(trainingDesc);
        trainingClassPagerAdapter.setTaskId(taskId);
        trainingClassPagerAdapter.setShowProgress(showProgress);
        return trainingClassPagerAdapter;
    }

    @Override
    protected int getArrayId() {
        return R.array.training_class_info;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }
}
