/*
 * Runs two video access checks for a view and turns their results into navigation or a dialog.
 * Each public check stores a value in courseCode, replaces the inherited subscriber with a fresh
 * ProgressSubscriber and subscribes to the model's Observable. When a result arrives, the
 * subscriber either asks the view to go full screen with courseCode or shows an expiry or
 * cancellation message. Because courseCode is a single field, a second check started before the
 * first returns changes the value the first one passes on.
 */
package com.dallevia.www.courselearning.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.presenter.BasePresenter;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.model.CheckDownloadVideoImpl;
import com.dallevia.www.courselearning.view.ICheckDownloadNormalView;

public class CheckDownloadVideoPresenterImpl extends BasePresenter {

    private ICheckDownloadNormalView checkDownloadNormalView;
    private CheckDownloadVideoImpl checkDownloadVideo;
    private Context context;
    /**
     * Value handed to gotoFullScreen on success; each check method overwrites it before
     * subscribing.
     */
    private String courseCode;

    public CheckDownloadVideoPresenterImpl(ICheckDownloadNormalView checkDownloadNormalView, Context context) {
        this.checkDownloadNormalView = checkDownloadNormalView;
        this.context = context;
        checkDownloadVideo = new CheckDownloadVideoImpl();
    }

    /*
       能否下载或能否观看直播
   */
    public void checkVideo(String courseCode, String elementId, String orgCode) {
        this.courseCode = elementId;
        subscriber = createCheckVideoSubcriber();
        checkDownloadVideo.checkVideo(courseCode, elementId, orgCode)
                .compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }
    /**
     * 新的版本能否观看直播
      */
    public void checkCourseVideo (String courseCode, String orgCode, String userId, String elementId ){
        this.courseCode = orgCode;
        subscriber = createCheckCourseVideoSubcriber();
        checkDownloadVideo.checkCourseVideo ( courseCode,  orgCode,  userId,  elementId)
                .compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }


    private ProgressSubscriber<OperateResult<String>> createCheckCourseVideoSubcriber() {
        return new ProgressSubscriber<OperateResult<String>>(checkDownloadNormalView, context) {
            @Override
            public void onNext(OperateResult<String> result) {
                // A null result or null payload ends here silently, so the view gets neither
                // navigation nor a message.
                if (result == null || result.getResult() == null)
                    return;

                if (result.ok()) {
                    // The payload is turned into text and parsed as a JSON object, and only its
                    // outDate string is read. Example: a payload of {"outDate":"1"} leads to full
                    // screen, {"outDate":"0"} to the expiry dialog, and any other value or a
                    // missing key does nothing.
                    String outDate = JSON.parseObject(result.getResult().toString()).getString("outDate");
                    // 0:课程过期 1：课程未过期
                    if ("1".equals(outDate)) {
                        checkDownloadNormalView.gotoFullScreen(courseCode);
                    } else if ("0".equals(outDate)) {
                        checkDownloadNormalView.showDialog("课程已过期，无法观看!");
                    }
                } else {
                    // A result that is not ok shows the network failure toast, whatever the
                    // payload holds.
                    ToastUtils.getInstance().showNetFail();
                }
            }
        };
    }

    private ProgressSubscriber<OperateResult<String>> createCheckVideoSubcriber() {
        return new ProgressSubscriber<OperateResult<String>>(checkDownloadNormalView, context) {
            @Override
            public void onNext(OperateResult<String> result) {
                if (result == null || result.getItem() == null) return;
                // The item string is compared ignoring case, so "Normal" and "NORMAL" both open
                // full screen; strings other than the three handled here are ignored.
                if ("normal".equalsIgnoreCase(result.getItem())) {
                    //正常
                    checkDownloadNormalView.gotoFullScreen(courseCode);
                } else if ("overdue".equalsIgnoreCase(result.getItem())) {
                    checkDownloadNormalView.showDialog("课程已过期，无法观看!");
                } else if ("cancle".equalsIgnoreCase(result.getItem())) {
                    checkDownloadNormalView.showDialog("课程已被取消，无法观看!");
                }
            }
        };
    }
}
