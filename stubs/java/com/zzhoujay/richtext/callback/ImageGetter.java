// Stand-in for RichText's ImageGetter (com.zzhoujay.richtext.callback), which no registry serves
// here. Written from the app's CustomerImageGetter, which implements it: supplies the drawable for
// each image of a rendered text.
package com.zzhoujay.richtext.callback;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

public interface ImageGetter {

    /** Returns the drawable standing for the image in the text (it may be filled in later). */
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);

    /** Stops pending loads and drops what the getter holds. */
    void recycle();

    /** The notify is told whenever an image has finished, so the text can be laid out again. */
    void registerImageLoadNotify(ImageLoadNotify imageLoadNotify);
}
