/*
 * Sends user feedback. submit() reads the type, text and chosen picture paths from the view, then
 * posts them with the user id and the Android platform key while a loading text is shown. The
 * request runs on the default schedulers from TransformUtil and reports to a ProgressSubscriber
 * tied to the view. The reply's message is shown as a tip in both outcomes, but only a reply whose
 * ok() is true also closes the screen. A failed request shows the server-failure toast instead.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import android.text.TextUtils;

import com.dallevia.www.basiclib.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.model.mine.SubmitSuggestionImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.ISubmitSuggestionView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SubmitSuggestionPresenterImpl extends BasePresenter {

    private ISubmitSuggestionView iSubmitSuggestionView;

    private SubmitSuggestionImpl submitSuggestionImpl;

    private String content;

    private String suggestionType;

    private List<String> selectPics;

    public SubmitSuggestionPresenterImpl(ISubmitSuggestionView iSubmitSuggestionView) {
        this.iSubmitSuggestionView = iSubmitSuggestionView;
        submitSuggestionImpl = new SubmitSuggestionImpl();
    }

    public void submit() {
        suggestionType = iSubmitSuggestionView.getSuggestionType();
        content = iSubmitSuggestionView.getContent();
        selectPics = iSubmitSuggestionView.getSelectPics();

        // Each submit makes a new subscriber and stores it in the inherited field, so the loading
        // text belongs to this request.
        subscriber = createSubcriber();
        subscriber.setText(R.string.submit_suggestion_loading);

        new SubmitSuggestionImpl()
                .submitSuggestion(BFClassApp.getUserId_2(),
                        Config.FEEDBACK_PLATFORMTYPE_ANDROID_KEY,
                        suggestionType,
                        content,
                        createParam(selectPics))
                .compose(TransformUtil.<OperateResult>defaultSchedulers())
                .compose(TransformUtil.<OperateResult>toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult> createSubcriber() {
        return new ProgressSubscriber<OperateResult>(iSubmitSuggestionView) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.getInstance().showServerFail();
            }

            @Override
            public void onNext(OperateResult operateResult) {
                if (operateResult.ok()) {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                    iSubmitSuggestionView.finishActivity();
                } else {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                }
            }
        };
    }

    /**
     * Builds the multipart parts from picture paths. With no paths, one empty text part named app
     * is sent, so the map is never empty. Each picture's key carries a quoted file name after the
     * part name, numbered by its index in the list. Empty paths are skipped without renumbering,
     * so the paths ["a", "", "c"] give 0.png and 2.png.
     */
    private Map<String, RequestBody> createParam(List<String> paths) {
        Map<String, RequestBody> params = new HashMap<>();
        if (paths == null || paths.isEmpty()) {
            params.put("app", RequestBody.create(MediaType.parse("text/plain"), ""));
        } else {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                RequestBody params_temp = RequestBody.create(MediaType.parse("image/png"), new File(path));
                params.put("files\"; filename=\"" + i + ".png", params_temp);
            }
        }
        return params;
    }
}
