/*
 * Lets the gallery picker library display images by loading them into its GalleryImageView with
 * Glide.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

public class GlideImageLoader implements ImageLoader
{
    private static final String TAG = "GlideImageLoader";

    @Override
    public void displayImage(Activity activity,Context context, String path, GalleryImageView galleryImageView, int width, int height){
        // Only context and path are used; activity, width and height are ignored.
        Glide.with(context)
                .load(path)
                .into(galleryImageView);
    }

    /**
     * Empty body, so calls from the picker have no effect here.
     */
    @Override
    public void clearMemoryCache() {

    }
}
