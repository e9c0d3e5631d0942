/*
 * An image getter for the rich-text renderer whose methods do nothing: getDrawable always returns
 * null, and recycle and registerImageLoadNotify have empty bodies.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.callback.ImageGetter;
import com.zzhoujay.richtext.callback.ImageLoadNotify;

/**
 * <p>Description:自定义的抓取器</p>
 *
 **/
public class CustomerImageGetter implements ImageGetter {

    @Override
    public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView) {
        // Returns null for every holder, so no drawable is supplied for any image.
        return null;
    }

    @Override
    public void recycle() {
        //回收工作
    }

    @Override
    public void registerImageLoadNotify(ImageLoadNotify imageLoadNotify) {
    }

}
