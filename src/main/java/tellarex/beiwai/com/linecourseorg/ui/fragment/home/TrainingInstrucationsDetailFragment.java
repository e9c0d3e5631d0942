/*
 * Displays a training description given as HTML in the "trainingDescKey" argument, without any
 * network request. requestData wraps the argument in an OperateResult that is emitted at once. Its
 * code is 998 when the description is missing or empty and 1 otherwise. renderContainer then
 * renders the HTML into the content TextView with RichText.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.zzhoujay.richtext.RichText;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class TrainingInstrucationsDetailFragment extends BaseDetailFragment<String> {

    @BindView(R.id.content)
    TextView contentTextView;

    private String desc;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            desc = bundle.getString("trainingDescKey");
        }
    }

    @Override
    protected Observable<OperateResult<String>> requestData() {
        OperateResult<String> operateResult = OperateResult.getInstance();
        if(desc == null || desc.isEmpty()){
            // The item is set below in both branches, so code 998 goes out with a null or empty
            // item.
            operateResult.setCode(998);
        }else{
            operateResult.setCode(1);
        }
        operateResult.setItem(desc);
        return Observable.just(operateResult);
    }

    @Override
    protected void renderContainer(OperateResult<String> operateResult) {
        String desc = operateResult.getItem();
        // The same check again, so an empty result leaves the TextView untouched.
        if(desc != null && !desc.isEmpty()){
            RichText.fromHtml(desc).into(contentTextView);
        }
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.training_instrucations_detail_layout;
    }
}
