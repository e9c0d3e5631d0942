/*
 * Stand-in for AndroidAudioConverter's ILoadCallback (cafe.adriel.androidaudioconverter.callback),
 * written from this app's callers only.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
