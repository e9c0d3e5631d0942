/*
 * Stand-in for the lanvatia speech engine's AudioSrc (com.lanvatia.aiengine), written from this
 * app's callers only: where Engine.start takes its audio from.
 */
package com.lanvatia.aiengine;

import java.io.File;

public abstract class AudioSrc {

    AudioSrc() {
    }

    /** Mono PCM recording parameters. */
    public static class RecordParam {
        /** 1 (8-bit) or 2 (16-bit) bytes per sample. */
        public int sampleBytes = 2;
        public int sampleRate = 16000;
        /** Where the recording is written, as a WAV file; null keeps no file. */
        public File saveFile;
        /** Longest recording in milliseconds; 0 or less means until stop(). */
        public int duration;
    }

    /** The device microphone, recorded by Engine through android.media.AudioRecord. */
    public static class InnerRecorder extends AudioSrc {
        public final RecordParam recordParam = new RecordParam();

        public InnerRecorder() {
        }
    }
}
