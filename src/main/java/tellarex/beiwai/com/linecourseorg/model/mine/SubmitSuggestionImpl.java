/*
 * Submits one feedback entry to MineApi as a multipart request with the user id, platform type,
 * suggestion type, text content and a map of image request bodies.
 */
package tellarex.beiwai.com.linecourseorg.model.mine;

import java.util.Map;

import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 描述:提交建议
 */
public class SubmitSuggestionImpl {

    /**
     * The images map goes to the service unchanged, alongside the four text fields.
     */
    public Observable<OperateResult<String>> submitSuggestion(String userId, String platformType, String suggestionType, String content, Map<String, RequestBody> images) {
        return ServiceFactory.getInstance().createService(MineApi.class).submitSuggestion(userId,platformType,suggestionType,content,images);
    }
}
