// Stand-in for RichText's ImageLoadNotify (com.zzhoujay.richtext.callback), which no registry
// serves here. Used as the parameter of ImageGetter.registerImageLoadNotify: told each time an
// image of the text has finished loading (successfully or not).
package com.zzhoujay.richtext.callback;

public interface ImageLoadNotify {

    /** from is the ImageHolder of the image that finished. Called on the main thread. */
    void done(Object from);
}
