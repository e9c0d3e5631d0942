/*
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), written from this app's
 * callers only. The real library converts through an FFmpeg binary, which is not here: load and
 * convert report onFailure, on the calling thread.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import java.io.File;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

public class AndroidAudioConverter {

    private static final String NO_FFMPEG = "FFmpeg is not available here";

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, ILoadCallback callback) {
        if (callback != null) {
            callback.onFailure(new Exception(NO_FFMPEG));
        }
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Fails for every file and format. The library runs FFmpeg in the background and hands
     * onSuccess the converted file.
     */
    public void convert() {
        if (callback != null) {
            callback.onFailure(new Exception(NO_FFMPEG + ": cannot convert " + audioFile + " to " + format));
        }
    }
}
