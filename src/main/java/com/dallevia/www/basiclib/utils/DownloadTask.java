/*
 * Downloads a URL to a local file on a background thread while a progress dialog shows percent
 * done, then reports the outcome by toast and to an optional listener. onPreExecute builds and
 * shows the dialog, doInBackground streams the response into targetPath plus a name built from the
 * URL's MD5 and an extension, onProgressUpdate moves or closes the dialog, and onPostExecute reads
 * the shared result, msg and fileName fields to choose success or error. The String return value
 * is always null, so success is carried only by the result field. Dismissing the dialog cancels
 * the task.
 */
package com.dallevia.www.basiclib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.constant.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String>{
    private boolean result = false;//判断是否下载成功
    private ProgressDialog pDialog;
    /**
     * Passed through publishProgress as a sentinel; real progress values lie between 0 and 100, so
     * -1 cannot clash with them.
     */
    private static final int CANCELLED = -1;//取消下载常量
    // 默认下载到Config.DownloadDir，可通过setTargetPath指定
    private String targetPath;//目标地址
    private DownloadListener listener = null;//文件下载监听器
    private String msg = "";//提示信息
    private String fileName;//文件名
    private WeakReference<Context> mContext;//上下文
    /**
     * When true, the dialog shows a spinner instead of a bar and the success toast is skipped;
     * failures are still toasted.
     */
    private boolean hideDownloadTip;

    public void setTargetPath(String targetPath) {
        // Appends a separator so doInBackground can join targetPath and fileName directly, e.g.
        // "/sdcard/dl" becomes "/sdcard/dl/".
        if (!targetPath.endsWith(File.separator)) {
            this.targetPath = targetPath + File.separator;
        } else {
            this.targetPath = targetPath;
        }
    }

    public DownloadTask(Context context) {
        // Only a weak reference is held, so mContext.get() can return null once the Context has
        // been collected.
        this.mContext = new WeakReference<>(context);
        targetPath = Config.DownloadDir;
        this.hideDownloadTip = false;
    }

    public DownloadTask(Context context,boolean hideDownloadTip) {
        this.mContext = new WeakReference<>(context);
        this.targetPath = Config.DownloadDir;
        this.hideDownloadTip = hideDownloadTip;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resets the outcome fields that onPostExecute reads later.
        msg = "";//提示信息
        result = false;
        //设置弹窗
        if (pDialog == null) {
            pDialog = new ProgressDialog(mContext.get(), R.style.progressdialog);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);

            if (hideDownloadTip) {
                pDialog.setTitle("加载中");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            } else {
                pDialog.setTitle("文件下载");
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }

            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            // Any dismissal, including the back key since the dialog is cancelable, requests
            // cancellation; doInBackground checks isCancelled() once per buffer read.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DownloadTask.this.cancel(true);
                }
            });
            pDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params){
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        String fileExt = "";
        //url不能为空
        if (TextUtils.isEmpty(params[0])) {
            return null;
        }
        //如果传入了文件的后缀名，则使用传入的，否则根据url的后缀取
        if (params.length > 1) {
            fileExt = params[1];
        }else{
            fileExt = getFileExtByUrl(params[0]);
        }
        // The name depends only on the URL, so downloading the same URL again writes to the same
        // file.
        fileName = DigestUtils.MD5(params[0]) + fileExt;
        InputStream is = null;
        try {
            File tf = new File(targetPath);
            //目录不存在则新建
            if (!tf.exists()){
                tf.mkdirs();
            }
            //新建网络连接
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            //设置连接超时10s
            conn.setConnectTimeout(10 * 1000);
            //设置读取超时10分钟
            conn.setReadTimeout(10 * 60 * 1000);
            long fileSize = conn.getContentLength();//获取文件大小
            int responseCode = conn.getResponseCode();
            // Only 404 gets its own message; other error statuses reach getInputStream, which
            // throws for them, and land in the generic catch.
            if (responseCode == 404) {
                msg = "您要下载的文件不存在,请联系管理员";
                result = false;
                return null;
            }
            is = conn.getInputStream();
            //如果文件在手机里已经存在，覆盖之
            fos = new FileOutputStream(targetPath + fileName, false);//不追加写入
            byte[] buf = new byte[1024];
            int ch = -1;
            long count = 0;
            int lastProgress = 0;
            while ((ch = is.read(buf)) > 0) {
                // The sentinel makes onProgressUpdate dismiss the dialog.
                if (isCancelled()) {
                    publishProgress(CANCELLED);
                    return null;
                }
                fos.write(buf, 0, ch);
                count += ch;
                // Percent done is bytes so far over the content length: with fileSize 2048, after
                // two 1024-byte reads the value is 100. The 100L keeps the product in long
                // arithmetic, and a value is published only when it rises.
                int currentProgress = (int) (100L * count / fileSize);
                if (currentProgress > lastProgress) {
                    lastProgress = currentProgress;
                    publishProgress(lastProgress);
                }
            }
            result = true;
        } catch (FileNotFoundException e1) {
            result = false;
            msg = "sd卡空间不足";
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            Log.e("DownloadTask", "文件下载出现异常：" + e.getMessage());
            return null;
        }finally {
            // Runs on every exit path, including the early returns; close errors are ignored.
            if (conn != null){
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if(pDialog != null){
            if (values[0] == CANCELLED) {
                pDialog.dismiss();
            } else {
                pDialog.setProgress(values[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if(pDialog != null){
            pDialog.dismiss();
        }
        // Tests the result field, not the parameter, which is always null.
        if (!this.result) {//下载失败
            ToastUtils.getInstance().showFail(msg);
            if(listener!=null){
                listener.onError();
            }
        } else {//下载成功
            if(!hideDownloadTip) {
                ToastUtils.getInstance().showBottomTip("文件下载成功！");
            }
            if(listener!=null){
                listener.onSuccess(fileName);
            }
        }
    }

    /**
     * Takes the extension from the last dot of the encoded path, only when that dot comes after
     * the last slash: "/a/b.pdf" gives ".pdf", while "/a.b/c" gives "" because the dot belongs to
     * a directory. The query string is not part of the path.
     */
    private String getFileExtByUrl(String url) {
        String ext = "";

        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getEncodedPath();
        if (path != null && path.lastIndexOf(".") > path.lastIndexOf("/")) {
            ext = path.substring(path.lastIndexOf("."));
        }

        return ext;
    }

    /**
     * onSuccess receives only the file name, without targetPath.
     */
    public interface DownloadListener{
        void onSuccess(String fileName);
        void onError();
    }

    /**
     * 设置文件下载监听
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }
    /**
     * 判断当前任务是否执行结束
     * @return true 是
     */
    public boolean isFinished(){
        return getStatus() == AsyncTask.Status.FINISHED;
    }

    /**
     * 判断当前任务是否正在执行
     * @return true 是
     */
    public boolean isRunning(){
        return getStatus() == AsyncTask.Status.RUNNING;
    }
}
