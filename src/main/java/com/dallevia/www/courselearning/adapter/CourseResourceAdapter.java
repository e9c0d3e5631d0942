/*
 * Renders each course resource row with one button whose action depends on whether the file was
 * downloaded before. A key made of the file id followed by the file URL is looked up with
 * BFClassAppConfig.getDownloadedFilePath. An empty result wires the button to download the file;
 * otherwise it opens the stored path. After a successful download the path is saved under the same
 * key and the list is rebound, so that row switches to the open action.
 */
package com.dallevia.www.courselearning.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.bean.CourseResource;
import com.dallevia.www.basiclib.constant.Config;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.DownloadTask;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.OpenFileUtil;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;

import java.util.List;

public class CourseResourceAdapter extends CommonAdapter<CourseResource> {
    public CourseResourceAdapter(Context context, int layoutId, List<CourseResource> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CourseResource courseResource, int position) {
        // The id and URL are joined with no separator. The same string is used for the lookup, for
        // saving after a download, and as the name passed to OpenFileUtil, so all three uses must
        // build it the same way.
        String key = courseResource.getFileId() + courseResource.getFileUrl();
        // Looked up on every bind, so a redraw picks up downloads recorded since the last one.
        String path = BFClassAppConfig.getDownloadedFilePath(key, mContext);
        if (TextUtils.isEmpty(path)) {
            viewHolder.setImageResource(R.id.iv_download_data, R.mipmap.cl_download_datas).setOnClickListener(R.id.ll_download, v -> {
                // 下载
                if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().showBottomTip("未授权存储权限，不能进行操作");
                    return;
                }
                // Runs after the storage permission check and before the network check. Each
                // failed check returns before any DownloadTask is created.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.getInstance().showNetFail();
                    return;
                }
                // A new task is made for each click. It writes into Config.DownloadDir and
                // downloads the URL passed to execute.
                DownloadTask task = new DownloadTask(mContext);
                task.setTargetPath(Config.DownloadDir);
                task.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onSuccess(String targetFilePath) {
                        // Saving the path under the row's key makes getDownloadedFilePath return a
                        // non-empty value on the next bind. notifyDataSetChanged forces that bind
                        // at once.
                        BFClassAppConfig.putDownloadedFileList(key, targetFilePath, mContext);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {

                    }
                });
                task.execute(courseResource.getFileUrl());
            });
        } else {
            viewHolder.setImageResource(R.id.iv_download_data, R.mipmap.cl_seeresource).setOnClickListener(R.id.ll_download, v -> {
                // 打开
                if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().showBottomTip("未授权存储权限，不能进行操作");
                    return;
                }
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // OpenFileUtil builds the intent from the key and the saved path. resolveActivity
                // confirms that some installed app can handle it before it is started. A null
                // intent or no handler shows a bottom tip instead.
                Intent intent = OpenFileUtil.openFile(mContext, key, path);
                if (intent != null && intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.getInstance().showBottomTip("您未安装可执行该文件的app，请先行安装");
                }
            });
        }

        // The shown name is the resource name, a dot, then the file type. For example, name
        // "Unit1" and type "pdf" give "Unit1.pdf".
        viewHolder.setText(R.id.id_item_text, courseResource.getResourceName() + "." + courseResource.getFileType());
    }

}
