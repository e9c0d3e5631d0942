/*
 * Stand-in for AndroidAudioConverter's AudioFormat (cafe.adriel.androidaudioconverter.model),
 * written from this app's callers only.
 */
package cafe.adriel.androidaudioconverter.model;

/**
 * Only MP3 is listed here. The library's enum also has AAC, M4A, WMA, WAV and FLAC.
 */
public enum AudioFormat {
    MP3
}
