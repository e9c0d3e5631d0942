/*
 * Lists the files of a shared resource and lets the user either open a file already on the device
 * or download it. A row counts as downloaded when BFClassApp holds a stored path for a key built
 * from the item id and file path. A successful download stores the path under that key and
 * refreshes the list, so the row switches to the open state.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.dallevia.www.basiclib.utils.OpenFileUtil;
import com.dallevia.www.basiclib.utils.ToastUtils;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.ShareResourceDownList;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import com.dallevia.www.basiclib.utils.DownloadTask;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class SharedResourceDetailAdapter extends CommonAdapter<ShareResourceDownList> {

    public SharedResourceDetailAdapter(Context context, int layoutId, List<ShareResourceDownList> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ShareResourceDownList item, final int position) {
        holder.setText(R.id.txt_download_title, item.getFileTitle());
        // The key is the id and path concatenated, e.g. id 7 with path /doc/a.pdf gives
        // 7/doc/a.pdf. The same key is used both to look up and to store the download.
        final String fileKey = item.getId() + item.getFilePath();
        final String filePath = BFClassApp.getDownloadedFilePath(fileKey);
        // A non-empty stored path marks the file as downloaded: the row shows the view icon and a
        // highlighted title, and a tap opens the file.
        if (!TextUtils.isEmpty(filePath)) {
            holder.setImageResource(R.id.img_download, R.mipmap.seeresource)
                    .setTextColorRes(R.id.txt_download_title,R.color.added_course_bg)
                    .setOnClickListener(R.id.lin_down, view -> {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Intent intent = OpenFileUtil.openFile(mContext, fileKey, filePath);
                        // Starts the viewer only if an intent was built and some installed app can
                        // handle it; otherwise it asks the user to install a suitable app.
                        if (intent != null && intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.getInstance().showBottomTip("您未安装可执行该文件的app，请先安装");
                        }
                    });

        } else {
            // Not yet downloaded: the row shows the download icon and plain title color. A tap
            // runs checks in order (network, mounted external storage, free space), and the first
            // failing check shows a tip and stops before any download starts.
            holder.setImageResource(R.id.img_download, R.mipmap.resourcedownload)
                    .setTextColorRes(R.id.txt_download_title,R.color.resource_download)
                    .setOnClickListener(R.id.lin_down, view -> {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        //1.检查网络连接是否可用
                        if (!NetworkUtils.isNetworkConnected(mContext)) {
                            ToastUtils.getInstance().showNetFail();
                            return;
                        }
                        //2.检查SDcard是否存在
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sdcard是否存在
                            ToastUtils.getInstance().showBottomTip("sdcard不存在或未挂载");
                            return;
                        }
                        //3.检查SDCard可用空间是否可提供下载
                        long sdCardAvailableBytes = Environment.getExternalStorageDirectory().getUsableSpace();
                        String sdCardAvailableSize = Formatter.formatFileSize(mContext, sdCardAvailableBytes);
                        // Compares usable bytes against the item's file size. For example, 50 MB
                        // free against a 60 MB file stops the download and shows the free size in
                        // readable form.
                        if (sdCardAvailableBytes < item.getFileSize()) {
                            ToastUtils.getInstance().showBottomTip("sdcard剩余空间不足,无法满足下载；剩余空间为：" + sdCardAvailableSize);
                            return;
                        }
                        DownloadTask downloadTask = new DownloadTask(mContext);
                        // Files are saved under the configured download directory.
                        downloadTask.setTargetPath(Config.DownloadDir);

                        downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Records the path returned by the task under the row's key, then
                                // rebinds all rows so this one shows as downloaded.
                                BFClassApp.putDownloadedFileList(fileKey, result);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError() {

                            }
                        });
                        // The download URL is a fixed host prefix followed by the item's file
                        // path.
                        downloadTask.execute("https://courses.example" + item.getFilePath());
                    });

        }

    }
}
