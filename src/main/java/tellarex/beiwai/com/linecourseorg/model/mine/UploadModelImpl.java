package tellarex.beiwai.com.linecourseorg.model.mine;

import java.util.Map;

import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import okhttp3.RequestBody;

import rx.Observable;

public class UploadModelImpl {

    /**
     * The map holds the multipart parts of the avatar file. The user id is sent beside them.
     */
    public Observable<OperateResult<String>> uploadAvatar(Map<String, RequestBody> map, String userId) {
        return ServiceFactory.getInstance().createService(MineApi.class).uploadAvatar(map,userId);
    }

    /**
     * The cache key and the sub-question id go as separate request bodies next to the file parts.
     */
    public Observable<OperateResult<String>> uploadSpeakAnswer(Map<String, RequestBody> files, RequestBody cacheKey, RequestBody subQuestionId) {
        return ServiceFactory.getInstance().createService(CourseApi.class).uploadSpeakAnswer(files,cacheKey,subQuestionId);
    }

    /**
     * Also sends the speak-answer JSON. The result is a raw String, not an OperateResult, so
     * callers must parse it themselves.
     */
    public Observable<String> uploadAutoSpeakAnswer(Map<String, RequestBody> files, RequestBody cacheKey, RequestBody subQuestionId,RequestBody speakAnswerJson) {
        return ServiceFactory.getInstance().createService(CourseApi.class).uploadAutoSpeakAnswer(files,cacheKey,subQuestionId,speakAnswerJson);
    }

}
