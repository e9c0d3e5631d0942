// Stand-in for RichText's ImageFixCallback (com.zzhoujay.richtext.callback), which no registry
// serves here. Written from the app's four implementations: the stages of loading one image, all
// called on the main thread. onImageReady may change the holder's size or scale type before the
// image is shown.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {

    /** The <img> was found while parsing the text. */
    void onInit(ImageHolder holder);

    /** Its download or decoding has started. */
    void onLoading(ImageHolder holder);

    /** The image's own size is known; sizeHolder may propose another size. */
    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    /** The image is decoded and about to be shown; width and height are its own size. */
    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
