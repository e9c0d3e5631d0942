// Stand-in for GalleryPick's IHandlerCallBack (com.yancy.gallerypick.inter), which no registry
// serves here. Written from the app's implementations in FeedBackFragment / FeedBackFragmentTwo:
// the outcome of one GalleryPick.open(..), called on the main thread.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {

    /** The picker is about to open. */
    void onStart();

    /** The picked images, as file paths. */
    void onSuccess(List<String> photoList);

    /** The user left the picker without choosing. */
    void onCancel();

    /** Always called last, after onSuccess, onCancel or onError. */
    void onFinish();

    /** No picker could be opened, or the picked images could not be read. */
    void onError();
}
