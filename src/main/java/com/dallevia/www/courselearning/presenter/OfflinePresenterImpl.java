/*
 * Uploads stored course-progress records to the server, and then deletes stored records or saves a
 * new one depending on the outcome. SyncCourseProgressCourse reads every record for the user,
 * joins each field across records into one delimited string, and calls syncCourse. When the device
 * is online, syncCourse sends those strings through CourseLearningModelImpl.updateStudyDetail, and
 * the subscriber checks the reply's "success" value to choose syncSuccess or syncError. The isMain
 * flag decides the outcome: when true, success deletes the stored rows and failure stores nothing;
 * when false, failure stores the single record and success deletes nothing.
 */
package com.dallevia.www.courselearning.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dallevia.www.basiclib.presenter.BasePresenter;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.model.CourseLearningModelImpl;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.dallevia.www.db.model.SyncCourseProgress;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePresenterImpl extends BasePresenter {
    /**
     * Used for config lookups, network checks, preferences and the progress subscriber.
     */
    private Context context;

    /**
     * Read once in the constructor. It keys local records for query, delete and add, and an empty
     * value stops batch sync.
     */
    private String userId;
    /**
     * Sent to the server as the learner in updateStudyDetail, and it must also be non-empty for
     * batch sync.
     */
    private String learnerId;
    /**
     * syncCourse returns without doing anything while this is empty. SyncCourseProgressCourse
     * overwrites it with the comma-joined ids of all stored records.
     */
    private String learnerCourseId;

    private CourseLearningModelImpl courseLearningModel;
    /**
     * When true, a successful upload deletes the user's stored rows and a failed one saves
     * nothing.
     */
    private boolean isMain;

    private IView iView;

    public void setLearnerCourseId(String learnerCourseId) {
        this.learnerCourseId = learnerCourseId;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Both ids are read at construction time only, so a later login or logout is not seen by this
     * instance.
     */
    public OfflinePresenterImpl(IView iview, Context context) {
        courseLearningModel = new CourseLearningModelImpl();
        this.context = context;
        this.iView = iview;
        //真正的同步用
        userId = BFClassAppConfig.getUserId(context);
        learnerId = BFClassAppConfig.getUid(context);
    }

    /**
     * 离线课程同步
     */
    public void SyncCourseProgressCourse(boolean ifFinished) {
        //如果网络没连接或者用户没登录不同步
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(learnerId) || !NetworkUtils.isNetworkConnected(context)) {
            // Nothing is read or sent when either id is missing or the device is offline.
            return;
        }

        List<SyncCourseProgress> syncCourseProgresses = SyncCourseProgressDao.queryAllByUser(userId);
        // 传递字符串，用逗号隔开
        StringBuilder updateCourseElementIds = new StringBuilder();
        StringBuilder courseCode = new StringBuilder();
        StringBuilder remainTime = new StringBuilder();
        StringBuilder updateCourseFinished = new StringBuilder();
        StringBuilder updateLearnerCourseId = new StringBuilder();
        StringBuilder updateClazzId = new StringBuilder();
        StringBuilder updateStartTimes = new StringBuilder();
        StringBuilder updateDetailTimes = new StringBuilder();

        // Returning here on an empty list also ensures every builder below gets at least one
        // separator, so trimming the last character is safe.
        if ((syncCourseProgresses == null) || (syncCourseProgresses.size() <= 0)) {
            return;
        }
        for (SyncCourseProgress syncCourseProgress : syncCourseProgresses) {
            courseCode.append(syncCourseProgress.coursecode);
            courseCode.append(",");
            updateCourseElementIds.append(syncCourseProgress.zjId);
            updateCourseElementIds.append(",");
            remainTime.append(syncCourseProgress.time);
            remainTime.append(",");
            // Every record is reported as unfinished, whatever was stored.
            updateCourseFinished.append("0");
            updateCourseFinished.append(",");
            updateLearnerCourseId.append(syncCourseProgress.learnerCourseId);
            updateLearnerCourseId.append(",");
            updateClazzId.append(syncCourseProgress.clazzId);
            updateClazzId.append(",");
            updateDetailTimes.append(syncCourseProgress.detailTimes);
            // Detail times use "-" between records, while the other fields use ",".
            updateDetailTimes.append("-");
            updateStartTimes.append(syncCourseProgress.startTime);
            updateStartTimes.append(",");
        }
        // Strips the trailing separator: records with codes A and B build "A,B," and this leaves
        // "A,B".
        courseCode = new StringBuilder(courseCode.substring(0, courseCode.length() - 1));
        updateCourseElementIds = new StringBuilder(updateCourseElementIds.substring(0, updateCourseElementIds.length() - 1));
        remainTime = new StringBuilder(remainTime.substring(0, remainTime.length() - 1));
        updateCourseFinished = new StringBuilder(updateCourseFinished.substring(0, updateCourseFinished.length() - 1));
        updateLearnerCourseId = new StringBuilder(updateLearnerCourseId.substring(0, updateLearnerCourseId.length() - 1));
        updateClazzId = new StringBuilder(updateClazzId.substring(0, updateClazzId.length() - 1));
        updateDetailTimes = new StringBuilder(updateDetailTimes.substring(0, updateDetailTimes.length() - 1));
        updateStartTimes = new StringBuilder(updateStartTimes.substring(0, updateStartTimes.length() - 1));
        // Must run before syncCourse because syncCourse reads the field and not a parameter.
        setLearnerCourseId(updateLearnerCourseId.toString());
        // ifFinished is passed as isSyncData, so when it is true a failed upload is not stored
        // again.
        syncCourse(updateCourseElementIds.toString(), remainTime.toString(), courseCode.toString(),
                updateClazzId.toString(),
                updateCourseFinished.toString(), ifFinished, updateDetailTimes.toString(), updateStartTimes.toString());
    }

    public void syncCourse(final String courseElementid, final String remaintime, final String courseCode,
                           final String clazzId, final String courseFinished, String detailTimes, String startTime) {
        // Passes isSyncData as false, so a failed single upload is kept locally unless isMain is
        // set.
        syncCourse(courseElementid, remaintime, courseCode, clazzId, courseFinished, false, detailTimes,
                startTime);
    }

    /**
     * 同步课程进度
     */
    public void syncCourse(final String couseElementid, final String remaintime, final String courseCode,
                           final String clazzId, final String courseFinished, boolean isSyncData,
                           String detailTimes, String startTime) {
        //判断learnerCourseId是否为空
        if (TextUtils.isEmpty(learnerCourseId)) {
            // Without a learner course id nothing is sent or stored, even when offline.
            return;
        }

        // Falls back to "游客" when no nickname is stored.
        String nickName = PrefUtils.getString(context, "nickname", "游客");
        Log.d("同步课程进度", "couseElementid:" + couseElementid + ",remaintime:" + remaintime + ",courseCode:" + courseCode + "," +
                "learnerCourseId:" + learnerCourseId + ",learnerId:" + learnerId + ",detailTimes:" + detailTimes
                + ",startTime:" + startTime + ",nickName:" + nickName);
        if (NetworkUtils.isNetworkConnected(context)) {
            // Stored in the inherited subscriber field, which replaces any earlier one.
            subscriber = createUpdateStudyDetailSubscriber(couseElementid, remaintime, courseCode, clazzId,
                    isSyncData, detailTimes, startTime);
            courseLearningModel
                    .updateStudyDetail(learnerId, learnerCourseId, couseElementid, remaintime, courseCode, courseFinished,
                            BFClassAppConfig.getOrgCode(context), detailTimes, startTime, nickName)
                    .compose(TransformUtil.defaultSchedulers())
                    .subscribe(subscriber);
        } else {
            // When offline, the progress is stored locally unless this call came from a batch
            // sync.
            if (!isSyncData) {
                syncError(couseElementid, remaintime, courseCode, clazzId, detailTimes, startTime);
            }
        }
    }

    /**
     * 同步课程的接口
     *
     * @param isSyncData 为true时同步失败不保存到本地
     */
    private ProgressSubscriber createUpdateStudyDetailSubscriber(final String couseElementid,
                                                                 final String remaintime, final String courseCode,
                                                                 final String clazzId, final boolean isSyncData, String detailTimes, String startTime) {
        // The response arrives as raw JSON text. Failures of the request itself reach
        // ProgressSubscriber's own error handling and not syncError.
        return new ProgressSubscriber<String>(iView, context) {
            @Override
            public void onNext(String s) {
                try {
                    Log.i("UpdateStudyDetail", s);
                    JSONObject jsonObj = new JSONObject(s);
                    // A missing "success" key throws JSONException, which is swallowed below, so
                    // neither syncSuccess nor syncError runs.
                    String sucess = jsonObj.getString("success");
                    // Anything other than the exact text "true" counts as a failed upload.
                    if (!"true".equals(sucess)) {
                        //failed interface ,save state
                        if (!isSyncData) {
                            syncError(couseElementid, remaintime, courseCode, clazzId, detailTimes, startTime);
                        }
                    } else {
                        syncSuccess();
                    }
                } catch (JSONException e) {
                }
            }
        };
    }

    private void syncSuccess() {
        // A non-main instance deletes nothing on success.
        if (isMain) {
            Transaction.Success success = new Transaction.Success() {
                @Override
                public void onSuccess(Transaction transaction) {
                    Log.i("onSuccess", "同步课程成功");
                }
            };
            // Deletes by user id, so all of this user's rows are removed. The callback only logs.
            SyncCourseProgressDao.deleteSyncByUid(userId, success);
        }
    }

    private void syncError(String couseElementid, String remaintime, String courseCode, String clazzId,
                           String detailTimes, String startTime) {
        Log.d("同步课程失败", "");
        // In main mode the uploaded rows were never deleted, since deletion happens only on
        // success, so they stay stored for a later try.
        if (isMain) {
            return;
        }
        // Without detail times, the class id and detail times are both stored as empty strings.
        if (!TextUtils.isEmpty(detailTimes)) {
            // remaintime and startTime must be decimal long text; Long.parseLong throws
            // NumberFormatException otherwise, and nothing here catches it.
            SyncCourseProgressDao.add(userId, courseCode, Long.parseLong(remaintime), couseElementid, this.learnerCourseId, clazzId, detailTimes, Long.parseLong(startTime));
        } else {
            SyncCourseProgressDao.add(userId, courseCode, Long.parseLong(remaintime), couseElementid, this.learnerCourseId, "", "", Long.parseLong(startTime));
        }
    }

}
