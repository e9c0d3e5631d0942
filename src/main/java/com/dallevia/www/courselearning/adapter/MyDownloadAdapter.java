/*
 * Lists downloaded courses as swipeable rows, each with a check button and a delete button. Check
 * sends the course code, user id and device id to CheckDownloadVideoPresenterImpl, using one of
 * two calls chosen by the running app's package name. Delete asks for confirmation in a dialog. If
 * the download service is running, it broadcasts status 1004 with the course code. It then removes
 * each of the course's video directories, deletes the database records, and asks
 * IRefreshDownLoadData to reload once the transaction succeeds.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.utils.AppSysUtils;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.widget.ConfirmDialog;
import com.dallevia.www.courselearning.presenter.CheckDownloadVideoPresenterImpl;
import com.dallevia.www.courselearning.view.IRefreshDownLoadData;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudCourseVideoSum;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDownloadAdapter extends CommonAdapter<UcloudCourseVideoSum> {

    private CheckDownloadVideoPresenterImpl downloadVideoPresenter;
    IRefreshDownLoadData rereshData;
    /**
     * Field initializers run after the superclass constructor returns, so this reads whatever
     * mContext that constructor left. The id is fixed for the adapter's lifetime and limits the
     * lookup and delete below to this user's records.
     */
    String userId = BFClassAppConfig.getUserId(mContext);

    public void setDownloadVideoPresenter(CheckDownloadVideoPresenterImpl downloadVideoPresenter) {
        this.downloadVideoPresenter = downloadVideoPresenter;
    }

    public MyDownloadAdapter(Context context, int layoutId, List<UcloudCourseVideoSum> datas, IRefreshDownLoadData rereshData) {
        super(context, layoutId, datas);
        this.rereshData = rereshData;
    }

    @Override
    protected void convert(ViewHolder holder, UcloudCourseVideoSum courseVideoSum, int position) {
        // A row with no image URL shows a local placeholder instead of loading one.
        if (TextUtils.isEmpty(courseVideoSum.courseimg)) {
            holder.setImageResource(R.id.iv_course, R.mipmap.cl_pictures_no);
        } else {
            holder.setImageUrl(R.id.iv_course, courseVideoSum.courseimg);
        }
        holder.setText(R.id.tv_title, courseVideoSum.name)
                .setOnClickListener(R.id.btn_check, view -> {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Only two package names are handled, so in any other app the check button
                    // does nothing. In both branches nothing happens when no presenter has been
                    // set.
                    if ("com.bfclass.tellarex".equals(mContext.getPackageName())) {

                        if (downloadVideoPresenter != null) {
                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("method", "checkMyCourseDowned");
                            paramsMap.put("clientId", StringUtils.getDeviceId(mContext));
                            paramsMap.put("courseCode", courseVideoSum.coursecode);
                            paramsMap.put("userId", courseVideoSum.userid);
                            // The map is used only to compute the signature over these four keys
                            // and values. checkCourseVideo then gets the same values separately,
                            // plus that signature.
                            String sign = StringUtils.checkSignBFCourse(mContext, paramsMap);
                            this.downloadVideoPresenter.checkCourseVideo(StringUtils.getDeviceId(mContext), courseVideoSum.coursecode, courseVideoSum.userid, sign);
                        }
                    } else if ("tellarex.beiwai.com.linecourseorg".equals(mContext.getPackageName())) {
                        if (downloadVideoPresenter != null) {
                            // This call passes user id, course code and device id without a
                            // signature.
                            this.downloadVideoPresenter.checkVideo(courseVideoSum.userid, courseVideoSum.coursecode, StringUtils.getDeviceId(mContext));
                        }
                    }
                })
                .setOnClickListener(R.id.btnDelete, view -> {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Logs the position, then closes the row's swipe menu so it is not left open
                    // behind the dialog.
                    Log.i("Tag", position + "====");
                    ((SwipeMenuLayout) holder.getConvertView()).quickClose();

                    // The cast requires mContext to be a FragmentActivity; any other Context
                    // throws ClassCastException when delete is tapped.
                    new ConfirmDialog((FragmentActivity) mContext, R.string.course_del_confirm) {
                        @Override
                        protected void onPositiveClick() {
                            Context context = MyDownloadAdapter.this.mContext;
                            // The broadcast is sent only when a service with exactly this class
                            // name is running. It uses the same action the downloading list uses
                            // for pause and resume, carrying status 1004, an empty title and the
                            // course code.
                            if (AppSysUtils.isServiceRunning(context, "com.dallevia.www.courselearning.service.M3U8DownloadService")) {
                                Intent intent = new Intent();
                                intent.setAction("demo.service.downloading");
                                intent.putExtra("title", "");
                                intent.putExtra("status", 1004);
                                intent.putExtra("coursecode", courseVideoSum.coursecode);
                                if (context != null) {
                                    context.sendBroadcast(intent);
                                }
                            }
                            // The records are read before anything is deleted, because each
                            // record's coursecode and title name its directory. For example,
                            // course "C01" and title "v1" give the download dir plus "/C01/v1".
                            List<UcloudDownloadVideoInfo> infoList = UcloudDownloadVideoInfoDao.findAllDownloadVideos(courseVideoSum.coursecode, MyDownloadAdapter.this.userId);
                            String sdpath = FileUtils.getDownloadVideodir(context);

                            for (UcloudDownloadVideoInfo info : infoList) {
                                FileUtils.deleteDir(new File(sdpath + File.separator + info.coursecode + File.separator + info.title));
                            }
                            Transaction.Success success = new Transaction.Success() {
                                @Override
                                public void onSuccess(Transaction transaction) {
                                    MyDownloadAdapter.this.rereshData.refreshData();
                                }
                            };
                            // Deletes records by course code and the user id fixed at
                            // construction. The list reload runs only in the success callback,
                            // after the records are gone.
                            UcloudDownloadVideoInfoDao.deleteDownloadVideoInfos(courseVideoSum.coursecode, MyDownloadAdapter.this.userId, success);
                        }
                    }.show();
                });
    }
}
