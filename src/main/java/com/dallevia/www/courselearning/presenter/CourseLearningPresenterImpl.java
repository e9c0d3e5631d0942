/*
 * Keeps a course's outline tree as a flat list, keeps its download marks in step with the local
 * video database, and opens live classes. processDatas flattens the outline tree into resultDatas,
 * and syncDownloadStatus then matches those same entries against the stored downloads for
 * courseCode and userId. getLiveCourseData asks the model for room data and has the view jump to
 * the live room. syncDownloadStatus needs setCourseCode and the two-argument constructor, which
 * reads userId, to have run first.
 */
package com.dallevia.www.courselearning.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.bean.Outline;
import com.dallevia.www.basiclib.presenter.BasePresenter;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.model.CourseLearningModelImpl;
import com.dallevia.www.courselearning.view.CourseLearningView;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * presenter层
 */

public class CourseLearningPresenterImpl extends BasePresenter {
    /**
     * Builder kept after the first call, so its timeouts are set only once.
     */
    private OkHttpClient.Builder okHttpClient;
    private CourseLearningModelImpl courseLearningModel;
    /**
     * Shared output list; processDatas clears and refills it in place, so a list obtained earlier
     * from getResultDatas or processDatas shows the new content.
     */
    private List<Outline> resultDatas ;
    private String courseCode;
    private CourseLearningView courseLearningView;
    private Context context;
    private String userId;

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public CourseLearningPresenterImpl() {
        courseLearningModel = new CourseLearningModelImpl();
        resultDatas = new ArrayList<>();
    }

    public CourseLearningPresenterImpl(CourseLearningView courseLearningView, Activity context) {
        this();
        this.context = context;
        this.courseLearningView = courseLearningView;
        userId = BFClassAppConfig.getUserId(context);
    }

    public List<Outline> getResultDatas(){
        return  resultDatas;
    }

    /**
     * Each call builds a new OkHttpClient from the cached builder, with 60 second connect, write
     * and read timeouts.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder();
            okHttpClient.connectTimeout ( 60, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(60, TimeUnit.SECONDS);
            okHttpClient.readTimeout(60, TimeUnit.SECONDS);
        }
        return okHttpClient.build();
    }

    /**
     * 递归处理树状数据
     * @param list 原数据
     * @return 处理过后的数据
     */
    public List<Outline> processDatas(List<Outline> list){
        // Clearing first means each call replaces the previous flattening; a null list leaves
        // resultDatas empty.
        resultDatas.clear();
        if (list != null){
            for (int i = 0; i < list.size(); i++) {
                resultDatas.add(list.get(i));
                if (list.get(i).getCoursElementDTOs() != null) {
                    // Children start at grade 2, and top-level entries get no grade here. Example:
                    // A whose child is B, whose child is C, followed by D, becomes [A, B(2), C(3),
                    // D].
                    recursionItem(2, list.get(i));
                }
            }
        }
        return resultDatas;
    }
    //递归处理的方法
    private void recursionItem(int level, Outline item) {
        if (item == null) {
            return;
        }
        List<Outline> children = item.getCoursElementDTOs();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setCourseGrade(level);
                resultDatas.add(children.get(i));
                recursionItem(level + 1, children.get(i));
            }
        }
    }

    //和数据库的数据的状态同步一下
    public void syncDownloadStatus() {
        List<UcloudDownloadVideoInfo> videoInfoList = UcloudDownloadVideoInfoDao.
                findAllVideos(courseCode,userId);
        if (resultDatas != null && resultDatas.size() > 0) {
            // Only an empty list of stored videos resets every entry to status 0; when records
            // exist, entries that match no record keep their previous status.
            if (videoInfoList != null && videoInfoList.size() == 0) {
                for (Outline outline : resultDatas) {
                    outline.setChangestatus(0);
                }
            } else {
                for (Outline outline : resultDatas) {
                    String videoId = outline.getCourseElementUrl();
                    String cellId = outline.getId() + "";
                    if (!TextUtils.isEmpty(videoId))
                        for (UcloudDownloadVideoInfo ucloudDownloadVideoInfo : videoInfoList) {
                            // A match needs both the record's video id to equal the entry's course
                            // element URL and the record's zjId to equal the entry id as text.
                            // Example: an entry with id 15 and URL "v1" matches a record with
                            // videoId "v1" and zjId 15; a stored status of 3 sets status 2, and
                            // any other stored status sets 1.
                            if (ucloudDownloadVideoInfo.videoId.equals(videoId) && cellId.equals(ucloudDownloadVideoInfo.zjId + "")) {
                                if (ucloudDownloadVideoInfo.status == 3) {
                                    outline.setChangestatus(2);
                                } else {

                                    outline.setChangestatus(1);
                                }
                            }
                        }
                }
            }
        }
    }

    //获取直播课信息
    public void getLiveCourseData(String learnerId, String elementId, String userName) {
        subscriber = getLiveCourseDataSubscriber();
        courseLearningModel.getLiveCourseData(learnerId, elementId, userName)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(subscriber);
    }
    private ProgressSubscriber<OperateResult<LiveCourseData>> getLiveCourseDataSubscriber() {
        return new ProgressSubscriber<OperateResult<LiveCourseData>>(courseLearningView, context){
            @Override
            public void onNext(OperateResult<LiveCourseData> result) {
                super.onNext(result);
                if (courseLearningView != null) {
                    //直播课信息不为空才跳直播间
                    if (!TextUtils.isEmpty(result.getItem().getClassroomNumber())
                            && !TextUtils.isEmpty(result.getItem().getBjySign())) {
                        courseLearningView.jumpLiveRoom(result.getItem());
                    } else {
                        ToastUtils.getInstance().showBottomTip("房间号或签名信息不存在");
                    }

                }
            }
        };
    }


}
