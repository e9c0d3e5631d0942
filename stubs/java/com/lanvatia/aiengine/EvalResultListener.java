/*
 * Stand-in for the lanvatia speech engine's EvalResultListener (com.lanvatia.aiengine), written
 * from this app's callers only. Engine calls these on its recording thread; id is the token id
 * of the start call.
 */
package com.lanvatia.aiengine;

public interface EvalResultListener {

    void onError(String id, EvalResult result);

    void onEvalResult(String id, EvalResult result);

    void onBinResult(String id, EvalResult result);

    void onVad(String id, EvalResult result);

    void onSoundIntensity(String id, EvalResult result);

    void onOther(String id, EvalResult result);
}
