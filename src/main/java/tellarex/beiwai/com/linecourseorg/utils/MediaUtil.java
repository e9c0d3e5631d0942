/*
 * Media helpers for grabbing a frame from a video Uri, building File handles in external-storage
 * download folders, and testing microphone access by starting a real recording. createFile only
 * prepares the parent folder and the File object and never creates the file itself. The probe sets
 * up an 8000 Hz mono 16-bit recorder, reads one short buffer, and treats any failure along the way
 * as no permission.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import tellarex.beiwai.com.linecourseorg.constant.Config;

public class MediaUtil {

    public static final String MP4_FILE_SUFFIX = ".mp4";

    public static final String PCM_FILE_SUFFIX = ".pcm";

    /**
     * 获取视频文件截图
     *
     * @param context 上下文
     * @param uri     视频文件的Uri
     * @return Bitmap 返回获取的Bitmap
     */
    public static Bitmap getVideoFirstFrame(Context context, Uri uri) {
        // Stays null when any reflective lookup or call fails, because the exception is only
        // printed.
        Bitmap bitmap = null;

        try {
            // MediaMetadataRetriever is reached through Class.forName and reflection.
            // setDataSource(Context, Uri) has to run before the no-argument getFrameAtTime, whose
            // result is cast to Bitmap.
            Object instance = Class.forName("android.media.MediaMetadataRetriever").newInstance();
            Class.forName("android.media.MediaMetadataRetriever")
                    .getMethod("setDataSource", Context.class, Uri.class)
                    .invoke(instance, context, uri);
            bitmap = (Bitmap) Class.forName("android.media.MediaMetadataRetriever")
                    .getMethod("getFrameAtTime")
                    .invoke(instance);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static File createFile(String title, String extension, String type) {
        File file = null;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {// 判断是否有SD卡
            File fileDir = Environment.getExternalStorageDirectory();// 获取SD卡目录
            // Storage root, then Config.DEFAULT_PATH, then CCDownload_ plus type. For example,
            // type video gives a CCDownload_video folder.
            File parentDir = new File(fileDir+"/"+Config.DEFAULT_PATH+"/CCDownload_"+type);
            if(!parentDir.exists()) {
                // mkdir creates only the last path level, so the Config.DEFAULT_PATH folder must
                // already exist for it to succeed.
                parentDir.mkdir();//创建文件目录
            }
            // extension is appended with no separator, so title lesson1 with MP4_FILE_SUFFIX gives
            // lesson1.mp4.
            String fileName = title.concat(extension);// 创建文件名称
            file = new File(parentDir + "/" + fileName);// 创建文件
        }
        // Null when external storage is not mounted. Otherwise this is only a File handle, not a
        // file on disk.
        return file;
    }

    public static File createFile(String title, String extension) {
        File file = null;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {// 判断是否有SD卡
            File fileDir = Environment.getExternalStorageDirectory();// 获取SD卡目录
            // Same steps as the three-argument form, but always uses one CCDownload folder
            // directly under the storage root.
            File parentDir = new File(fileDir+"/CCDownload");
            if(!parentDir.exists()) {
                parentDir.mkdir();//创建文件目录
            }
            String fileName = title.concat(extension);// 创建文件名称
            file = new File(parentDir + "/" + fileName);// 创建文件
        }
        return file;
    }

    //判断是否获取录音权限
    public static boolean hasRecordPermission()
    {
        // The platform's minimum buffer size for this format sizes the recorder.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 640 bytes is 320 16-bit samples, which is 40 ms of audio at 8000 Hz.
        byte[] buffer = new byte[640];
        AudioRecord record = null;
        try
        {
            record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            // Construction or start can throw when the device refuses. The catch releases any
            // recorder already created and reports false.
            record.startRecording();

        } catch (Exception e)
        {
            if (record != null)
                record.release();
            return false;
        }
        // A recorder that did not reach RECORDING state counts as no permission.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
        {
            record.stop();
            record.release();
            return false;
        }
        // Reads one buffer. A result of zero or a negative error code also counts as no
        // permission.
        int len = record.read(buffer, 0, 640);
        if (len <= 0)
        {
            record.stop();
            record.release();
            return false;
        }
        // Every path that created a recorder releases it before returning.
        record.stop();
        record.release();
        return true;
    }

}
